/*
 * Tests the app start. The launcher intent lands on SplashActivity, which checks the stored token
 * with the backend and then opens SourceActivity, or shows the guide pages on a first start. The
 * backend server is started once for the class on port 18080. guideFlag is the per-version
 * preference key that tells a returning user from a first start. Steps driven by time are advanced
 * by idling the main looper, while steps driven by the network are awaited with Wait.until.
 */
package com.renvofen.hmm2cproject.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.SourceActivity;
import com.renvofen.hmm2cproject.ui.activity.SplashActivity;
import com.renvofen.hmm2cproject.ui.view.MWebView;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.LanUtils;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import cn.bingoogolapple.bgabanner.BGABanner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The key joins the version name with flag_guide, so each app version has its own guide flag.
     */
    private final String guideFlag = DisplayUtils.getVersionName(app) + "flag_guide";

    /**
     * Advances the main looper's clock and runs any messages posted with a delay up to that point,
     * such as the splash screen's jump.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.start(18080);
    }

    @Test
    public void launcherIntentChecksTokenThenOpensSourceWithThePage() {
        // A stored token makes the splash screen check it with the backend before jumping.
        SPUtils.saveUserInfo("{\"token\":\"stale-token\",\"userInfoStatus\":2}");
        // A returning user: the guide was seen on an earlier start.
        SPUtils.saveBoolean(guideFlag, true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must point at SplashActivity.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Robolectric's package carries no matching signature: the check toasts and finishes, the screen still runs.
        assertEquals("签名不正确，请前往官方渠道下载正版app", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // The 3 s jump is scheduled only once the backend has answered the token check.
        ShadowActivity shadow = shadowOf(splash);
        // The jump waits for both the backend's answer and the delay, so the test polls for the
        // started activity rather than idling a fixed time.
        Wait.until(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(SourceActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<SourceActivity> source = Robolectric.buildActivity(SourceActivity.class, next).setup();
        MWebView wv = source.get().findViewById(R.id.wvv);
        // The main screen loads the bundled page at its today route.
        assertEquals("file:///android_asset/index.html#/today", shadowOf(wv.getWebView()).getLastLoadedUrl());
        // Runs the activity through the rest of its lifecycle so the WebView is torn down before
        // the next test.
        source.pause().stop().destroy();
    }

    @Test
    public void tokenCheckWithTheNetworkDownStillOpensTheMainScreen() throws Exception {
        SPUtils.saveUserInfo("{\"token\":\"t1\",\"userInfoStatus\":2}");
        SPUtils.saveBoolean(guideFlag, true);
        ShadowActivity[] splash = new ShadowActivity[1];
        // The splash screen is built while requests cannot connect. The call polls until it starts
        // an activity, showing that a failed token check still leads on.
        NetworkDown.during(() -> splash[0] = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()),
                () -> splash[0].peekNextStartedActivity() != null);
        assertEquals(SourceActivity.class.getName(), splash[0].getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideEnterPagesForwardAndTheLastPageStoresTheFlag() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A first start stays on the guide past the 3 s jump.
        idleFor(4);
        // After 4 s of looper time nothing has started, because a first start stays on the guide.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        BGABanner banner = splash.findViewById(R.id.sp_bn);
        ImageView skip = splash.findViewById(R.id.iv_skip);
        LinearLayout dots = splash.findViewById(R.id.ll_point);
        // The expected skip image after moving to pages 1 to 4; the last two pages share
        // ic_guide_4.
        int[] skipImages = {R.mipmap.ic_guide_2, R.mipmap.ic_guide_3, R.mipmap.ic_guide_4, R.mipmap.ic_guide_4};
        // The grey of an unselected dot is read from dot 1 before any page change, so colors are
        // compared with it rather than with fixed values.
        int grey = ((GradientDrawable) dots.getChildAt(1).getBackground()).getColor().getDefaultColor();
        for (int page = 1; page < 5; page++) {
            // Odd pages are reached through tv_go and even pages through iv_skip: page 1 through
            // tv_go, page 2 through iv_skip. This shows that both buttons move one page forward
            // until the last page.
            splash.findViewById(page % 2 == 0 ? R.id.iv_skip : R.id.tv_go).performClick();
            assertEquals(page, banner.getCurrentItem());
            assertEquals(skipImages[page - 1], shadowOf(skip.getDrawable()).getCreatedFromResId());
            int selected = ((GradientDrawable) dots.getChildAt(page).getBackground()).getColor().getDefaultColor();
            int previous = ((GradientDrawable) dots.getChildAt(page - 1).getBackground()).getColor().getDefaultColor();
            // Only the current page's dot is colored; the dot just left turns grey.
            assertTrue(selected != grey && previous == grey);
        }
        String flag = DisplayUtils.getVersionName(app) + "flag_guide";
        // Paging through does not store the flag; only tv_go on the last page does.
        assertFalse(SPUtils.getBoolean(flag, false));
        splash.findViewById(R.id.tv_go).performClick();
        assertTrue(SPUtils.getBoolean(flag, false));
        assertEquals(SourceActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideFinishedBeforeTheJumpOpensTheMainScreenOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Five taps on tv_go walk the four page changes and finish the guide before any looper
        // time passes.
        for (int page = 0; page < 5; page++) splash.findViewById(R.id.tv_go).performClick();
        assertEquals(SourceActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        idleFor(4);
        // After the guide has opened the main screen, the delayed jump starts nothing more, so
        // SourceActivity opens once.
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "fr")
    public void firstStartInAnotherLanguageChoosesEnglish() {
        LanUtils.init(app);
        assertEquals(Integer.valueOf(1), SPUtils.getLang());
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
