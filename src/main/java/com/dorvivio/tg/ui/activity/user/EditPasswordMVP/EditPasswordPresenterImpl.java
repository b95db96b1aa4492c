/*
 * Connects the view and the model. editPassword shows progress, then passes the inputs to the
 * model with this object as the listener. Each listener outcome hides progress and then calls the
 * matching view method. onDestroy clears both references, after which the null checks turn every
 * call into a no-op.
 */
package com.dorvivio.tg.ui.activity.user.EditPasswordMVP;

public class EditPasswordPresenterImpl implements EditPasswordPresenter, EditPasswordModel.OnEditPasswordFinishedListener {
    private EditPasswordView view;
    private EditPasswordModel model;

    public EditPasswordPresenterImpl(EditPasswordView view, EditPasswordModel model) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void editPassword(String oldPassword, String newPassword, String reNewPassword) {
        // Progress is shown before the model runs, because validation failures call back within
        // model.editPassword and must find the dialog already open to close it.
        if (null != view) {
            view.showProgress();
        }
        if (null != model) {
            model.editPassword(oldPassword, newPassword, reNewPassword, this);
        }
    }

    @Override
    public void onDestroy() {
        view = null;
        model = null;
    }

    @Override
    public void onOldPasswordError() {
        if (null != view) {
            view.hideProgress();
            view.oldPasswordError();
        }
    }

    @Override
    public void onNewPasswordError() {
        if (null != view) {
            view.hideProgress();
            view.newPasswordError();
        }
    }

    @Override
    public void onNewPasswordInconsistent() {
        if (null != view) {
            view.hideProgress();
            view.newPasswordInconsistentError();
        }
    }

    @Override
    public void onNoLogin() {
        if (null != view) {
            view.hideProgress();
            view.noLogin();
        }
    }

    @Override
    public void onSuccess() {
        if (null != view) {
            view.hideProgress();
            view.editPasswordSuccess();
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFail() {
        if (null != view) {
            view.hideProgress();
            view.editPasswordFail();
        }
    }
}
