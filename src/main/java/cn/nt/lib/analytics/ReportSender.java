/*
 * One-method callback; the implementer decides what was held back and where it is sent.
 */
package cn.nt.lib.analytics;

/**
 * Sends what was held back, once the app is in the foreground again.
 */
public interface ReportSender {
    void flush();
}
