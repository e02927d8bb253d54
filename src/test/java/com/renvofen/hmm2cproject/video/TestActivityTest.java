/*
 * Starts the fixed-stream test screen on a mobile connection and follows its player from
 * preparing, through the data-use warning popup, to an error state with a retry button. The player
 * is handed a surface because nothing is drawn under Robolectric, and the looper is then kept
 * running until ExoPlayer reports that the source failed.
 */
package com.renvofen.hmm2cproject.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.ui.activity.TestActivity;
import com.renvofen.hmm2cproject.ui.video.HmmVideoPlayer;
import com.renvofen.hmm2cproject.ui.video.JZMediaExo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import cn.jzvd.Jzvd;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    @Test
    public void playsTheFixedStreamWhichCannotBeReachedHere() {
        // Off Wi-Fi the player warns about data use (this screen has no signature check that finishes it under Robolectric).
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        HmmVideoPlayer player = a.findViewById(R.id.jz_video);
        assertEquals("标题", ((TextView) player.findViewById(R.id.title)).getText().toString());
        // Playback starts by itself, so the player is already preparing right after setup.
        assertEquals(Jzvd.STATE_PREPARING, player.state);

        // Half a second of looper time lets the warning popup appear; the popup is found among all
        // open windows, not in the screen's own views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(a.getString(R.string.dialog_net_work_pop), ((TextView) Players.window(R.id.tv_network_pop)).getText().toString());

        Players.surface(player);
        // With a surface available, the media interface holds an ExoPlayer instance.
        assertNotNull(((JZMediaExo) player.mediaInterface).simpleExoPlayer);
        // media.example is no host: ExoPlayer reports the source error and the player offers a retry.
        Players.spin(() -> player.state == Jzvd.STATE_ERROR);
        assertEquals(View.VISIBLE, player.findViewById(R.id.retry_layout).getVisibility());
        // Releases the player state shared between players so it does not carry into other video
        // tests.
        Jzvd.releaseAllVideos();
    }
}
