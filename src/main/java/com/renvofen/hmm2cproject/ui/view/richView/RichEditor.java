package com.renvofen.hmm2cproject.ui.view.richView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rich text editor on a WebView: it loads the editor page from assets (editor/rich_editor.html),
 * whose script runs document.execCommand on an editable block. Each method here sends one call to
 * that script; calls made before the page has loaded wait and run once it has. The page reports
 * the decorations at the cursor after every change, and they reach OnDecorationStateListener on
 * the main thread.
 */
public class RichEditor extends WebView {

    private static final String PAGE = "file:///android_asset/editor/rich_editor.html";

    /**
     * Decorations the page reports, by these exact names.
     */
    public enum Type {
        BOLD,
        ITALIC,
        UNDERLINE,
        ORDEREDLIST,
        UNORDEREDLIST,
        JUSTIFYLEFT,
        JUSTIFYCENTER,
        JUSTIFYRIGHT,
        H1,
        H2,
        H3
    }

    public interface OnDecorationStateListener {
        /**
         * text is the editor's HTML, types the decorations at the cursor.
         */
        void onStateChangeListener(String text, List<Type> types);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> pending = new ArrayList<>();
    private boolean ready;
    private OnDecorationStateListener decorationStateListener;

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new StateBridge(), "RichEditorState");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ready = true;
                for (String js : pending) {
                    evaluateJavascript(js, null);
                }
                pending.clear();
            }
        });
        loadUrl(PAGE);
    }

    private void exec(String js) {
        if (ready) {
            evaluateJavascript(js, null);
        } else {
            pending.add(js);
        }
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        decorationStateListener = listener;
    }

    public void setPlaceholder(String placeholder) {
        exec("richEditor.setPlaceholder(" + JSONObject.quote(placeholder) + ")");
    }

    public void setEditorFontSize(int px) {
        exec("richEditor.setFontSize(" + px + ")");
    }

    /**
     * Pads the text inside the page (in CSS px) rather than the view.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (pending == null) {
            // Called by the View constructor, before this class is set up.
            super.setPadding(left, top, right, bottom);
            return;
        }
        exec("richEditor.setPadding(" + left + "," + top + "," + right + "," + bottom + ")");
    }

    public void focusEditor() {
        requestFocus();
        exec("richEditor.focus()");
    }

    public void setNumbers() {
        exec("richEditor.exec('insertOrderedList')");
    }

    public void setBullets() {
        exec("richEditor.exec('insertUnorderedList')");
    }

    public void setBold() {
        exec("richEditor.exec('bold')");
    }

    public void setUnderline() {
        exec("richEditor.exec('underline')");
    }

    public void setItalic() {
        exec("richEditor.exec('italic')");
    }

    public void setAlignLeft() {
        exec("richEditor.exec('justifyLeft')");
    }

    public void setAlignCenter() {
        exec("richEditor.exec('justifyCenter')");
    }

    public void setAlignRight() {
        exec("richEditor.exec('justifyRight')");
    }

    public void setHeading(int level) {
        exec("richEditor.setHeading(" + level + ")");
    }

    public void insertLink(String href, String title) {
        exec("richEditor.insertLink(" + JSONObject.quote(href) + "," + JSONObject.quote(title) + ")");
    }

    /**
     * Called by the page's script (on the WebView's bridge thread) with the HTML and the
     * comma-separated Type names at the cursor. Public, as the WebView calls into it by reflection.
     */
    public class StateBridge {
        @JavascriptInterface
        public void onStateChange(String text, String names) {
            List<Type> types = new ArrayList<>();
            for (String name : names.split(",")) {
                for (Type type : Type.values()) {
                    if (type.name().equals(name)) {
                        types.add(type);
                    }
                }
            }
            mainHandler.post(() -> {
                if (decorationStateListener != null) {
                    decorationStateListener.onStateChangeListener(text, types);
                }
            });
        }
    }
}
