/*
 * Declares the brand check, fetch and save of a BrandBean, each answering through an
 * OnStringFinishedListener rather than a return value.
 */
package com.dorvivio.tg.model;

import com.dorvivio.tg.bean.BrandBean;
import com.dorvivio.tg.listener.OnStringFinishedListener;

public interface BrandModel {
    void isBrand(OnStringFinishedListener onStringFinishedListener);

    void getBrand(OnStringFinishedListener onStringFinishedListener);

    void saveBrand(BrandBean brandBean, OnStringFinishedListener onStringFinishedListener);
}
