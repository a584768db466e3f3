/*
 * Turns an uncaught exception into a "crash" report that spans the session start to the crash time
 * in epoch seconds. It reuses the manager's current event when there is one, and stores the report
 * in the report cache rather than sending it.
 */
package cn.nt.lib.analytics;

public class CrashReporter implements CrashListener {

    public final SessionManager manager;

    public CrashReporter(SessionManager manager) {
        this.manager = manager;
    }

    public void onCrash(Thread thread, Throwable throwable) {
        AnalyticsLog.log("save crash");
        long time = System.currentTimeMillis() / 1000;
        if (manager.currentEvent != null) {
            manager.currentEvent.eventType("crash");
            manager.currentEvent.startTime("" + manager.sessionStartTime);
            manager.currentEvent.endTime(time + "");
        } else {
            manager.currentEvent = DeviceInfo.createReport("crash", manager.sessionStartTime, time);
        }
        manager.cacheReport(manager.currentEvent);
    }

}
