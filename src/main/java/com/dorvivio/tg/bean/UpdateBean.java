/*
 * Holds a version offer as the parser sets it. Only downloadurl and log can be read back. The
 * update dialog shows the log text, for example "1.0：首个版本".
 */
package com.dorvivio.tg.bean;

/**
 * A newer version of the app offered by Update/check.
 */
public class UpdateBean {
    private String system;
    private int updatetime;
    private int versionCode;
    /**
     * Without the Android 7 override, the update button opens this address in an ACTION_VIEW
     * intent, as the main screen test checks.
     */
    private String downloadurl;
    private String log;

    public void setSystem(String system) {
        this.system = system;
    }

    public void setUpdatetime(int updatetime) {
        this.updatetime = updatetime;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
