/*
 * Tests the password change reached through the settings and safety screens. Cases are: a
 * phone-verified change, refusal when neither phone nor email is bound, a wrong code, a short
 * password, and replies that arrive while the screen is stopped or after it is destroyed. The
 * screen moves through two fragments in fl_change_pwd, CodeVerfyFragment then ChangePwdFragment,
 * and the tests read the current step from the fragment manager. The lifecycle tests keep an
 * ActivityController so the test, not Robolectric, drives pause, stop and destroy.
 * closeBeforeTheReplies then lets outstanding OkGo calls finish, so their callbacks run after the
 * screen is gone.
 */
package com.renvofen.hmm2cproject.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.ChangePwdActivity;
import com.renvofen.hmm2cproject.ui.activity.SafeActivity;
import com.renvofen.hmm2cproject.ui.fragment.ChangePwdFragment;
import com.renvofen.hmm2cproject.ui.fragment.CodeVerfyFragment;
import com.renvofen.hmm2cproject.ui.view.VerificationCodeInput;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest extends SettingsTestBase {

    /**
     * The screen is opened as a started activity. changePwd opens the same path but keeps a
     * controller for lifecycle control.
     */
    private ChangePwdActivity openChangePwd() throws Exception {
        SafeActivity safe = open(SettingActivityTest.openSettings(this), R.id.cl_setting_safe, SafeActivity.class);
        return open(safe, R.id.cl_safe_change_pwd, ChangePwdActivity.class);
    }

    @Test
    public void phoneVerifiedChangeSetsThePasswordByPhone() throws Exception {
        signIn("phone", "13800138000");
        ChangePwdActivity a = openChangePwd();
        a.findViewById(R.id.tv_change_verfy_submit_phone).performClick();
        Wait.until(() -> a.getSupportFragmentManager().findFragmentById(R.id.fl_change_pwd) instanceof CodeVerfyFragment);
        ((VerificationCodeInput) a.findViewById(R.id.et_verfy_code)).setText(BackendServer.lastCode("13800138000"));
        Wait.until(() -> a.getSupportFragmentManager().findFragmentById(R.id.fl_change_pwd) instanceof ChangePwdFragment);
        ((EditText) a.findViewById(R.id.et_pwd_pwd1)).setText("newpass88");
        ((EditText) a.findViewById(R.id.et_pwd_pwd2)).setText("newpass88");
        a.findViewById(R.id.tv_pwd_submit).performClick();
        Wait.until(() -> events.contains(7));

        // After the change the cached passWord field holds "1", not the new password text.
        assertEquals("1", SPUtils.getUserInfo().getPassWord());
        // The new password is checked on its own: a plain OkHttp login by password against the
        // backend must answer with code 200.
        String answer = new OkHttpClient().newCall(new Request.Builder().url(ApiConstants.API_LOGIN_BY_PWD).post(new FormBody.Builder()
                .add("username", "13800138000").add("password", "newpass88").build()).build()).execute().body().string();
        assertEquals(200, JsonParser.parseString(answer).getAsJsonObject().get("code").getAsInt());
    }

    @Test
    public void withoutPhoneAndEmailItTellsToBindFirstAndCloses() throws Exception {
        // The saved user has a token but an empty phone and email. The screen toasts and finishes
        // as soon as it opens.
        SPUtils.saveUserInfo("{\"token\":\"t\",\"passWord\":\"2\",\"phone\":\"\",\"email\":\"\"}");
        ChangePwdActivity a = openChangePwd();
        assertEquals("请先绑定手机号或邮箱", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongCodeAndShortPasswordAreRefused() throws Exception {
        signIn("phone", "13600000009");
        ChangePwdActivity a = openChangePwd();
        a.findViewById(R.id.tv_change_verfy_submit).performClick();
        Wait.until(() -> a.getSupportFragmentManager().findFragmentById(R.id.fl_change_pwd) instanceof CodeVerfyFragment);
        String code = BackendServer.lastCode("13600000009");
        ((VerificationCodeInput) a.findViewById(R.id.et_verfy_code)).setText(code.equals("000000") ? "111111" : "000000");
        Wait.until(() -> "验证码错误，请重试".equals(ShadowToast.getTextOfLatestToast()));
        ((VerificationCodeInput) a.findViewById(R.id.et_verfy_code)).setText(code);
        Wait.until(() -> a.getSupportFragmentManager().findFragmentById(R.id.fl_change_pwd) instanceof ChangePwdFragment);
        ((EditText) a.findViewById(R.id.et_pwd_pwd1)).setText("abc12");
        ((EditText) a.findViewById(R.id.et_pwd_pwd2)).setText("abc12");
        a.findViewById(R.id.tv_pwd_submit).performClick();
        // Five characters fall below the 6 to 16 rule, so the error label shows the rule and no
        // change is sent.
        assertEquals("请输入6-16位数字或字母组合", text(a, R.id.tv_pwd_error));
    }

    private static Fragment step(ChangePwdActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_change_pwd);
    }

    /** The screen as the safety page opens it, its life driven by the test as the system drives it. */
    private ActivityController<ChangePwdActivity> changePwd() throws Exception {
        SafeActivity safe = open(SettingActivityTest.openSettings(this), R.id.cl_setting_safe, SafeActivity.class);
        // setup runs create, start and resume on the intent the safety row fires. The controller
        // is returned so the test can stop and destroy the screen itself.
        return Robolectric.buildActivity(ChangePwdActivity.class, clickTo(safe, R.id.cl_safe_change_pwd)).setup();
    }

    @Test
    public void codeSentWhileInTheBackgroundOpensTheCodeStepOnReturn() throws Exception {
        signIn("phone", "13600000021");
        ActivityController<ChangePwdActivity> c = changePwd();
        c.get().findViewById(R.id.tv_change_verfy_submit).performClick();
        // The screen is stopped before the code request replies, so the reply, marked by event 13,
        // arrives while it is in the background.
        c.pause().stop();
        Wait.until(() -> events.contains(13));
        c.start().resume();
        idle();
        // Android throws on a fragment commit after state is saved unless state loss is allowed.
        // The code step must therefore appear once the screen is resumed and idled.
        assertTrue(step(c.get()) instanceof CodeVerfyFragment);
        c.pause().stop().destroy();
    }

    @Test
    public void refusalArrivingAfterTheScreenClosedIsDropped() throws Exception {
        String token = signIn("phone", "13600000022").getToken();
        ActivityController<ChangePwdActivity> c = changePwd();
        ChangePwdActivity a = c.get();
        a.findViewById(R.id.tv_change_verfy_submit).performClick();
        Wait.until(() -> step(a) instanceof CodeVerfyFragment);
        ((VerificationCodeInput) a.findViewById(R.id.et_verfy_code)).setText(BackendServer.lastCode("13600000022"));
        Wait.until(() -> step(a) instanceof ChangePwdFragment);
        // The check is used up meanwhile (as on another device), so the server refuses this password.
        JsonObject json = new JsonObject();
        json.addProperty("phone", "13600000022");
        json.addProperty("passWord", "elsewhere22");
        // This direct change with the same token uses up the verification before the screen
        // submits. close releases the unused response.
        new OkHttpClient().newCall(new Request.Builder().url(ApiConstants.API_CHANGE_PWD).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), json.toString())).build()).execute().close();
        ((EditText) a.findViewById(R.id.et_pwd_pwd1)).setText("newpass22");
        ((EditText) a.findViewById(R.id.et_pwd_pwd2)).setText("newpass22");
        a.findViewById(R.id.tv_pwd_submit).performClick();
        // No assertion follows. The test fails only if handling the refusal after destroy throws.
        closeBeforeTheReplies(c);
    }

    @Test
    public void resendAndCheckRepliesArrivingAfterTheScreenClosedAreDropped() throws Exception {
        signIn("phone", "13600000024");
        ActivityController<ChangePwdActivity> c = changePwd();
        ChangePwdActivity a = c.get();
        a.findViewById(R.id.tv_change_verfy_submit).performClick();
        Wait.until(() -> step(a) instanceof CodeVerfyFragment);
        // Advancing the main looper 61 simulated seconds runs out the resend countdown, so the
        // countdown view accepts a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        a.findViewById(R.id.tv_verfy_code_countdown).performClick();
        ((VerificationCodeInput) a.findViewById(R.id.et_verfy_code)).setText(BackendServer.lastCode("13600000024"));
        closeBeforeTheReplies(c);
    }

    /** The system closes the screen; the replies still on their way arrive after it. */
    private static void closeBeforeTheReplies(ActivityController<ChangePwdActivity> c) {
        // Destroying first ensures every reply below reaches a destroyed screen.
        c.pause().stop().destroy();
        // Zero running calls on OkGo's shared client means every reply has come back. The idle
        // then runs the callbacks those replies posted to the main thread.
        Wait.until(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
    }
}
