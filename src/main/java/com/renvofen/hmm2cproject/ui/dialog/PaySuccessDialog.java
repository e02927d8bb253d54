/*
 * A non-cancelable dialog announcing a purchase. It picks one of two messages from the value
 * passed in, and closes itself 2 seconds after it is constructed.
 */
package com.renvofen.hmm2cproject.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvofen.hmm2cproject.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class PaySuccessDialog extends Dialog {

    private final int type;

    public PaySuccessDialog(Context context, int init) {
        super(context, R.style.VersionDetectionDialog);
        this.type = init;
        initView(context);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_pay_success, null);
        TextView tv = inflate.findViewById(R.id.tv);
        // Only 1 selects vip_success_1; every other value shows vip_sucess_2.
        if (type==1) {
            tv.setText(R.string.vip_success_1);
        } else {
            tv.setText(R.string.vip_sucess_2);
        }
        // The timer starts at construction, not at show(), so the 2 seconds run from when the
        // dialog is built. The Observer's other callbacks do nothing, and the dialog keeps no
        // handle to cancel the timer.
        Observable.timer(2, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long aLong) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                dismiss();
            }
        });
        setContentView(inflate);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
