/*
 * Plain data holder for a brand entry: keywords, title, description, a logo string, consumption
 * and state numbers, a url, and four numbered title and link pairs. Every field has a plain getter
 * and setter with no checks, so a field never set stays null or 0. toString prints every field.
 */
package com.dorvivio.tg.bean;

public class BrandBean {
    private String keywords;
    private String title;
    private String description;
    /**
     * Kept as a single String; toString prints it in full, so its output can be long.
     */
    private String logobase64;
    private int consumption;
    /**
     * Stored as a plain int; nothing in this class limits it to a fixed set of values.
     */
    private int state;

    private String url;
    /**
     * Titles 1 to 4 pair by number with links 1 to 4 below. Each of the eight is set separately,
     * so a title can be present without its link.
     */
    private String cat_title1;
    private String cat_title2;
    private String cat_title3;
    private String cat_title4;
    private String cat_link1;
    private String cat_link2;
    private String cat_link3;
    private String cat_link4;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogobase64() {
        return logobase64;
    }

    public void setLogobase64(String logobase64) {
        this.logobase64 = logobase64;
    }

    public int getConsumption() {
        return consumption;
    }

    public void setConsumption(int consumption) {
        this.consumption = consumption;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCat_title1() {
        return cat_title1;
    }

    public void setCat_title1(String cat_title1) {
        this.cat_title1 = cat_title1;
    }

    public String getCat_title2() {
        return cat_title2;
    }

    public void setCat_title2(String cat_title2) {
        this.cat_title2 = cat_title2;
    }

    public String getCat_title3() {
        return cat_title3;
    }

    public void setCat_title3(String cat_title3) {
        this.cat_title3 = cat_title3;
    }

    public String getCat_title4() {
        return cat_title4;
    }

    public void setCat_title4(String cat_title4) {
        this.cat_title4 = cat_title4;
    }

    public String getCat_link1() {
        return cat_link1;
    }

    public void setCat_link1(String cat_link1) {
        this.cat_link1 = cat_link1;
    }

    public String getCat_link2() {
        return cat_link2;
    }

    public void setCat_link2(String cat_link2) {
        this.cat_link2 = cat_link2;
    }

    public String getCat_link3() {
        return cat_link3;
    }

    public void setCat_link3(String cat_link3) {
        this.cat_link3 = cat_link3;
    }

    public String getCat_link4() {
        return cat_link4;
    }

    public void setCat_link4(String cat_link4) {
        this.cat_link4 = cat_link4;
    }

    @Override
    public String toString() {
        // Builds BrandBean{name='value', ...}: string fields are wrapped in single quotes and the
        // two ints are not; a null string shows inside the quotes, e.g. title='null'.
        return "BrandBean{" +
                "keywords='" + keywords + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", logobase64='" + logobase64 + '\'' +
                ", consumption=" + consumption +
                ", state=" + state +
                ", url='" + url + '\'' +
                ", cat_title1='" + cat_title1 + '\'' +
                ", cat_title2='" + cat_title2 + '\'' +
                ", cat_title3='" + cat_title3 + '\'' +
                ", cat_title4='" + cat_title4 + '\'' +
                ", cat_link1='" + cat_link1 + '\'' +
                ", cat_link2='" + cat_link2 + '\'' +
                ", cat_link3='" + cat_link3 + '\'' +
                ", cat_link4='" + cat_link4 + '\'' +
                '}';
    }
}
