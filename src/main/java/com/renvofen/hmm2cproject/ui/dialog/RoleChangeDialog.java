/*
 * Assembles a role-change prompt through a nested Builder that collects optional listeners. The
 * Builder's create then builds an AlertMsgDialog, not an instance of this class, from a dedicated
 * layout. Each listener is wrapped so that the dialog dismisses before the caller's handler runs.
 */
package com.renvofen.hmm2cproject.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvofen.hmm2cproject.R;

/**
 * 暂时不使用
 */
@Deprecated
public class RoleChangeDialog extends Dialog {

    public RoleChangeDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Every setter returns the builder for chaining. All listeners start as null and are read only
     * inside create, so they must be set before calling it.
     */
    public static class Builder {

        private View.OnClickListener noClick = null;
        private View.OnClickListener yesClick = null;

        private Context context;
        private DialogInterface.OnCancelListener cancelListener;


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

        public Builder setCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.cancelListener = onCancelListener;
            return this;
        }

        /**
         * Without yesClick the go-center text gets no listener at all. The close icon dismisses
         * whether or not noClick is set, and calls noClick afterwards when it is. Outside touches
         * never cancel. The cancel listener is attached only when one was supplied. The window
         * animation is applied after the content view is set.
         */
        @NonNull
        public AlertMsgDialog create() {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            final AlertMsgDialog dialog = new AlertMsgDialog(this.context, R.style.VersionDetectionDialog);
            View layout = inflater.inflate(R.layout.dialog_role_change, null);
            TextView goCenterText = layout.findViewById(R.id.tv_role_change_go_center);
            ImageView closeImage = layout.findViewById(R.id.iv_role_change_close);
            if (yesClick != null) {
                goCenterText.setOnClickListener(v -> {
                    dialog.dismiss();
                    yesClick.onClick(v);
                });
            }
            if (noClick != null) {
                closeImage.setOnClickListener(v -> {
                    dialog.dismiss();
                    noClick.onClick(v);
                });
            } else {
                closeImage.setOnClickListener(v -> {
                    dialog.dismiss();
                });
            }
            if (this.cancelListener != null) {
                dialog.setOnCancelListener(this.cancelListener);
            }
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setWindowAnimations(R.style.detectionDialog_Animation);
            return dialog;
        }
    }
}
