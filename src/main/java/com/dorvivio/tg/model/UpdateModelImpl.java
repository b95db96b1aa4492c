/*
 * Implements update checking and downloading over the request manager from RequestFactory.
 * checkUpdate POSTs the given version with a fixed platform tag and forwards the raw reply;
 * downloadUpdateApk hands the URL, directory and file name to the manager's download and relays
 * progress objects as they arrive. Both map any failure to NetCode's server-error code and
 * complete with an empty string.
 */
package com.dorvivio.tg.model;

import com.dorvivio.tg.bean.Progress;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.listener.OnFileFinishedListener;
import com.dorvivio.tg.listener.OnStringFinishedListener;
import com.dorvivio.tg.net.IFileCallback;
import com.dorvivio.tg.net.IRequestManager;
import com.dorvivio.tg.net.IStringCallback;
import com.dorvivio.tg.net.RequestFactory;

import java.util.HashMap;
import java.util.Map;

public class UpdateModelImpl implements UpdateModel {
    @Override
    public void checkUpdate(int version, final OnStringFinishedListener listener) {
        // A version of 12 is sent as "12" alongside system "android"; the value is not checked
        // here.
        Map<String, String> params = new HashMap<>();
        params.put("version", String.valueOf(version));
        params.put("system", "android");
        IRequestManager iRequestManager = RequestFactory.getRequestManager();
        iRequestManager.post("http://api.example/api.php?m=Update&a=check", params, new IStringCallback() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFail(Throwable throwable) {
                listener.onFail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
            }

            @Override
            public void onComplete() {
                listener.onComplete("");
            }
        });
    }

    @Override
    public void downloadUpdateApk(String downloadUrl, String destFileDir, String destFileName, final OnFileFinishedListener onFileFinishedListener) {
        IRequestManager iRequestManager = RequestFactory.getRequestManager();
        // Nothing is validated here; the directory and name are passed separately to download
        // exactly as given.
        iRequestManager.download(downloadUrl, destFileDir, destFileName, new IFileCallback() {
            @Override
            public void downloadProgress(Progress progress) {
                // Each Progress object is forwarded unchanged, so how often updates arrive is set
                // by download.
                onFileFinishedListener.downloadProgress(progress);
            }

            @Override
            public void onSuccess(String result) {
                onFileFinishedListener.onSuccess(result);
            }

            @Override
            public void onFail(Throwable throwable) {
                onFileFinishedListener.onFail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
            }

            @Override
            public void onComplete() {
                onFileFinishedListener.onComplete("");
            }
        });
    }
}
