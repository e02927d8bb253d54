package com.renvofen.hmm2cproject.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renvofen.hmm2cproject.AppTestBase;

import org.junit.After;

import backend.BackendServer;

/** Shared steps of the settings tests: the seeded state back after each test, starting screens. */
public abstract class SettingsTestBase extends AppTestBase {
    @After
    public void close() throws Exception {
        BackendServer.reset();
    }

    /** Clicks the view and returns the screen it started. */
    protected static Intent clickTo(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    /** Clicks the view and starts the screen it opened, which must be cls. */
    protected <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
        Intent next = clickTo(from, viewId);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }
}
