// Stand-in for NetEase quick login (com.netease.nis.quicklogin): hears the outcome of one-pass login.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {
    void onGetTokenSuccess(String YDToken, String accessCode);

    void onGetTokenError(String YDToken, int code, String msg);

    /** The user left the authorisation page. */
    default void onCancelGetToken() {
    }
}
