/*
 * Presenter contract: validate and submit credentials, then release the view.
 */
package com.dorvivio.tg.ui.activity.user.LoginMVP;

public interface LoginPresenter {
    void validateCredentials(String username, String password);
    void onDestroy();
}
