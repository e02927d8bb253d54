package com.renvofen.hmm2cproject.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.renvofen.hmm2cproject.AppTestBase;
import com.renvofen.hmm2cproject.utils.ApiConstants;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import okhttp3.HttpUrl;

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
