package com.renvofen.hmm2cproject.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.renvofen.hmm2cproject.AppTestBase;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.jsInteration.BaseJsInterface;
import com.renvofen.hmm2cproject.ui.activity.SourceActivity;
import com.renvofen.hmm2cproject.ui.view.MWebView;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Shared steps of the share tests: backend stand-in, the demo user signed in, the main screen and its bridge. */
public abstract class ShareTestBase extends AppTestBase {
    /** Read after the backend started (it may have moved to a free port). */
    final String img = ApiConstants.BASE_URL + "/img/share_cover.png";
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        BackendServer.reset();
        signInDemo();
        SPUtils.saveBoolean(" flag_privacy" + DisplayUtils.getVersionName(app), true);
    }

    /** The main screen's bridge, as the page calls it. */
    BaseJsInterface bridge() {
        SourceActivity a = start(SourceActivity.class, new Intent(app, SourceActivity.class));
        return (BaseJsInterface) shadowOf(((MWebView) a.findViewById(R.id.wvv)).getWebView()).getJavascriptInterface("web");
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return (T) d;
        }
        return null;
    }

    /** Clicks the view and waits until the latest toast reads text. */
    void clickUntilToast(Dialog d, int id, int text) {
        ShadowToast.reset();
        d.findViewById(id).performClick();
        Wait.until(() -> app.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the view until the latest toast reads text (a poster's targets act once its pictures have loaded). */
    void tapUntilToast(Dialog d, int id, int text) {
        ShadowToast.reset();
        Wait.until(() -> {
            if (ShadowToast.getTextOfLatestToast() == null) d.findViewById(id).performClick();
            return app.getString(text).equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** A picture share dialog: save writes a PNG (dialog stays), WeChat chat tells it is missing and closes it. */
    void offersItsTargets(Dialog d) throws Exception {
        grantStorage();
        tapUntilToast(d, R.id.iv_share_save, R.string.error_save_success);
        assertSavedPng();
        assertTrue(d.isShowing());
        tapUntilToast(d, R.id.iv_share_persion_vx, R.string.wechat_not_install);
        assertFalse(d.isShowing());
        assertTrue(shareStatements().isEmpty());
    }

    void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Asserts that a saved picture (hmm<time>.png) is a real PNG file in the gallery folder. */
    static void assertSavedPng() throws Exception {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.matches("hmm\\d+\\.png"));
        assertTrue(files != null && files.length > 0);
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(files[0])) {
            assertTrue(in.read(head) == 4 && head[0] == (byte) 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G');
        }
    }

    /** The statements the stand-in stored whose shareType is set. */
    static List<JsonObject> shareStatements() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : BackendServer.statements()) if (s.has("shareType")) out.add(s);
        return out;
    }
}
