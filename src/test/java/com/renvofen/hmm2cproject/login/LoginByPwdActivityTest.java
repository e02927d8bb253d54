/*
 * Drives the password sign-in screen under Robolectric using the LoginTestBase helpers: open
 * starts the activity with an isQuick extra, type fills a field, and click performs a click and
 * then idles the main looper. A user is first given a password on the backend. The tests then
 * check three things: a good password stores the user in SPUtils, a bad one stores nothing and
 * shows the bad-account toast, and the screen's back and email choices each set their own result.
 */
package com.renvofen.hmm2cproject.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.FindPwdActivity;
import com.renvofen.hmm2cproject.ui.activity.LoginByPwdActivity;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginByPwdActivityTest extends LoginTestBase {

    /**
     * isQuick travels as an intent extra; the login tests open with false, the forget/back test
     * with true.
     */
    private LoginByPwdActivity open(boolean isQuick) {
        return start(LoginByPwdActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginByPwdActivity.class)
                .putExtra("isQuick", isQuick));
    }

    @Test
    public void passwordLoginStoresTheUser() throws Exception {
        // Creates the account by code login and then sets its password, so the password typed
        // below matches the backend.
        userWithPassword("13700000031", "secret31");
        LoginByPwdActivity a = open(false);
        type(a, R.id.et_input_account, "13700000031");
        type(a, R.id.et_input_pwd, "secret31");
        // The privacy box is ticked before every submit in these tests.
        click(a, R.id.cb_login_privacy);
        click(a, R.id.tv_login_submit);
        // The login request finishes off the main thread, so the test polls until SPUtils holds a
        // user before reading it.
        Wait.until(() -> SPUtils.getUserInfo() != null);
        assertEquals("13700000031", SPUtils.getUserInfo().getPhone());
        assertEquals(2, SPUtils.getInt(a, "last_login_type", -1));
        assertTrue(events.contains(6) && a.isFinishing());
    }

    @Test
    public void wrongPasswordToastsAndTheIconsShowClearAndHideIt() throws Exception {
        userWithPassword("13700000032", "secret32");
        LoginByPwdActivity a = open(false);
        type(a, R.id.et_input_account, "13700000032");
        type(a, R.id.et_input_pwd, "wrong32");
        EditText pwd = a.findViewById(R.id.et_input_pwd);
        // Each click of the visibility icon flips the field's input type, and a second click
        // restores the type the first one changed.
        click(a, R.id.iv_input_visible);
        assertEquals(145, pwd.getInputType());
        click(a, R.id.iv_input_visible);
        assertEquals(129, pwd.getInputType());
        click(a, R.id.cb_login_privacy);
        click(a, R.id.tv_login_submit);
        // Polls until the latest toast text equals error_bad_account, since the failure answer
        // also arrives asynchronously.
        Wait.until(() -> a.getString(R.string.error_bad_account).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SPUtils.getUserInfo());
        click(a, R.id.iv_input_delete);
        assertEquals("", pwd.getText().toString());
    }

    @Test
    public void forgetOpensFindPwdAndBackOrEmailAnswerTheLoginScreen() {
        LoginByPwdActivity a = open(true);
        click(a, R.id.tv_login_forget);
        assertEquals(FindPwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.ll_login_choose_email);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("type", 0));
        // The first instance has already set its result, so a fresh one is started to check the
        // back button's result on its own.
        a = open(true);
        click(a, R.id.tv_login_goback);
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("type", 0));
    }
}
