/*
 * Implements the Servicetel operations over the request manager that RequestFactory returns on
 * each call: parameterless GETs for the check and fetch, and a POST of six form fields for the
 * save. All three adapt the request callback identically, forwarding the raw response, mapping
 * every failure to NetCode's server-error code and finishing with an empty string.
 */
package com.dorvivio.tg.model;

import com.dorvivio.tg.bean.ServicetelBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.listener.OnStringFinishedListener;
import com.dorvivio.tg.net.IRequestManager;
import com.dorvivio.tg.net.IStringCallback;
import com.dorvivio.tg.net.RequestFactory;

import java.util.HashMap;
import java.util.Map;

public class ServicetelModelImpl implements ServicetelModel {
    @Override
    public void isServicetel(final OnStringFinishedListener listener) {
        IRequestManager iRequestManager = RequestFactory.getRequestManager();
        // No parameters are sent, and the response text is forwarded without parsing, so
        // interpreting it is left to the listener.
        iRequestManager.get("http://api.example/api.php?m=Servicetel&a=isservicetel", new IStringCallback() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFail(Throwable throwable) {
                // The Throwable is dropped, so all causes reach the listener as one code.
                listener.onFail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
            }

            @Override
            public void onComplete() {
                // Completion carries no data; the response is only available through onSuccess.
                listener.onComplete("");
            }
        });
    }

    @Override
    public void getServicetel(final OnStringFinishedListener listener) {
        IRequestManager iRequestManager = RequestFactory.getRequestManager();
        iRequestManager.get("http://api.example/api.php?m=Servicetel&a=get", new IStringCallback() {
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
    public void saveServicetel(ServicetelBean servicetelBean, final OnStringFinishedListener listener) {
        // Bean getters are renamed in the form: getTitle1 goes out as servicetel_title1 and
        // getTel2 as servicetel_tel2, while keywords and morelink keep their names.
        Map<String, String> params = new HashMap<>();
        params.put("keywords", servicetelBean.getKeywords());
        params.put("morelink", servicetelBean.getMorelink());
        params.put("servicetel_title1", servicetelBean.getTitle1());
        params.put("servicetel_title2", servicetelBean.getTitle2());
        params.put("servicetel_tel1", servicetelBean.getTel1());
        params.put("servicetel_tel2", servicetelBean.getTel2());
        IRequestManager iRequestManager = RequestFactory.getRequestManager();
        iRequestManager.post("http://api.example/api.php?m=Servicetel&a=save", params, new IStringCallback() {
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
}
