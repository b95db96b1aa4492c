package com.dorvivio.tg.net;

/**
 * 请求回调
 */
public interface IStringCallback {
    /**
     * 成功
     */
    void onSuccess(String res);

    /**
     * 错误
     */
    void onFail(Throwable throwable);

    /**
     * 完成
     */
    void onComplete();
}
