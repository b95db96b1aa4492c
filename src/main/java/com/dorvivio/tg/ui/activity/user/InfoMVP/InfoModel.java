/*
 * Declares the user-info network operations: fetch a profile, check the URL setting and save a
 * profile, each reporting through a string listener.
 */
package com.dorvivio.tg.ui.activity.user.InfoMVP;

import com.dorvivio.tg.bean.UserBean;
import com.dorvivio.tg.listener.OnStringFinishedListener;

public interface InfoModel {
    //取用户信息
    void getInfo(final OnStringFinishedListener listener);

    //检测是否设置了URL
    void isSetUrl(final OnStringFinishedListener listener);

    //设置用户信息
    void setInfo(UserBean userBean,final OnStringFinishedListener listener);
}
