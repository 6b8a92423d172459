package com.ixratia.boss.app;

import android.app.Activity;

import com.ixratia.boss.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities in the order they were created. The base activities add themselves in
 * onCreate and remove themselves in onDestroy.
 */
public class AppActivityStack {

    /**
     * Set when a screen was opened from outside the app (a push, a link) with nothing behind it.
     * Finishing the last tracked screen then opens MainActivity instead of leaving the app.
     */
    public static boolean startMainActivity;

    private static final AppActivityStack instance = new AppActivityStack();

    /**
     * True while a MainActivity is on the stack.
     */
    public boolean mainAlive;

    private final List<Activity> activities = new ArrayList<>();

    private AppActivityStack() {
    }

    public static AppActivityStack get() {
        return instance;
    }

    public void add(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
        if (activity instanceof MainActivity) {
            mainAlive = true;
        }
    }

    public void remove(Activity activity) {
        activities.remove(activity);
        if (activity instanceof MainActivity) {
            mainAlive = hasMain();
        }
    }

    public int getActCounts() {
        return activities.size();
    }

    /**
     * Finishes every tracked activity; MainActivity only when finishMain is true.
     */
    public void finishActs(boolean finishMain) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!finishMain && activity instanceof MainActivity) {
                continue;
            }
            activity.finish();
        }
    }

    /**
     * Finishes the screens of the login flow, the activities of the login packages.
     */
    public void finishLoginsAct() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getName().contains(".login.")) {
                activity.finish();
            }
        }
    }

    private boolean hasMain() {
        for (Activity activity : activities) {
            if (activity instanceof MainActivity) {
                return true;
            }
        }
        return false;
    }
}
