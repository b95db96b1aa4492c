/*
 * Callback view whose success method receives a ServicetelBean result.
 */
package com.dorvivio.tg.view;

import com.dorvivio.tg.base.BaseView;
import com.dorvivio.tg.bean.ServicetelBean;

public interface ServicetelBeanView extends BaseView {
    void success(ServicetelBean servicetelBean);
}
