/*
 * Keeps one process-wide stack of activities so code outside them can find the topmost page or
 * close pages. addActivity pushes an entry and removeActivity takes one out. finishActivityByClass
 * and exit only call finish() and leave entries in the stack, while returnMain also removes what
 * it finishes. exit then kills the whole process, but only when the stack is non-empty.
 */
package com.android.libintercom.utils;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

import com.android.libsip.utils.LogTools;

import java.util.Stack;

public class AppManager {

    private static final String TAG = AppManager.class.getSimpleName();

    /**
     * Created lazily by getInstance; the constructor is public, so any instance built directly has
     * its own separate stack.
     */
    private static AppManager mInstance;
    //activity 栈结构存储页面
    private Stack<Activity> mActivityStack;

    public static AppManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppManager();
        }
        return mInstance;
    }

    public AppManager() {
        mActivityStack = new Stack<>();
    }

    /**
     * 添加进 activity堆栈
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // Removing first keeps each activity in the stack at most once, so re-adding an activity
        // moves it to the top instead of duplicating it.
        if (mActivityStack != null && mActivityStack.size() > 0) {
            removeActivity(activity);
        }
        mActivityStack.push(activity);
        LogTools.print(TAG,activity.getClass().getSimpleName() + "入栈");
        LogTools.print(TAG,"mActivitiyStack size = " + mActivityStack.size());
    }

    /**
     * 将某个 activity从堆栈中删除
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        if (mActivityStack != null && mActivityStack.size() > 0 && mActivityStack.contains(activity)) {
            mActivityStack.remove(activity);
            LogTools.print(TAG,activity.getClass().getSimpleName() + "出栈");
            LogTools.print(TAG,"mActivitiyStack size = " + mActivityStack.size());
        }
    }

    /**
     * 结束堆栈中所有该类型的 activity
     *
     * @param cls activity 类型
     */
    public void finishActivityByClass(Class<?> cls) {
        // finish() only asks the activity to close; its entry stays in the stack until
        // removeActivity is called for it.
        for (Activity activity : mActivityStack) {
            if (activity.getClass().equals(cls)) {
                LogTools.print(TAG, "finishActivityByClass " + cls.getSimpleName());
                activity.finish();
            }
        }
    }

    /**
     * 获取 activity堆栈中顶部的 activiy
     *
     * @return 顶部 activity
     */
    public Activity getTopActivity() {
        Activity topActivity = null;
        if (mActivityStack != null && mActivityStack.size() > 0) {
            // peek returns the most recently pushed activity; the result is null when the stack is
            // empty.
            topActivity = mActivityStack.peek();
        }
        return topActivity;
    }

    /**
     * 销毁堆栈中所有未销毁的页面并将其出栈
     */
    public void returnMain() {
        LogTools.print(TAG, "returnMain");
        if (mActivityStack != null && mActivityStack.size() > 0) {
            // removeActivity shifts later entries down one slot, so i-- makes the loop revisit the
            // same index. Example: for [A, B], A is finished and removed, i drops to -1 and then
            // rises to 0, which now holds B.
            for (int i = 0; i < mActivityStack.size(); i++) {
                Activity activity = mActivityStack.get(i);
                // Entries already destroyed are skipped and are not removed, so they stay in the
                // stack after this call.
                if (!activity.isDestroyed()) {
                    activity.finish();
                    removeActivity(activity);
                    i--;
                    LogTools.print(Log.INFO, TAG, "销毁" + activity.getClass().getSimpleName());
                }
            }
        }
    }

    /**
     * 退出应用
     */
    public void exit() {
        // With an empty stack nothing is finished and the process is not killed.
        if (mActivityStack != null && mActivityStack.size() > 0) {
            LogTools.print(TAG, "退出应用");
            for (Activity activity : mActivityStack) {
                if (!activity.isDestroyed()) {
                    activity.finish();
                    LogTools.print(Log.INFO, TAG, "销毁" + activity.getClass().getSimpleName());
                }
            }
            // killProcess runs right after the finish() calls, so the activities may not reach
            // onDestroy before the process ends.
            Process.killProcess(Process.myPid());
        }
    }

}
