/*
 * Adds download progress reports to the string request callback contract.
 */
package com.dorvivio.tg.net;

import com.dorvivio.tg.bean.Progress;

public interface IFileCallback extends IStringCallback {
    /**
     * 下载进度
     */
    void downloadProgress(Progress progress);
}
