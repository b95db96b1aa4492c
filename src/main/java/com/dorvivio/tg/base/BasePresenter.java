/*
 * Contract for presenters: onDestroy is the only method they must implement.
 */
package com.dorvivio.tg.base;

public interface BasePresenter {
    public void onDestroy();
}
