/*
 * Keeps the open screens in one process-wide list. add appends an activity only when the list does
 * not already hold it, so order is first registration, and remove drops it. Both are synchronized
 * on the single instance.
 */
package com.telvozo.core.model;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The SDK's open screens, oldest first. */
public class ActivityModel {

    private static final ActivityModel INSTANCE = new ActivityModel();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityModel getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }
}
