/*
 * Callbacks the login presenter drives to show progress, field errors and the login result.
 */
package com.dorvivio.tg.ui.activity.user.LoginMVP;

public interface LoginView {
    void showProgress();
    void hideProgress();
    void setUsernameError();
    void setPasswordError();
    void loginSuccess();
    void loginFail();
}
