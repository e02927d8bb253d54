/*
 * Shows a consent dialog that cannot be cancelled and whose body text embeds two tappable red
 * links, each opening WebActivity with a page address passed under the "url" extra. The loginFlag
 * constructor delegates to the theme constructor. The theme constructor inflates the layout, fills
 * every text through switchLanguage and wires the two buttons, then sets the content view.
 * Declining dismisses the dialog and finishes the host, so the context must be an Activity.
 * Agreeing stores a preference keyed with the app version name and posts a MessageBean of type 5
 * on the default EventBus.
 */
package com.renvofen.hmm2cproject.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.ui.activity.WebActivity;
import com.renvofen.hmm2cproject.ui.view.MyLinkMovementMethod;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.LogUtil;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    private TextView tv_privacy_title;
    private TextView tv_privacy_content;

    private TextView tv_privacy_argee;
    private TextView tv_privacy_disagree;
    private boolean loginFlag;
    private Context context;

    /**
     * Delegates to the theme constructor first, so the whole view is already built by the time
     * loginFlag is assigned.
     */
    public PrivacyDialog(@NonNull Context context, boolean loginFlag) {
        this(context, R.style.VersionDetectionDialog);
        this.loginFlag = loginFlag;

    }

    /**
     * The context is stored before initView because the inflater, getString and both spans read
     * this field.
     */
    public PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private void initView() {
        // Neither back press nor an outside tap closes the dialog, so only the two buttons can end
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        tv_privacy_title = view.findViewById(R.id.tv_privacy_title);
        tv_privacy_content = view.findViewById(R.id.tv_privacy_content);
        tv_privacy_argee = view.findViewById(R.id.tv_privacy_argee);
        tv_privacy_disagree = view.findViewById(R.id.tv_privacy_disagree);
        // switchLanguage must follow the four findViewById calls, since it writes into each of
        // those views.
        switchLanguage();
        initListener();
        setContentView(view);
    }

    private void initListener() {
        tv_privacy_disagree.setOnClickListener(this);
        tv_privacy_argee.setOnClickListener(this);
    }


    /**
     * Opens WebActivity on a page bundled in the app assets; updateDrawState colours the segment
     * red and removes the default link underline.
     */
    ClickableSpan serviceSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "file:///android_asset/about/service.html");
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint paint) {
            paint.setColor(context.getColor(R.color.red));
            paint.setUnderlineText(false);
        }
    };
    /**
     * Behaves the same as serviceSpan but passes a remote page address.
     */
    ClickableSpan privacySpan = new ClickableSpan() {

        @Override
        public void onClick(@NonNull View view) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://h5.company.example/privacyStatement");
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint paint) {
            paint.setColor(context.getColor(R.color.red));
            paint.setUnderlineText(false);
        }
    };

    /**
     * Re-reads every string from the current resources. The content is built in this order: intro
     * text, linked terms text, joining word, linked privacy text, then two more paragraphs each on
     * a new line. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended right after a link from joining its
     * span.
     */
    public void switchLanguage() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A movement method must be set on the TextView for taps to reach the ClickableSpans;
        // otherwise the links render but do nothing.
        tv_privacy_content.setMovementMethod(MyLinkMovementMethod.getInstance());
        tv_privacy_title.setText(getString(R.string.privacy_title));
        tv_privacy_argee.setText(getString(R.string.privacy_agree));
        tv_privacy_disagree.setText(getString(R.string.privacy_disagree));
        builder.append(getString(R.string.privacy_content))
                .append(getString(R.string.privacy_content_1), serviceSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(getString(R.string.privycy_label_and))
                .append(getString(R.string.privacy_content_2), privacySpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("\n" + getString(R.string.privacy_content_3))
                .append("\n" + getString(R.string.privacy_content_root));
        tv_privacy_content.setText(builder);
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    @Override
    public void onClick(View v) {
        // Declining closes the dialog and finishes the host; the cast requires the dialog's
        // context to be an Activity.
        if (v == tv_privacy_disagree) {
            dismiss();
            ((Activity) context).finish();
        } else if (v == tv_privacy_argee) {
            LogUtil.e("同意了");
            // The key includes the version name, so agreement is recorded separately for each app
            // version.
            SPUtils.saveBoolean(" flag_privacy" + DisplayUtils.getVersionName(context), true);
            dismiss();
            // Posted only after dismiss, so subscribers receive the type 5 message with the dialog
            // already gone.
            MessageBean messageBean = new MessageBean();
            messageBean.setType(5);
            EventBus.getDefault().post(messageBean);
        }
    }
}
