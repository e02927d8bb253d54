// Stand-in for NetEase quick login (com.netease.nis.quicklogin): hears whether the phone number could be
// prefetched from the carrier.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    void onGetMobileNumberError(String YDToken, String msg);
}
