/*
 * Holds the backend endpoint addresses as string constants, each built from BASE_URL plus a fixed
 * path and grouped by feature. BASE_URL is computed once, when the class is initialized. A
 * backend.port property set after any constant is first used therefore has no effect. BASE_URL
 * calls System.getProperty, so none of these are compile-time constants, and users read them from
 * this class at run time.
 */
package com.renvofen.hmm2cproject.utils;

/**
 * Addresses of the backend. All of them are built on BASE_URL, the one setting that says where the
 * backend is; it points at this machine, where the backend's stand-in (stubs/backend) listens (port 18080,
 * or the one a run gives with -Dbackend.port).
 */
public class ApiConstants {
    public static final String BASE_URL = "http://127.0.0.1:" + System.getProperty("backend.port", "18080");

    //登录
    public static final String API_LOGIN_QUICK = BASE_URL + "/api/login/quick";
    public static final String API_LOGIN_WECHAT = BASE_URL + "/api/login/wechat";
    public static final String API_LOGIN_WECHAT_BIND = BASE_URL + "/api/login/wechat/bind";
    public static final String API_LOGIN_BY_PWD = BASE_URL + "/api/login/password";
    public static final String API_CAPTCHLOGIN = BASE_URL + "/api/login/captcha";
    public static final String API_REGIST = BASE_URL + "/api/login/code";
    public static final String API_LOGOUT = BASE_URL + "/api/user/logout";
    public static final String AP_CHECK_TOKEN = BASE_URL + "/api/user/token";

    //账号
    public static final String API_UPDATE_USER_INFO = BASE_URL + "/api/user/info";
    /**
     * Listed with the account addresses, but its path sits under /api/upload rather than
     * /api/user.
     */
    public static final String API_GET_UPLOAD_HEADER = BASE_URL + "/api/upload/policy";
    public static final String API_SEND_CODE = BASE_URL + "/api/user/code/send";
    public static final String API_CHECK_CODE = BASE_URL + "/api/user/code/check";
    public static final String API_CHANGE_PWD = BASE_URL + "/api/user/password";
    public static final String API_CHECK_CONVERT_CODE = BASE_URL + "/api/convert/check";
    public static final String API_INVITE_CODE = BASE_URL + "/api/convert/redeem";

    //应用
    public static final String API_CHECK_VERSION = BASE_URL + "/api/app/version";

    //分享
    public static final String API_GET_SHARE_CONFIG = BASE_URL + "/api/share/config";
    public static final String API_GET_SEMINAR_PIC = BASE_URL + "/api/share/seminar/pic";
    public static final String API_GET_RECOMMENDUGC_SHARE_PIC = BASE_URL + "/api/share/ugc/pic";
    //xAPI 学习记录
    public static final String API_XAPI_STATEMENTS = BASE_URL + "/xapi/statements";

    //支付
    public static final String API_GOODS_LIST = BASE_URL + "/api/goods/list";
    public static final String API_VIP_TYPE_LIST = BASE_URL + "/api/vip/types";
    public static final String API_GET_ALIPAY_INFO = BASE_URL + "/api/pay/alipay";
    public static final String API_GET_WECHAT_INFO = BASE_URL + "/api/pay/wechat";
    public static final String API_ORDER_CALL_BACK = BASE_URL + "/api/pay/order";

    //我的
    public static final String API_MY_COLLECT = BASE_URL + "/api/my/collect";
    public static final String API_MY_COMMENT = BASE_URL + "/api/my/comment";
    public static final String API_MY_AHA = BASE_URL + "/api/my/aha";
    public static final String API_MY_REFLECT = BASE_URL + "/api/my/reflect";
    public static final String API_DELE_MY_REFLECT = BASE_URL + "/api/my/reflect/delete";

    //视频研讨
    public static final String API_GET_GROUP_BY_ID = BASE_URL + "/api/video/group";
    public static final String API_GET_USER_BY_UID = BASE_URL + "/api/video/user";
}
