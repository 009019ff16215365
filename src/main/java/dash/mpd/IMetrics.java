/*
 * Read-only view of a Metrics element: the metrics attribute text plus its Range and Reporting
 * children.
 */
package dash.mpd;

import java.util.Vector;

/**
 * Metrics the client reports.
 */
public interface IMetrics extends IMPDElement {

    public String getMetrics();

    public Vector<IRange> getRanges();

    public Vector<IDescriptor> getReportings();

}
