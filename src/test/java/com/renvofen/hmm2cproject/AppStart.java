package com.renvofen.hmm2cproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renvofen.hmm2cproject.ui.activity.SourceActivity;
import com.renvofen.hmm2cproject.ui.activity.SplashActivity;
import com.renvofen.hmm2cproject.ui.view.MWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The README's start: the backend stand-in, then the app from its launcher intent (MyApplication, SplashActivity, whose
 * guide a first start pages through to its last page, then SourceActivity), printing each screen it reaches and writing
 * a PNG of each under target/screens/ (at xxhdpi, the density of the app's images).
 * Run with: mvn -B test -Dtest=AppStart (surefire's default run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer.start(18080);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launcher intent: " + launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        show(splash);
        // A first start stays on the guide: its enter button pages forward and leaves from the last of its five pages.
        for (int page = 0; page < 5; page++) splash.findViewById(R.id.tv_go).performClick();
        ShadowActivity shadow = shadowOf(splash);
        Intent next = shadow.getNextStartedActivity();
        Activity source = Robolectric.buildActivity(SourceActivity.class, next).setup().get();
        show(source);
        MWebView page = source.findViewById(R.id.wvv);
        System.out.println("  page: " + shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " -> " + png.getPath()
                + (ShadowToast.getTextOfLatestToast() != null ? "  (toast: " + ShadowToast.getTextOfLatestToast() + ")" : ""));
    }
}
