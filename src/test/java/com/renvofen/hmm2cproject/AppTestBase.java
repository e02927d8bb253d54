package com.renvofen.hmm2cproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.jsInteration.BaseJsInterface;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import backend.BackendServer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Shared by the part tests: the backend stand-in, sign-in, the screens a test started (closed after it), the events
 * it saw, and reading views.
 */
public abstract class AppTestBase {
    private final List<ActivityController<?>> started = new ArrayList<>();
    protected final List<Integer> events = new ArrayList<>();

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.start(18080);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void closeStarted() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        // The order poll, countdowns and dialog timers run on RxJava's threads and would outlive the test.
        Schedulers.shutdown();
        Schedulers.start();
    }

    @Subscribe
    public void onMessage(MessageBean m) {
        events.add(m.getType());
    }

    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Runs a bridge method as the web page's button does and starts the screen it opens, which must be cls. */
    protected <T extends Activity> T fromPage(Consumer<BaseJsInterface> button, Class<T> cls) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        button.accept(new BaseJsInterface(new WebView(page)));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** Signs in by a code sent to the account (key phone or email; a new account makes a new user); returns the login's data. */
    protected static JsonObject codeLogin(String key, String account) throws Exception {
        OkHttpClient http = new OkHttpClient();
        http.newCall(new Request.Builder().url(HttpUrl.get(ApiConstants.API_REGIST).newBuilder()
                .addQueryParameter(key, account).build()).build()).execute().close();
        HttpUrl login = HttpUrl.get(ApiConstants.API_CAPTCHLOGIN).newBuilder().addQueryParameter(key, account)
                .addQueryParameter("code", BackendServer.lastCode(account)).build();
        String body = http.newCall(new Request.Builder().url(login).build()).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    /** Signs in by a code and stores the user as the app does. */
    protected static UserInfoBean signIn(String key, String account) throws Exception {
        return store(codeLogin(key, account));
    }

    /** Signs in the seeded demo user (who has lists) by password and stores the user as the app does. */
    protected static UserInfoBean signInDemo() throws Exception {
        Request login = new Request.Builder().url(ApiConstants.API_LOGIN_BY_PWD).post(new FormBody.Builder()
                .add("username", "13800138000").add("password", "hmm123456").build()).build();
        String body = new OkHttpClient().newCall(login).execute().body().string();
        return store(JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data"));
    }

    protected static UserInfoBean store(JsonObject data) {
        SPUtils.saveUserInfo(data.toString());
        return SPUtils.getUserInfo();
    }

    /** The data the stand-in answers a GET of url for the signed-in user. */
    protected static JsonElement data(String url) throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder().url(url)
                .header("token", SPUtils.getUserInfo().getToken()).build()).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().get("data");
    }

    /** Ends the stored user's session on the server (signed out elsewhere); the app still holds the token. */
    protected static void endSession() throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(ApiConstants.API_LOGOUT)
                .header("token", SPUtils.getUserInfo().getToken()).post(new FormBody.Builder().build()).build()).execute().close();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly this text, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A one-pixel PNG written to file. */
    protected static File png(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        }
        return file;
    }

    /**
     * Public folders inside external storage, as on a device (Robolectric keeps them apart), and FileProvider's
     * folders read afresh (it keeps those of the first test that used it).
     */
    protected static void deviceStorage() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }
}
