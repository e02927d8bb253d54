package com.renvofen.hmm2cproject.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.MainActivity;
import com.renvofen.hmm2cproject.ui.activity.SourceActivity;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends LoginTestBase {

    /** Starts the flow as SplashActivity does, for a user who just signed in, and names them. */
    private MainActivity nameStep(String phone) throws Exception {
        SPUtils.saveUserInfo(signIn(phone).toString());
        MainActivity m = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("userData", SPUtils.getUserInfo()).putExtra("type", 1));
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
        for (int i = 0; i < 3; i++) {
            assertFalse(m.findViewById(R.id.tv_for_submit).isEnabled());
            rv.getChildAt(i).performClick();
            idle();
        }
        click(m, R.id.tv_for_submit);
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(m).getNextStartedActivity()) != null);
        assertEquals(SourceActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(m.isFinishing());
    }

    @Test
    public void signUpSavesNameAndPasswordThenOpensTheMainPage() throws Exception {
        MainActivity m = nameStep("13700000051");
        type(m, R.id.et_pwd_content, "signup51");
        type(m, R.id.et_pwd_recontent, "signup51");
        click(m, R.id.tv_pwd_submit);
        labelStep(m);
        JsonObject stored = BackendServer.user("13700000051");
        assertEquals("新同学", stored.get("userName").getAsString());
        assertEquals("1", stored.get("passWord").getAsString());
        assertEquals("新同学", SPUtils.getUserInfo().getUserName());
    }

    @Test
    public void skippingThePasswordSavesOnlyTheProfile() throws Exception {
        MainActivity m = nameStep("13700000052");
        click(m, R.id.title_rightText);
        labelStep(m);
        JsonObject stored = BackendServer.user("13700000052");
        assertEquals("新同学", stored.get("userName").getAsString());
        assertFalse(stored.has("passWord") && "1".equals(stored.get("passWord").getAsString()));
    }
}
