/*
 * Holds the route path strings used to register and look up components through ARouter, one
 * constant per cross-module service or page. Each path has a leading slash and at least two
 * segments, as ARouter requires. The first segment becomes the route group, so "/app" and
 * "/profile" each hold two routes here and every other constant has a group of its own.
 */
package com.calderio.router;

public class ARouterPath {
//  APP模块通信协议===========================================================================================
    /* service 提供跨模块调用 */
    public static final String PATH_SERVICE_APP = "/app/path/service";
    /**
     * Each regional variant uses its country name as the first segment, which keeps every regional
     * service in a separate route group.
     */
    public static final String PATH_SERVICE_APP_MALAY = "/malay/path/service";
    public static final String PATH_SERVICE_APP_THAILAND = "/thailand/path/service";
    public static final String PATH_SERVICE_APP_HK = "/hk/path/service";
    public static final String PATH_SERVICE_APP_INDONESIA = "/indonesia/path/service";
    public static final String PATH_SERVICE_APP_PHILIPPINE = "/philippine/path/service";
    public static final String PATH_SERVICE_APP_AUSTRALIA = "/australia/path/service";
    public static final String PATH_SERVICE_APP_VIETNAM = "/vietnam/path/service";
    public static final String PATH_SERVICE_APP_UAE = "/uae/path/service";
    public static final String PATH_SERVICE_APP_CAMBODIA = "/cambodia/path/service";
    public static final String PATH_SERVICE_APP_KOREA = "/korea/path/service";
    public static final String PATH_SERVICE_APP_JAPAN = "/japan/path/service";
    public static final String PATH_SERVICE_APP_CANADA = "/canada/path/service";
    public static final String PATH_SERVICE_APP_GERMANY = "/germany/path/service";
    public static final String PATH_SERVICE_APP_AMERICA = "/america/path/service";
    public static final String PATH_SERVICE_APP_BRITAIN = "/britain/path/service";
    public static final String PATH_SERVICE_APP_ITALY = "/italy/path/service";
    public static final String PATH_SERVICE_APP_FRANCE = "/france/path/service";
    public static final String PATH_SERVICE_APP_NETHERLANDS = "/netherlands/path/service";
    public static final String PATH_SERVICE_APP_SPAIN = "/spain/path/service";

    // 认证码 Service
    public static final String PATH_VERIFICATION_CODE = "/app/path/verificationCode";
    /**
     * This is a page route, not a service. It shares the "/profile" group with
     * PATH_SERVICE_PROFILE, so ARouter loads both routes together the first time that group is
     * used.
     */
    public static final String PATH_PAGE_SETTING = "/profile/page/setting";

    public static final String PAGE_COUNTRY_JUMP = "/country/page/jump";

    public static final String PATH_SERVICE_NEWSFEED = "/newsfeed/path/service";
    public static final String PATH_SERVICE_REWARDS = "/rewards/path/service";

    public static final String PATH_SERVICE_TRACKER = "/tracker/path/service";
    public static final String PATH_SERVICE_PROFILE = "/profile/path/service";

    public static final String PATH_SERVICE_EWALLET = "/ewallet/path/service";

    public static final String PATH_SERVICE_SERVER = "/service/path/service";

    /**
     * ARouter matches this string exactly, including the first segment "filltime", so the
     * implementing class must register the same literal.
     */
    public static final String PATH_SERVICE_FULLTIME = "/filltime/path/service";

    /*老正职*/
    public static final String PATH_SERVICE_OLDFULLTIME = "/oldfilltime/path/service";

    public static final String PATH_SERVICE_PARTTIME = "/partime/path/service";

    /**
     * This route's group is "auth". Any other route placed under "/auth" is loaded in the same
     * group as this one.
     */
    public static final String PATH_SERVICE_FOOD = "/auth/path/service";


}
