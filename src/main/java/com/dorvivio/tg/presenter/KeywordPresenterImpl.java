/*
 * Turns keyword model calls into view updates for counting, paging, loading one keyword,
 * refreshing its time, adding and editing. Each method shows progress, calls KeywordModelImpl with
 * a listener, parses the reply with NetUtil, and treats only NET_STATUS_RECODE_SUCCESS as success.
 * Other statuses go to view.fail unchanged, JSON errors become NET_STATUS_RECODE_SERVER_ERROR, and
 * failure codes from the model pass straight through. Each method that takes an id or a bean
 * checks it first and fails with NET_STATUS_RECODE_KEYWORD_INFO_INCOMPLETE without any request.
 * hideProgress runs in every branch and again on onComplete.
 */
package com.dorvivio.tg.presenter;

import android.text.TextUtils;

import com.dorvivio.tg.bean.KeywordBean;
import com.dorvivio.tg.bean.NetDataBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.listener.OnStringFinishedListener;
import com.dorvivio.tg.model.KeywordModel;
import com.dorvivio.tg.model.KeywordModelImpl;
import com.dorvivio.tg.utils.DateUtil;
import com.dorvivio.tg.utils.NetUtil;
import com.dorvivio.tg.view.ActivityView;
import com.dorvivio.tg.view.IntView;
import com.dorvivio.tg.view.KeywordBeanListView;
import com.dorvivio.tg.view.KeywordBeanView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeywordPresenterImpl implements KeywordPresenter {
    /**
     * Model performing the keyword requests; it is set only in the constructor.
     */
    private KeywordModel model;

    public KeywordPresenterImpl() {
        this.model = new KeywordModelImpl();
    }

    /**
     * state selects which keywords are counted and is forwarded unchanged to the list request.
     */
    @Override
    public void getCount(int state, final IntView view) {
        view.showProgress();
        // Reuses the list request with offset 0 and size 1, reading only the count field of the
        // returned data and ignoring any keywords in it.
        model.getLists(0, 1, state, new OnStringFinishedListener() {
            @Override
            public void onSuccess(String res) {
                try {
                    final NetDataBean bean = NetUtil.getNetData(res);
                    switch (bean.getStatus()) {
                        case NetCode.NET_STATUS_RECODE_SUCCESS:
                            final JSONObject jo = new JSONObject(String.valueOf(bean.getData()));
                            // hideProgress comes before success or fail in every branch, so the
                            // view sees progress end before it gets the result.
                            view.hideProgress();
                            // count must be an integer field of data; if it is absent, getInt
                            // throws and the view gets a server error instead of a number.
                            view.success(jo.getInt("count"));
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
                view.hideProgress();
            }
        });
    }

    @Override
    public void getLists(int sn, int rn, int state, final KeywordBeanListView view) {
        // sn and rn are passed to the model unchanged; nothing here checks their range, so
        // negative or zero values go out as given.
        view.showProgress();
        model.getLists(sn, rn, state, new OnStringFinishedListener() {
            @Override
            public void onSuccess(String res) {
                try {
                    final NetDataBean bean = NetUtil.getNetData(res);
                    switch (bean.getStatus()) {
                        case NetCode.NET_STATUS_RECODE_SUCCESS:
                            // Keywords arrive as a JSON object whose values are keyword objects,
                            // not as an array, so the entries are walked through its key names.
                            final JSONObject jo = new JSONObject(String.valueOf(bean.getData())).getJSONObject("keywords");
                            // names() is null when the object has no entries
                            final JSONArray ja = jo.names();
                            final ArrayList<KeywordBean> al = new ArrayList<>();
                            JSONObject jsonObject;
                            // For example, {} gives names() null, the loop is skipped and success
                            // gets an empty list, while an object with two keyed entries yields
                            // two beans in the order names() returns.
                            for (int i = 0; ja != null && i < ja.length(); i++) {
                                jsonObject = jo.getJSONObject(ja.getString(i));
                                final KeywordBean kb = new KeywordBean();
                                // Every field below must be present in every entry; one missing
                                // key throws, and the whole page is reported as a server error
                                // with no partial list.
                                kb.setId(jsonObject.getString("_id"));
                                kb.setArea(jsonObject.getString("area"));
                                kb.setConsumption(jsonObject.getInt("consumption"));
                                kb.setDescription(jsonObject.getString("description"));
                                kb.setKeywords(jsonObject.getString("keywords"));
                                // state is taken from the server as it is; unlike getOne, list
                                // entries get no overdue override.
                                kb.setState(jsonObject.getInt("state"));
                                kb.setTitle(jsonObject.getString("title"));
                                kb.setUpdatetime(jsonObject.getInt("updatetime"));
                                kb.setUrl(jsonObject.getString("url"));
                                kb.setAddtime(jsonObject.getInt("addtime"));
                                al.add(kb);
                            }
                            view.hideProgress();
                            view.success(al);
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

    @Override
    public void getOne(String _id, final KeywordBeanView view) {
        // A null or empty id fails at once with the incomplete-info code; no progress is shown and
        // no request is made.
        if (TextUtils.isEmpty(_id)) {
            view.fail(NetCode.NET_STATUS_RECODE_KEYWORD_INFO_INCOMPLETE);
        } else {
            view.showProgress();
            model.getOne(_id, new OnStringFinishedListener() {
                @Override
                public void onSuccess(String res) {
                    try {
                        final NetDataBean bean = NetUtil.getNetData(res);
                        switch (bean.getStatus()) {
                            case NetCode.NET_STATUS_RECODE_SUCCESS:
                                final KeywordBean keywordBean = new KeywordBean();
                                // data must be the JSON text of one keyword object holding every
                                // field read below; any missing key reports a server error.
                                final JSONObject jo = new JSONObject(bean.getData());
                                keywordBean.setId(jo.getString("_id"));
                                keywordBean.setArea(jo.getString("area"));
                                keywordBean.setConsumption(jo.getInt("consumption"));
                                keywordBean.setDescription(jo.getString("description"));
                                keywordBean.setKeywords(jo.getString("keywords"));
                                keywordBean.setState(jo.getInt("state"));
                                keywordBean.setTitle(jo.getString("title"));
                                keywordBean.setUpdatetime(jo.getInt("updatetime"));
                                keywordBean.setUrl(jo.getString("url"));
                                keywordBean.setAddtime(jo.getInt("addtime"));

                                // Replaces the server state with
                                // NET_STATUS_RECODE_KEYWORD_STATUS_OVERDUE when consumption is
                                // below the current time from DateUtil. For example, consumption
                                // 100 with current time 200 gives overdue, while consumption 300
                                // keeps the server state. Both numbers must use the same time unit
                                // for this comparison to mean anything.
                                if (keywordBean.getConsumption() < DateUtil.getCurTimeLong()) {
                                    keywordBean.setState(NetCode.NET_STATUS_RECODE_KEYWORD_STATUS_OVERDUE);
                                }

                                view.hideProgress();
                                view.success(keywordBean);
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

    @Override
    public void refreshtime(String _id, final KeywordBeanView view) {
        if (TextUtils.isEmpty(_id)) {
            view.fail(NetCode.NET_STATUS_RECODE_KEYWORD_INFO_INCOMPLETE);
        } else {
            // Progress is shown only after the same id check as getOne has passed.
            view.showProgress();
            model.refreshtime(_id, new OnStringFinishedListener() {
                @Override
                public void onSuccess(String res) {
                    try {
                        final NetDataBean bean = NetUtil.getNetData(res);
                        switch (bean.getStatus()) {
                            case NetCode.NET_STATUS_RECODE_SUCCESS:
                                // Returns a new bean with only updatetime set; every other field,
                                // including the id, is left unset.
                                final KeywordBean keywordBean = new KeywordBean();
                                final JSONObject jo = new JSONObject(bean.getData());
                                keywordBean.setUpdatetime(jo.getInt("updatetime"));
                                view.hideProgress();
                                view.success(keywordBean);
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

    @Override
    public void add(KeywordBean bean, final ActivityView view) {
        // Checks null first, then area, keywords, title and description in that order; the first
        // failure reports the incomplete-info code with no progress and no request. Unlike edit,
        // no id is required.
        if (bean == null) {
            view.fail(NetCode.NET_STATUS_RECODE_KEYWORD_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(bean.getArea())) {
            view.fail(NetCode.NET_STATUS_RECODE_KEYWORD_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(bean.getKeywords())) {
            view.fail(NetCode.NET_STATUS_RECODE_KEYWORD_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(bean.getTitle())) {
            view.fail(NetCode.NET_STATUS_RECODE_KEYWORD_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(bean.getDescription())) {
            view.fail(NetCode.NET_STATUS_RECODE_KEYWORD_INFO_INCOMPLETE);
        } else {
            view.showProgress();
            model.add(bean, new OnStringFinishedListener() {
                @Override
                public void onSuccess(String res) {
                    try {
                        // Success carries no data; the view just gets the no-argument success.
                        final NetDataBean netDataBean = NetUtil.getNetData(res);
                        switch (netDataBean.getStatus()) {
                            case NetCode.NET_STATUS_RECODE_SUCCESS:
                                view.hideProgress();
                                view.success();
                                break;
                            default:
                                view.hideProgress();
                                view.fail(netDataBean.getStatus());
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
    public void edit(KeywordBean bean, final ActivityView view) {
        // Runs the same checks as add, plus a non-empty id checked right after null; for example,
        // a bean with an id but an empty title fails at the title check.
        if (bean == null) {
            view.fail(NetCode.NET_STATUS_RECODE_KEYWORD_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(bean.getId())) {
            view.fail(NetCode.NET_STATUS_RECODE_KEYWORD_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(bean.getArea())) {
            view.fail(NetCode.NET_STATUS_RECODE_KEYWORD_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(bean.getKeywords())) {
            view.fail(NetCode.NET_STATUS_RECODE_KEYWORD_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(bean.getTitle())) {
            view.fail(NetCode.NET_STATUS_RECODE_KEYWORD_INFO_INCOMPLETE);
        } else if (TextUtils.isEmpty(bean.getDescription())) {
            view.fail(NetCode.NET_STATUS_RECODE_KEYWORD_INFO_INCOMPLETE);
        } else {
            // Progress starts only after every check has passed, so a rejected bean never shows
            // progress.
            view.showProgress();
            model.edit(bean, new OnStringFinishedListener() {
                @Override
                public void onSuccess(String res) {
                    try {
                        final NetDataBean netDataBean = NetUtil.getNetData(res);
                        switch (netDataBean.getStatus()) {
                            case NetCode.NET_STATUS_RECODE_SUCCESS:
                                view.hideProgress();
                                view.success();
                                break;
                            default:
                                view.hideProgress();
                                view.fail(netDataBean.getStatus());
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
