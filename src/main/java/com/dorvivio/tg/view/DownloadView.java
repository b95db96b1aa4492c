/*
 * Callback view that receives download Progress updates and a payload-free success call.
 */
package com.dorvivio.tg.view;

import com.dorvivio.tg.base.BaseView;
import com.dorvivio.tg.bean.Progress;

public interface DownloadView extends BaseView {
    void downloadProgress(Progress progress);
    void success();
}
