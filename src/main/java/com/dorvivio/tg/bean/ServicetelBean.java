/*
 * Holds the hot-line record as plain fields. The keywords, the link, the state and the two title
 * and number pairs can be read back. The title and consumption have setters only.
 */
package com.dorvivio.tg.bean;

/**
 * The hot-line settings: keywords, link, review state and two titled numbers.
 */
public class ServicetelBean {
    private String keywords;
    private String morelink;
    private String title;
    /**
     * The review state; the test base reads the badge and hint that the page draws for it. Its
     * values are not defined in this class.
     */
    private int state;
    private int consumption;
    /**
     * title1 goes with tel1 and title2 with tel2, but nothing here checks that both halves of a
     * pair are set.
     */
    private String title1;
    private String title2;
    private String tel1;
    private String tel2;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getMorelink() {
        return morelink;
    }

    public void setMorelink(String morelink) {
        this.morelink = morelink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setConsumption(int consumption) {
        this.consumption = consumption;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getTel1() {
        return tel1;
    }

    public void setTel1(String tel1) {
        this.tel1 = tel1;
    }

    public String getTel2() {
        return tel2;
    }

    public void setTel2(String tel2) {
        this.tel2 = tel2;
    }
}
