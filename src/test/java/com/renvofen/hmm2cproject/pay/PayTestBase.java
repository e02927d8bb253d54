package com.renvofen.hmm2cproject.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.renvofen.hmm2cproject.AppTestBase;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Shared steps of the pay tests: the backend stand-in, a signed-in user, screens opened, events seen. */
public abstract class PayTestBase extends AppTestBase {
    /** Sets an order paid, as the payment provider's notice would (no code outside the tests can). */
    protected static void paid(String orderId) {
        BackendServer.order(orderId).addProperty("paid", true);
    }

    /** The order as the stand-in answers the app's poll (flag 1 = paid). */
    protected static JsonObject order(String orderId) throws Exception {
        HttpUrl url = HttpUrl.get(ApiConstants.API_ORDER_CALL_BACK).newBuilder().addQueryParameter("orderId", orderId).build();
        return data(url.toString()).getAsJsonObject();
    }

    /** Ends the stored user's session on the server (signed out elsewhere); the app still holds the token. */
    protected static void endSession() throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(ApiConstants.API_LOGOUT)
                .header("token", SPUtils.getUserInfo().getToken()).post(new FormBody.Builder().build()).build()).execute().close();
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
}
