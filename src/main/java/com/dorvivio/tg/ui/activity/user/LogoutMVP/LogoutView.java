/*
 * Screen callbacks for logout progress and for its success or failure.
 */
package com.dorvivio.tg.ui.activity.user.LogoutMVP;

public interface LogoutView {

    void showLogoutProgress();

    void hideLogoutProgress();

    void logoutSuccess();

    void logoutFail();
}
