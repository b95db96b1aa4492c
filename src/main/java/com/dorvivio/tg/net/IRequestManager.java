package com.dorvivio.tg.net;

import java.util.Map;

/**
 * 网络请求顶级接口
 */
public interface IRequestManager {

    /**
     * get请求
     *
     * @param url             地址
     * @param requestCallback 回调
     */
    void get(String url, IStringCallback requestCallback);

    /**
     * post请求
     *
     * @param url             地址
     * @param params          参数
     * @param requestCallback 回调
     */
    void post(String url, Map<String, String> params, IStringCallback requestCallback);

    /**
     * 下载
     *
     * @param url          地址
     * @param destFileDir  存储路径目录
     * @param destFileName 存储名称
     * @param fileCallback 回调
     */
    void download(String url, String destFileDir, String destFileName, final IFileCallback fileCallback);
}
