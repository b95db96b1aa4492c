/*
 * Callback view whose success method is called with no payload.
 */
package com.dorvivio.tg.view;

import com.dorvivio.tg.base.BaseView;

public interface ActivityView extends BaseView {

    void success();
}
