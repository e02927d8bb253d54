package com.renvofen.hmm2cproject.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * On a screen drawn under a transparent status bar the window does not shrink for the soft
 * keyboard; this resizes the content view to the part the keyboard leaves visible.
 */
public class SoftHideKeyBoardUtil {

    private final View childOfContent;
    private final ViewGroup.LayoutParams layoutParams;
    private int usableHeightPrevious;
    private int fullHeight;

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        layoutParams = childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        // The content starts at the top of the screen, so the visible part ends at r.bottom.
        int usableHeightNow = r.bottom;
        if (usableHeightNow != usableHeightPrevious) {
            int screenHeight = childOfContent.getRootView().getHeight();
            if (fullHeight == 0) {
                fullHeight = childOfContent.getHeight();
            }
            if (screenHeight - usableHeightNow > screenHeight / 4) {
                layoutParams.height = usableHeightNow;
            } else {
                layoutParams.height = fullHeight > 0 ? fullHeight : ViewGroup.LayoutParams.MATCH_PARENT;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
