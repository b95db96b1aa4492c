/*
 * Contract for views: show or hide progress, and report a failure by an integer code.
 */
package com.dorvivio.tg.base;

public interface BaseView {

    public void showProgress();

    public void hideProgress();

    public void fail(int code);
}
