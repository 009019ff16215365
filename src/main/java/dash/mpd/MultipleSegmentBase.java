/*
 * Adds the duration attribute and the SegmentTimeline child to the single-segment base that
 * SegmentList and SegmentTemplate extend.
 */
package dash.mpd;

import dash.xml.DASHNode;

/**
 * The base of SegmentList and SegmentTemplate.
 */
public abstract class MultipleSegmentBase extends SegmentBase implements IMultipleSegmentBase {

    private final ISegmentTimeline segmentTimeline;

    protected MultipleSegmentBase(DASHNode node, String... mapped) {
        // with appends SegmentTimeline to the subclass's mapped names, so it is not reported as an
        // additional sub-node.
        super(node, with(mapped, "SegmentTimeline"));
        segmentTimeline = child("SegmentTimeline", SegmentTimeline::new);
    }

    @Override
    public long getDuration() {
        // An absent duration gives 0.
        return number("duration");
    }

    @Override
    public ISegmentTimeline getSegmentTimeline() {
        return segmentTimeline;
    }

}
