/*
 * Wraps a WebView and a progress bar from a layout, sets the WebView up for scripts, DOM storage
 * and autoplay, and gives the host simple load, pause and destroy calls. The current web view
 * client and chrome client are kept in fields so that initWebViewSettings can apply them again to
 * whatever view has id wv. MyWebClient tells the listener set by setPageFinshListener when each
 * page finishes.
 */
package com.renvofen.hmm2cproject.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.jsInteration.BaseJsInterface;

/**
 * 承载H5页面的WebView容器：内部WebView(id wv)直接挂在本布局下，页面通过 window.web 调用 BaseJsInterface
 */
public class MWebView extends FrameLayout {

    private WebView webView;
    private ProgressBar pbWait;
    /**
     * Both clients are kept so that initWebViewSettings can install them again on a new WebView.
     */
    private WebChromeClient chromeClient;
    private WebViewClient webViewClient;
    private PageFinshListener pageFinshListener;

    /**
     * 页面加载完成的回调
     */
    public interface PageFinshListener {
        void onPageFinsh(boolean finished);
    }

    public MWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_mweb_view, this);
        pbWait = findViewById(R.id.pb_mweb_wait);
        // The default client has to exist before initWebViewSettings runs, because that method
        // installs it. No chrome client is set yet, so none is applied from here.
        webViewClient = new MyWebClient(context, this);
        initWebViewSettings();
    }

    /**
     * 配置当前id为wv的WebView（渲染进程崩溃后换上的新WebView也经过这里）
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWebViewSettings() {
        webView = findViewById(R.id.wv);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Media can start without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // The bridge object is tied to this WebView instance, so every new view needs its own,
        // which this method creates.
        webView.addJavascriptInterface(new BaseJsInterface(webView), "web");
        webView.setWebViewClient(webViewClient);
        // Null until setChormClient is called, so the first call, from the constructor, skips this
        // step.
        if (chromeClient != null) {
            webView.setWebChromeClient(chromeClient);
        }
    }

    public void go(String url) {
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }

    public void setChormClient(WebChromeClient client) {
        // The client is stored as well as applied, so a replacement WebView gets it too.
        chromeClient = client;
        webView.setWebChromeClient(client);
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
        webView.setWebViewClient(client);
    }

    public void setPageFinshListener(PageFinshListener listener) {
        pageFinshListener = listener;
    }

    public void showWait() {
        pbWait.setVisibility(View.VISIBLE);
    }

    public void dismissWait() {
        pbWait.setVisibility(View.GONE);
    }

    public void onPause() {
        webView.onPause();
        // pauseTimers affects every WebView in the process and stays in force until resumeTimers
        // is called on some WebView.
        webView.pauseTimers();
    }

    public void destroy() {
        // The view is taken out of this layout before it is destroyed. After destroy, none of the
        // methods that use webView may be called.
        removeView(webView);
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }

    public static class MyWebClient extends WebViewClient {
        private MWebView mWebView;

        public MyWebClient(Context context, MWebView mWebView) {
            this.mWebView = mWebView;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The listener always receives true.
            if (mWebView.pageFinshListener != null) {
                mWebView.pageFinshListener.onPageFinsh(true);
            }
        }
    }
}
