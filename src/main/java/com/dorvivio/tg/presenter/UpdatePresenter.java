/*
 * Contract for checking whether a newer version exists and for downloading the installer, with
 * each result reported through its own view.
 */
package com.dorvivio.tg.presenter;

import com.dorvivio.tg.base.BasePresenter;
import com.dorvivio.tg.view.DownloadView;
import com.dorvivio.tg.view.UpdateBeanView;

/**
 * 检查更新 下载安装包
 *
 */
public interface UpdatePresenter extends BasePresenter {
    void checkUpdate(int version, UpdateBeanView view);
    void downloadUpdate(String url, String destFileDir, String destFileName, DownloadView view);
}
