/*
 * Receives a request's text result, an integer failure code, and completion.
 */
package com.dorvivio.tg.listener;

public interface OnStringFinishedListener {
    void onSuccess(String result);
    void onFail(int exceptionCode);
    void onComplete(String result);
}
