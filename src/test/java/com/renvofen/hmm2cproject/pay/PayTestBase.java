package com.renvofen.hmm2cproject.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvofen.hmm2cproject.AppTestBase;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.jsInteration.BaseJsInterface;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import backend.BackendServer;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Shared steps of the pay tests: the backend stand-in, a signed-in user, screens opened, events seen. */
public abstract class PayTestBase extends AppTestBase {
    /** Signs in by a code sent to the account and stores the user as the app does, after edit changes the copy. */
    protected static UserInfoBean signIn(String key, String account, Consumer<JsonObject> edit) throws Exception {
        OkHttpClient http = new OkHttpClient();
        http.newCall(new Request.Builder().url(HttpUrl.get(ApiConstants.API_REGIST).newBuilder()
                .addQueryParameter(key, account).addQueryParameter("type", "1").build()).build()).execute().body().string();
        HttpUrl login = HttpUrl.get(ApiConstants.API_CAPTCHLOGIN).newBuilder().addQueryParameter(key, account)
                .addQueryParameter("code", BackendServer.lastCode(account)).build();
        String body = http.newCall(new Request.Builder().url(login).build()).execute().body().string();
        JsonObject data = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
        edit.accept(data);
        SPUtils.saveUserInfo(data.toString());
        return SPUtils.getUserInfo();
    }

    /** Sets an order paid, as the payment provider's notice would (no code outside the tests can). */
    protected static void paid(String orderId) {
        BackendServer.order(orderId).addProperty("paid", true);
    }

    /** The order as the stand-in answers the app's poll (flag 1 = paid). */
    protected static JsonObject order(String orderId) throws Exception {
        HttpUrl url = HttpUrl.get(ApiConstants.API_ORDER_CALL_BACK).newBuilder().addQueryParameter("orderId", orderId).build();
        String body = new OkHttpClient().newCall(new Request.Builder().url(url)
                .header("token", SPUtils.getUserInfo().getToken()).build()).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    /** Runs a bridge method as the web page's button does and starts the screen it opens, which must be cls. */
    protected <T extends Activity> T fromPage(Consumer<BaseJsInterface> button, Class<T> cls) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        button.accept(new BaseJsInterface(new WebView(page)));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    protected static Intent screen(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
