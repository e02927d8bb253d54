/*
 * A non-cancelable dialog for a failed payment. Cancel only dismisses it; retry calls the abstract
 * retry() and leaves the dialog open. PayContentDialog implements retry() as submitPay, which
 * closes this dialog itself.
 */
package com.renvofen.hmm2cproject.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvofen.hmm2cproject.R;

public abstract class PayFailedDialog extends Dialog {

    public PayFailedDialog(Context context) {
        super(context, R.style.VersionDetectionDialog);
        initView(context);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_pay_failed, null);
        setContentView(inflate);
        TextView tvRetry = inflate.findViewById(R.id.tv_dialog_pay_failed_retry);
        TextView tvCancel = inflate.findViewById(R.id.tv_dialog_pay_failed_cancel);
        // Retry does not dismiss; the subclass decides what happens, including closing the dialog.
        tvRetry.setOnClickListener(v -> {
            retry();
        });
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public abstract void retry();

    @Override
    protected void onStop() {
        super.onStop();
    }
}
