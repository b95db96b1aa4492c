/*
 * Implements the keyword operations as form POSTs through the request manager obtained from
 * RequestFactory on each call, each going to its own endpoint. Every method first builds a string
 * map, then adapts the request callback to OnStringFinishedListener: the response body passes
 * through unparsed, every failure collapses to NetCode's server-error code, and completion always
 * carries an empty string. add and edit share the same four content fields, with edit adding the
 * record id, while getOne and refreshtime send only that id. The class holds no fields, so no call
 * depends on an earlier one.
 */
package com.dorvivio.tg.model;

import com.dorvivio.tg.bean.KeywordBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.listener.OnStringFinishedListener;
import com.dorvivio.tg.net.IRequestManager;
import com.dorvivio.tg.net.IStringCallback;
import com.dorvivio.tg.net.RequestFactory;

import java.util.HashMap;
import java.util.Map;

public class KeywordModelImpl implements KeywordModel {
    @Override
    public void getLists(int sn, int rn, int state, final OnStringFinishedListener onStringFinishedListener) {
        // The ints are sent as decimal strings: sn=0, rn=20, state=1 become "0", "20" and "1", and
        // a negative value such as -1 goes out as "-1" with no range check.
        Map<String, String> params = new HashMap<>();
        params.put("sn", String.valueOf(sn));
        params.put("rn", String.valueOf(rn));
        params.put("state", String.valueOf(state));
        IRequestManager iRequestManager = RequestFactory.getRequestManager();
        iRequestManager.post("http://api.example/api.php?m=Keyword&a=lists", params, new IStringCallback() {
            @Override
            public void onSuccess(String result) {
                onStringFinishedListener.onSuccess(result);
            }

            @Override
            public void onFail(Throwable throwable) {
                // The Throwable is discarded; whatever went wrong, the listener only learns this
                // one code.
                onStringFinishedListener.onFail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
            }

            @Override
            public void onComplete() {
                // onComplete always receives an empty string, never the response.
                onStringFinishedListener.onComplete("");
            }
        });
    }

    @Override
    public void getOne(String id, final OnStringFinishedListener onStringFinishedListener) {
        // Only "_id" is sent; a null id goes into the map as a null value without any check.
        Map<String, String> params = new HashMap<>();
        params.put("_id", id);
        IRequestManager iRequestManager = RequestFactory.getRequestManager();
        iRequestManager.post("http://api.example/api.php?m=Keyword&a=getone", params, new IStringCallback() {
            @Override
            public void onSuccess(String result) {
                onStringFinishedListener.onSuccess(result);
            }

            @Override
            public void onFail(Throwable throwable) {
                onStringFinishedListener.onFail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
            }

            @Override
            public void onComplete() {
                onStringFinishedListener.onComplete("");
            }
        });
    }

    @Override
    public void refreshtime(String id, final OnStringFinishedListener onStringFinishedListener) {
        // Same single "_id" payload as getOne; only the endpoint differs.
        Map<String, String> params = new HashMap<>();
        params.put("_id", id);
        IRequestManager iRequestManager = RequestFactory.getRequestManager();
        iRequestManager.post("http://api.example/api.php?m=Keyword&a=refreshtime", params, new IStringCallback() {
            @Override
            public void onSuccess(String result) {
                onStringFinishedListener.onSuccess(result);
            }

            @Override
            public void onFail(Throwable throwable) {
                onStringFinishedListener.onFail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
            }

            @Override
            public void onComplete() {
                onStringFinishedListener.onComplete("");
            }
        });
    }

    @Override
    public void add(KeywordBean keywordBean, final OnStringFinishedListener listener) {
        // Unlike edit, no "_id" is sent; the four content fields match edit's, so keep both maps
        // in step when a field is added.
        Map<String, String> params = new HashMap<>();
        params.put("keywords",keywordBean.getKeywords());
        params.put("title",keywordBean.getTitle());
        params.put("description",keywordBean.getDescription());
        params.put("area",keywordBean.getArea());
        IRequestManager iRequestManager = RequestFactory.getRequestManager();
        iRequestManager.post("http://api.example/api.php?m=Keyword&a=add", params, new IStringCallback() {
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
    public void edit(KeywordBean keywordBean, final OnStringFinishedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("keywords",keywordBean.getKeywords());
        params.put("title",keywordBean.getTitle());
        params.put("description",keywordBean.getDescription());
        params.put("area",keywordBean.getArea());
        // The id from getId() is the only field edit adds over add; a null id is placed in the map
        // unchecked.
        params.put("_id",keywordBean.getId());
        IRequestManager iRequestManager = RequestFactory.getRequestManager();
        iRequestManager.post("http://api.example/api.php?m=Keyword&a=edit", params, new IStringCallback() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFail(Throwable throwable) {
                // As in every method here, the cause is replaced by the server-error code.
                listener.onFail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
            }

            @Override
            public void onComplete() {
                listener.onComplete("");
            }
        });

    }
}
