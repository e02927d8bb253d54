// Stand-in for NetEase quick login (com.netease.nis.quicklogin): told when a custom view added to the
// authorisation page is clicked.
package com.netease.nis.quicklogin.listener;

import android.content.Context;
import android.view.View;

public interface CustomViewListener {
    void onClick(Context context, int realOrientation, View view);
}
