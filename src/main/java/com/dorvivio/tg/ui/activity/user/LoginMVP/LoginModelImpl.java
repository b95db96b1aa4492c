/*
 * Checks the username and password locally and, when both are non-empty after spaces are removed,
 * posts them to the login endpoint. The returned envelope is decoded with NetUtil.getNetData, and
 * its status is mapped onto one listener callback. Local validation errors are reported
 * synchronously, before any request is made.
 */
package com.dorvivio.tg.ui.activity.user.LoginMVP;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.dorvivio.tg.bean.NetDataBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.net.IRequestManager;
import com.dorvivio.tg.net.IStringCallback;
import com.dorvivio.tg.net.RequestFactory;
import com.dorvivio.tg.utils.NetUtil;

import java.util.Map;

import org.json.JSONException;

public class LoginModelImpl implements LoginModel {
    @Override
    public void login(String username, String password, final OnLoginFinishedListener listener) {
        // Every space character is removed, not only those at the ends, so "a b" is sent as "ab";
        // tabs and other whitespace are kept.
        String cleanUsername = username.replaceAll(" ", "");
        String cleanPassword = password.replaceAll(" ", "");
        // Username is checked first, so at most one error fires: with both fields empty, only
        // onUsernameError is reported.
        if (TextUtils.isEmpty(cleanUsername)) {
            listener.onUsernameError();
        } else if (TextUtils.isEmpty(cleanPassword)) {
            listener.onPasswordError();
        } else {
            Map<String, String> map = new ArrayMap<>();
            map.put("user_name", cleanUsername);
            map.put("password", cleanPassword);
            IRequestManager requestManager = RequestFactory.getRequestManager();
            requestManager.post("http://api.example/api.php?m=User&a=login", map, new IStringCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        NetDataBean netDataBean = NetUtil.getNetData(response);
                        // The server can also reject the username or the password, and these reuse
                        // the same callbacks as the local checks; every other status becomes
                        // onFail.
                        switch (netDataBean.getStatus()) {
                            case NetCode.NET_STATUS_RECODE_SUCCESS:
                                listener.onSuccess();
                                break;
                            case NetCode.NET_STATUS_RECODE_USER_USERNAME_ERROR:
                                listener.onUsernameError();
                                break;
                            case NetCode.NET_STATUS_RECODE_USER_PASSWORD_ERROR:
                                listener.onPasswordError();
                                break;
                            default:
                                listener.onFail();
                                break;
                        }
                    } catch (JSONException e) {
                        // An unreadable response is treated like any other failure.
                        e.printStackTrace();
                        listener.onFail();
                    }
                }

                @Override
                public void onFail(Throwable throwable) {
                    listener.onFail();

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
