/*
 * Shows toasts through one application-wide instance. init must run first, because the display
 * methods build toasts and inflate layouts from the stored context, which stays null until then.
 * The centered methods each build a new toast with a circle layout. displayToastWithQuickClose
 * reuses one shared toast, so a new message replaces the current one instead of queuing behind it.
 */
package com.renvofen.hmm2cproject.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvofen.hmm2cproject.R;

public class ToastHelper {
    private static ToastHelper instance;
    /**
     * Bound to the main looper, so the toast work in displayToastWithQuickClose runs on the UI
     * thread whichever thread calls it.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast quickCloseToast = null;
    private static Object lock = new Object();
    private Context context;

    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void init(Context context){
        // Stores the application context, not the one passed in, so the singleton does not hold on
        // to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 居中显示
     *
     * @param toastStr 显示内容
     */
    public Toast displayToastCenterLong(String toastStr) {
        Toast toast = Toast.makeText(context, toastStr, Toast.LENGTH_LONG);
        //设置toast的显示位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The inflated layout replaces the toast's default view, so the text must be set on this
        // layout's own TextView to appear.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_layout_circle, null);
        TextView tv_toast_circle = view.findViewById(R.id.tv_toast_circle);
        tv_toast_circle.setText(toastStr);
        toast.setView(view);
        //显示
        toast.show();
        return toast;
    }

    /**
     * 居中显示
     *
     * @param toastStr 显示内容
     */
    public Toast displayToastCenterShort(String toastStr) {
        Toast toast = Toast.makeText(context, toastStr, Toast.LENGTH_SHORT);
        //设置toast的显示位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_layout_circle, null);
        TextView tv_toast_circle = view.findViewById(R.id.tv_toast_circle);
        tv_toast_circle.setText(toastStr);
        toast.setView(view);
        //显示
        toast.show();
        return toast;
    }

    public void displayToastWithQuickClose(String str) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            // Updates the existing toast's text and duration in place and shows it
                            // again, so rapid calls show the latest text rather than a queue.
                            if (quickCloseToast != null) {
                                quickCloseToast.setText(str);
                                quickCloseToast.setDuration(Toast.LENGTH_SHORT);
                            } else {
                                quickCloseToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
                            }
                            quickCloseToast.show();
                        }
                    }
                });
            }
        }).start();
    }

}
