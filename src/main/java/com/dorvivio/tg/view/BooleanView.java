/*
 * Callback view whose success method receives a boolean outcome.
 */
package com.dorvivio.tg.view;

import com.dorvivio.tg.base.BaseView;

public interface BooleanView extends BaseView {
    void success(boolean isSuccess);
}
