/*
 * Brings this app forward by scanning the running tasks and moving the first task whose top
 * activity belongs to this package to the front, with the home activity moved along with it.
 */
package com.telvozo.core.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class RunningTaskUtils {

    /** Brings this app's task to the front when it is in the background. */
    public static void setTopApp(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return;
        // Asks for at most 100 tasks; when none matches, nothing moves.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(100);
        if (tasks == null) return;
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity != null && context.getPackageName().equals(task.topActivity.getPackageName())) {
                manager.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME);
                return;
            }
        }
    }
}
