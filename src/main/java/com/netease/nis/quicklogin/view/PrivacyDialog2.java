/*
 * Shows a customizable privacy-agreement dialog and reports the user's choice through
 * PrivacyDialogListener. The constructor stores the UnifyUiConfig, a type value and the listener.
 * onCreate inflates the layout, applies config overrides to the root, then to the title and
 * content (bindTitleAndContent), then to the buttons (applyButtonStyles), and wires the clicks
 * last. Throughout the config, a zero number or an empty string means keep the layout's default.
 * Either button reports its choice and then dismisses; dismiss detaches the click handlers and
 * drops the listener, so later clicks report nothing.
 */
package com.netease.nis.quicklogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nis.basesdk.Logger;
import com.netease.nis.quicklogin.R;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.utils.PrivacyTextHelper;
import com.netease.nis.quicklogin.utils.ViewUtils;

/**
 * Description: 隐私协议弹窗
 */
public class PrivacyDialog2 extends Dialog {
    /**
     * Source of every size, color, text and drawable override, read while the views are built in
     * onCreate.
     */
    private final UnifyUiConfig config;
    /**
     * Kept for dp conversion and drawable lookup, and for the Activity check in show.
     */
    private final Context context;
    /**
     * Not final because dismiss clears it; once it is null, no further result is delivered.
     */
    private PrivacyDialogListener listener;
    private RelativeLayout buttonContainer;
    private Button agreeButton;
    private Button disagreeButton;
    /**
     * Passed unchanged to PrivacyTextHelper.buildPrivacyText when the content text has to be
     * generated.
     */
    private final int type;

    public interface PrivacyDialogListener {
        void onResult(boolean agree);
    }

    /**
     * Applies the yd_PrivacyDialogStyle theme; the view fields stay null until onCreate runs.
     */
    public PrivacyDialog2(Context context, UnifyUiConfig config, int type, PrivacyDialogListener listener) {
        super(context, R.style.yd_PrivacyDialogStyle);
        this.context = context;
        this.config = config;
        this.type = type;
        this.listener = listener;
    }

    /**
     * Reports false before dismissing; the order matters because dismiss nulls the listener.
     */
    private void onDisagreeClick(View view) {
        if (listener != null) {
            listener.onResult(false);
        }
        dismiss();
    }

    private void onAgreeClick(View view) {
        if (listener != null) {
            listener.onResult(true);
        }
        dismiss();
    }

    /**
     * Also runs on any other dismissal, such as a cancel, and then the listener is dropped without
     * being called. The null checks cover a dismiss before onCreate has assigned the buttons.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (disagreeButton != null) {
            disagreeButton.setOnClickListener(null);
        }
        if (agreeButton != null) {
            agreeButton.setOnClickListener(null);
        }
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yd_dialog_privacy);
        // A failure at any step is logged, and the steps after it are skipped, including the click
        // wiring below.
        try {
            LinearLayout dialogRoot = findViewById(R.id.yd_dialog_root);

            buttonContainer = findViewById(R.id.yd_dialog_btn);
            disagreeButton = findViewById(R.id.yd_dialog_btn_disagree);
            agreeButton = findViewById(R.id.yd_dialog_btn_agree);

            // Width and height are dp values converted by ViewUtils.dpToPx; zero keeps the size
            // set in yd_dialog_privacy.
            if (config.getPrivacyDialogWidth() != 0) {
                //noinspection ConstantConditions
                dialogRoot.getLayoutParams().width = ViewUtils.dpToPx(context, config.getPrivacyDialogWidth());
            }

            if (config.getPrivacyDialogHeight() != 0) {
                //noinspection ConstantConditions
                dialogRoot.getLayoutParams().height = ViewUtils.dpToPx(context, config.getPrivacyDialogHeight());
            }

            // The background is given as a drawable name, not an id. An unknown name resolves to
            // 0, which clears the root's background.
            if (!TextUtils.isEmpty(config.getPrivacyDialogBg())) {
                dialogRoot.setBackgroundResource(getDrawableId(config.getPrivacyDialogBg()));
            }


            bindTitleAndContent();
            applyButtonStyles();

            disagreeButton.setOnClickListener(this::onDisagreeClick);
            agreeButton.setOnClickListener(this::onAgreeClick);

        } catch (Exception e) {
            Logger.e(e.getMessage());
        }


    }

    /**
     * Shows only when the context is an Activity that is not finishing, so with any other Context
     * the dialog never appears. An exception from showing the window is logged and not rethrown.
     */
    @Override
    public void show() {
        try {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                super.show();
            }
        } catch (Exception e) {
            Logger.e(String.format("Captcha Tip Dialog show Error:%s", e.getMessage()));
        }
    }

    /**
     * Size, text-size and shared text overrides go to both buttons alike, while colors, labels and
     * backgrounds are set per button. Sizes are in dp and text size is in sp; margin values go to
     * ViewUtils unconverted. Margins are set on buttonContainer, so they move both buttons
     * together.
     */
    private void applyButtonStyles() {
        if (config.getPrivacyDialogBtnWidth() != 0) {
            disagreeButton.getLayoutParams().width = ViewUtils.dpToPx(context, config.getPrivacyDialogBtnWidth());
            agreeButton.getLayoutParams().width = ViewUtils.dpToPx(context, config.getPrivacyDialogBtnWidth());
        }
        if (config.getPrivacyDialogBtnHeight() != 0) {
            disagreeButton.getLayoutParams().height = ViewUtils.dpToPx(context, config.getPrivacyDialogBtnHeight());
            agreeButton.getLayoutParams().height = ViewUtils.dpToPx(context, config.getPrivacyDialogBtnHeight());
        }
        if (config.getPrivacyDialogBtnTextSize() != 0) {
            disagreeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getPrivacyDialogBtnTextSize());
            agreeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getPrivacyDialogBtnTextSize());
        }
        if (config.getPrivacyDialogBtnAgreeTextColor() != 0) {
            agreeButton.setTextColor(config.getPrivacyDialogBtnAgreeTextColor());
        }
        if (config.getPrivacyDialogBtnDisagreeTextColor() != 0) {
            disagreeButton.setTextColor(config.getPrivacyDialogBtnDisagreeTextColor());
        }
        if (!TextUtils.isEmpty(config.getPrivacyDialogBtnAgreeText())) {
            agreeButton.setText(config.getPrivacyDialogBtnAgreeText());
        }
        if (!TextUtils.isEmpty(config.getPrivacyDialogBtnDisagreeText())) {
            disagreeButton.setText(config.getPrivacyDialogBtnDisagreeText());
        }
        if (!TextUtils.isEmpty(config.getPrivacyDialogBtnAgreeBg())) {
            agreeButton.setBackgroundResource(getDrawableId(config.getPrivacyDialogBtnAgreeBg()));
        }
        if (!TextUtils.isEmpty(config.getPrivacyDialogBtnDisagreeBg())) {
            disagreeButton.setBackgroundResource(getDrawableId(config.getPrivacyDialogBtnDisagreeBg()));
        }

        if (config.getPrivacyDialogBtnMarginTop() != 0) {
            ViewUtils.setMarginTop(buttonContainer, config.getPrivacyDialogBtnMarginTop());
        }
        if (config.getPrivacyDialogBtnMarginBottom() != 0) {
            ViewUtils.setMarginBottom(buttonContainer, config.getPrivacyDialogBtnMarginBottom());
        }
        if (config.getPrivacyDialogBtnMarginLeft() != 0) {
            ViewUtils.setMarginLeft(buttonContainer, config.getPrivacyDialogBtnMarginLeft());
        }
        if (config.getPrivacyDialogBtnMarginRight() != 0) {
            ViewUtils.setMarginRight(buttonContainer, config.getPrivacyDialogBtnMarginRight());
        }
    }

    private void bindTitleAndContent() {
        TextView titleTextView = findViewById(R.id.yd_dialog_title);
        TextView contentTextView = findViewById(R.id.yd_dialog_content);
        // The title is replaced whenever it is non-null, so an empty string still blanks it,
        // unlike the empty-string checks used for other texts.
        if (config.getPrivacyDialogTitle() != null) {
            titleTextView.setText(config.getPrivacyDialogTitle());
        }
        if (config.getPrivacyDialogTitleColor() != 0) {
            titleTextView.setTextColor(config.getPrivacyDialogTitleColor());
        }
        if (config.getPrivacyDialogTitleSize() != 0) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getPrivacyDialogTitleSize());
        }
        if (config.isPrivacyDialogTitleBold()) {
            titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (config.getPrivacyDialogTitleMarginTop() != 0) {
            ViewUtils.setMarginTop(titleTextView, config.getPrivacyDialogTitleMarginTop());
        }

        CharSequence content;
        // Empty or null custom text falls back to text generated from type and the configured
        // start and end strings, with the final flag set to true.
        if (TextUtils.isEmpty(config.getPrivacyDialogText())) {
            content = PrivacyTextHelper.buildPrivacyText(type, config, config.getPrivacyDialogContentStart(),
                    config.getPrivacyDialogContentEnd(), true);
        } else {
            content = config.getPrivacyDialogText();
        }
        contentTextView.setText(content);

        float contentTextSize;
        if (config.getPrivacyDialogTextSize() != 0) {
            contentTextSize = config.getPrivacyDialogTextSize();
        } else {
            // For example, a configured size of 0 gives 13sp, while 15 gives 15sp.
            contentTextSize = 13f;
        }
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        // LinkMovementMethod lets clickable spans in the content respond to taps, and the
        // transparent highlight hides the tint shown while a link is pressed.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setHighlightColor(Color.TRANSPARENT);


        if (config.getPrivacyDialogContentMarginLeft() != 0) {
            ViewUtils.setMarginLeft(contentTextView, config.getPrivacyDialogContentMarginLeft());
        }
        if (config.getPrivacyDialogContentMarginRight() != 0) {
            ViewUtils.setMarginRight(contentTextView, config.getPrivacyDialogContentMarginRight());
        }
        if (config.getPrivacyDialogContentMarginTop() != 0) {
            ViewUtils.setMarginTop(contentTextView, config.getPrivacyDialogContentMarginTop());
        }
        if (config.isPrivacyDialogContentBold()) {
            contentTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Resolves a drawable by name in the app's own package. It returns 0 for a null name or
     * missing resources, and getIdentifier also returns 0 when no drawable has that name.
     */
    private int getDrawableId(String drawableName) {
        if (context.getResources() == null || drawableName == null) {
            return 0;
        }
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }
}
