/*
 * Keeps one static list of registered activities and finishes them in bulk by simple class name:
 * either all but the given names, or only the given names. Callers add and remove entries through
 * addActivity and removeActivity, and both finishing methods share one loop.
 */
package valdania.com.myapplication.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 打开中的 Activity(BaseActivity 登记), 按类的简单名查找.
 */
public class ActivityManager {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 关闭除 simpleNames 之外的所有 Activity. */
    public static void removeAndFinishAllExcludes(String... simpleNames) {
        finish(Arrays.asList(simpleNames), false);
    }

    /** 关闭名为 simpleNames 的 Activity. */
    public static void removeAndFinishIncludes(String... simpleNames) {
        finish(Arrays.asList(simpleNames), true);
    }

    private static void finish(List<String> names, boolean included) {
        // Loops over a copy because the body removes from the shared list, and removing from the
        // list being iterated would break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            // included flips the test: true finishes the matching names, false finishes the rest.
            // For example, removeAndFinishAllExcludes("MainActivity") finishes every registered
            // activity except MainActivity.
            if (names.contains(activity.getClass().getSimpleName()) == included) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
