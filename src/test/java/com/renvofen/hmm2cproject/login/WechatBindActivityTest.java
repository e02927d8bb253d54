/*
 * Binds a phone number to a WeChat code on WechatBindActivity, then clears the stored user and
 * checks that a later WeChat answer with the same code signs in the same phone from LoginActivity.
 * The bind step reads the sent verification code from BackendServer. The second half relies on
 * weChatAnswers starting WXEntryActivity and passing it a SendAuth response.
 */
package com.renvofen.hmm2cproject.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.LoginActivity;
import com.renvofen.hmm2cproject.ui.activity.WechatBindActivity;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WechatBindActivityTest extends LoginTestBase {

    @Test
    public void bindingAPhoneLogsInAndTheNextWeChatLoginFindsTheUser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WechatBindActivity.class).putExtra("code", "wx-bind-1");
        WechatBindActivity b = start(WechatBindActivity.class, intent);
        type(b, R.id.et_input_account, "13700000021");
        click(b, R.id.tv_tv_input_sendcode);
        // Once the code is sent the send button is disabled; submit is asserted still disabled
        // because no code has been typed yet.
        Wait.until(() -> !b.findViewById(R.id.tv_tv_input_sendcode).isEnabled());
        assertFalse(b.findViewById(R.id.tv_bind_submit).isEnabled());
        type(b, R.id.et_input_code, BackendServer.lastCode("13700000021"));
        click(b, R.id.tv_bind_submit);
        Wait.until(() -> SPUtils.getUserInfo() != null);
        assertEquals("13700000021", SPUtils.getUserInfo().getPhone());
        assertEquals(3, SPUtils.getInt(b, "last_login_type", -1));
        assertTrue(events.contains(6) && b.isFinishing());

        // Saving an empty string clears the stored user, so the wait below passes only once the
        // WeChat login stores one again.
        SPUtils.saveUserInfo("");
        LoginActivity a = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        weChatAnswers(0, "wx-bind-1");
        Wait.until(() -> SPUtils.getUserInfo() != null);
        assertEquals("13700000021", SPUtils.getUserInfo().getPhone());
        assertTrue(a.isFinishing());
    }
}
