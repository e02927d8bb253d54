/*
 * Shows a video with three quality URLs in a HmmVideoPlayer laid over the top of a local WebView
 * page, passes the video's data to that page as URL-encoded JSON, and turns player events arriving
 * on EventBus into statements sent through StatementHttpUtil. initViews reads the VideoActiveBean
 * extra and finishes at once if it is missing, then builds the player, wires the page listeners
 * and loads the page. onStart and onDestroy register and unregister the EventBus subscriber, and
 * the other lifecycle methods forward to Jzvd and the web view.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.VideoActiveBean;
import com.renvofen.hmm2cproject.bean.VideoReportBean;
import com.renvofen.hmm2cproject.ui.video.HmmVideoPlayer;
import com.renvofen.hmm2cproject.ui.video.JZMediaExo;
import com.renvofen.hmm2cproject.ui.view.MWebView;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.StatementHttpUtil;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoActivity extends BaseActivity {

	@BindView(R.id.webview)
	MWebView  wv;

	HmmVideoPlayer jzVideo;
	/**
	 * Set in initViews from the "data" extra; videoReportCallBack also reads it to build the
	 * statement object.
	 */
	private VideoActiveBean data;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_video;
	}

	@Override
	protected void initViews() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			data = (VideoActiveBean) bundle.getSerializable("data");
		}
		// Without data there is nothing to play, so the activity closes and the return keeps the
		// rest of the method from dereferencing null.
		if (data == null) {
			finish();
			return;
		}
		Log.e("zp", new Gson().toJson(data));
		StatusBarUtil.setTransparent(VideoActivity.this);
		StatusBarUtil.setColor(VideoActivity.this, Color.BLACK);

		StatusBarUtil.setAndroidNativeLightStatusBar(this, false);
		// A LinkedHashMap keeps the order ld, sd, hd, so currentUrlIndex 1 set below selects "sd",
		// which is playUrls.get(1); playUrls needs at least three entries or get throws
		// IndexOutOfBoundsException.
		LinkedHashMap map = new LinkedHashMap();
		List<String> playUrls = data.getPlayUrls();
		map.put("ld", data.getPlayUrls().get(0));
		map.put("sd", playUrls.get(1));
		map.put("hd", data.getPlayUrls().get(2));

		// 播放器以 16:9 嵌入到 WebView 顶部
		jzVideo = new HmmVideoPlayer(mContext);
		ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		AbsoluteLayout.LayoutParams absLayoutParams = new AbsoluteLayout.LayoutParams(lp1);
		absLayoutParams.y = DisplayUtils.dp2px(mContext, 0);
		absLayoutParams.x = DisplayUtils.dp2px(mContext, 0);
		int width = DisplayUtils.getScreenWidth(mContext);
		// The division runs first, so a 1080 px width gives 1080 / 16 = 67, then 67 * 9 = 603,
		// slightly less than the exact 607.5.
		int height = width / 16 * 9;
		absLayoutParams.height = height;
		absLayoutParams.width = width;
		// Adding the player as a child of the WebView with AbsoluteLayout params places it at x, y
		// (both 0) inside the page content.
		wv.getWebView().addView(jzVideo, absLayoutParams);


		JZDataSource dataSource = new JZDataSource(map, data.getTitle());
		dataSource.currentUrlIndex = 1;

		wv.setPageFinshListener(finished -> {
			if (finished) {
				Gson gson = new Gson();
				String json = gson.toJson(data);
				try {
					// URLEncoder turns spaces into "+", so the first replace makes them "%20"; for
					// example {"t":"a b"} becomes %7B%22t%22%3A%22a%20b%22%7D. Quotes are encoded
					// as well, so the result can sit inside the single-quoted script literal.
					String encodedJson = URLEncoder.encode(json, "UTF-8").replace("+","%20").replace("%2b","+");

					// The script runs 2000 ms after the page reports finished, and the result
					// callback ignores the returned value.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							wv.getWebView().evaluateJavascript(
									"window.web.sendWebVideoInfo('" + encodedJson + "')",
									new ValueCallback<String>() {
										@Override
										public void onReceiveValue(String value) {

										}
									});
						}
					},2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Each override only logs and then falls back to the default WebChromeClient handling.
		wv.setChormClient(new WebChromeClient() {
			@Override
			public boolean onJsPrompt(WebView view, String url, String
					message, String defaultValue, JsPromptResult result) {
				Log.e("hgy", "test");
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}



			@Override
			public boolean onJsConfirm(WebView view, String url, String
					message, JsResult result) {
				Log.e("hgy", "test1");
				return super.onJsConfirm(view, url, message, result);
			}



			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				Log.e("hgy", "test2");
				return super.onJsAlert(view, url, message, result);
			}
		});


		// The page is loaded only after the finish listener is installed, so its first finished
		// event reaches that listener.
		wv.go("file:///android_asset/index.html#/nativeVideoInfo");

		// Subtitle choice: a null or empty default passes 2, "en" passes 1, and any other value
		// passes 2.
		jzVideo.setUp(dataSource, Jzvd.SCREEN_NORMAL, data.getSubtitles(), TextUtils.isEmpty(data.getDefaultSubtitle()) ?2:data.getDefaultSubtitle().equals("en")?1:2, data.getVideoBaseId());
		jzVideo.setMediaInterface(JZMediaExo.class);

		Glide.with(jzVideo.posterImageView).load(data.getPoster()).centerCrop().into(jzVideo.posterImageView);
		jzVideo.titleTextView.setText(data.getTitle());
		Jzvd.goOnPlayOnResume();

		// Playback starts 500 ms later through the start button's own click handling.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				jzVideo.startButton.callOnClick();
			}
		},500);

		// The player's back arrow goes through onBackPressed, so Jzvd.backPress still gets the
		// first chance to handle it.
		jzVideo.nomalBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("hgy","点击了");
				onBackPressed();
			}
		});

	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	/**
	 * Runs on the main thread. Each known code maps to a verb URL; a code matching none of the
	 * four constants leaves the verb as an empty string.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void videoReportCallBack(VideoReportBean message) {
		String url = "";
		Integer code = message.getCode();
		if (code.equals(VideoReportBean.COMPLETE)) {
			url = "http://lrs.example/xapi/verbs/finsh-video";
		} else if (code.equals(VideoReportBean.START)) {
			url = "http://lrs.example/xapi/verbs/play";
		} else if (code.equals(VideoReportBean.PAUSE)) {
			url = "http://lrs.example/xapi/verbs/pause";
		} else if (code.equals(VideoReportBean.JUMP)) {
			url = "http://lrs.example/xapi/verbs/jump-video";
		}
		JsonObject jsonObject = StatementHttpUtil.getNormalObj();
		jsonObject.addProperty("verb", url);
		jsonObject.addProperty("objectType", "http://adlnet.gov/expapi/activities/video");
		// For example, pageLocation "page?id=5" and videoBaseId 12 give
		// "page?id=5&videoBaseId=12".
		jsonObject.addProperty("object", data.getPageLocation() + "&videoBaseId=" + data.getVideoBaseId());
		StatementHttpUtil.sendStatement(jsonObject);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to the foreground and EventBus refuses to register the same
		// subscriber twice, hence the check.
		if (!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Jzvd.goOnPlayOnResume();
		// Resumes both the page and the WebView's timers alongside the player.
		if (wv != null) {
			wv.getWebView().onResume();
			wv.getWebView().resumeTimers();
		}
	}

	@Override
	public void onBackPressed() {
		if (Jzvd.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// The web view is paused before the activity's own pause, and the player is paused after
		// it.
		wv.onPause();
		super.onPause();
		Jzvd.goOnPlayOnPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Jzvd.releaseAllVideos();
		// The subscriber is unregistered before the web view is destroyed, so no further events
		// reach this activity.
		if (EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		if (wv != null) {

			wv.destroy();
		}
	}

}
