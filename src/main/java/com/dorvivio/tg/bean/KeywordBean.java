/*
 * Holds one keyword record as plain fields with getters and setters for the code that parses
 * server data. It has no logic of its own and checks no values. Most fields can be read back, but
 * addtime can only be set.
 */
package com.dorvivio.tg.bean;

/**
 * A search keyword record; times are Unix seconds.
 */
public class KeywordBean {
    private String id;
    private String area;
    private int consumption;
    private String description;
    /**
     * The keywords arrive as a single String, not a list, so any splitting happens in the caller.
     */
    private String keywords;
    private int state;
    private String title;
    private int updatetime;
    private String url;
    /**
     * There is no getter, so code outside this class cannot read the add time through it.
     */
    private int addtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getConsumption() {
        return consumption;
    }

    public void setConsumption(int consumption) {
        this.consumption = consumption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(int updatetime) {
        this.updatetime = updatetime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAddtime(int addtime) {
        this.addtime = addtime;
    }
}
