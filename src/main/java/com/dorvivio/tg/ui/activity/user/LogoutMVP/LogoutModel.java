/*
 * Contract for a logout request that reports its outcome through three listener callbacks.
 */
package com.dorvivio.tg.ui.activity.user.LogoutMVP;

public interface LogoutModel {

    interface OnLogoutFinishedListener {

        void onSuccess();

        void onFail();

        void onComplete();
    }

    void logout(OnLogoutFinishedListener listener);
}
