/*
 * Follows a freshly signed-in user from the splash screen through the profile steps shown in
 * MainActivity. A nickname is typed, a password is set or skipped, and three labels are picked,
 * after which submitting opens SourceActivity. signUp, nameStep and labelStep must run in that
 * order on one MainActivity, because each asserts the title ("1/3", "2/3", "1/1") left by the step
 * before it. The tests then read the user back from BackendServer and SPUtils. Two of them feed
 * gallery and camera results through Robolectric to follow the avatar through crop and upload.
 */
package com.renvofen.hmm2cproject.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.MainActivity;
import com.renvofen.hmm2cproject.ui.activity.SourceActivity;
import com.renvofen.hmm2cproject.ui.activity.SplashActivity;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends LoginTestBase {

    /**
     * A user who just signed in (profile not finished, guide seen before) starts the app: the splash's 3 s jump opens
     * the flow.
     */
    private MainActivity signUp(String phone) throws Exception {
        signIn("phone", phone);
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.saveBoolean(DisplayUtils.getVersionName(app) + "flag_guide", true);
        // Started with the package's launch intent, the same intent a tap on the app icon sends.
        SplashActivity splash = start(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Polls until the splash has started its next screen; next then asserts that screen is
        // MainActivity and starts it from that intent.
        Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, MainActivity.class);
    }

    /** Names the user on the first step. */
    private MainActivity nameStep(MainActivity m) {
        // The title shows the step counter, so each step helper asserts it first to prove the
        // previous step advanced.
        assertEquals("1/3", text(m, R.id.title_text));
        type(m, R.id.et_nick_content, "新同学");
        click(m, R.id.tv_login_submit);
        assertEquals("2/3", text(m, R.id.title_text));
        assertEquals("以后再说", text(m, R.id.title_rightText));
        return m;
    }

    /** Picks three labels and submits; returns once SourceActivity opened. */
    private void labelStep(MainActivity m) {
        assertEquals("1/1", text(m, R.id.title_text));
        RecyclerView rv = m.findViewById(R.id.rv_form_content);
        // Before each of the three picks the submit button is asserted disabled, so it stays
        // disabled while fewer than three labels are picked.
        for (int i = 0; i < 3; i++) {
            assertFalse(m.findViewById(R.id.tv_for_submit).isEnabled());
            rv.getChildAt(i).performClick();
            idle();
        }
        click(m, R.id.tv_for_submit);
        // A one-element array lets the lambda hand the started intent out, because locals captured
        // by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(m).getNextStartedActivity()) != null);
        assertEquals(SourceActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(m.isFinishing());
        assertEquals(2, SPUtils.getUserInfo().getUserInfoStatus());
    }

    @Test
    public void signUpSavesNameAndPasswordThenOpensTheMainPage() throws Exception {
        MainActivity m = nameStep(signUp("13700000051"));
        type(m, R.id.et_pwd_content, "signup51");
        type(m, R.id.et_pwd_recontent, "signup51");
        click(m, R.id.tv_pwd_submit);
        labelStep(m);
        JsonObject stored = BackendServer.user("13700000051");
        assertEquals("新同学", stored.get("userName").getAsString());
        // After a password is set the backend record holds "1" in passWord; the skip test asserts
        // the opposite.
        assertEquals("1", stored.get("passWord").getAsString());
        assertEquals("新同学", SPUtils.getUserInfo().getUserName());
    }

    @Test
    public void skippingThePasswordSavesOnlyTheProfile() throws Exception {
        MainActivity m = nameStep(signUp("13700000052"));
        click(m, R.id.title_rightText);
        labelStep(m);
        JsonObject stored = BackendServer.user("13700000052");
        assertEquals("新同学", stored.get("userName").getAsString());
        // Passes both when the record has no passWord and when it holds anything other than "1".
        assertFalse(stored.has("passWord") && "1".equals(stored.get("passWord").getAsString()));
    }

    @Test
    public void signUpAvatarIsPickedCroppedUploadedAndSaved() throws Exception {
        MainActivity m = signUp("13700000053");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(m, R.id.iv_nick_avatar);
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
        TextView gallery = (TextView) sheet.getChildAt(0);
        assertEquals("从相册中选择", gallery.getText().toString());
        gallery.performClick();
        // Advances the main looper by 500 ms so work posted with a delay after the sheet click
        // runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent pick = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // png writes an image file at the given path and returns it; the file's URI is delivered
        // as the picker's result data.
        Uri picked = Uri.fromFile(png(new File(m.getCacheDir(), "picked.png")));
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(m).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent names its output file in EXTRA_OUTPUT, and an image is written there
        // before the crop result is delivered.
        File cropped = png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(m).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Waits until the upload has reached BackendServer and OkGo's client has no running calls,
        // so the profile save below sees the avatar URL.
        Wait.until(() -> !BackendServer.uploads().isEmpty()
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
        click(nameStep(m), R.id.title_rightText);
        labelStep(m);
        String avatar = BackendServer.user("13700000053").get("avatar").getAsString();
        // Takes everything after "/files/", whose length is 7; for example ".../files/u1/a.png"
        // gives the key "u1/a.png".
        String key = avatar.substring(avatar.indexOf("/files/") + 7);
        assertTrue(key.endsWith("/" + cropped.getName()));
        assertEquals(cropped.length(), BackendServer.uploads().get(key).length);
        assertEquals(avatar, SPUtils.getUserInfo().getAvatar());
    }

    @Test
    public void photoFromACameraThatReturnsAnEmptyIntentGoesToTheCrop() throws Exception {
        deviceStorage();
        MainActivity m = signUp("13700000054");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(m, R.id.iv_nick_avatar);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent camera = shadowOf(m).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The image is written under DCIM/browser-photo with the same last path segment as the
        // camera's output URI, and the result intent below carries no data.
        png(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "browser-photo/" + out.getLastPathSegment()));
        shadowOf(m).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(m).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Even with an empty result intent, the crop must open the file named by the camera's
        // output URI.
        assertEquals(out.getLastPathSegment(), crop.getData().getLastPathSegment());
    }
}
