package com.renvofen.hmm2cproject.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.renvofen.hmm2cproject.R;

/**
 * Countdown of a sent verification code. Message 2 shows the seconds left and queues the next
 * tick, so hasMessages(2) is true while it counts; at zero the view says "resend".
 */
public class BindTimerHandler extends Handler {

    private final TextView tv;
    private int cusTime;

    public BindTimerHandler(TextView textView, int time) {
        super(Looper.getMainLooper());
        this.tv = textView;
        this.cusTime = time;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 2) {
            return;
        }
        if (cusTime > 0) {
            tv.setText(String.format(tv.getContext().getString(R.string.timer_code), cusTime));
            --cusTime;
            sendEmptyMessageDelayed(2, 1000);
        } else {
            tv.setText(tv.getContext().getString(R.string.resend_code));
        }
    }
}
