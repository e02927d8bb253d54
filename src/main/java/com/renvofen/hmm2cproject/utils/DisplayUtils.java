/*
 * Static helpers that read sizes from a Context's resources or from the WindowManager, convert dp
 * to pixels, and answer a few questions about the app and the device. They keep no state, and
 * every call reads fresh values, so results follow rotation and configuration changes.
 * getScreenHeight reports the height from resource metrics, while getDisplayHeight reports the
 * real display height, which the video grid uses to size its tiles.
 */
package com.renvofen.hmm2cproject.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Screen sizes and unit conversion, plus a few app/device facts.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 2 dp at density
        // 2.75 gives 5.5 + 0.5 = 6.0, so 6 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Full height of the display, system bars included.
     */
    public static int getDisplayHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics counts the system bars, unlike the heightPixels that getScreenHeight
        // reads.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        // Looks up the framework dimen by name. When no such resource exists, the id is 0 and the
        // method returns 0.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The app's versionName, e.g. "1.0.0" (the screens compare it with the server's version).
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty string from this branch rather than an exception.
            return "";
        }
    }

    /**
     * Opens the system page of this app's details, where permissions can be granted.
     */
    public static void gotoSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a non-Activity context requires the new-task flag, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The device's first non-loopback IPv4 address; "" when it has none.
     */
    public static String getIp() {
        try {
            // Returns at the first match, so the result depends on the order in which interfaces
            // and addresses are listed. IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is logged and falls through to the empty
            // result.
            LogUtil.e(e.toString());
        }
        return "";
    }

    /**
     * A top-to-bottom fill from startColor to endColor, sized like the tips widget's image
     * (750x476).
     */
    public static Drawable getFillDrawable(int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, endColor});
        // setSize gives the gradient an intrinsic size. Without it, drawableToBitmap would produce
        // only a 1x1 bitmap.
        drawable.setSize(750, 476);
        return drawable;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A drawable with no intrinsic size reports -1. Math.max keeps both sides at least 1, so
        // createBitmap is never given zero or a negative size.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
