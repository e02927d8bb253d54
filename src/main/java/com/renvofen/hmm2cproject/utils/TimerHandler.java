/*
 * Runs a send-code countdown on a TextView through this Handler's message queue.
 * MSG_SEND_CODE_SUCCESS posts MSG_TIMER, and each MSG_TIMER runs startTimer. startTimer shows the
 * seconds left, disables the view and reposts itself one second later. When the count reaches zero
 * it shows the hint text, re-enables the view and restores the starting count.
 */
package com.renvofen.hmm2cproject.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.renvofen.hmm2cproject.R;

/**
 * Description: 倒计时
 */

public class TimerHandler extends Handler {
    private TextView tv;
    /**
     * Starting number of seconds. It is kept so the countdown can be restored when it finishes,
     * while cusTime is the value that counts down.
     */
    private int time = 60;

    public TimerHandler(TextView textView) {
        this.tv = textView;
        this.cusTime = 60;
    }

    public TimerHandler(TextView textView, int time) {
        this.tv = textView;
        this.time = time;
        this.cusTime = time;
    }


    public static final int MSG_SEND_CODE_SUCCESS = 0;
    public static final int MSG_SEND_CODE_ERROR = 1;
    public static final int MSG_TIMER = 2;

    private int cusTime;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_CODE_SUCCESS:
                // 发送验证码成功
                // 开始倒计时显示
                this.sendEmptyMessage(MSG_TIMER);
                break;
            case MSG_SEND_CODE_ERROR:
                // 发送验证码失败
                break;
            case MSG_TIMER:
                // 开启定时器
                startTimer();
                break;
        }

    }

    private void startTimer() {
        // With time 3 the view shows 3, 2 and 1 one second apart. At the third second this branch
        // is skipped and the hint text comes back.
        if (cusTime > 0) {
            if (tv != null) {
                tv.setText(String.format(tv.getContext().getString(R.string.timer_code), cusTime));
            }
            --cusTime;
            chageSendStatus(false);
            this.sendEmptyMessageDelayed(MSG_TIMER, 1000);
        } else {
            if (tv != null) {
                tv.setText(tv.getContext().getString(R.string.send_code_hint));
                cusTime = time;
                chageSendStatus(true);
            }
        }
    }

    private void chageSendStatus(boolean isNormal) {
        if (isNormal) {
            tv.setEnabled(true);
            tv.setClickable(true);
        } else {
            tv.setEnabled(false);
            tv.setClickable(false);
        }
    }
}
