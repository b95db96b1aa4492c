/*
 * Implements the brand operations as HTTP calls through the request manager that RequestFactory
 * supplies on each call. isBrand and getBrand issue GETs with no parameters, while saveBrand
 * flattens a BrandBean into twelve form fields and POSTs them. Every request callback is adapted
 * to OnStringFinishedListener: the raw response text is forwarded unparsed, any Throwable is
 * replaced by the single server-error code from NetCode, and completion is signalled with an empty
 * string. The class has no fields, so no call depends on state left by another.
 */
package com.dorvivio.tg.model;

import com.dorvivio.tg.bean.BrandBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.listener.OnStringFinishedListener;
import com.dorvivio.tg.net.IRequestManager;
import com.dorvivio.tg.net.IStringCallback;
import com.dorvivio.tg.net.RequestFactory;

import java.util.HashMap;
import java.util.Map;

public class BrandModelImpl implements BrandModel {

    @Override
    public void isBrand(final OnStringFinishedListener listener) {
        IRequestManager iRequestManager = RequestFactory.getRequestManager();
        iRequestManager.get("http://api.example/api.php?m=Brand&a=isbrand", new IStringCallback() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFail(Throwable throwable) {
                // The throwable's type and message are dropped, so every kind of failure reaches
                // the listener as this same code and callers can only branch on it.
                listener.onFail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
            }

            @Override
            public void onComplete() {
                // The empty string is the only value ever passed to onComplete here, so listeners
                // should not expect data from it.
                listener.onComplete("");
            }
        });
    }

    @Override
    public void getBrand(final OnStringFinishedListener listener) {
        IRequestManager iRequestManager = RequestFactory.getRequestManager();
        iRequestManager.get("http://api.example/api.php?m=Brand&a=get", new IStringCallback() {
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
    public void saveBrand(BrandBean brandBean, final OnStringFinishedListener listener) {
        // Each getter value goes into the map as is, so a null bean field becomes a null map
        // value; HashMap fixes no order for the form fields.
        Map<String, String> params = new HashMap<>();
        params.put("keywords", brandBean.getKeywords());
        params.put("title", brandBean.getTitle());
        params.put("description", brandBean.getDescription());
        params.put("logobase64", brandBean.getLogobase64());
        params.put("cat_title1", brandBean.getCat_title1());
        params.put("cat_title2", brandBean.getCat_title2());
        params.put("cat_title3", brandBean.getCat_title3());
        params.put("cat_title4", brandBean.getCat_title4());
        params.put("cat_link1", brandBean.getCat_link1());
        params.put("cat_link2", brandBean.getCat_link2());
        params.put("cat_link3", brandBean.getCat_link3());
        params.put("cat_link4", brandBean.getCat_link4());
        IRequestManager iRequestManager = RequestFactory.getRequestManager();
        iRequestManager.post("http://api.example/api.php?m=Brand&a=save", params, new IStringCallback() {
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
