/*
 * Keeps one process-wide list of live activities. BaseActivity adds each activity in onCreate and
 * removes it in onDestroy.
 */
package app.ui.support;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The activities that are alive, in the order they were created.
 */
public final class ActivityRegistry {
    /**
     * Created on the first getInstance call. getInstance is synchronized, so two threads cannot
     * each create a registry.
     */
    public static ActivityRegistry instance;

    public final ArrayList<Activity> activities = new ArrayList<>();

    public static synchronized ActivityRegistry getInstance() {
        if (instance == null) {
            instance = new ActivityRegistry();
        }
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        // Removes the first entry equal to the activity; an activity that is not in the list is
        // ignored.
        activities.remove(activity);
    }
}
