/*
 * Service that, on every start, schedules an alarm to start itself again 20 minutes later. It
 * returns START_STICKY so the system recreates it if it is killed. onCreate posts one message to a
 * handler that only reads the message code, and onDestroy clears that handler's queue. The service
 * cannot be bound.
 */
package com.renvofen.hmm2cproject.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;

public class TipsWidgetService extends Service {

    protected final class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int tid = msg.what;
        }
    }
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one hour.
     */
    private static final int UPDATE_TIME = 1000 * 60 * 60;

    private final String ACTION_UPDATE_ALL = "com.hubs.widget.UPDATE_ALL";

    private UpdateHandler updateHandler;

    private int count = 0;

    private Context mContext;

    public TipsWidgetService() {
    }

    @Override
    public void onCreate() {
        updateHandler = new UpdateHandler();
        // The no-argument Handler binds to the Looper of the thread running onCreate, which for a
        // Service is the main thread.
        updateHandler.sendEmptyMessage(1);
        mContext = getApplicationContext();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        updateHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reschedule this service to start again after the interval
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent i = new Intent(getBaseContext(), TipsWidgetService.class);
        // Each call uses the same request code 0 and an equal Intent, so FLAG_UPDATE_CURRENT
        // reuses one PendingIntent. am.set then replaces the earlier alarm instead of adding
        // another.
        PendingIntent operation = PendingIntent.getService(getBaseContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // 2 * 10 * 60 * 1000 = 1,200,000 ms, or 20 minutes, counted on the since-boot clock that
        // includes sleep; the WAKEUP type wakes the device.
        long timeInterval=2*10*60*1000L;
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeInterval, operation);
        return Service.START_STICKY;
    }
}
