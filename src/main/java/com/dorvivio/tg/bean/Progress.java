/*
 * Carries one download's state in fields filled through setters. Of all the fields, only fraction
 * can be read back. The download view's progress callback reads it, and the test trace records it,
 * for example "progress 1.0" once a download completes.
 */
package com.dorvivio.tg.bean;

/**
 * Download progress, copied from the network library's own progress.
 */
public class Progress {
    private String url;
    private String tag;
    private String folder;
    private String filePath;
    private String fileName;
    /**
     * Fraction of the download done; a finished download reports 1.0.
     */
    private float fraction;
    private long totalSize;
    private long currentSize;
    /**
     * The sizes and the speed are longs, so files larger than the int range fit.
     */
    private long speed;
    private int status;
    private int priority;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public float getFraction() {
        return fraction;
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
