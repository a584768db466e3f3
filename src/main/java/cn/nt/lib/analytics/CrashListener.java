/*
 * Callback for an uncaught throwable, given together with the thread it was thrown on.
 */
package cn.nt.lib.analytics;

public interface CrashListener {
    void onCrash(Thread thread, Throwable throwable);
}
