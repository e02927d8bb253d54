/*
 * Opens the About screen from the settings rows and checks the version label. The version check
 * must show VersionDetectionDialog, and the phone and email rows must build dial and mail intents
 * from the text they show.
 */
package com.renvofen.hmm2cproject.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.AboutActivity;
import com.renvofen.hmm2cproject.ui.dialog.VersionDetectionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends SettingsTestBase {

    @Test
    public void showsVersionOffersNewerOneAndOpensDialerAndMail() throws Exception {
        AboutActivity a = open(SettingActivityTest.openSettings(this), R.id.cl_setting_about, AboutActivity.class);
        // The label is the app name, a space and V1.0.0.
        assertEquals(a.getString(R.string.app_name) + " V1.0.0", text(a, R.id.tv_about_version));

        a.findViewById(R.id.cl_about_check_version).performClick();
        // The dialog appears only after the version check has run, so it is polled for instead of
        // asserted at once.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof VersionDetectionDialog);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());

        Intent dial = clickTo(a, R.id.cl_about_phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial Uri is built from the displayed number, so the shown text and the dialed number
        // cannot drift apart.
        assertEquals("tel:" + text(a, R.id.tv_abount_phone), dial.getDataString());
        Intent mail = clickTo(a, R.id.cl_about_email);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // SENDTO with a mailto Uri addresses the mail to the displayed address.
        assertEquals("mailto:" + text(a, R.id.tv_about_email), mail.getDataString());
    }
}
