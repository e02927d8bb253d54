/*
 * Follows a video from the main screen's goToVideo bridge call into VideoActivity, then checks
 * that play, pause, a seek and the end of playback each reach the backend as learning statements.
 * Reporting runs asynchronously, so the test keeps the main looper turning until the statement for
 * each verb appears in the backend's stored text. Finally it checks that the statements carry the
 * lesson page's URL.
 */
package com.renvofen.hmm2cproject.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.jsInteration.BaseJsInterface;
import com.renvofen.hmm2cproject.ui.activity.SourceActivity;
import com.renvofen.hmm2cproject.ui.activity.VideoActivity;
import com.renvofen.hmm2cproject.ui.video.HmmVideoPlayer;
import com.renvofen.hmm2cproject.ui.view.MWebView;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;
import cn.jzvd.Jzvd;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.start(18080);
    }

    private static boolean stored(String verb) {
        // The closing quote in the pattern makes the verb match whole, so a verb that only begins
        // with the given word does not count.
        return BackendServer.statements().toString().contains("http://lrs.example/xapi/verbs/" + verb + "\"");
    }

    @Test
    public void pageOpensTheVideoWhosePlaybackIsReportedAsStatements() {
        Application app = RuntimeEnvironment.getApplication();
        // Stores consent first, so no privacy dialog appears on the main screen.
        SPUtils.saveBoolean(" flag_privacy" + DisplayUtils.getVersionName(app), true);
        SourceActivity main = Robolectric.buildActivity(SourceActivity.class).setup().get();
        MWebView mainPage = main.findViewById(R.id.wvv);
        ((BaseJsInterface) shadowOf(mainPage.getWebView()).getJavascriptInterface("web")).goToVideo(VideoPlayerTest.VIDEO);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());

        VideoActivity a = Robolectric.buildActivity(VideoActivity.class, next).setup().get();
        MWebView page = a.findViewById(R.id.webview);
        assertEquals("file:///android_asset/index.html#/nativeVideoInfo", shadowOf(page.getWebView()).getLastLoadedUrl());
        // The player is the WebView's last child, added over the nativeVideoInfo page.
        HmmVideoPlayer p = (HmmVideoPlayer) page.getWebView().getChildAt(page.getWebView().getChildCount() - 1);
        // Half a second of looper time lets the player finish its setup before it is given a
        // surface.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Players.surface(p);
        Players.spin(() -> p.state == Jzvd.STATE_PLAYING && stored("play"));

        p.playAndPauseView.performClick();
        Players.spin(() -> stored("pause"));
        SeekBar bar = p.findViewById(R.id.bottom_seek_progress);
        // The progress is set between the start- and stop-tracking calls, as a user drag would do,
        // so the player seeks and reports the jump.
        p.onStartTrackingTouch(bar);
        bar.setProgress(90);
        p.onStopTrackingTouch(bar);
        Players.spin(() -> stored("jump-video"));
        // A second click resumes playback, which then runs to completion.
        p.playAndPauseView.performClick();
        Players.spin(() -> p.state == Jzvd.STATE_AUTO_COMPLETE && stored("finsh-video"));
        Jzvd.releaseAllVideos();
        // Statements also hold the lesson page URL built from the lesson code and video id.
        assertEquals(true, BackendServer.statements().toString()
                .contains("file:///android_asset/index.html#/lesson?lessonCode=L1001&videoBaseId=v-1001"));
    }
}
