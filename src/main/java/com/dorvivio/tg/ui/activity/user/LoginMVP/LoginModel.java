/*
 * Validates credentials and logs in, reporting the outcome through the OnLoginFinishedListener
 * callbacks.
 */
package com.dorvivio.tg.ui.activity.user.LoginMVP;

public interface LoginModel {
    interface OnLoginFinishedListener {
        void onUsernameError();
        void onPasswordError();
        void onSuccess();
        void onFail();
        void onComplete();
    }
    void login(String username, String password, OnLoginFinishedListener listener);
}
