package com.dorvivio.tg.ui.activity.user.EditPasswordMVP;

public interface EditPasswordModel {

    /**
     * 密码修改异步请求回调接口
     */
    interface OnEditPasswordFinishedListener {
        void onComplete();//请求完成

        void onFail();//未知错误

        void onOldPasswordError();//旧密码错误

        void onNewPasswordError();//新密码输入格式错误

        void onNewPasswordInconsistent();//两次新密码输入不一致

        void onNoLogin();//未登陆

        void onSuccess();//修改成功
    }

    /**
     * 修改密码
     *
     * @param oldPassword         旧密码
     * @param newPassword         新密码
     * @param reNewPassword       新密码重复输入
     * @param onEditPasswordFinishedListener 异步请求回调接口
     */
    void editPassword(String oldPassword , String newPassword , String reNewPassword , OnEditPasswordFinishedListener onEditPasswordFinishedListener);
}
