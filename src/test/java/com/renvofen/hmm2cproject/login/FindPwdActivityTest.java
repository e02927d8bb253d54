/*
 * Resets a password end to end against the test backend. The find-password screen takes the phone
 * number, waits for the code view, and receives the code the backend last sent for that number. It
 * then takes the new password twice. The test waits for an EventBus message of type 7 in events,
 * then requires a direct password login with the new password to answer code 200.
 */
package com.renvofen.hmm2cproject.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonParser;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.FindPwdActivity;
import com.renvofen.hmm2cproject.ui.view.VerificationCodeInput;
import com.renvofen.hmm2cproject.utils.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest extends LoginTestBase {

    /** Code to the phone, code checked, then the new password (ChangePwdFragment), which the next password login takes. */
    @Test
    public void loggedOutUserResetsThePasswordByPhoneCode() throws Exception {
        userWithPassword("13700000041", "oldpass41");
        FindPwdActivity f = start(FindPwdActivity.class, new Intent(RuntimeEnvironment.getApplication(), FindPwdActivity.class));
        type(f, R.id.et_find_pwd_account, "13700000041");
        click(f, R.id.tv_find_pwd_submit);
        // The code input appears only after the send-code step, so the test waits for the view
        // instead of a fixed time; by then the account row is gone and the phone is shown.
        Wait.until(() -> f.findViewById(R.id.et_verfy_code) != null);
        assertEquals(View.GONE, f.findViewById(R.id.ll_find_pwd_account).getVisibility());
        assertEquals("13700000041", text(f, R.id.tv_verfy_code_phone));
        ((VerificationCodeInput) f.findViewById(R.id.et_verfy_code)).setText(BackendServer.lastCode("13700000041"));
        // Setting the full code into the input moves the screen on to the password page, and the
        // test waits for that page's first field.
        Wait.until(() -> f.findViewById(R.id.et_pwd_pwd1) != null);
        type(f, R.id.et_pwd_pwd1, "newpass41");
        type(f, R.id.et_pwd_pwd2, "newpass41");
        click(f, R.id.tv_pwd_submit);
        // events is filled by AppTestBase's EventBus subscriber; the test takes a message of type
        // 7 as the sign that the change finished.
        Wait.until(() -> events.contains(7));
        String answer = new OkHttpClient().newCall(new Request.Builder().url(ApiConstants.API_LOGIN_BY_PWD).post(new FormBody.Builder()
                .add("username", "13700000041").add("password", "newpass41").build()).build()).execute().body().string();
        // A code 200 answer to a password login with the new password shows that the backend
        // stored it.
        assertEquals(200, JsonParser.parseString(answer).getAsJsonObject().get("code").getAsInt());
    }
}
