/*
 * Performs the user-info requests through the shared request manager and hands the outcomes to the
 * caller's listener without parsing them. getInfo issues a GET, and setInfo POSTs form fields read
 * from a UserBean. In both, a successful response string passes through unchanged and any
 * transport failure is reduced to the single server-error code. Completion is signalled with an
 * empty string. Decoding the response body is left to the presenter.
 */
package com.dorvivio.tg.ui.activity.user.InfoMVP;

import com.dorvivio.tg.bean.UserBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.listener.OnStringFinishedListener;
import com.dorvivio.tg.net.IRequestManager;
import com.dorvivio.tg.net.IStringCallback;
import com.dorvivio.tg.net.RequestFactory;

import java.util.HashMap;
import java.util.Map;

public class InfoModelImpl implements InfoModel {

    @Override
    public void getInfo(final OnStringFinishedListener listener) {
        IRequestManager requestManager = RequestFactory.getRequestManager();
        requestManager.get("http://api.example/api.php?m=User&a=getinfo", new IStringCallback() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFail(Throwable throwable) {
                // The throwable is not passed on, so every transport failure reaches the listener
                // as the same server-error code.
                listener.onFail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
            }

            @Override
            public void onComplete() {
                // Completion carries an empty string as its payload.
                listener.onComplete("");
            }
        });
    }

    @Override
    public void isSetUrl(OnStringFinishedListener listener) {

    }

    @Override
    public void setInfo(UserBean userBean, final OnStringFinishedListener listener) {
        // Keys are the form field names sent in the POST body, and each value comes straight from
        // the bean's getter; HashMap accepts a null getter result as a value.
        Map<String,String> map = new HashMap<>();
        map.put("company_name",userBean.getCompanyName());
        map.put("email",userBean.getEmail());
        map.put("phone",userBean.getPhone());
        map.put("name",userBean.getName());
        map.put("url",userBean.getUrl());
        IRequestManager requestManager = RequestFactory.getRequestManager();
        requestManager.post("http://api.example/api.php?m=User&a=set",map,new IStringCallback() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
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
