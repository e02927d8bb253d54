/*
 * Checks the safety screen for a user signed in by phone only. The password row reads 未设置, the
 * email row reads 未绑定, and the phone is masked as 136****0002 from 13600000002, keeping the first
 * three and last four digits. Each row starts its own edit screen.
 */
package com.renvofen.hmm2cproject.settings;

import static org.junit.Assert.assertEquals;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.ui.activity.BindEmailActivity;
import com.renvofen.hmm2cproject.ui.activity.BindPhoneActivity;
import com.renvofen.hmm2cproject.ui.activity.ChangePwdActivity;
import com.renvofen.hmm2cproject.ui.activity.SafeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeActivityTest extends SettingsTestBase {

    @Test
    public void showsAccountStateAndOpensEachEditScreen() throws Exception {
        signIn("phone", "13600000002");
        SafeActivity a = open(SettingActivityTest.openSettings(this), R.id.cl_setting_safe, SafeActivity.class);
        assertEquals("未设置", text(a, R.id.tv_safe_password));
        assertEquals("136****0002", text(a, R.id.tv_safe_phone));
        assertEquals("未绑定", text(a, R.id.tv_safe_email));
        assertEquals(ChangePwdActivity.class.getName(), clickTo(a, R.id.cl_safe_change_pwd).getComponent().getClassName());
        assertEquals(BindPhoneActivity.class.getName(), clickTo(a, R.id.cl_safe_change_phone).getComponent().getClassName());
        assertEquals(BindEmailActivity.class.getName(), clickTo(a, R.id.cl_safe_change_email).getComponent().getClassName());
    }
}
