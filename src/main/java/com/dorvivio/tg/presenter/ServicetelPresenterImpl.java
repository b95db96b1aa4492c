/*
 * Turns the model's string responses about the customer service phone into calls on view
 * callbacks. Each of the three operations hands the model an anonymous OnStringFinishedListener.
 * Its onSuccess parses the response with NetUtil.getNetData and switches on the status, onFail
 * forwards the model's code, and onComplete hides the progress indicator. All three operations
 * share the model field, which onDestroy sets to null, so every call has to come before onDestroy.
 * A JSONException while parsing is reported as NET_STATUS_RECODE_SERVER_ERROR, not as the
 * response's own status.
 */
package com.dorvivio.tg.presenter;

import android.text.TextUtils;

import com.dorvivio.tg.bean.NetDataBean;
import com.dorvivio.tg.bean.ServicetelBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.listener.OnStringFinishedListener;
import com.dorvivio.tg.model.ServicetelModel;
import com.dorvivio.tg.model.ServicetelModelImpl;
import com.dorvivio.tg.utils.NetUtil;
import com.dorvivio.tg.view.ActivityView;
import com.dorvivio.tg.view.BooleanView;
import com.dorvivio.tg.view.ServicetelBeanView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicetelPresenterImpl implements ServicetelPresenter {
    /**
     * Created together with the presenter; each operation below dereferences it directly.
     */
    private ServicetelModel model = new ServicetelModelImpl();

    @Override
    public void onDestroy() {
        // Drops the model reference only; nothing in this class cancels a listener that has
        // already been handed to the model.
        model = null;
    }

    @Override
    public void isServicetel(BooleanView booleanView) {
        // Progress is shown before the request starts, and every branch below hides it before it
        // reports a result.
        booleanView.showProgress();
        model.isServicetel(new OnStringFinishedListener(){
            @Override
            public void onSuccess(String res) {
                try {
                    NetDataBean bean = NetUtil.getNetData(res);
                    // SUCCESS maps to success(true), and SERVICETEL_NOT_OPEN maps to
                    // success(false), so a closed service line counts as a normal answer rather
                    // than an error. Any other status goes to fail carrying that same status.
                    switch (bean.getStatus()) {
                        case NetCode.NET_STATUS_RECODE_SUCCESS:
                            booleanView.hideProgress();
                            booleanView.success(true);
                            break;
                        case NetCode.NET_STATUS_RECODE_SERVICETEL_NOT_OPEN: //客服电话嘎未开启
                            booleanView.hideProgress();
                            booleanView.success(false);
                            break;
                        default:
                            booleanView.hideProgress();
                            booleanView.fail(bean.getStatus());
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    booleanView.hideProgress();
                    booleanView.fail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
                }
            }

            @Override
            public void onFail(int code) {
                booleanView.hideProgress();
                booleanView.fail(code);
            }

            // hideProgress also runs here, after a branch above may already have called it, so the
            // view must tolerate repeated hides.
            @Override
            public void onComplete(String res) {
                booleanView.hideProgress();
            }
        });
    }

    @Override
    public void getServicetel(ServicetelBeanView servicetelBeanView) {
        servicetelBeanView.showProgress();
        model.getServicetel(new OnStringFinishedListener(){
            @Override
            public void onSuccess(String res) {
                try {
                    NetDataBean bean = NetUtil.getNetData(res);
                    switch (bean.getStatus()) {
                        case NetCode.NET_STATUS_RECODE_SUCCESS:
                            // The data payload is turned into a string and parsed again as an
                            // object. Any missing key in the getString and getInt calls below
                            // throws JSONException, which the catch reports as SERVER_ERROR.
                            JSONObject jo = new JSONObject(String.valueOf(bean.getData()));
                            ServicetelBean sbean = new ServicetelBean();
                            sbean.setKeywords(jo.getString("keywords"));
                            sbean.setMorelink(jo.getString("morelink"));
                            sbean.setTitle(jo.getString("title"));
                            sbean.setState(jo.getInt("state"));
                            sbean.setConsumption(jo.getInt("consumption"));
                            // The servicetel value is read as text and then parsed into an array,
                            // which should hold objects with title and tel.
                            JSONArray ja = new JSONArray(jo.getString("servicetel"));
                            // An empty array leaves title1, title2, tel1 and tel2 unset. A
                            // non-empty array must have at least two entries, because index 1 is
                            // read: with one entry, getJSONObject(1) throws JSONException and the
                            // whole response is reported as SERVER_ERROR.
                            if(ja.length()!=0){
                                sbean.setTitle1(ja.getJSONObject(0).getString("title"));
                                sbean.setTitle2(ja.getJSONObject(1).getString("title"));
                                sbean.setTel1(ja.getJSONObject(0).getString("tel"));
                                sbean.setTel2(ja.getJSONObject(1).getString("tel"));
                            }
                            // Progress is hidden before success, so the view gets the bean with
                            // its dialog already closed.
                            servicetelBeanView.hideProgress();
                            servicetelBeanView.success(sbean);
                            break;
                        default:
                            servicetelBeanView.hideProgress();
                            servicetelBeanView.fail(bean.getStatus());
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    servicetelBeanView.hideProgress();
                    servicetelBeanView.fail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
                }
            }

            @Override
            public void onFail(int code) {
                servicetelBeanView.hideProgress();
                servicetelBeanView.fail(code);
            }

            @Override
            public void onComplete(String res) {
                servicetelBeanView.hideProgress();
            }
        });
    }

    @Override
    public void saveServicetel(final ActivityView activityView, ServicetelBean servicetelBean) {
        // Fields are checked in this order: keywords, title1, tel1, title2, tel2, morelink. The
        // first one that is null or empty fails with SERVICETEL_INFO_INCOMPLETE, and no request is
        // sent. For example, a bean with keywords set and an empty title1 stops at the second
        // check.
        if (TextUtils.isEmpty(servicetelBean.getKeywords())) {//客服通话
            activityView.fail(NetCode.NET_STATUS_RECODE_SERVICETEL_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(servicetelBean.getTitle1())) { //客服电话
            activityView.fail(NetCode.NET_STATUS_RECODE_SERVICETEL_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(servicetelBean.getTel1())) {
            activityView.fail(NetCode.NET_STATUS_RECODE_SERVICETEL_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(servicetelBean.getTitle2())) {
            activityView.fail(NetCode.NET_STATUS_RECODE_SERVICETEL_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(servicetelBean.getTel2())) {
            activityView.fail(NetCode.NET_STATUS_RECODE_SERVICETEL_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(servicetelBean.getMorelink())) {//更多电话
            activityView.fail(NetCode.NET_STATUS_RECODE_SERVICETEL_INFO_INCOMPLETE);
        }else {
            // Only a bean with all six fields filled reaches the model. No showProgress is issued
            // here, while onComplete below still calls hideProgress.
            model.saveServicetel(servicetelBean,new OnStringFinishedListener(){
                @Override
                public void onSuccess(String res) {
                    try {
                        NetDataBean bean = NetUtil.getNetData(res);
                        switch (bean.getStatus()) {
                            // No payload is read on success; the view is only told that the save
                            // was accepted. Any other status is passed on to fail unchanged.
                            case NetCode.NET_STATUS_RECODE_SUCCESS:
                                activityView.success();
                                break;
                            default:
                                activityView.fail(bean.getStatus());
                                break;
                        }
                    } catch (JSONException e) {
                        // A response that cannot be parsed is reported as SERVER_ERROR, just as in
                        // the two read operations.
                        e.printStackTrace();
                        activityView.fail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
                    }
                }
                @Override
                public void onFail(int code) {
                    activityView.fail(code);
                }

                @Override
                public void onComplete(String res) {
                    activityView.hideProgress();
                }
            });
        }
    }
}
