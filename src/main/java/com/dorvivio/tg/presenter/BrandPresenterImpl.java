/*
 * Turns brand model calls into view updates: each method shows progress, calls BrandModelImpl with
 * a listener, and parses the reply with NetUtil into a status and data. Only
 * NET_STATUS_RECODE_SUCCESS counts as success; any other status goes to view.fail unchanged, and a
 * JSON parse error becomes NET_STATUS_RECODE_SERVER_ERROR. Failure codes the model reports go
 * straight to view.fail. hideProgress runs in every branch and again whenever the model calls
 * onComplete, so views must accept repeated calls.
 */
package com.dorvivio.tg.presenter;

import android.text.TextUtils;

import com.dorvivio.tg.bean.BrandBean;
import com.dorvivio.tg.bean.NetDataBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.listener.OnStringFinishedListener;
import com.dorvivio.tg.model.BrandModel;
import com.dorvivio.tg.model.BrandModelImpl;
import com.dorvivio.tg.utils.NetUtil;
import com.dorvivio.tg.view.ActivityView;
import com.dorvivio.tg.view.BooleanView;
import com.dorvivio.tg.view.BrandBeanView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Brand业务实现
 */
public class BrandPresenterImpl implements BrandPresenter {

    /**
     * Model that performs the brand requests; it is set only in the constructor.
     */
    private BrandModel model;

    public BrandPresenterImpl() {
        this.model = new BrandModelImpl();
    }

    @Override
    public void isBrand(final BooleanView view) {
        view.showProgress();
        // The response body is not read: a success status alone yields success(true), and every
        // other outcome reports a failure rather than false.
        model.isBrand(new OnStringFinishedListener() {
            @Override
            public void onSuccess(String res) {
                try {
                    final NetDataBean bean = NetUtil.getNetData(res);
                    switch (bean.getStatus()) {
                        case NetCode.NET_STATUS_RECODE_SUCCESS:
                            view.hideProgress();
                            view.success(true);
                            break;
                        default:
                            view.hideProgress();
                            view.fail(bean.getStatus());
                            break;
                    }
                } catch (JSONException e) {
                    view.hideProgress();
                    view.fail(NetCode.NET_STATUS_RECODE_SERVER_ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code) {
                view.hideProgress();
                view.fail(code);
            }

            @Override
            public void onComplete(String res) {
                // onComplete ignores its argument and only hides progress, which the branches
                // above may already have hidden.
                view.hideProgress();
            }
        });
    }

    /**
     * 获取品牌
     *
     * @param view 回调
     */
    public void getBrand(final BrandBeanView view) {
        // Unlike saveBrand, loading has no input check and always starts by showing progress.
        view.showProgress();
        model.getBrand(new OnStringFinishedListener() {
            @Override
            public void onSuccess(String res) {
                try {
                    final NetDataBean bean = NetUtil.getNetData(res);
                    switch (bean.getStatus()) {
                        case NetCode.NET_STATUS_RECODE_SUCCESS:
                            final BrandBean brandBean = new BrandBean();
                            // The data field is turned into text with String.valueOf and parsed
                            // again, so it must hold a JSON object with every field read below; a
                            // missing key throws JSONException and reports a server error.
                            final JSONObject jo = new JSONObject(String.valueOf(bean.getData()));
                            brandBean.setLogobase64(jo.getString("logobase64"));
                            brandBean.setTitle(jo.getString("title"));
                            brandBean.setState(jo.getInt("state"));
                            brandBean.setKeywords(jo.getString("keywords"));
                            brandBean.setDescription(jo.getString("description"));
                            brandBean.setConsumption(jo.getInt("consumption"));
                            // cat is read as text and parsed into an array of category objects,
                            // each expected to carry a title and a link.
                            final JSONArray ja = new JSONArray(jo.getString("cat"));
                            String url = jo.getString("url");
                            // The bean keeps the url exactly as sent; only the local copy gets a
                            // trailing slash, for stripping the links below.
                            brandBean.setUrl(url);
                            if (!url.endsWith("/")) {
                                url += "/";
                            }

                            // A non-empty array must hold at least four entries, or getJSONObject
                            // throws and the whole load reports a server error; an empty array
                            // leaves all eight category fields unset.
                            if (ja.length() != 0) {
                                brandBean.setCat_title1(ja.getJSONObject(0).getString("title"));
                                brandBean.setCat_title2(ja.getJSONObject(1).getString("title"));
                                brandBean.setCat_title3(ja.getJSONObject(2).getString("title"));
                                brandBean.setCat_title4(ja.getJSONObject(3).getString("title"));
                                // Every occurrence of the slash-terminated url is removed from
                                // each link, leaving a relative path: with url x the local copy is
                                // x/, and link x/news becomes news.
                                brandBean.setCat_link1(ja.getJSONObject(0).getString("link").replace(url, ""));
                                brandBean.setCat_link2(ja.getJSONObject(1).getString("link").replace(url, ""));
                                brandBean.setCat_link3(ja.getJSONObject(2).getString("link").replace(url, ""));
                                brandBean.setCat_link4(ja.getJSONObject(3).getString("link").replace(url, ""));
                            }
                            view.hideProgress();
                            view.success(brandBean);
                            break;
                        default:
                            view.hideProgress();
                            view.fail(bean.getStatus());
                            break;
                    }
                } catch (JSONException e) {
                    // The catch covers the envelope parse and every field read, so one bad field
                    // discards the whole bean and no partial brand reaches the view.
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

    /**
     * 编辑品牌
     */
    public void saveBrand(final BrandBean brandBean, final ActivityView view) {
        // Checks twelve fields in a fixed order and stops at the first empty one, reporting
        // NET_STATUS_RECODE_BRAND_INFO_INCOMPLETE without showing progress or calling the model.
        // For example, filled keywords but an empty title fails at the second check, and the logo
        // and category fields are never looked at. brandBean must not be null.
        if (TextUtils.isEmpty(brandBean.getKeywords())) {
            view.fail(NetCode.NET_STATUS_RECODE_BRAND_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(brandBean.getTitle())) {
            view.fail(NetCode.NET_STATUS_RECODE_BRAND_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(brandBean.getDescription())) {
            view.fail(NetCode.NET_STATUS_RECODE_BRAND_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(brandBean.getLogobase64())) {
            view.fail(NetCode.NET_STATUS_RECODE_BRAND_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(brandBean.getCat_title1())) {
            view.fail(NetCode.NET_STATUS_RECODE_BRAND_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(brandBean.getCat_title2())) {
            view.fail(NetCode.NET_STATUS_RECODE_BRAND_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(brandBean.getCat_title3())) {
            view.fail(NetCode.NET_STATUS_RECODE_BRAND_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(brandBean.getCat_title4())) {
            view.fail(NetCode.NET_STATUS_RECODE_BRAND_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(brandBean.getCat_link1())) {
            view.fail(NetCode.NET_STATUS_RECODE_BRAND_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(brandBean.getCat_link2())) {
            view.fail(NetCode.NET_STATUS_RECODE_BRAND_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(brandBean.getCat_link3())) {
            view.fail(NetCode.NET_STATUS_RECODE_BRAND_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(brandBean.getCat_link4())) {
            view.fail(NetCode.NET_STATUS_RECODE_BRAND_INFO_INCOMPLETE);
        } else {
            // Progress is shown only once validation passes, so the fail calls above have no
            // progress to hide.
            view.showProgress();
            model.saveBrand(brandBean, new OnStringFinishedListener() {
                @Override
                public void onSuccess(String res) {
                    try {
                        final NetDataBean bean = NetUtil.getNetData(res);
                        // Success carries no data; only the status is checked before the
                        // no-argument success is called.
                        switch (bean.getStatus()) {
                            case NetCode.NET_STATUS_RECODE_SUCCESS:
                                view.hideProgress();
                                view.success();
                                break;
                            default:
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
}
