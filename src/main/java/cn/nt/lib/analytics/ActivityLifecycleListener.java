/*
 * Turns Android activity callbacks into app-level foreground and background transitions for a
 * shared SessionManager. Each started activity increments the manager's activityCount and each
 * stopped one decrements it. A start while the manager is in the background calls onAppStart, and
 * a stop that brings the count to zero calls onAppStop. Both transitions are skipped when
 * useActivityCheck is set and the manager's currentActivity is neither finishing nor destroyed.
 * The listener keeps no state of its own; all counters and flags live on the manager.
 */
package cn.nt.lib.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    public final SessionManager manager;

    public ActivityLifecycleListener(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        manager.activityCount += 1;
        // inBackground starts true and only onAppStart clears it, so only a start that follows a
        // return to the background reaches this block.
        if (manager.inBackground) {
            try {
                // isDestroyed exists only from API 17, so the version check must come before it in
                // the short-circuit chain.
                if (!manager.useActivityCheck || manager.currentActivity == null
                        || manager.currentActivity.isFinishing()
                        || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && manager.currentActivity.isDestroyed()) {

                    SessionManager.onAppStart(manager, activity);
                }
                // The reporter is flushed on every return to the foreground, even when onAppStart
                // was skipped by the activity check.
                if (manager.reporter != null) {
                    manager.reporter.flush();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

        manager.activityCount -= 1;
        // Zero means no started activity is left. For example, start A, start B, stop A leaves 1,
        // and stopping B then reaches 0.
        if (manager.activityCount == 0) {
            try {
                if (!manager.useActivityCheck || manager.currentActivity == null
                        || manager.currentActivity.isFinishing()
                        || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && manager.currentActivity.isDestroyed()) {

                    SessionManager.onAppStop(manager, activity);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
