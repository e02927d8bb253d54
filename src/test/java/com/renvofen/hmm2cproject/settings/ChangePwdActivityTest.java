package com.renvofen.hmm2cproject.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonParser;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest extends SettingsTestBase {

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

        assertEquals("1", SPUtils.getUserInfo().getPassWord());
        String answer = new OkHttpClient().newCall(new Request.Builder().url(ApiConstants.API_LOGIN_BY_PWD).post(new FormBody.Builder()
                .add("username", "13800138000").add("password", "newpass88").build()).build()).execute().body().string();
        assertEquals(200, JsonParser.parseString(answer).getAsJsonObject().get("code").getAsInt());
    }

    @Test
    public void withoutPhoneAndEmailItTellsToBindFirstAndCloses() throws Exception {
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
        assertEquals("请输入6-16位数字或字母组合", text(a, R.id.tv_pwd_error));
    }
}
