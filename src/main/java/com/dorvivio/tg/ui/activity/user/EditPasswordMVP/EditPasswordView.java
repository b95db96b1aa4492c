package com.dorvivio.tg.ui.activity.user.EditPasswordMVP;

public interface EditPasswordView {
    /**
     * 密码修改V层接口
     */
    void showProgress();//显示加载动画
    void hideProgress();//隐藏加载动画
    void oldPasswordError();//旧密码错误
    void newPasswordError();//新密码输入格式错误
    void newPasswordInconsistentError();//两次新密码输入不一致
    void noLogin();//未登录
    void editPasswordSuccess();//修改成功
    void editPasswordFail();//修改失败
}
