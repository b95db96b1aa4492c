/*
 * Runs the update check and the installer download through UpdateModel and turns the results into
 * view callbacks. checkUpdate builds an UpdateBean only when the status is
 * NET_STATUS_RECODE_UPDATE_YES; every other status goes to fail. downloadUpdate validates its
 * three string arguments first, then relays progress, success and failure from
 * OnFileFinishedListener to the DownloadView. Once onDestroy has cleared the model, both
 * operations skip it.
 */
package com.dorvivio.tg.presenter;

import android.text.TextUtils;

import com.dorvivio.tg.bean.NetDataBean;
import com.dorvivio.tg.bean.Progress;
import com.dorvivio.tg.bean.UpdateBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.listener.OnFileFinishedListener;
import com.dorvivio.tg.listener.OnStringFinishedListener;
import com.dorvivio.tg.model.UpdateModel;
import com.dorvivio.tg.model.UpdateModelImpl;
import com.dorvivio.tg.utils.NetUtil;
import com.dorvivio.tg.view.DownloadView;
import com.dorvivio.tg.view.UpdateBeanView;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePresenterImpl implements UpdatePresenter {
    private UpdateModel model = new UpdateModelImpl();

    @Override
    public void onDestroy() {model = null;}
    @Override
    public void checkUpdate(int version, final UpdateBeanView view) {
        // After onDestroy the call is ignored: the view gets no progress and no callback at all.
        if(model != null)    {
            view.showProgress();
            model.checkUpdate(version, new OnStringFinishedListener() {
                @Override
                public void onSuccess(String res) {
                    try {
                        NetDataBean bean = NetUtil.getNetData(res);
                        switch (bean.getStatus()) {
                            // Only UPDATE_YES carries a payload. Every other status, whatever it
                            // means, reaches the view through fail, so callers tell the cases
                            // apart by code.
                            case NetCode.NET_STATUS_RECODE_UPDATE_YES: //存在更新版本
                                // system, updatetime, version, downloadurl and log are all
                                // required. A missing key, or a non-numeric updatetime or version,
                                // throws JSONException and ends as SERVER_ERROR.
                                JSONObject jo = new JSONObject(String.valueOf(bean.getData()));
                                UpdateBean updateBean = new UpdateBean();
                                updateBean.setSystem(jo.getString("system"));
                                updateBean.setUpdatetime(jo.getInt("updatetime"));
                                // The server's "version" key is stored as versionCode.
                                updateBean.setVersionCode(jo.getInt("version"));
                                updateBean.setDownloadurl(jo.getString("downloadurl"));
                                updateBean.setLog(jo.getString("log"));
                                view.hideProgress();
                                view.success(updateBean);
                                break;
                            default: //获取更新失败
                                view.hideProgress();
                                view.fail(bean.getStatus());
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        view.hideProgress();
                        view.fail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
                    }
                }
                @Override
                public void onFail(int code) {
                    view.hideProgress();
                    view.fail(code);
                }
                @Override
                public void onComplete(String res) {
                    view.hideProgress();
                }
            });
        }
    }

    @Override
    public void downloadUpdate(String url, String destFileDir, String destFileName,final DownloadView view) {
        // Each null or empty argument is reported as SERVER_ERROR before the model is touched. For
        // example, a valid url and destFileDir with an empty destFileName fail at the third check.
        if (TextUtils.isEmpty(url)) {
            view.fail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
        } else if (TextUtils.isEmpty(destFileDir)) {
            view.fail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
        }else if (TextUtils.isEmpty(destFileName)) {
            view.fail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
        }else if (model != null) {
            view.showProgress();
            model.downloadUpdateApk(url, destFileDir, destFileName, new OnFileFinishedListener() {
                @Override
                public void downloadProgress(Progress progress) {
                    // Each progress update is forwarded unchanged, and showProgress has already
                    // run by this point.
                    view.downloadProgress(progress);
                }
                @Override
                public void onSuccess(String res) {
                    // Success carries no file data; the view learns only that the download
                    // finished.
                    view.hideProgress();
                    view.success();
                }
                @Override
                public void onFail(int code) {
                    view.hideProgress();
                    view.fail(code);
                }
                @Override
                public void onComplete(String res) {
                    view.hideProgress();
                }
            });
        }
    }
}
