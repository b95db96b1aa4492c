package com.dorvivio.tg.ui.activity.user.EditPasswordMVP;

public interface EditPasswordPresenter {

    /**
     * 密码修改P层接口
     *
     * @param oldPassword   旧密码
     * @param newPassword   新密码
     * @param reNewPassword 新密码确认
     */
    void editPassword(String oldPassword, String newPassword, String reNewPassword);

    void onDestroy();
}
