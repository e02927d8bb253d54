/*
 * Tests the profile screen. The nickname is capped in length, an avatar is picked from the
 * gallery, cropped and uploaded, and the profile is saved to both the cache and the backend. A
 * camera photo whose result arrives after the screen was recreated must still go on to the crop.
 * Robolectric runs no gallery, camera or crop app, so the test plays them: it reads each recorded
 * intent, writes a PNG where the app will read it, and returns the result with receiveResult.
 */
package com.renvofen.hmm2cproject.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;


import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.ChangeUserInfoActivity;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChangeUserInfoActivityTest extends SettingsTestBase {

    @Test
    public void picksCropsUploadsAvatarAndSavesProfile() throws Exception {
        signIn("phone", "13600000004");
        ChangeUserInfoActivity a = open(SettingActivityTest.openSettings(this), R.id.cl_setting_self, ChangeUserInfoActivity.class);
        EditText nick = a.findViewById(R.id.et_change_info_nick);
        nick.setText("一二三四五六七八九十多余");
        // The typed text has 12 characters and the field keeps only the first 10.
        assertEquals("一二三四五六七八九十", nick.getText().toString());
        ((EditText) a.findViewById(R.id.et_change_info_intro)).setText("每天读一点");

        // Storage permissions are granted before the tap, so the chooser leads straight to the
        // gallery intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.iv_change_info_head).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选择").performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.fromFile(png(new File(a.getCacheDir(), "picked.png")));
        // A real PNG is written in the cache directory, and its file Uri is returned as the picked
        // image.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The app reads the cropped image from the crop intent's EXTRA_OUTPUT path, so a PNG must
        // exist there before the crop result is delivered.
        png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload must be recorded and no OkGo call still running. This way the avatar address
        // is known before the profile is saved.
        Wait.until(() -> !BackendServer.uploads().isEmpty()
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);

        // The title bar's right text saves the profile, and event 7 marks the end of the save.
        a.findViewById(R.id.title_rightText).performClick();
        Wait.until(() -> events.contains(7));
        UserInfoBean cached = SPUtils.getUserInfo();
        JsonObject stored = BackendServer.user("13600000004");
        assertEquals("一二三四五六七八九十", cached.getUserName());
        assertEquals("每天读一点", cached.getSignature());
        assertEquals("一二三四五六七八九十", stored.get("userName").getAsString());
        assertEquals("每天读一点", stored.get("signature").getAsString());
        assertEquals(stored.get("avatar").getAsString(), cached.getAvatar());
        // The cached avatar is the address the backend stored, under its avatar files path.
        assertTrue(cached.getAvatar().contains("/files/avatar/"));
    }

    @Test
    public void photoTakenWhileTheScreenWasRecreatedGoesToTheCrop() throws Exception {
        signIn("phone", "13600000023");
        deviceStorage();
        ActivityController<ChangeUserInfoActivity> c = Robolectric.buildActivity(ChangeUserInfoActivity.class,
                clickTo(SettingActivityTest.openSettings(this), R.id.cl_setting_self)).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        c.get().findViewById(R.id.iv_change_info_head).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        Intent camera = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app picks the photo's file name. The PNG is written under DCIM/browser-photo with
        // that same last path segment.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "browser-photo/" + out.getLastPathSegment()));
        // recreate destroys the activity and builds a new one, so the camera result reaches an
        // instance that did not start the camera.
        c.recreate();
        // The result carries no data, so the new instance must find the photo by the file name
        // chosen before recreation.
        shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop input must carry the same file name as the camera output.
        assertEquals(out.getLastPathSegment(), crop.getData().getLastPathSegment());
        c.pause().stop().destroy();
    }
}
