/*
 * Extends string-result callbacks with download progress reports for file transfers.
 */
package com.dorvivio.tg.listener;

import com.dorvivio.tg.bean.Progress;

public interface OnFileFinishedListener extends OnStringFinishedListener {
    void downloadProgress(Progress progress);
}
