package com.renvofen.hmm2cproject.ui.view;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.TipsEveryDayBean;
import com.renvofen.hmm2cproject.services.TipsWorker;
import com.renvofen.hmm2cproject.ui.activity.SourceActivity;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.Lunar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Second style of the tip widget, using layout tips_widget2 and its own id set. It reacts only to
 * the standard update action, and tints its background from the tip colour.
 */
public class TipsWidget2 extends AppWidgetProvider {

    /**
     * Separate from TipsWidget's set. The same lifetime rules apply: filled in onUpdate, emptied
     * in onDeleted, lost with the process, and refilled from the ids the system holds.
     */
    private static Set idsSet = new HashSet();

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.tips_widget2);
        views.setTextViewText(R.id.tv_tips_content, "花时间培养战略思维看起来可能很多余，但是如果不具备战略思维，你将一直以同样的方法做同样的事，无法应对不断变化的客户需求和行业惯例。");
        views.setTextViewText(R.id.tv_tips_from, "——");
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            idsSet.add(appWidgetId);
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Forget the ids of the removed widgets
        for (int appWidgetId : appWidgetIds) {
            idsSet.remove(appWidgetId);
        }
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build();
        // Every 60 minutes, only while connected and with battery not low. The tag order here does
        // not change the request.
        PeriodicWorkRequest.Builder myWorkBuilder =
                new PeriodicWorkRequest.Builder(TipsWorker.class, 60, TimeUnit.MINUTES)
                        .addTag("widget2")
                        .setConstraints(constraints);
        PeriodicWorkRequest myWork = myWorkBuilder.build();
        WorkManager.getInstance().enqueue(myWork);
    }

    /**
     * Cancels only this style's requests, tagged "widget2", so TipsWidget's ("widget") keep running.
     */
    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
        WorkManager.getInstance().cancelAllWorkByTag("widget2");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("zp", "OnReceive:Action: " + action);
        // Runs before the redraw below, so onUpdate's placeholder views do not replace the redrawn
        // ones.
        super.onReceive(context, intent);
        // Redraws only when at least one id is recorded. After a process restart the set is empty:
        // the ids the system holds for this provider are recorded again.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            for (int id : AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, TipsWidget2.class))) idsSet.add(id);
            if (idsSet.size()!=0) {
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                updateAllAppWidgets(context, mgr, idsSet, intent.getExtras());
            }
        }
    }
    /**
     * Shared by every Glide callback on this instance. Callbacks run one after another on the main
     * thread, and each recycles the background bitmap handed to the previous updateAppWidget call,
     * so only the latest stays allocated.
     */
    Bitmap lastBitmap;
    Bitmap lastBitmap1;
    private void updateAllAppWidgets(Context context, AppWidgetManager appWidgetManager, Set set, Bundle b){
        Log.e("zp", "widget2 在这里" + set.size());
        for (Object aSet : set) {
            final int appWidgetId = (int) aSet;
            final RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.tips_widget2);

            TipsEveryDayBean tit = (TipsEveryDayBean) b.getSerializable("data");
            if (tit != null) {
                Log.e("zp", "tttt" + new Gson().toJson(tit) );
                Log.e("zp", "cccc" + (tit.getOssImage()) );
                remoteView.setTextViewText(R.id.tv_tips_content, tit.getContent());
                // Unlike TipsWidget, the topic is shown without the dash prefix.
                remoteView.setTextViewText(R.id.tv_tips_from, tit.getTopic());

                Glide.with(context)
                        .asBitmap()
                        .load(tit.getOssImage())
                        .override(750, 476)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                remoteView.setImageViewBitmap(R.id.iv_tips_icon, resource);
                                Calendar calendar= Calendar.getInstance();
                                DateFormat df = new SimpleDateFormat("MMM", Locale.CHINA);
                                remoteView.setTextViewText(R.id.tv_tips_day, ""+calendar.get(Calendar.DAY_OF_MONTH));
                                remoteView.setTextViewText(R.id.tv_tips_year, ""+ df.format(calendar.getTime()) + "|"+ calendar.get(Calendar.YEAR) );
                                Lunar lunar = new Lunar(calendar);
                                remoteView.setTextViewText(R.id.tv_tips_detail, lunar.toString());
                                // tit.getColor() must be a string Color.parseColor accepts, such
                                // as "#RRGGBB" or "#AARRGGBB". A missing or other value leaves
                                // the layout's background, and the rest of this id is updated.
                                try {
                                    remoteView.setInt(R.id.rl_main,
                                            "setBackgroundColor", Color.parseColor(tit.getColor()));

                                    // The first colour has alpha 00, so it is fully transparent.
                                    Bitmap bitmap = DisplayUtils.drawableToBitmap(DisplayUtils.getFillDrawable(Color.parseColor("#000A675C"), Color.parseColor( tit.getColor())));
                                    remoteView.setImageViewBitmap(R.id.iv_tips_icon_back, bitmap);
                                    // Free the background bitmap of the previous update
                                    if (lastBitmap != null) {
                                        // Recycling happens after the new bitmap is set, so the view
                                        // being built never refers to a recycled bitmap.
                                        lastBitmap.recycle();
                                        lastBitmap = null;
                                    }
                                    lastBitmap = bitmap;
                                } catch (IllegalArgumentException | NullPointerException | StringIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }

                                Intent intent_m = new Intent(context, SourceActivity.class);
                                intent_m.putExtra("from",2);
                                PendingIntent pi = PendingIntent.getActivity(context, 0, intent_m, 0);
                                remoteView.setOnClickPendingIntent(R.id.rl_main, pi);
                                appWidgetManager.updateAppWidget(appWidgetId, remoteView);
                            }
                        });

            } else {
                Calendar calendar= Calendar.getInstance();
                DateFormat df = new SimpleDateFormat("MMM", Locale.CHINA);
                remoteView.setTextViewText(R.id.tv_tips_day, ""+calendar.get(Calendar.DAY_OF_MONTH));
                remoteView.setTextViewText(R.id.tv_tips_year, ""+ df.format(calendar.getTime()) + "|"+ calendar.get(Calendar.YEAR) );
                Lunar lunar = new Lunar(calendar);
                remoteView.setTextViewText(R.id.tv_tips_detail, lunar.toString());

                Intent intent = new Intent(context, SourceActivity.class);
                intent.putExtra("from",2);
                PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
                remoteView.setOnClickPendingIntent(R.id.rl_main, pi);
                appWidgetManager.updateAppWidget(appWidgetId, remoteView);
            }
        }
    }


    /**
     * Integer downscale factor: the larger of the two axis ratios, never below 1. Example:
     * 3000x1904 raw against 750x476 gives ratios 4 and 4, so 4. A 1500x400 raw gives 2 and 0, so
     * 2. reqWidth and reqHeight must be non-zero, or the division throws ArithmeticException. The
     * result is not rounded to a power of two.
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Ratio of the raw size to the requested size on each axis
        final int height = options.outHeight;
        final int widthRatio = options.outWidth / reqWidth;
        final int heightRatio = height / reqHeight;

        // Use the larger ratio, but never scale up
        if (widthRatio > 1 || heightRatio > 1) {
            return widthRatio <= heightRatio ? heightRatio : widthRatio;
        }
        return 1;
    }

}
