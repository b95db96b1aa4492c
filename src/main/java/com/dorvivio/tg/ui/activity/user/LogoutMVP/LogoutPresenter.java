/*
 * Presenter contract: start a logout, and drop references on destroy.
 */
package com.dorvivio.tg.ui.activity.user.LogoutMVP;

public interface LogoutPresenter {

    void logout();

    void onDestroy();
}
