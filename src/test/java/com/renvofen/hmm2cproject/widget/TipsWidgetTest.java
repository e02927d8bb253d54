/*
 * Robolectric tests for the two tip widget providers, for the Lunar text they show and for
 * TipsWidgetService's alarm. Before each test the androidx start-up provider is created, so
 * WorkManager.getInstance works. The tests hand broadcasts straight to a provider's onReceive and
 * read what it last drew through ShadowAppWidgetManager. They expect enabling a style to enqueue
 * work tagged "widget", and that work to be cancelled only once both styles are disabled. A
 * fetched tip arrives as a "data" extra and its image loads off the main thread, so tipShown polls
 * for the drawn text.
 */
package com.renvofen.hmm2cproject.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.TipsEveryDayBean;
import com.renvofen.hmm2cproject.services.TipsWidgetService;
import com.renvofen.hmm2cproject.ui.activity.SourceActivity;
import com.renvofen.hmm2cproject.ui.view.TipsWidget;
import com.renvofen.hmm2cproject.ui.view.TipsWidget2;
import com.renvofen.hmm2cproject.utils.Lunar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TipsWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startWorkManager() {
        // What the system does at process start for the manifest's start-up provider (Robolectric creates none).
        Robolectric.setupContentProvider(InitializationProvider.class, "com.renvofen.hmm2cproject.androidx-startup");
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private List<WorkInfo> widgetWork() throws Exception {
        // Blocks on WorkManager's future. The tests read element 0, so they expect one piece of
        // work with this tag.
        return WorkManager.getInstance(app).getWorkInfosByTag("widget").get();
    }

    /** A tip as the worker fetches it, its image a file here. */
    private TipsEveryDayBean tip(String color) throws Exception {
        // A real 75×48 PNG in the cache directory, so the widget loads the image from a local
        // path. color may be null, as the restart test passes.
        File image = new File(app.getCacheDir(), "tip.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(75, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TipsEveryDayBean tip = new TipsEveryDayBean();
        tip.setContent("Think before you act");
        tip.setTopic("Strategy");
        tip.setOssImage(image.getAbsolutePath());
        tip.setColor(color);
        return tip;
    }

    /** The widget's view once its tip text is shown (the image loads off the main thread). */
    private View tipShown(ShadowAppWidgetManager widgets, int id) throws Exception {
        // Polls for at most 10 s. Every 50 ms it idles the main looper so results posted back from
        // the image load are applied. It returns the last view even if the text never appeared,
        // leaving the failure to the caller's assertions.
        long end = System.currentTimeMillis() + 10000;
        View view = widgets.getViewFor(id);
        while ((view == null || !text(view, R.id.tv_tips_content).equals("Think before you act")) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            view = widgets.getViewFor(id);
        }
        return view;
    }

    @Test
    public void placedWidgetShowsTipFromBroadcastAndOpensSourceActivity() throws Exception {
        // The system sends the update handled below once an hour, as both widget infos ask.
        for (int info : new int[]{R.xml.tips_widget_info, R.xml.tips_widget2_info}) {
            XmlResourceParser xml = app.getResources().getXml(info);
            while (xml.next() != XmlPullParser.START_TAG) ;
            // The first start tag is the provider-info root. 0 is returned when updatePeriodMillis
            // is absent, and 3600000 ms is one hour.
            assertEquals(3600000, xml.getAttributeIntValue("http://schemas.android.com/apk/res/android", "updatePeriodMillis", 0));
        }
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget draws the initial layout, which still holds the built-in tip text beginning
        // 花时间培养战略思维.
        int id = widgets.createWidget(TipsWidget.class, R.layout.tips_widget);
        assertTrue(text(widgets.getViewFor(id), R.id.tv_tips_content).startsWith("花时间培养战略思维"));

        TipsWidget provider = (TipsWidget) widgets.getAppWidgetProviderFor(id);
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertEquals(WorkInfo.State.ENQUEUED, widgetWork().get(0).getState());

        // The custom update action carries the tip in "data", as the fetching worker sends it.
        Intent update = new Intent("com.hubs.widget.UPDATE_ALL").putExtra("data", tip("#FF0A675C"));
        provider.onReceive(app, update);
        View view = tipShown(widgets, id);
        Calendar now = Calendar.getInstance();
        assertEquals("Think before you act", text(view, R.id.tv_tips_content));
        // The first style prefixes the topic with a double dash, while TipsWidget2 shows the bare
        // topic.
        assertEquals("——Strategy", text(view, R.id.tv_tips_from));
        // The day of month and the Lunar text come from the clock at draw time, so the test
        // computes them from Calendar.getInstance too.
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), text(view, R.id.tv_tips_day));
        assertEquals(new Lunar(now).toString(), text(view, R.id.tv_tips_detail));

        // Tapping rl_main is expected to start SourceActivity with from = 2.
        view.findViewById(R.id.rl_main).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SourceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("from", 0));

        // Removing the other style's last widget leaves this style's hourly work running.
        int id2 = widgets.createWidget(TipsWidget2.class, R.layout.tips_widget2);
        AppWidgetProvider other = widgets.getAppWidgetProviderFor(id2);
        other.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        other.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id2));
        other.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(WorkInfo.State.ENQUEUED, widgetWork().get(0).getState());

        // Disabling the first style as well is what cancels the shared tagged work.
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(WorkInfo.State.CANCELLED, widgetWork().get(0).getState());
    }

    @Test
    public void hourlySystemUpdateKeepsDateLunarTextAndTap() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(TipsWidget.class, R.layout.tips_widget);
        // The plain system update with EXTRA_APPWIDGET_IDS, not the custom action, must also set
        // the date, the Lunar text and the tap target.
        widgets.getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // The home screen draws the widget anew (e.g. after a restart) from the views it was given last.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
        View view = widgets.getViewFor(id);
        Calendar now = Calendar.getInstance();
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), text(view, R.id.tv_tips_day));
        assertEquals(new Lunar(now).toString(), text(view, R.id.tv_tips_detail));
        view.findViewById(R.id.rl_main).performClick();
        assertEquals(SourceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondStyleAfterARestartShowsTheFetchedTipEvenWithoutAColour() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // A widget the system kept from an earlier run of the app: this process has not drawn it.
        widgets.bindAppWidgetId(77, new ComponentName(app, TipsWidget2.class));
        // The system hands the update with the fetched tip to a new instance of the receiver.
        new TipsWidget2().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra("data", tip(null)));
        // Widget 77 was bound but never drawn through createWidget, so the test polls until the
        // provider has drawn into it.
        View view = tipShown(widgets, 77);
        assertEquals("Think before you act", text(view, R.id.tv_tips_content));
        assertEquals("Strategy", text(view, R.id.tv_tips_from));
        // Removed again, as the system reports it (the provider's id set outlives the test).
        new TipsWidget2().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 77));
    }

    @Test
    public void lunarDatesFollowTheChineseCalendar() {
        // GregorianCalendar months are zero-based, hence the Calendar constants. The four dates
        // are the 2024 lunar new year, the day before it, the first day of the 2023 leap second
        // month and the fifteenth of the eighth month.
        assertEquals("农历正月初一", new Lunar(new GregorianCalendar(2024, Calendar.FEBRUARY, 10)).toString());
        assertEquals("农历腊月三十", new Lunar(new GregorianCalendar(2024, Calendar.FEBRUARY, 9)).toString());
        assertEquals("农历闰二月初一", new Lunar(new GregorianCalendar(2023, Calendar.MARCH, 22)).toString());
        assertEquals("农历八月十五", new Lunar(new GregorianCalendar(2023, Calendar.SEPTEMBER, 29)).toString());
    }

    @Test
    public void widgetServiceReArmsItsAlarm() {
        // Creates the service and delivers one start command (flags 0, startId 1).
        Robolectric.buildService(TipsWidgetService.class).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long at = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        // 20 minutes is 1,200,000 ms. Exact equality holds because Robolectric's SystemClock does
        // not move between the start command and this read.
        assertEquals(SystemClock.elapsedRealtime() + 20 * 60 * 1000L, at);
    }
}
