/*
 * Groups the callback contracts for the three user-info screens; each nested view pairs progress
 * show/hide with a success result and an integer failure status.
 */
package com.dorvivio.tg.ui.activity.user.InfoMVP;

import com.dorvivio.tg.bean.UserBean;

public interface InfoView {
    interface getInfoView {
        void showProgress();

        void hideProgress();

        void success(UserBean userBean);

        void fail(int statusCode);
    }

    interface setInfoView {
        void showProgress();

        void hideProgress();

        void success();

        void fail(int statusCode);
    }

    interface isSetUrlView {
        void showProgress();

        void hideProgress();

        void success(boolean isSetUrl);

        void fail(int statusCode);
    }
}
