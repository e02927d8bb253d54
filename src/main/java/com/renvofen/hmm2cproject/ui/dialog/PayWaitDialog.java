/*
 * A non-cancelable waiting dialog with two main-thread animations: three dots that light up in
 * turn, and a 180-second countdown text. Both start when the dialog is constructed and are
 * disposed in onStop.
 */
package com.renvofen.hmm2cproject.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvofen.hmm2cproject.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PayWaitDialog extends Dialog {
    private Disposable pointDisposble;
    private Disposable countDown;
    private TextView tv_pay_wait_countdown;

    public PayWaitDialog(Context context) {
        super(context, R.style.VersionDetectionDialog);
        initView(context);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_pay_wait, null);
        setContentView(inflate);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView tv1 = inflate.findViewById(R.id.pt_1);
        TextView tv2 = inflate.findViewById(R.id.pt_2);
        TextView tv3 = inflate.findViewById(R.id.pt_3);
        // Found through the dialog after setContentView, which resolves it from the same inflated
        // layout.
        tv_pay_wait_countdown = findViewById(R.id.tv_pay_wait_countdown);

        ArrayList<TextView> list = new ArrayList<>();
        list.add(tv1);
        list.add(tv2);
        list.add(tv3);
        // The tick runs every 300 ms. Dot aLong % 3 turns black and the others turn dark; for
        // example, tick 4 lights the second dot. The range is so large that the animation
        // effectively runs until it is disposed.
        pointDisposble = Flowable.intervalRange(0, Integer.MAX_VALUE, 0, 300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(aLong -> {
            for (int i = 0; i < list.size(); i++) {
                if (i == (int) (aLong % list.size())) {
                    list.get(i).setBackgroundResource(R.drawable.shape_point_black);
                } else {
                    list.get(i).setBackgroundResource(R.drawable.shape_point_dark);
                }
            }
        }).subscribe();

        //支付结果查询倒计时
        countDown = Flowable.intervalRange(0, 60 * 3, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(aLong -> {
            tv_pay_wait_countdown.setText(String.format(context.getString(R.string.countdown_pay_check),60*3-aLong));
        }).doOnComplete(()->{
            tv_pay_wait_countdown.setText(R.string.label_order_checking);
        }).subscribe();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Both streams are disposed when the dialog stops, so neither one updates views after
        // dismissal.
        pointDisposble.dispose();
        countDown.dispose();
    }
}
