/*
 * Presenter contract for the user-info screens; onDestroy releases their views.
 */
package com.dorvivio.tg.ui.activity.user.InfoMVP;

import com.dorvivio.tg.bean.UserBean;

public interface InfoPresenter {
    //取用户信息
    void getInfo();
    //检测是否设置了URL
    void isSetUrl();
    //设置用户信息
    void setInfo(UserBean userBean);

    void onDestroy();
}
