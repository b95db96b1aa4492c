/*
 * Holds the logged-in user's profile in plain fields. The text fields, points and url can be read
 * back. lastLoginTime and the three boolean flags have setters only.
 */
package com.dorvivio.tg.bean;

/**
 * The user's profile; lastLoginTime is in Unix seconds.
 */
public class UserBean {
    private String username;
    private String phone;
    private String email;
    private String companyName;
    private String name;
    /**
     * Adding a keyword spends these points. In the keyword test, the third successful add is
     * refused for lack of points.
     */
    private int points;
    /**
     * The site address that the keyword form shows locked in its url field, for example for the
     * demo user.
     */
    private String url;
    private int lastLoginTime;
    /**
     * The three flags use setters named setIsServicetel, setIsBrand and setIsSetUrl, and no getter
     * exists for any of them.
     */
    private boolean isServicetel;
    private boolean isBrand;
    private boolean isSetUrl;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLastLoginTime(int lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setIsServicetel(boolean isServicetel) {
        this.isServicetel = isServicetel;
    }

    public void setIsBrand(boolean isBrand) {
        this.isBrand = isBrand;
    }

    public void setIsSetUrl(boolean isSetUrl) {
        this.isSetUrl = isSetUrl;
    }
}
