/*
 * Plays one HLS stream in a HmmVideoPlayer backed by JZMediaExo, then after four seconds logs the
 * first format of every track group the ExoPlayer has loaded, marking which ones are audio.
 * onCreate sets the layout, binds jzVideo, configures the data source and starts playback; the
 * lifecycle overrides forward resume, pause, back and destroy to Jzvd's static helpers so the
 * player follows the activity's state.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.ui.video.HmmVideoPlayer;
import com.renvofen.hmm2cproject.ui.video.JZMediaExo;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;

import java.util.ArrayList;

public class TestActivity extends AppCompatActivity {
	@BindView(R.id.jz_video)
	HmmVideoPlayer         jzVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test1);
		// Binding has to follow setContentView so that R.id.jz_video exists in the window;
		// otherwise jzVideo would not be found and the setUp call below could not run.
		ButterKnife.bind(this);
		StatusBarUtil.setTransparentForImageView(this, null);
		String  url1 ="https://media.example/videos/sample.m3u8";
		JZDataSource dataSource = new JZDataSource(url1, "标题");
		jzVideo.setUp(dataSource, Jzvd.SCREEN_NORMAL,new ArrayList(), 2, "test");
		// The backend class is chosen after setUp and before startVideo, which is the call that
		// begins playback.
		jzVideo.setMediaInterface(JZMediaExo.class);
		jzVideo.startVideo();

		// 延时打印播放器当前的音轨信息
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The cast holds because setMediaInterface chose JZMediaExo, but the field can
				// still be null if the player has not created its backend when the 4000 ms delay
				// ends, hence the null check.
				JZMediaExo jzMediaExo = (JZMediaExo) jzVideo.mediaInterface;
				if (jzMediaExo != null) {
					SimpleExoPlayer simpleExoPlayer = jzMediaExo.simpleExoPlayer;
					if (simpleExoPlayer != null) {
						Log.e("zp","长度："+simpleExoPlayer.getCurrentTrackGroups().length);
						for (int i = 0; i < simpleExoPlayer.getCurrentTrackGroups().length; i++) {
							// Only format 0 of each group is read, so a group holding several
							// formats logs just its first one.
							String sampleMimeType = simpleExoPlayer.getCurrentTrackGroups().get(i).getFormat(0).sampleMimeType;
							String language = simpleExoPlayer.getCurrentTrackGroups().get(i).getFormat(0).language;
							String id = simpleExoPlayer.getCurrentTrackGroups().get(i).getFormat(0).id;
							Log.e("hgy",simpleExoPlayer.getCurrentTrackGroups().get(i).getFormat(0).toString());
							// For example, "audio/mp4a-latm" contains "audio" and logs language
							// and id, while "video/avc" logs the no-audio message.
							if (sampleMimeType.contains("audio")) {
								Log.e("zp", language + " " + id);
							}else{
								Log.e("zp", "没有audio");
							}
				}
					}else {
						Log.e("zp", "没有player");
					}


				}else{
					Log.e("zp","没有interface");
				}
			}
		},4000);
 	}



	@Override
	protected void onResume() {
		super.onResume();
		// Paired with goOnPlayOnPause in onPause, so the current video pauses and resumes with the
		// activity.
		Jzvd.goOnPlayOnResume();
	}

	@Override
	public void onBackPressed() {
		// backPress returns true when Jzvd consumed the press itself, in which case the activity
		// stays open.
		if (Jzvd.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Jzvd.goOnPlayOnPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases every Jzvd player so no playback outlives the activity.
		Jzvd.releaseAllVideos();
	}
}
