/*
 * Validates a password change locally, and only when every check passes posts the three values as
 * form fields through the request manager from RequestFactory. Each server status is mapped onto
 * one listener callback. Local failures call the listener synchronously inside editPassword,
 * before any request is made. Network outcomes arrive later through the IStringCallback. The
 * listener's onComplete is never called from here.
 */
package com.dorvivio.tg.ui.activity.user.EditPasswordMVP;

import com.dorvivio.tg.bean.NetDataBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.net.IRequestManager;
import com.dorvivio.tg.net.IStringCallback;
import com.dorvivio.tg.net.RequestFactory;
import com.dorvivio.tg.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class EditPasswordModelImpl implements EditPasswordModel {

    @Override
    public void editPassword(final String oldPassword, String newPassword, String reNewPassword, final OnEditPasswordFinishedListener listener) {
        // Checks run in a fixed order: old password non-empty, then new password length 4 to 14,
        // then repeat length 4 to 14, then equality. The first check that fails decides the single
        // callback.
        if (oldPassword.length() <= 0) {
            listener.onOldPasswordError();
        } else if (4 <= newPassword.length() && 14 >= newPassword.length()) {
            // Example: new "abcd" (4 chars) with repeat "abc" (3 chars) fails here and reports
            // onNewPasswordError at 227, not an inconsistency, even though the two strings differ.
            if (4 <= reNewPassword.length() && 14 >= reNewPassword.length()) {
                // Example: "abcd" and "abce" both pass the length checks but are not equal, so
                // onNewPasswordInconsistent fires and no request is sent.
                if (!newPassword.equals(reNewPassword)) {
                    listener.onNewPasswordInconsistent();
                } else {
                    // The repeat is sent as well, and the server's own mismatch status is mapped
                    // at 201.
                    Map<String, String> map = new HashMap<>();
                    map.put("oldpassword", oldPassword);
                    map.put("newpassword", newPassword);
                    map.put("renewpassword", reNewPassword);
                    IRequestManager requestManager = RequestFactory.getRequestManager();
                    requestManager.post("http://api.example/api.php?m=User&a=editpassword", map, new IStringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                // A JSONException thrown while reading the response is caught
                                // below and reported as onFail.
                                NetDataBean ndb = NetUtil.getNetData(response);
                                switch (ndb.getStatus()) {
                                    case NetCode.NET_STATUS_RECODE_SUCCESS://修改成功
                                        listener.onSuccess();
                                        break;
                                    case NetCode.NET_STATUS_RECODE_USER_NO_LOGIN://未登录
                                        listener.onNoLogin();
                                        break;
                                    case NetCode.NET_STATUS_RECODE_USER_OLD_PASSWORD_ERROR://旧密码错误
                                        listener.onOldPasswordError();
                                        break;
                                    case NetCode.NET_STATUS_RECODE_USER_TWO_PASSWORD_INCONSISTENCIES://两次新密码输入不一致
                                        listener.onNewPasswordInconsistent();
                                        break;
                                    // Every status not listed above ends in onFail.
                                    default:
                                        listener.onFail();
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onFail();
                            }
                        }

                        @Override
                        public void onFail(Throwable ex) {
                            listener.onFail();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

                }
            } else {
                listener.onNewPasswordError();
            }
        } else {
            // New password shorter than 4 or longer than 14 characters, for example 15, regardless
            // of the repeat.
            listener.onNewPasswordError();
        }
    }
}
