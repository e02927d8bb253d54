/*
 * Delivers WeChat pay results into the app through the WeChat SDK's MMessageActV2 channel, aimed
 * at WXPayEntryActivity. It then launches the activity start that Robolectric recorded. The test
 * checks that result codes 0, -1 and -2 post events 112, 113 and 113, and that a successful result
 * finishes the screen.
 */
package com.renvofen.hmm2cproject.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.renvofen.hmm2cproject.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest extends PayTestBase {

    /** Delivers a pay result to the app as WeChat does and returns the entry screen it opened. */
    private WXPayEntryActivity payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // PayResp writes its fields into the bundle with toBundle, the form in which the SDK
        // carries a response to the entry activity.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target is this app's own package and the entry activity class, so send addresses the
        // intent to WXPayEntryActivity.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // Robolectric records startActivity calls instead of running them, so the recorded intent
        // is taken from the application shadow and launched with start.
        return start(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void paidResultPosts112AndFailedOrCancelledPosts113() {
        // In WeChat's PayResp codes, 0 is success, -1 is an error and -2 is a user cancel.
        assertTrue(payResult(0).isFinishing());
        payResult(-1);
        payResult(-2);
        // List equality checks the values, their order and that no other event was posted.
        assertEquals(Arrays.asList(112, 113, 113), events);
    }
}
