/*
 * Sits between a login view and a model. validateCredentials shows progress and hands the
 * credentials to the model, which answers through the listener methods here. Each answer hides
 * progress and passes one outcome to the view. onDestroy drops both references, and the null
 * checks then make any late answer a no-op.
 */
package com.dorvivio.tg.ui.activity.user.LoginMVP;

public class LoginPresenterImpl implements LoginPresenter, LoginModel.OnLoginFinishedListener {
    private LoginView view;
    private LoginModel model;

    public LoginPresenterImpl(LoginView view, LoginModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void validateCredentials(String username, String password) {
        if (null != view) {
            view.showProgress();
        }
        if (null != model) {
            // Passes itself as the listener, so the model's result lands in the callback methods
            // below.
            model.login(username, password, this);
        }
    }

    @Override
    public void onDestroy() {
        view = null;
        model = null;
    }

    @Override
    public void onUsernameError() {
        if (null != view) {
            view.hideProgress();
            view.setUsernameError();
        }
    }

    @Override
    public void onPasswordError() {
        if (null != view) {
            view.hideProgress();
            view.setPasswordError();
        }
    }

    @Override
    public void onSuccess() {
        if (null != view) {
            view.hideProgress();
            view.loginSuccess();
        }
    }

    @Override
    public void onFail() {
        if (null != view) {
            view.hideProgress();
            view.loginFail();
        }
    }

    @Override
    public void onComplete() {

    }
}
