/*
 * Calls MyCallBack's error path directly with an empty response and checks the text of the custom
 * toast it shows, idling the main looper first so any posted toast work runs.
 */
package com.renvofen.hmm2cproject.utils;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.renvofen.hmm2cproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCallBackTest {

    @Test
    public void networkFailureShowsTheErrorToast() {
        MyCallBack callBack = new MyCallBack() {
            @Override
            public void onMySuccess(Response<String> response) {
            }
        };

        // Only onMySuccess is overridden, so the error handling under test is the base class's
        // own.
        callBack.onError(new Response<>(null));
        shadowOf(Looper.getMainLooper()).idle();

        Toast toast = ShadowToast.getLatestToast();
        // The toast uses a custom layout, so its text is read from the view inside it.
        TextView text = toast.getView().findViewById(R.id.tv_toast_circle);
        assertEquals("Network error, please try again later", text.getText().toString());
    }
}
