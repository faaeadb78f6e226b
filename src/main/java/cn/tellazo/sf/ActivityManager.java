package cn.tellazo.sf;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Stack of the open activities, oldest first. Activities are held through the weak references
 * the base screens register, so a screen that is gone but not yet removed is skipped.
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final Stack<WeakReference<Activity>> activityStack = new Stack<>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getAppManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(WeakReference<Activity> activity) {
        activityStack.add(activity);
    }

    /**
     * The reference must be the same object that was added.
     */
    public void removeActivity(WeakReference<Activity> activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : liveActivities()) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity above the root one, so the main screen stays and can switch tabs.
     */
    public void finishAllWithoutTopActivity() {
        List<Activity> activities = liveActivities();
        for (int i = 1; i < activities.size(); i++) {
            activities.get(i).finish();
        }
    }

    /**
     * Leaves the app by finishing all its activities.
     */
    public void AppExit(Context context) {
        for (Activity activity : liveActivities()) {
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * The activities still alive and not finishing, oldest first; dead references are dropped.
     */
    private List<Activity> liveActivities() {
        List<Activity> activities = new ArrayList<>();
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            if (activity == null) {
                iterator.remove();
            } else if (!activity.isFinishing()) {
                activities.add(activity);
            }
        }
        return activities;
    }
}
