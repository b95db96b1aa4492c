package com.dorvivio.tg.bean;

/**
 * One answer of the API: status, info and data as the server sent them.
 */
public class NetDataBean {
    private String data;
    private String info;
    private int status;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
