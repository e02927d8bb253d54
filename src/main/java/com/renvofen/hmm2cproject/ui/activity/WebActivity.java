/*
 * Loads the page named by the intent's "url" extra into an MWebView and puts each title the page
 * reports into the title bar. The activity's pause, resume and destroy are passed on to the web
 * view, so its timers stop and start with the screen.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.ui.view.MWebView;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.TitleBuilder;

/**
 * 展示传入的 "url" 页面（协议、隐私政策、H5 链接），标题取页面标题
 */
public class WebActivity extends BaseActivity {
    private MWebView wv;
    private TitleBuilder titleBuilder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        titleBuilder = new TitleBuilder(this)
                .setLeftIco(R.mipmap.ic_back)
                .setBack(1)
                .setLeftIcoListening(v -> finish());
        wv = findViewById(R.id.wv_web);
    }

    @Override
    protected void initListeners() {
        wv.setChormClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // onReceivedTitle can fire again when the page or its title changes, and each call
                // replaces the text that was shown before.
                titleBuilder.setTitleText(title);
            }
        });
    }

    @Override
    protected void initDatas() {
        // The URL is read only once, when the data is set up; a later intent does not reload the
        // page.
        wv.go(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onPause() {
        // MWebView.onPause also calls pauseTimers, which stops JavaScript timers for every WebView
        // in the process, so onResume has to restart them.
        wv.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MWebView has no resume method, so both the view's own resume and the process-wide timers
        // are restarted through the inner WebView.
        wv.getWebView().onResume();
        wv.getWebView().resumeTimers();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        wv.destroy();
        super.onDestroy();
    }
}
