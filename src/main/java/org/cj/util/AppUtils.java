package org.cj.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.Collections;
import java.util.List;

/** Whether the app, its process or one of its screens is running (ActivityManager queries). */
public class AppUtils {

    /** True when a task of this app has the activity class at its bottom or top. */
    public static boolean isActivityRunning(Context context, String className) {
        for (ActivityManager.RunningTaskInfo task : tasks(context)) {
            if (isClass(task.baseActivity, className) || isClass(task.topActivity, className)) {
                return true;
            }
        }
        return false;
    }

    /** True when a process of the package is running. */
    public static boolean isAppAlive(Context context, String packageName) {
        List<ActivityManager.RunningAppProcessInfo> processes = manager(context).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (packageName.equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when the app has a task with its screens. */
    public static boolean isAppRunning(Context context) {
        String packageName = context.getPackageName();
        for (ActivityManager.RunningTaskInfo task : tasks(context)) {
            if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isClass(ComponentName component, String className) {
        return component != null && className.equals(component.getClassName());
    }

    @SuppressWarnings("deprecation")
    private static List<ActivityManager.RunningTaskInfo> tasks(Context context) {
        List<ActivityManager.RunningTaskInfo> tasks = manager(context).getRunningTasks(100);
        return tasks != null ? tasks : Collections.<ActivityManager.RunningTaskInfo>emptyList();
    }

    private static ActivityManager manager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }
}
