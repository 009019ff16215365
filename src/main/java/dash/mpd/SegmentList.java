/*
 * Wraps a SegmentList node: its SegmentURL children are built once into a Vector, and its xlink
 * attributes are read when asked for.
 */
package dash.mpd;

import dash.xml.DASHNode;

import java.util.Vector;

/**
 * The SegmentList element.
 */
public class SegmentList extends MultipleSegmentBase implements ISegmentList {

    private final Vector<ISegmentURL> segmentURLs;

    public SegmentList(DASHNode node) {
        // SegmentURL is handed up as a mapped child name before the children are built on the next
        // line.
        super(node, "SegmentURL");
        segmentURLs = children("SegmentURL", SegmentURL::new);
    }

    @Override
    public Vector<ISegmentURL> getSegmentURLs() {
        return segmentURLs;
    }

    @Override
    public String getXlinkHref() {
        return attr("href");
    }

    @Override
    public String getXlinkActuate() {
        String actuate = attr("actuate");
        // An absent actuate attribute is reported as "onRequest", so callers never get null here.
        return actuate == null ? "onRequest" : actuate;
    }

}
