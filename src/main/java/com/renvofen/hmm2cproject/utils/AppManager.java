package com.renvofen.hmm2cproject.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the open activities: BaseActivity pushes itself in onCreate and removes itself in
 * onDestroy, so the top is the activity created last.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public Activity currentActivity() {
        return activityStack.lastElement();
    }

    /**
     * Takes the activity off the stack. BaseActivity calls it from onDestroy, when the activity
     * is already going away (finished, or recreated for a configuration change).
     */
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
