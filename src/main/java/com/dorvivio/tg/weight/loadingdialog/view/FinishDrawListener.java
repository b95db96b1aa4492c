/*
 * Listener with a single callback, dispatchFinishEvent, which receives a View.
 */
package com.dorvivio.tg.weight.loadingdialog.view;

import android.view.View;

public interface FinishDrawListener {
    void dispatchFinishEvent(View mView);
}
