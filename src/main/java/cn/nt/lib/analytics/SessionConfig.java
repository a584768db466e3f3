/*
 * A mutable static, so any code may change the timeout while the app runs.
 */
package cn.nt.lib.analytics;

public class SessionConfig {
    /**
     * Seconds between two "back" events at least.
     */
    public static long sessionTimeout = 30;
}
