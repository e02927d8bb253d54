package com.renvofen.hmm2cproject.ui.view;

import android.text.method.LinkMovementMethod;

/**
 * The movement method the policy labels use, so taps on their ClickableSpans are dispatched.
 */
public class MyLinkMovementMethod extends LinkMovementMethod {

    private static MyLinkMovementMethod sInstance;

    public static MyLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new MyLinkMovementMethod();
        }
        return sInstance;
    }
}
