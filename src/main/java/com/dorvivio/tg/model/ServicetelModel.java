/*
 * Declares the Servicetel check, fetch and save operations, each answering through an
 * OnStringFinishedListener instead of a return value.
 */
package com.dorvivio.tg.model;

import com.dorvivio.tg.bean.ServicetelBean;
import com.dorvivio.tg.listener.OnStringFinishedListener;

public interface ServicetelModel {
    void isServicetel(OnStringFinishedListener listener);

    void getServicetel(OnStringFinishedListener listener);

    void saveServicetel(ServicetelBean servicetelBean, OnStringFinishedListener listener);
}
