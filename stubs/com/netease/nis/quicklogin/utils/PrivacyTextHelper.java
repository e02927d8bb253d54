// Stand-in for NetEase quick login (com.netease.nis.quicklogin): the default privacy text - the given
// start, the carrier's service terms for the operator type, the given end.
package com.netease.nis.quicklogin.utils;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;

public class PrivacyTextHelper {
    /** type: the carrier (1 China Mobile, 2 China Unicom, 3 China Telecom). */
    public static CharSequence buildPrivacyText(int type, UnifyUiConfig config, String start, String end,
                                                boolean isDialog) {
        String terms;
        switch (type) {
            case 1:
                terms = "《中国移动认证服务条款》";
                break;
            case 2:
                terms = "《中国联通认证服务条款》";
                break;
            case 3:
                terms = "《天翼账号服务与隐私协议》";
                break;
            default:
                terms = "《认证服务条款》";
                break;
        }
        return (start != null ? start : "登录即同意") + terms + (end != null ? end : "");
    }
}
