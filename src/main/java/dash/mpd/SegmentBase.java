/*
 * Wraps a SegmentBase node: its timing and index attributes are read on demand, while the
 * Initialization and RepresentationIndex children are built once, as URLType objects, at
 * construction. SegmentList and SegmentTemplate reach this class through the protected constructor
 * and add their own mapped child names.
 */
package dash.mpd;

import dash.xml.DASHNode;

/**
 * The SegmentBase element, and the base of SegmentList and SegmentTemplate.
 */
public class SegmentBase extends MPDElement implements ISegmentBase {

    private final IURLType initialization;
    private final IURLType representationIndex;

    public SegmentBase(DASHNode node) {
        // An empty mapped list means that only Initialization and RepresentationIndex are added to
        // the names handed to the superclass.
        this(node, new String[0]);
    }

    protected SegmentBase(DASHNode node, String... mapped) {
        // Subclass names come first and the two names used here are appended, so a subclass never
        // has to repeat them.
        super(node, with(mapped, "Initialization", "RepresentationIndex"));
        initialization = child("Initialization", URLType::new);
        representationIndex = child("RepresentationIndex", URLType::new);
    }

    @Override
    public long getTimescale() {
        return number("timescale");
    }

    @Override
    public long getPresentationTimeOffset() {
        return number("presentationTimeOffset");
    }

    @Override
    public String getIndexRange() {
        return attr("indexRange");
    }

    @Override
    public boolean hasIndexRangeExact() {
        return bool("indexRangeExact");
    }

    @Override
    public IURLType getInitialization() {
        return initialization;
    }

    @Override
    public IURLType getRepresentationIndex() {
        return representationIndex;
    }

}
