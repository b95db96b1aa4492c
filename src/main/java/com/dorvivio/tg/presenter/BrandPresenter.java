/*
 * Declares three brand operations, each reporting its result through the view object passed in;
 * saveBrand also takes the BrandBean to be stored.
 */
package com.dorvivio.tg.presenter;

import com.dorvivio.tg.bean.BrandBean;
import com.dorvivio.tg.view.ActivityView;
import com.dorvivio.tg.view.BooleanView;
import com.dorvivio.tg.view.BrandBeanView;

public interface BrandPresenter {
    void isBrand(final BooleanView view);

    /**
     * 获取品牌
     *
     * @param view 回调
     */
    void getBrand(final BrandBeanView view);

    /**
     * 编辑品牌
     *
     * @param brandBean 品牌
     */
    void saveBrand(final BrandBean brandBean, final ActivityView view);
}
