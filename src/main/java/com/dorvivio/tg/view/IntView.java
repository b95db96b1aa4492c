/*
 * Callback view whose success method receives an integer result.
 */
package com.dorvivio.tg.view;

import com.dorvivio.tg.base.BaseView;

public interface IntView extends BaseView {
    void success(int data);
}
