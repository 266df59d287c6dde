package midelix.android.com.midelix.common.manager;

import android.app.Activity;
import android.os.Process;

import java.util.Stack;

/**
 * Keeps the activities that registered themselves, so the app can be left as a whole.
 */
public final class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    /**
     * Activities stay referenced here until finishActivity or appExit removes them.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the activity from the stack and finishes it unless it is finishing already.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * The activity on top of the stack, or null.
     */
    public Activity currentActivity() {
        // lastElement is the most recently added activity.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 退出应用: finishes every registered activity, then ends the process.
     */
    public void appExit() {
        while (!activityStack.isEmpty()) {
            // Pops newest first, so activities finish in reverse order of registration.
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The process is killed even when no activity was registered.
        Process.killProcess(Process.myPid());
    }
}
