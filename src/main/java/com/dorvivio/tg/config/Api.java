/*
 * Server endpoint URLs as string constants, all on one host and script and differing only in the m
 * and a query values. Each group has a prefix ending in a= plus full URLs for specific actions.
 * None of the constants is built from another, so changing the host means editing each one.
 */
package com.dorvivio.tg.config;

public class Api {

    /**
     * Ends in ? so that a whole query string can be appended.
     */
    public static final String API_SITE_LINK_HEAD = "http://api.sample-host.example/api.php?";

    /**
     * Prefix form: appending an action name gives the same text as the matching full constant,
     * e.g. API_USER + "login" equals API_USER_LOGIN.
     */
    public static final String API_USER = "http://api.sample-host.example/api.php?m=User&a=";
    public static final String API_USER_LOGIN = "http://api.sample-host.example/api.php?m=User&a=login";
    public static final String API_USER_LOGOUT = "http://api.sample-host.example/api.php?m=User&a=logout";
    public static final String API_USER_GET_INFO = "http://api.sample-host.example/api.php?m=User&a=getinfo";
    public static final String API_USER_SET_INFO = "http://api.sample-host.example/api.php?m=User&a=set";
    public static final String API_USER_EDIT_PASSWORD = "http://api.sample-host.example/api.php?m=User&a=editpassword";
    public static final String API_USER_ISSETURL = "http://api.sample-host.example/api.php?m=User&a=isseturl";

    /**
     * Prefix for the Update group, followed by its only full URL, the check action.
     */
    public static final String API_UPDATE = "http://api.sample-host.example/api.php?m=Update&a=";
    public static final String API_UPDATE_CHECK = "http://api.sample-host.example/api.php?m=Update&a=check";

    /**
     * Prefix for the Keyword group; the five full URLs below follow it.
     */
    public static final String API_KEYWORD = "http://api.sample-host.example/api.php?m=Keyword&a=";
    public static final String API_KEYWORD_ADD = "http://api.sample-host.example/api.php?m=Keyword&a=add";
    public static final String API_KEYWORD_EDIT = "http://api.sample-host.example/api.php?m=Keyword&a=edit";
    /**
     * The action value here is refreshtime, so API_KEYWORD + "refresh" would not match this
     * constant.
     */
    public static final String API_KEYWORD_REFRESH = "http://api.sample-host.example/api.php?m=Keyword&a=refreshtime";
    public static final String API_KEYWORD_GET_ONE = "http://api.sample-host.example/api.php?m=Keyword&a=getone";
    public static final String API_KEYWORD_LISTS = "http://api.sample-host.example/api.php?m=Keyword&a=lists";

    /**
     * Prefix for the Brand group, with save, get and isbrand actions below.
     */
    public static final String API_BRAND = "http://api.sample-host.example/api.php?m=Brand&a=";
    public static final String API_BRAND_SAVE = "http://api.sample-host.example/api.php?m=Brand&a=save";
    public static final String API_BRAND_GET = "http://api.sample-host.example/api.php?m=Brand&a=get";
    public static final String API_BRAND_ISBRAND = "http://api.sample-host.example/api.php?m=Brand&a=isbrand";

    /**
     * Prefix for the Servicetel group, with save, get and isservicetel actions below.
     */
    public static final String API_SERVICETEL = "http://api.sample-host.example/api.php?m=Servicetel&a=";
    public static final String API_SERVICETEL_SAVE = "http://api.sample-host.example/api.php?m=Servicetel&a=save";
    public static final String API_SERVICETEL_GET = "http://api.sample-host.example/api.php?m=Servicetel&a=get";
    public static final String API_SERVICETEL_ISSERVICETEL = "http://api.sample-host.example/api.php?m=Servicetel&a=isservicetel";

}
