/*
 * Binds a phone to an account registered by email, then changes that email. Both flows pass
 * through a code step held in a fragment container. The enterCode helper waits until the container
 * shows CodeVerfyFragment, then types the code BackendServer last sent to that account. The
 * assertions compare the cached user info with the backend's user records.
 */
package com.renvofen.hmm2cproject.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.BindEmailActivity;
import com.renvofen.hmm2cproject.ui.activity.BindPhoneActivity;
import com.renvofen.hmm2cproject.ui.activity.SafeActivity;
import com.renvofen.hmm2cproject.ui.fragment.BindEmailFragment;
import com.renvofen.hmm2cproject.ui.fragment.CodeVerfyFragment;
import com.renvofen.hmm2cproject.ui.view.VerificationCodeInput;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BindAccountTest extends SettingsTestBase {

    /**
     * The fragment in the container tells which step of the flow is on screen.
     */
    private static Fragment shown(AppCompatActivity a, int container) {
        return a.getSupportFragmentManager().findFragmentById(container);
    }

    /** Waits for code entry, then types the code the stand-in sent to account. */
    private static void enterCode(AppCompatActivity a, int container, String account) throws Exception {
        // Typing before the code fragment is attached would fail, because findViewById would find
        // no code input.
        Wait.until(() -> shown(a, container) instanceof CodeVerfyFragment);
        ((VerificationCodeInput) a.findViewById(R.id.et_verfy_code)).setText(BackendServer.lastCode(account));
    }

    @Test
    public void bindsAFirstPhoneThenChangesTheEmailAfterVerifyingTheOldOne() throws Exception {
        // The user id proves that the phone is added to this same account and not to a new one.
        String userId = signIn("email", "first@example.com").getUserId();
        SafeActivity safe = open(SettingActivityTest.openSettings(this), R.id.cl_setting_safe, SafeActivity.class);

        BindPhoneActivity phone = open(safe, R.id.cl_safe_change_phone, BindPhoneActivity.class);
        ((EditText) phone.findViewById(R.id.et_bind_phone)).setText("13600000003");
        phone.findViewById(R.id.tv_bind_phone_submit).performClick();
        enterCode(phone, R.id.fl_bind_phone, "13600000003");
        // Event 7 marks the end of the phone flow. The cached user must then already hold the new
        // phone.
        Wait.until(() -> events.contains(7));
        assertEquals("13600000003", SPUtils.getUserInfo().getPhone());
        assertEquals(userId, BackendServer.user("13600000003").get("userId").getAsString());

        // Clearing events stops the email flow's wait below from being satisfied by the phone
        // flow's event 7.
        events.clear();
        BindEmailActivity email = open(safe, R.id.cl_safe_change_email, BindEmailActivity.class);
        email.findViewById(R.id.tv_change_verfy_submit).performClick();
        enterCode(email, R.id.fl_bind_email, "first@example.com");
        Wait.until(() -> shown(email, R.id.fl_bind_email) instanceof BindEmailFragment);
        ((EditText) email.findViewById(R.id.et_bind_email)).setText("second@example.com");
        email.findViewById(R.id.tv_bind_email_submit).performClick();
        enterCode(email, R.id.fl_bind_email, "second@example.com");
        Wait.until(() -> events.contains(7));
        assertEquals("second@example.com", SPUtils.getUserInfo().getEmail());
        assertEquals(userId, BackendServer.user("second@example.com").get("userId").getAsString());
        // The old address no longer finds a user, so the change moves the account to the new
        // address and does not add a second one.
        assertNull(BackendServer.user("first@example.com"));
        assertTrue(email.isFinishing());
    }
}
