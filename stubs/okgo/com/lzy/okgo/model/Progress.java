/*
 * Stand-in for OkGo's download progress (see OkGo.java).
 */
package com.lzy.okgo.model;

/**
 * OkGo's Progress also defines other states, such as PAUSE and ERROR; this class keeps two of
 * them.
 */
public class Progress {
    public static final int LOADING = 2;
    public static final int FINISH = 5;

    public String url;
    public String tag;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize;
    public long currentSize;
    public long speed;
    public int status;
    public int priority;
}
