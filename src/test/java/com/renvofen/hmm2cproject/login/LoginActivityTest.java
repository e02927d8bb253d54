/*
 * Tests the login screen against the test backend. It covers code login on the phone and email
 * tabs and the toasts for missing consent or empty fields. It also covers the password screen's
 * result picking a tab, the WeChat callback, the terms links, and the removal of the WeChat
 * refresh receiver. codeLogin runs the screen's own flow: tab, account, send code, wait for the
 * send button to disable, type the code the backend recorded, consent, submit. It returns once
 * SPUtils holds a user.
 */
package com.renvofen.hmm2cproject.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.LoginActivity;
import com.renvofen.hmm2cproject.ui.activity.WebActivity;
import com.renvofen.hmm2cproject.ui.activity.WechatBindActivity;
import com.renvofen.hmm2cproject.ui.view.MyLinkMovementMethod;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends LoginTestBase {

    /**
     * Each call goes through AppTestBase.start, so every screen opened here is closed after the
     * test.
     */
    private LoginActivity open() {
        return start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** Sends the code to the account on the tab, types it back and logs in. */
    private LoginActivity codeLogin(int tab, String account) {
        LoginActivity a = open();
        ((TabLayout) a.findViewById(R.id.login_tab)).getTabAt(tab).select();
        type(a, R.id.et_input_account, account);
        click(a, R.id.tv_tv_input_sendcode);
        // The test waits for the send button to be disabled before reading lastCode, taking that
        // as the sign the code was sent.
        Wait.until(() -> !a.findViewById(R.id.tv_tv_input_sendcode).isEnabled());
        type(a, R.id.et_input_code, BackendServer.lastCode(account));
        click(a, R.id.cb_login_privacy);
        click(a, R.id.tv_login_submit);
        // The stored user appears only once the login answer has been saved, so this waits out the
        // whole HTTP round trip.
        Wait.until(() -> SPUtils.getUserInfo() != null);
        return a;
    }

    @Test
    public void codeLoginByPhoneOrEmailStoresTheUser() {
        LoginActivity a = codeLogin(0, "13700000001");
        assertEquals("13700000001", SPUtils.getUserInfo().getPhone());
        // Tab 0 stores last_login_type 1, and the email login below stores 4; -1 is only the
        // default when nothing is stored.
        assertEquals(1, SPUtils.getInt(a, "last_login_type", -1));
        // The test takes an EventBus message of type 6, together with a finishing screen, as a
        // completed login.
        assertTrue(events.contains(6) && a.isFinishing());

        // The stored user is replaced before the email login, so the second codeLogin waits for
        // that login's own user and the email check reads its data.
        SPUtils.saveUserInfo("");
        a = codeLogin(1, "login@example.com");
        assertEquals("login@example.com", SPUtils.getUserInfo().getEmail());
        assertEquals(4, SPUtils.getInt(a, "last_login_type", -1));
    }

    @Test
    public void emptyAccountOrCodeGivesTheScreensToasts() {
        LoginActivity a = open();
        // Without the privacy box ticked, submit stops at once with the consent toast; once it is
        // ticked, the empty account and code give the account-code toast and no user is stored.
        click(a, R.id.tv_login_submit);
        assertEquals(a.getString(R.string.error_not_allowed_privcal), ShadowToast.getTextOfLatestToast());
        click(a, R.id.cb_login_privacy);
        click(a, R.id.tv_login_submit);
        Wait.until(() -> a.getString(R.string.error_account_code).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, SPUtils.getUserInfo());
    }

    @Test
    public void withoutCarrierTheCodeModeShowsAndPasswordResultsPickTheTab() {
        LoginActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_phone_emain).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cl_quick_login).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_login_goto_quick).getVisibility());

        // The second account link opens the password screen with isQuick false; the test then
        // returns that screen's result by hand.
        click(a, R.id.tv_login_go_to_account2);
        Intent toPwd = shadowOf(a).getNextStartedActivity();
        assertEquals(false, toPwd.getBooleanExtra("isQuick", true));
        // A result of type 2 selects tab 1; type 1 shows the phone error toast and selects tab 0,
        // with the phone and email form still visible, as no carrier is present.
        shadowOf(a).receiveResult(toPwd, Activity.RESULT_OK, new Intent().putExtra("type", 2));
        TabLayout tabs = a.findViewById(R.id.login_tab);
        assertEquals(1, tabs.getSelectedTabPosition());
        shadowOf(a).receiveResult(toPwd, Activity.RESULT_OK, new Intent().putExtra("type", 1));
        assertEquals(a.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_phone_emain).getVisibility());
    }

    @Test
    public void weChatCallbackWithUnboundAccountOpensBindOrToastsCancel() {
        LoginActivity a = open();
        // Error code 0 is the WeChat SDK's success code, here for a code whose account has no
        // bound user.
        WXEntryActivity wx = weChatAnswers(0, "wx-unbound-1");
        // The entry screen holds one child view and finishes itself, while the bind screen is
        // started later by the login screen, so the test polls the login screen's next started
        // activity.
        assertEquals(1, ((ViewGroup) wx.findViewById(android.R.id.content)).getChildCount());
        assertTrue(wx.isFinishing());
        Intent[] bind = new Intent[1];
        Wait.until(() -> (bind[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(WechatBindActivity.class.getName(), bind[0].getComponent().getClassName());
        assertEquals("wx-unbound-1", bind[0].getStringExtra("code"));

        // -2 is the WeChat SDK's user-cancel code; it gives the cancel toast and stores no user.
        weChatAnswers(-2, null);
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        assertEquals(null, SPUtils.getUserInfo());
    }

    @Test
    public void termsSpansOpenTheirPages() {
        LoginActivity a = open();
        TextView label = a.findViewById(R.id.tv_login_label_bottom);
        assertTrue(label.getMovementMethod() instanceof MyLinkMovementMethod);
        // The label's spans are in order: the first opens the service terms page in WebActivity
        // and the second the privacy page, each passed as the url extra.
        ClickableSpan[] spans = ((Spanned) label.getText()).getSpans(0, label.length(), ClickableSpan.class);
        spans[0].onClick(label);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("file:///android_asset/about/service.html", web.getStringExtra("url"));
        spans[1].onClick(label);
        assertEquals("file:///android_asset/about/private.html", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void closedScreenLeavesNoWeChatRefreshReceiver() {
        // The screen runs its whole lifecycle here instead of going through start, so it is
        // already destroyed when the check runs.
        Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class))
                .setup().pause().stop().destroy();
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // No receiver may remain for the WeChat refresh action once the screen is destroyed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).isEmpty());
    }
}
