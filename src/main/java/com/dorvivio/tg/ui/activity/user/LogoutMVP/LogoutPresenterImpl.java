/*
 * Connects the view and the model. logout shows progress and passes this presenter to the model as
 * the listener. The model's success or fail callback then hides the progress and reports the
 * result to the view.
 */
package com.dorvivio.tg.ui.activity.user.LogoutMVP;

public class LogoutPresenterImpl implements LogoutPresenter, LogoutModel.OnLogoutFinishedListener {

    private LogoutView view;
    private LogoutModel model;

    public LogoutPresenterImpl(LogoutView view, LogoutModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void logout() {
        if (view != null) {
            view.showLogoutProgress();
        }
        if (model != null) {
            model.logout(this);
        }
    }

    /**
     * With both fields null, a late model reply reaches no view, and any later logout call does
     * nothing.
     */
    @Override
    public void onDestroy() {
        view = null;
        model = null;
    }

    @Override
    public void onSuccess() {
        if (view != null) {
            view.hideLogoutProgress();
            view.logoutSuccess();
        }
    }

    @Override
    public void onFail() {
        if (view != null) {
            view.hideLogoutProgress();
            view.logoutFail();
        }
    }

    @Override
    public void onComplete() {

    }
}
