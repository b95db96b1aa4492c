package com.dorvivio.tg.presenter;

import com.dorvivio.tg.base.BasePresenter;
import com.dorvivio.tg.bean.ServicetelBean;
import com.dorvivio.tg.view.ActivityView;
import com.dorvivio.tg.view.BooleanView;
import com.dorvivio.tg.view.ServicetelBeanView;

/**
 * Servicetel业务回调
 */
public interface ServicetelPresenter extends BasePresenter {

    /**
     * 验证Servicetel是否存在
     */
    void isServicetel(final BooleanView view);

    /**
     * 获取Servicetel
     *
     * @param view 回调
     */
    void getServicetel(final ServicetelBeanView view);

    /**
     * 修改Servicetel
     *
     * @param servicetelBean 修改的Servicetel
     */
    void saveServicetel(final ActivityView view, ServicetelBean servicetelBean);
}
