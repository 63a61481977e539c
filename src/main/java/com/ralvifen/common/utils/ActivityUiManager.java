package com.ralvifen.common.utils;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/** The app's open activities, oldest first (BaseActivity adds itself on create, leaves on destroy). */
public class ActivityUiManager {

    private static final ActivityUiManager INSTANCE = new ActivityUiManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityUiManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public synchronized int getStackSize() {
        return activities.size();
    }

    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Removes the activity from the stack and finishes it. */
    public synchronized void finishActivity(Activity activity) {
        if (activity == null) return;
        activities.remove(activity);
        if (!activity.isFinishing()) activity.finish();
    }

    /** Finishes every open activity of that class. */
    public synchronized void finishActivity(Class<?> cls) {
        for (Activity a : new ArrayList<>(activities)) {
            if (a.getClass().equals(cls)) finishActivity(a);
        }
    }

    public synchronized void finishAllActivityAndExit() {
        for (Activity a : new ArrayList<>(activities)) finishActivity(a);
        Process.killProcess(Process.myPid());
    }
}
