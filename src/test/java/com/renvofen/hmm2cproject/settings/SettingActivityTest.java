/*
 * Opens the settings screen through the page bridge method goToSetting, the path other settings
 * tests also use via openSettings. It checks that each row starts its screen, and that logout
 * clears the cached user, posts event 7 and finishes. A guest who taps an account row is sent to
 * login with a toast.
 */
package com.renvofen.hmm2cproject.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.jsInteration.BaseJsInterface;
import com.renvofen.hmm2cproject.ui.activity.AboutActivity;
import com.renvofen.hmm2cproject.ui.activity.ChangeUserInfoActivity;
import com.renvofen.hmm2cproject.ui.activity.InviteCodeActivity;
import com.renvofen.hmm2cproject.ui.activity.LoginActivity;
import com.renvofen.hmm2cproject.ui.activity.SafeActivity;
import com.renvofen.hmm2cproject.ui.activity.SettingActivity;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends SettingsTestBase {

    /** The page's settings button: the bridge method opens the screen. */
    static SettingActivity openSettings(SettingsTestBase t) {
        // A plain Activity hosts the WebView the bridge needs. The settings start is recorded on
        // that page's shadow and launched with t.start.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new BaseJsInterface(new WebView(page)).goToSetting("");
        return t.start(SettingActivity.class, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void rowsOpenTheirScreensAndLogoutSignsOut() throws Exception {
        signIn("phone", "13600000001");
        SettingActivity s = openSettings(this);
        assertEquals(ChangeUserInfoActivity.class.getName(), clickTo(s, R.id.cl_setting_self).getComponent().getClassName());
        assertEquals(SafeActivity.class.getName(), clickTo(s, R.id.cl_setting_safe).getComponent().getClassName());
        assertEquals(InviteCodeActivity.class.getName(), clickTo(s, R.id.cl_setting_invite).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), clickTo(s, R.id.cl_setting_about).getComponent().getClassName());

        s.findViewById(R.id.tv_setting_logout).performClick();
        // Logout is asynchronous, so the test polls until the cached user is gone.
        Wait.until(() -> SPUtils.getUserInfo() == null);
        assertTrue(events.contains(7));
        assertTrue(s.isFinishing());
    }

    @Test
    public void guestIsSentToLoginFromAccountRows() {
        // No signIn here, so the screen opens for a guest.
        SettingActivity s = openSettings(this);
        assertEquals(LoginActivity.class.getName(), clickTo(s, R.id.cl_setting_safe).getComponent().getClassName());
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        // After the login start nothing else was started, so the safety screen itself never
        // opened.
        assertNull(shadowOf(s).getNextStartedActivity());
    }
}
