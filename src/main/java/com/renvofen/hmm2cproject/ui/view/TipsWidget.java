/*
 * Drives a home-screen widget that shows a tip with an image, the day, month, year and a lunar
 * date, and opens SourceActivity when tapped. onUpdate first draws fixed placeholder text into
 * each id and adds it to the static idsSet that all methods share. onReceive lets the base class
 * dispatch, records the system's ids, and redraws every id from a TipsEveryDayBean in the intent's
 * "data" extra. onEnabled schedules an hourly TipsWorker request tagged "widget" that needs a
 * network and a battery that is not low, and onDisabled cancels it.
 */
package com.renvofen.hmm2cproject.ui.view;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.renvofen.hmm2cproject.utils.Lunar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class TipsWidget extends AppWidgetProvider {

    /**
     * Holds boxed Integers, added in onUpdate and removed in onDeleted. The set lives only as long
     * as the process, so it starts empty until onReceive records the ids the system holds.
     */
    private static Set idsSet = new HashSet();

    /**
     * Custom action compared in onReceive; when it arrives, every recorded id is redrawn, even
     * without the set-size check used for standard updates.
     */
    private final String ACTION_UPDATE_ALL = "com.hubs.widget.UPDATE_ALL";

    /**
     * Draws a fixed tip and a bare "——" source line, with no image or date. onUpdate calls it for
     * each id, and onReceive's redraw then replaces this content.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.tips_widget);
        views.setTextViewText(R.id.tv_tips_content, "花时间培养战略思维看起来可能很多余，但是如果不具备战略思维，你将一直以同样的方法做同样的事，无法应对不断变化的客户需求和行业惯例。");
        views.setTextViewText(R.id.tv_tips_from, "——");
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // The int is boxed to Integer, and a set ignores duplicates, so repeated updates of
            // the same id do not grow it.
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
        // The request repeats about every 60 minutes while both constraints hold. WorkManager does
        // not allow intervals below 15 minutes.
        PeriodicWorkRequest.Builder myWorkBuilder =
                new PeriodicWorkRequest.Builder(TipsWorker.class, 60, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .addTag("widget");
        PeriodicWorkRequest myWork = myWorkBuilder.build();
        // onEnabled runs when the first instance of this provider is placed, so each such time
        // enqueues one new request under the "widget" tag.
        WorkManager.getInstance().enqueue(myWork);
    }

    /**
     * Cancels only this style's requests, tagged "widget"; TipsWidget2 tags its own "widget2".
     */
    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
        WorkManager.getInstance().cancelAllWorkByTag("widget");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("zp", "OnReceive:Action: " + action);
        // Runs before the redraw below. For the standard actions it dispatches to onUpdate,
        // onDeleted, onEnabled or onDisabled, so onUpdate's placeholder views do not replace the
        // redrawn ones.
        super.onReceive(context, intent);
        // After a process restart the set is empty: the ids the system holds for this provider are
        // recorded again.
        for (int id : AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, TipsWidget.class))) idsSet.add(id);
        if (ACTION_UPDATE_ALL.equals(action)) {
            // 更新所有的widget
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            updateAllAppWidgets(context, mgr, idsSet, intent.getExtras());
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            // Standard update broadcasts redraw only when at least one id is recorded.
            if (idsSet.size()!=0) {
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                updateAllAppWidgets(context, mgr, idsSet, intent.getExtras());
            }
        }
    }

    /**
     * Each id gets a fresh RemoteViews of the whole layout. With a bean, the text is set at once,
     * but the views are pushed only from Glide's callback, so an id whose image never loads keeps
     * its earlier content. Without a bean, only the dates and the click target are set.
     */
    private void updateAllAppWidgets(Context context, AppWidgetManager appWidgetManager, Set set, Bundle b){
            Log.e("zp", "widget1 在这里" + set.size());
            for (Object aSet : set) {
                final int appWidgetId = (int) aSet;
                final RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.tips_widget);

                // Reads the same extra on every pass, so every instance shows the same tip.
                TipsEveryDayBean tit = (TipsEveryDayBean) b.getSerializable("data");
                if (tit != null) {
                    Log.e("zp", "tttt" + new Gson().toJson(tit) );
                    remoteView.setTextViewText(R.id.tv_tips_content, tit.getContent());
                    // The topic is shown after a dash, as in the placeholder.
                    remoteView.setTextViewText(R.id.tv_tips_from, "——"+tit.getTopic());

                    // Loads asynchronously and asks for a bitmap sized to 750 by 476 pixels.
                    // remoteView and appWidgetId are final so the callback can use them after this
                    // loop has moved on.
                    Glide.with(context)
                            .asBitmap()
                            .load(tit.getOssImage())
                            .override(750, 476)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    remoteView.setImageViewBitmap(R.id.iv_tips_icon, resource);
                                    Calendar calendar= Calendar.getInstance();


                                    // "MMM" with the Chinese locale formats the month in Chinese.
                                    // The year line is that month, a "|" and the four-digit year.
                                    DateFormat df = new SimpleDateFormat("MMM", Locale.CHINA);
                                    // Day of month without padding, so the seventh shows as "7".
                                    remoteView.setTextViewText(R.id.tv_tips_day, ""+calendar.get(Calendar.DAY_OF_MONTH));
                                    remoteView.setTextViewText(R.id.tv_tips_year, ""+ df.format(calendar.getTime()) + "|"+ calendar.get(Calendar.YEAR) );

                                    // The text comes from Lunar's toString for the current date.
                                    Lunar lunar = new Lunar(calendar);
                                    remoteView.setTextViewText(R.id.tv_tips_detail, lunar.toString());

                                    Intent intent_m = new Intent(context, SourceActivity.class);
                                    intent_m.putExtra("from",2);
                                    // The request code, intent and flags are the same for every
                                    // id, so every instance opens SourceActivity with "from" set
                                    // to 2.
                                    PendingIntent pi = PendingIntent.getActivity(context, 0, intent_m, 0);
                                    remoteView.setOnClickPendingIntent(R.id.rl_main, pi);
                                    // Pushed only here, so the image, text and dates appear
                                    // together.
                                    appWidgetManager.updateAppWidget(appWidgetId, remoteView);
                                }
                            });

                } else {
                    // Same date, lunar and click setup as the callback, pushed at once. The tip
                    // text and image fields keep the layout's defaults.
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

}
