/*
 * Drives the user-info screens. Each constructor binds one kind of view and creates its own
 * InfoModelImpl, so an instance serves only the view type it was built with, and the other view
 * fields stay null. getInfo and setInfo show progress and call the model. They then decode the
 * returned string with NetUtil.getNetData and switch on its status, handing a parsed UserBean or a
 * status code back to the bound view. onDestroy clears the views and the model; callbacks that
 * arrive afterwards find a null view and return without touching the UI.
 */
package com.dorvivio.tg.ui.activity.user.InfoMVP;

import com.dorvivio.tg.bean.NetDataBean;
import com.dorvivio.tg.bean.UserBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.listener.OnStringFinishedListener;
import com.dorvivio.tg.utils.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoPresenterImpl implements InfoPresenter {
    /**
     * Only one of these three view fields is set, by whichever constructor was used.
     */
    private InfoView.getInfoView getInfoView;
    private InfoView.setInfoView setInfoView;
    private InfoView.isSetUrlView isSetUrlView;
    private InfoModel model;

    public InfoPresenterImpl(InfoView.getInfoView getInfoView) {
        this.getInfoView = getInfoView;
        this.model = new InfoModelImpl();
    }

    public InfoPresenterImpl(InfoView.setInfoView setInfoView) {
        this.setInfoView = setInfoView;
        this.model = new InfoModelImpl();
    }

    public InfoPresenterImpl(InfoView.isSetUrlView isSetUrlView) {
        this.isSetUrlView = isSetUrlView;
        this.model = new InfoModelImpl();
    }

    @Override
    public void getInfo() {
        // Does nothing when this instance was built for another view type or after onDestroy has
        // cleared the view.
        if (null != getInfoView) {
            getInfoView.showProgress();
            model.getInfo(new OnStringFinishedListener() {
                @Override
                public void onSuccess(String res) {
                    // A response can arrive after onDestroy; the null view then means the result
                    // is dropped.
                    if (null == getInfoView) {
                        return;
                    }
                    try {
                        NetDataBean bean = NetUtil.getNetData(res);
                        // Only the success status leads to parsing the data payload; any other
                        // status goes to the view as its failure code.
                        switch (bean.getStatus()) {
                            case NetCode.NET_STATUS_RECODE_SUCCESS:
                                // A missing key or a wrongly typed value makes getString or getInt
                                // throw JSONException. Control then drops to the catch and reports
                                // a server error, so a partly filled bean never reaches the view.
                                JSONObject jo = new JSONObject(bean.getData());
                                UserBean ub = new UserBean();
                                ub.setUsername(jo.getString("user_name"));
                                ub.setPhone(jo.getString("phone"));
                                ub.setEmail(jo.getString("email"));
                                ub.setCompanyName(jo.getString("company_name"));
                                ub.setName(jo.getString("name"));
                                ub.setPoints(jo.getInt("points"));
                                ub.setUrl(jo.getString("url"));
                                ub.setLastLoginTime(jo.getInt("lastLoginTime"));
                                // The three flags arrive as integers and are true only when they
                                // equal the OPEN code; any other value becomes false.
                                ub.setIsServicetel(jo.getInt("isservicetel") == NetCode.NET_STATUS_RECODE_OPEN);
                                ub.setIsBrand(jo.getInt("isbrand") == NetCode.NET_STATUS_RECODE_OPEN);
                                ub.setIsSetUrl(jo.getInt("isseturl") == NetCode.NET_STATUS_RECODE_OPEN);
                                // Progress is hidden before the view receives the result, so the
                                // dialog is already gone when the view reacts.
                                getInfoView.hideProgress();
                                getInfoView.success(ub);
                                break;
                            default:
                                getInfoView.hideProgress();
                                getInfoView.fail(bean.getStatus());
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getInfoView.hideProgress();
                        getInfoView.fail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
                    }
                }

                @Override
                public void onFail(int code) {
                    if (null == getInfoView) {
                        return;
                    }
                    getInfoView.hideProgress();
                    getInfoView.fail(code);
                }

                @Override
                public void onComplete(String res) {
                    if (null == getInfoView) {
                        return;
                    }
                    getInfoView.hideProgress();
                }
            });
        }
    }

    @Override
    public void setInfo(UserBean userBean) {
        // Uses the same view-type and lifecycle guard as getInfo; userBean goes to the model
        // unchanged, and the model reads each of its fields.
        if (null != setInfoView) {
            setInfoView.showProgress();
            model.setInfo(userBean, new OnStringFinishedListener() {
                @Override
                public void onSuccess(String res) {
                    if (null == setInfoView) {
                        return;
                    }
                    try {
                        NetDataBean nb = NetUtil.getNetData(res);
                        setInfoView.hideProgress();
                        // Only the status is examined; any data in the response is not used on
                        // success.
                        switch (nb.getStatus()) {
                            case NetCode.NET_STATUS_RECODE_SUCCESS:
                                setInfoView.hideProgress();
                                setInfoView.success();
                                break;
                            default:
                                setInfoView.hideProgress();
                                setInfoView.fail(nb.getStatus());
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setInfoView.hideProgress();
                        setInfoView.fail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
                    }

                }

                @Override
                public void onFail(int code) {
                    if (null == setInfoView) {
                        return;
                    }
                    setInfoView.hideProgress();
                    setInfoView.fail(code);
                }

                @Override
                public void onComplete(String res) {
                    if (null == setInfoView) {
                        return;
                    }
                    setInfoView.hideProgress();
                }
            });
        }
    }

    @Override
    public void isSetUrl() {

    }

    @Override
    public void onDestroy() {
        // Clearing the views makes pending callbacks return early. getInfo and setInfo check their
        // view before touching model, so a later call never reaches the nulled model.
        getInfoView = null;
        setInfoView = null;
        isSetUrlView = null;
        model = null;
    }
}
