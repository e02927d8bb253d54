package com.renvofen.hmm2cproject;

import android.app.Activity;
import android.content.Intent;

import com.renvofen.hmm2cproject.bean.MessageBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import io.reactivex.schedulers.Schedulers;

/** Shared by the part tests: the backend stand-in, the screens a test started (closed after it), the events it saw. */
public abstract class AppTestBase {
    private final List<ActivityController<?>> started = new ArrayList<>();
    protected final List<Integer> events = new ArrayList<>();

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.start(18080);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void closeStarted() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        // The order poll, countdowns and dialog timers run on RxJava's threads and would outlive the test.
        Schedulers.shutdown();
        Schedulers.start();
    }

    @Subscribe
    public void onMessage(MessageBean m) {
        events.add(m.getType());
    }

    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }
}
