/*
 * Maps a Metrics element. Its Range and Reporting children are built once at construction, with
 * each Reporting built as a generic Descriptor, while the metrics attribute is read on each call.
 */
package dash.mpd;

import dash.xml.DASHNode;

import java.util.Vector;

/**
 * The Metrics element.
 */
public class Metrics extends MPDElement implements IMetrics {

    private final Vector<IRange> ranges;
    private final Vector<IDescriptor> reportings;

    public Metrics(DASHNode node) {
        super(node, "Range", "Reporting");
        ranges = children("Range", Range::new);
        reportings = children("Reporting", Descriptor::new);
    }

    @Override
    public String getMetrics() {
        // Returns the attribute as written, null when absent; it is not split into names.
        return attr("metrics");
    }

    @Override
    public Vector<IRange> getRanges() {
        return ranges;
    }

    @Override
    public Vector<IDescriptor> getReportings() {
        return reportings;
    }

}
