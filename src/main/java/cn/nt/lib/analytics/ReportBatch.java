/*
 * List holder that HttpClient.encode turns into JSON as one object; the list is stored as given
 * and is null until set.
 */
package cn.nt.lib.analytics;

import java.util.List;

/**
 * Events sent together, and the form the cache keeps them in.
 */
public class ReportBatch {
    private List<ReportEvent> reports;

    public List<ReportEvent> getReports() {
        return reports;
    }

    public void setReports(List<ReportEvent> reports) {
        this.reports = reports;
    }
}
