package com.renvofen.hmm2cproject.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renvofen.hmm2cproject.AppTestBase;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Shared steps of the login tests: the backend stand-in, screens started and closed, events seen. */
public abstract class LoginTestBase extends AppTestBase {
    @Override
    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = super.start(cls, intent);
        idle();
        return a;
    }

    /** Starts the screen the activity opened last, which must be cls. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** WeChat's answer to the SendAuth request, handed to WXEntryActivity as the WeChat SDK does. */
    protected WXEntryActivity weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        WXEntryActivity wx = start(WXEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class));
        wx.onResp(resp);
        idle();
        return wx;
    }

    /** A user with this phone and password, made as sign-in by code and the password screen do. */
    protected static void userWithPassword(String phone, String pwd) throws Exception {
        String token = codeLogin("phone", phone).get("token").getAsString();
        JsonObject json = new JsonObject();
        json.addProperty("phone", phone);
        json.addProperty("passWord", pwd);
        new OkHttpClient().newCall(new Request.Builder().url(ApiConstants.API_CHANGE_PWD).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), json.toString())).build()).execute().close();
    }
}
