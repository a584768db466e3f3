/*
 * Both fields are public and mutable, and stay 0 and null until set.
 */
package cn.nt.lib.analytics;

/**
 * The report server's answer.
 */
public class ReportResponse {
    public int code;
    public String msg;
}
