/*
 * Builds an alert with a title, a message and two text buttons. The Builder stores optional texts,
 * click listeners, a cancel listener and a style number, and create() inflates the layout, binds
 * them to its views and returns the dialog without showing it. Each button click dismisses the
 * dialog before it runs the caller's listener.
 */
package com.renvofen.hmm2cproject.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvofen.hmm2cproject.R;

public class AlertMsgDialog extends Dialog {
    public AlertMsgDialog(@NonNull Context context) {
        super(context);
    }

    public AlertMsgDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AlertMsgDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Each setter returns the same builder and nothing is read until create(), so a later call to
     * a setter overwrites an earlier one.
     */
    public static class Builder {
        private View.OnClickListener yesClick = null;
        private View.OnClickListener noClick = null;
        private String leftText, rightText;
        private String content, title;
        private int type;
        private Context context;
        private OnCancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The left text goes on the positive button, paired with the yes listener.
         */
        public Builder setOnYesClickListener(View.OnClickListener listener,String left) {
            this.yesClick = listener;
            this.leftText=left;
            return this;
        }

        /**
         * The right text goes on the negative button, which still dismisses the dialog when the
         * listener is null.
         */
        public Builder setOnNoClickListener(View.OnClickListener listener, String right) {
            this.noClick = listener;
            this.rightText = right;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Only 1 and 3 change the buttons in create(); the default 0 and any other value keep the
         * layout's styling.
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setCancelListener(OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public AlertMsgDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            final AlertMsgDialog dialog = new AlertMsgDialog(context, R.style.VersionDetectionDialog);
            View layout = inflater.inflate(R.layout.dialog_alert_msg, null);
            TextView mTitle = layout.findViewById(R.id.tv_alert_msg_title);
            TextView mStatus = layout.findViewById(R.id.tv_alert_msg_content);
            TextView mNegative = layout.findViewById(R.id.tv_alert_msg_negative);
            TextView mPositive = layout.findViewById(R.id.tv_alert_msg_positive);
            // Without a yes listener the positive button gets no click handler, so tapping it
            // leaves the dialog open.
            if (yesClick != null) {
                mPositive.setOnClickListener(v -> {
                    // Dismiss runs first, so the dialog is already closing even if the listener
                    // throws.
                    dialog.dismiss();
                    yesClick.onClick(v);
                });
            }
            mTitle.setText(title);
            mStatus.setText(content);
            mPositive.setText(leftText);
            mNegative.setText(rightText);
            if (noClick != null) {
                mNegative.setOnClickListener(v -> {
                    dialog.dismiss();
                    noClick.onClick(v);
                });
            } else {
                mNegative.setOnClickListener(v -> {
                    dialog.dismiss();
                });
            }
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
            // Type 1 colours both button texts black, while type 3 removes the positive button
            // from the layout and leaves only the dismissing one.
            if (type == 1) {
                mPositive.setTextColor(context.getColor(android.R.color.black));
                mNegative.setTextColor(context.getColor(android.R.color.black));
            } else if (type == 3){
                mPositive.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            // Outside taps are ignored, but the back key can still cancel the dialog because
            // cancelable stays at the Dialog default.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setWindowAnimations(R.style.detectionDialog_Animation);
            return dialog;
        }
    }
}
