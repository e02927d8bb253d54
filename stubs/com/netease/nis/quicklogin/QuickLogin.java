// Stand-in for NetEase quick login (com.netease.nis.quicklogin): one-tap login needs a carrier network,
// which this machine has not, so prefetching the number and one-pass login both report failure (on the
// main thread) and the app's own phone/e-mail login runs instead.
package com.netease.nis.quicklogin;

import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    private static final QuickLogin INSTANCE = new QuickLogin();
    private static final String NO_CARRIER = "no carrier network";

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public void prefetchMobileNumber(final QuickLoginPreMobileListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetMobileNumberError("", NO_CARRIER);
            }
        });
    }

    /** The look of the authorisation page, which never opens here. */
    public void setUnifyUiConfig(UnifyUiConfig config) {
    }

    public void onePass(final QuickLoginTokenListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenError("", -1, NO_CARRIER);
            }
        });
    }

    /** Closes the authorisation page; none is opened here. */
    public void quitActivity() {
    }
}
