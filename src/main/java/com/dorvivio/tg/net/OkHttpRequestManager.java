/*
 * Implements the request manager on the OkGo library as one lazily created shared instance, with
 * get, post and file download each adapting an OkGo callback to the app's callback interfaces.
 * Each call uses the cookie kept by RequestFactory: get and post send it as a Cookie header, and
 * all three store any Set-Cookie value from a successful response back there. That keeps one
 * session value across requests and app restarts. Errors forward the response's exception, and
 * OkGo's finish event is passed on as onComplete.
 */
package com.dorvivio.tg.net;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.Map;

public class OkHttpRequestManager implements IRequestManager {

    /**
     * Returns the one shared instance; the holder class is loaded on the first call, so the
     * instance is created lazily under class initialization.
     */
    public static OkHttpRequestManager getInstance() {
        return SingletonHolder.sInstance;
    }

    private static class SingletonHolder {
        private static final OkHttpRequestManager sInstance =
                new OkHttpRequestManager();
    }

    @Override
    public void get(String url, final IStringCallback requestCallback) {
        GetRequest<String> request = OkGo.get(url);
        // When no cookie is saved, getCookie gives an empty string, which is still used as the
        // header value.
        request.headers("Cookie", RequestFactory.getCookie());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Saves the response's Set-Cookie value; setCookie skips null or empty values, so
                // a response without one keeps the previously stored cookie.
                RequestFactory.setCookie(response.headers().get("Set-Cookie"));
                requestCallback.onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                requestCallback.onFail(response.getException());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                requestCallback.onComplete();
            }
        });
    }

    @Override
    public void post(String url, Map<String, String> params, final IStringCallback requestCallback) {
        PostRequest<String> request = OkGo.post(url);
        request.headers("Cookie", RequestFactory.getCookie());
        // Each map entry becomes one form parameter; a null map throws here, before the request is
        // built or sent.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            request.params(entry.getKey(), entry.getValue());
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                RequestFactory.setCookie(response.headers().get("Set-Cookie"));
                requestCallback.onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                requestCallback.onFail(response.getException());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                requestCallback.onComplete();
            }
        });
    }

    @Override
    public void download(String url, String destFileDir, String destFileName, final IFileCallback fileCallback) {
        // Downloads without the Cookie header that get and post send, but still saves a Set-Cookie
        // value the response returns.
        OkGo.<File>get(url).execute(new FileCallback(destFileDir, destFileName) {
            @Override
            public void onSuccess(Response<File> response) {
                RequestFactory.setCookie(response.headers().get("Set-Cookie"));
                // Passes null as the result, so the saved file's path reaches the caller only
                // through the Progress reports.
                fileCallback.onSuccess(null);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                fileCallback.onFail(response.getException());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                fileCallback.onComplete();
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // Copies every field of OkGo's progress into the app's own Progress bean, so
                // callers receive that bean instead of the library type.
                com.dorvivio.tg.bean.Progress p = new com.dorvivio.tg.bean.Progress();
                p.setUrl(progress.url);
                p.setTag(progress.tag);
                p.setFolder(progress.folder);
                p.setFilePath(progress.filePath);
                p.setFileName(progress.fileName);
                p.setFraction(progress.fraction);
                p.setTotalSize(progress.totalSize);
                p.setCurrentSize(progress.currentSize);
                p.setSpeed(progress.speed);
                p.setStatus(progress.status);
                p.setPriority(progress.priority);
                fileCallback.downloadProgress(p);
            }
        });
    }
}
