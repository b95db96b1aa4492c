/*
 * Callback view whose success method receives a BrandBean result.
 */
package com.dorvivio.tg.view;

import com.dorvivio.tg.base.BaseView;
import com.dorvivio.tg.bean.BrandBean;

public interface BrandBeanView extends BaseView {
    void success(BrandBean brandBean);
}
