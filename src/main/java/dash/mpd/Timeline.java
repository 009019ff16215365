package dash.mpd;

import dash.xml.DASHNode;

/**
 * An S element of a SegmentTimeline.
 */
public class Timeline extends MPDElement implements ITimeline {

    private final long startTime;

    /**
     * previousEnd is the start time when the element has no t.
     */
    public Timeline(DASHNode node, long previousEnd) {
        super(node);
        startTime = node.hasAttribute("t") ? number("t") : previousEnd;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getDuration() {
        return number("d");
    }

    @Override
    public int getRepeatCount() {
        return integer("r");
    }

}
