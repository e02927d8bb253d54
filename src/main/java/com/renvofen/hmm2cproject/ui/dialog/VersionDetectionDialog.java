/*
 * Builds an update dialog from dialog_version_detection through a Builder. The Builder sets the
 * message text, the confirm and decline listeners, and a priority type. VERSION_PRIORITY_HIGH
 * hides the decline button and makes the dialog non-cancelable, so only the confirm button
 * remains. The default VERSION_PRIORITY_LOW keeps the decline button, which dismisses the dialog
 * unless a listener is given, and lets back cancel it.
 */
package com.renvofen.hmm2cproject.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvofen.hmm2cproject.R;

public class VersionDetectionDialog extends Dialog {
    private TextView tvYes, tvNo;
    public static final int VERSION_PRIORITY_HIGH = 1;
    public static final int VERSION_PRIORITY_LOW = 2;

    /**
     * The constructors are protected, and the nested Builder is the path shown for creating the
     * dialog.
     */
    protected VersionDetectionDialog(Context context) {
        super(context);
    }

    protected VersionDetectionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Collects the settings first. create() reads them once, so setters called after create() have
     * no effect on a dialog already built.
     */
    public static class Builder {
        private Context context;
        private View.OnClickListener yesClick = null;
        private View.OnClickListener noClick = null;
        /**
         * Defaults to low priority, so without setType the dialog can be declined and cancelled.
         */
        private int type = VERSION_PRIORITY_LOW;
        private String content;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnYesClickListener(View.OnClickListener yesClick) {
            this.yesClick = yesClick;
            return this;
        }

        public Builder setOnNoClickListener(View.OnClickListener noClick) {
            this.noClick = noClick;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }


        public Builder setContent(String value) {
            this.content = value;
            return this;

        }

        public VersionDetectionDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            VersionDetectionDialog dialog = new VersionDetectionDialog(context, R.style.VersionDetectionDialog);

            View layout = inflater.inflate(R.layout.dialog_version_detection, null);
            TextView tvYes = layout.findViewById(R.id.tv_dialog_version_detection_yes);
            TextView tvNo = layout.findViewById(R.id.tv_dialog_version_detection_no);
            TextView tvContent = layout.findViewById(R.id.tv_dialog_version_detection_content);
            TextView tvTitle = layout.findViewById(R.id.tv_dialog_version_detection_title);
            // A null or empty content shows R.string.label_version_default. Any other content is
            // parsed as HTML, so tags in it are rendered rather than shown as text.
            if (TextUtils.isEmpty(content)) {
                tvContent.setText(R.string.label_version_default);
            } else {
                tvContent.setText(Html.fromHtml(content));
            }

            // Without a confirm listener, tapping the confirm button does nothing.
            if (yesClick != null) {
                tvYes.setOnClickListener(yesClick);
            }

            // The decline button is hidden only for exactly VERSION_PRIORITY_HIGH.
            if (type == VERSION_PRIORITY_HIGH) {
                tvNo.setVisibility(View.GONE);
            }

            if (noClick != null) {
                tvNo.setOnClickListener(noClick);
            } else {
                // The default decline action only closes the dialog.
                tvNo.setOnClickListener((v) -> dialog.dismiss());
            }
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            // Only VERSION_PRIORITY_LOW allows back to cancel. Example: type 1 gives false, and so
            // does any value other than 1 or 2, which also leaves the decline button visible.
            dialog.setCancelable(type == VERSION_PRIORITY_LOW);
            dialog.getWindow().setWindowAnimations(R.style.detectionDialog_Animation);
            return dialog;
        }
    }
}
