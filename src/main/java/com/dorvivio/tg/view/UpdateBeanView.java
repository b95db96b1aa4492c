/*
 * Callback view whose success method receives an UpdateBean result.
 */
package com.dorvivio.tg.view;

import com.dorvivio.tg.base.BaseView;
import com.dorvivio.tg.bean.UpdateBean;

public interface UpdateBeanView extends BaseView {
    void success(UpdateBean updateBean);
}
