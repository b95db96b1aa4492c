/*
 * Integer codes returned by the server or stored in records: the request result, error codes
 * grouped by the hundreds per area, and the keyword, brand and open states. The groups reuse small
 * numbers: 0 is success, an unaudited keyword, brand state 0 and the open state, so a value only
 * has meaning together with the field it was read from. Note that open is 0 and not open is 1.
 */
package com.dorvivio.tg.config;

/**
 * Every member is a static final int literal, which lets these values serve as switch case labels,
 * as in KeywordListAdapter.setItem.
 */
public class NetCode {

    //成功 0
    public static final int NET_STATUS_RECODE_SUCCESS = 0;
    //服务器错误信息
    public static final int NET_STATUS_RECODE_SERVER_ERROR = 901;
    //请求地址错误
    public static final int NET_STATUS_RECODE_REQUEST_ADDRESS_ERROR = 902;
    //请求参数错误
    public static final int NET_STATUS_RECODE_REQUEST_PARAMETER_ERROR = 903;


    /**
     * 用户相关错误码 100 - 199
     */
    //未登录
    public static final int NET_STATUS_RECODE_USER_NO_LOGIN = 101;
    //用户名错误
    public static final int NET_STATUS_RECODE_USER_USERNAME_ERROR = 102;
    //用户名或密码错误
    public static final int NET_STATUS_RECODE_USER_PASSWORD_ERROR = 103;
    //原始密码错误
    public static final int NET_STATUS_RECODE_USER_OLD_PASSWORD_ERROR = 104;
    //两次密码不一致
    public static final int NET_STATUS_RECODE_USER_TWO_PASSWORD_INCONSISTENCIES = 105;
    //用户网址格式错误
    public static final int NET_STATUS_RECODE_USER_URL_FORMAT_ERROR = 106;
    //联系邮箱格式错误
    public static final int NET_STATUS_RECODE_USER_MAIL_FORMAT_ERROR = 107;
    //联系电话格式错误
    public static final int NET_STATUS_RECODE_USER_PHONE_FORMAT_ERROR = 108;

    /**
     * 搜索词相关错误码 200 - 299
     */
    //搜索词网址不完善
    public static final int NET_STATUS_RECODE_KEYWORD_URL_IMPERFECT = 201;
    //保存的搜索词不完整
    public static final int NET_STATUS_RECODE_KEYWORD_INFO_INCOMPLETE = 202;
    //可用积分不足
    public static final int NET_STATUS_RECODE_KEYWORD_SCORE_INSUFFICIENT = 203;
    //重复搜索词
    public static final int NET_STATUS_RECODE_KEYWORD_REPEAT = 204;
    //搜索词刷新太频繁，请稍后再刷新
    public static final int NET_STATUS_RECODE_KEYWORD_REFRESH_OFTEN = 205;

    //搜索词状态
    public static final int NET_STATUS_RECODE_KEYWORD_STATUS_NOT_THROUGH = -1;
    /**
     * Keyword states -1 to 2 are the four cases KeywordListAdapter.setItem turns into a label and
     * color; any other value gets the default color and an empty label.
     */
    public static final int NET_STATUS_RECODE_KEYWORD_STATUS_UNAUDITED = 0;
    public static final int NET_STATUS_RECODE_KEYWORD_STATUS_NORMAL = 1;
    public static final int NET_STATUS_RECODE_KEYWORD_STATUS_OVERDUE = 2;
    /**
     * 99 lies outside the four keyword states and is not among the adapter's cases.
     */
    public static final int NET_STATUS_RECODE_KEYWORD_STATUS_ALL = 99;

    /**
     * 品牌词相关错误码 300 - 399
     */
    //品牌专区未启用
    public static final int NET_STATUS_RECODE_BRAND_NOT_OPEN = 301;
    //请完整填写品牌专区消息
    public static final int NET_STATUS_RECODE_BRAND_INFO_INCOMPLETE = 302;

    //品牌专区状态
    public static final int NET_STATUS_RECODE_BRAND_STATUS_LOSS_1 = -1;
    /**
     * Brand states are -1, 0 and 1, the same numbers as the first three keyword states but a
     * separate set.
     */
    public static final int NET_STATUS_RECODE_BRAND_STATUS_0 = 0;
    /**
     * Equal to NET_STATUS_RECODE_KEYWORD_STATUS_NORMAL in value, so comparing against the wrong
     * group's constant still compiles and can match.
     */
    public static final int NET_STATUS_RECODE_BRAND_STATUS_1 = 1;

    /**
     * 客服电话相关错误码 400 - 499
     */
    //客服电话未启用
    public static final int NET_STATUS_RECODE_SERVICETEL_NOT_OPEN = 401;
    //客服电话信息未完善
    public static final int NET_STATUS_RECODE_SERVICETEL_INFO_INCOMPLETE = 402;
    //跳转网址不是有效的网址
    public static final int NET_STATUS_RECODE_SERVICETEL_URL_INVALID = 403;


    /**
     * 软件更新相关错误码 500 - 599
     */
    //没得更新
    public static final int NET_STATUS_RECODE_UPDATE_NO = 501;
    //有得更新
    public static final int NET_STATUS_RECODE_UPDATE_YES = 502;


    /**
     * 开启状态
     */
    //开启
    public static final int NET_STATUS_RECODE_OPEN = 0;
    //不开启
    public static final int NET_STATUS_RECODE_OPEN_NOT = 1;
}
