package com.renvofen.hmm2cproject.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvofen.hmm2cproject.AppTestBase;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.After;

import backend.BackendServer;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Shared steps of the settings tests: the backend stand-in, sign-in, starting screens, events seen. */
public abstract class SettingsTestBase extends AppTestBase {
    @After
    public void close() throws Exception {
        BackendServer.reset();
    }

    /** Signs in by a code sent to the account (a new account makes a new user) and stores the user as the app does. */
    protected static UserInfoBean signIn(String key, String account) throws Exception {
        OkHttpClient http = new OkHttpClient();
        http.newCall(new Request.Builder().url(HttpUrl.get(ApiConstants.API_REGIST).newBuilder()
                .addQueryParameter(key, account).addQueryParameter("type", "1").build()).build()).execute().close();
        HttpUrl login = HttpUrl.get(ApiConstants.API_CAPTCHLOGIN).newBuilder().addQueryParameter(key, account)
                .addQueryParameter("code", BackendServer.lastCode(account)).build();
        String body = http.newCall(new Request.Builder().url(login).build()).execute().body().string();
        JsonObject data = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
        SPUtils.saveUserInfo(data.toString());
        return SPUtils.getUserInfo();
    }

    /** Clicks the view and returns the screen it started. */
    protected static Intent clickTo(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    /** Clicks the view and starts the screen it opened, which must be cls. */
    protected <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
        Intent next = clickTo(from, viewId);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    protected static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return ((android.widget.TextView) v).getText().toString();
    }
}
