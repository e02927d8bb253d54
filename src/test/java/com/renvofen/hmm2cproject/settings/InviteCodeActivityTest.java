/*
 * Types invite codes on the invite screen. An unknown 12-character code shows an error, an
 * 11-character code shows nothing, and a valid 12-character code shows what it grants. Redeeming
 * that code sets init to 3 in the cache and the backend, returns RESULT_OK with type 1, toasts and
 * posts event 7.
 */
package com.renvofen.hmm2cproject.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.InviteCodeActivity;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class InviteCodeActivityTest extends SettingsTestBase {

    @Test
    public void checksTwelveCharacterCodesThenRedeemsOne() throws Exception {
        signIn("phone", "13600000005");
        InviteCodeActivity a = open(SettingActivityTest.openSettings(this), R.id.cl_setting_invite, InviteCodeActivity.class);
        EditText code = a.findViewById(R.id.et_invite_content);
        code.setText("NOSUCHCODE01");
        // NOSUCHCODE01 has 12 characters, so it is checked and refused.
        Wait.until(() -> "兑换码无效".equals(text(a, R.id.tv_invite_error_message)));

        code.setText("SCHOLAR2024");
        // SCHOLAR2024 has only 11 characters. After one simulated second the message is still
        // empty, so no check result is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", text(a, R.id.tv_invite_error_message));

        code.setText("SCHOLAR2024A");
        // The check answers asynchronously, so the wait is for any message before the exact text
        // is compared.
        Wait.until(() -> !text(a, R.id.tv_invite_error_message).isEmpty());
        assertEquals("兑换后获得：学仕学籍\r\n有效期：180天", text(a, R.id.tv_invite_error_message));

        a.findViewById(R.id.tv_invite_submit).performClick();
        Wait.until(() -> SPUtils.getUserInfo().getInit() == 3);
        assertEquals(3, BackendServer.user("13600000005").get("init").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // getIntExtra falls back to 0, so reading 1 proves that the type extra was set.
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("type", 0));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains(7));
    }
}
