// Stand-in for NetEase quick login (com.netease.nis.quicklogin): dp conversion and margins (given in dp).
package com.netease.nis.quicklogin.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void setMarginTop(View view, int dp) {
        margins(view).topMargin = dpToPx(view.getContext(), dp);
        view.requestLayout();
    }

    public static void setMarginBottom(View view, int dp) {
        margins(view).bottomMargin = dpToPx(view.getContext(), dp);
        view.requestLayout();
    }

    public static void setMarginLeft(View view, int dp) {
        margins(view).leftMargin = dpToPx(view.getContext(), dp);
        view.requestLayout();
    }

    public static void setMarginRight(View view, int dp) {
        margins(view).rightMargin = dpToPx(view.getContext(), dp);
        view.requestLayout();
    }

    private static ViewGroup.MarginLayoutParams margins(View view) {
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }
}
