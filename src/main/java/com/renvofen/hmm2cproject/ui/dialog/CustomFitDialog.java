/*
 * Base for full-screen dialogs whose content a subclass builds in init(). Each constructor sets up
 * the window as a top-anchored, screen-filling, undimmed white surface that lets touches outside
 * it reach the windows behind. show() then builds the content, applies immersive system UI flags,
 * shows the window without focus, gives focus back and stretches it to the display width with the
 * status bar drawn through.
 */
package com.renvofen.hmm2cproject.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvofen.hmm2cproject.R;

public abstract class CustomFitDialog extends Dialog {
    public Context context;

    public CustomFitDialog(@NonNull Context context) {
        super(context, R.style.fit);
        this.context=context;
        initWindow();
    }

    protected void initWindow() {
        Window window =getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        window.setClipToOutline(false);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Plain assignment replaces every flag the theme had set and leaves only the
        // not-touch-modal one.
        attributes.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;//dialog的宽
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;//dialog的高
        attributes.gravity = Gravity.TOP;//dialog的重心
        window.setAttributes(attributes);
        // This background replaces the transparent one set above, so the window ends up white.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setDimAmount(0f);
    }

    public CustomFitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
        initWindow();
    }

    public CustomFitDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
        initWindow();
    }

    @Override
    public void show() {
        // init runs on every show, so the content is rebuilt each time, and on SDK 19 and up its
        // result must be non-null because hideSystemUI calls a method on it.
        hideSystemUI(init(context));
        // The window is shown while not focusable so that showing it does not take input focus.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();

        // Make the dialog focusable again once it is shown.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Stretch the dialog to the full screen width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // The width is the default display's pixel width, for example 1080 on a 1080-pixel-wide
        // screen, and it replaces the match-parent width set in initWindow.
        params.width=metrics.widthPixels;
        params.height=WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // From Lollipop on, content lays out under a transparent status bar that the window draws
        // itself; older versions use translucent status and navigation bars instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
    /**
     * Called from show() to build the content, and the returned view receives the immersive flags.
     */
    public abstract View init(Context context);

    public void hideSystemUI(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Resolves the resource through the context stored at construction.
     */
    public String getString(int resId) {
        return context.getString(resId);
    }
}
