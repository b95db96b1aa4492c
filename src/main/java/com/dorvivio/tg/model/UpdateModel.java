/*
 * Declares a version check and an APK download, the download also reporting progress through
 * OnFileFinishedListener.
 */
package com.dorvivio.tg.model;

import com.dorvivio.tg.listener.OnFileFinishedListener;
import com.dorvivio.tg.listener.OnStringFinishedListener;

public interface UpdateModel {
    void checkUpdate(int version, OnStringFinishedListener listener);

    void downloadUpdateApk(String downloadUrl, String destFileDir, String destFileName, OnFileFinishedListener onFileFinishedListener);
}
