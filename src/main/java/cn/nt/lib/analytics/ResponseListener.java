/*
 * error receives a message string, and onResponse receives the response object.
 */
package cn.nt.lib.analytics;

public interface ResponseListener {
    void error(String msg);

    void onResponse(ReportResponse response);
}
