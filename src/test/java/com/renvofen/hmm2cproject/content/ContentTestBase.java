package com.renvofen.hmm2cproject.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.renvofen.hmm2cproject.AppTestBase;
import com.renvofen.hmm2cproject.jsInteration.BaseJsInterface;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.After;
import org.robolectric.Robolectric;

import java.util.function.Consumer;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Shared steps of the content tests: the backend stand-in, sign-in, screens opened from the page, reading rows. */
public abstract class ContentTestBase extends AppTestBase {
    @After
    public void close() throws Exception {
        BackendServer.reset();
    }

    /** Signs in the seeded user who has lists (by password) and stores the user as the app does. */
    protected static void signIn() throws Exception {
        Request login = new Request.Builder().url(ApiConstants.API_LOGIN_BY_PWD).post(new FormBody.Builder()
                .add("username", "13800138000").add("password", "hmm123456").build()).build();
        store(new OkHttpClient().newCall(login).execute().body().string());
    }

    /** Signs in a new account (by a code), whose lists are empty. */
    protected static void signInNew(String phone) throws Exception {
        OkHttpClient http = new OkHttpClient();
        http.newCall(new Request.Builder().url(HttpUrl.get(ApiConstants.API_REGIST).newBuilder()
                .addQueryParameter("phone", phone).addQueryParameter("type", "2").build()).build()).execute().close();
        HttpUrl login = HttpUrl.get(ApiConstants.API_CAPTCHLOGIN).newBuilder().addQueryParameter("phone", phone)
                .addQueryParameter("code", BackendServer.lastCode(phone)).build();
        store(http.newCall(new Request.Builder().url(login).build()).execute().body().string());
    }

    private static void store(String body) {
        SPUtils.saveUserInfo(JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").toString());
    }

    /** The stand-in's list at url for the signed-in user. */
    protected static JsonArray stored(String url) throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder().url(url)
                .header("token", SPUtils.getUserInfo().getToken()).build()).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("data");
    }

    /** Runs a bridge method as the web page's button does and starts the screen it opens, which must be cls. */
    protected <T extends Activity> T fromPage(Consumer<BaseJsInterface> button, Class<T> cls) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        button.accept(new BaseJsInterface(new WebView(page)));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** The text of view id in row (or any view). */
    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly this text, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
