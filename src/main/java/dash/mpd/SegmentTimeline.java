/*
 * Turns the S children of a SegmentTimeline into Timeline objects in document order, passing each
 * one the end time of the entry before it. That way an S without t starts where the previous run
 * ended.
 */
package dash.mpd;

import dash.xml.DASHNode;

import java.util.Vector;

/**
 * The SegmentTimeline element.
 */
public class SegmentTimeline extends MPDElement implements ISegmentTimeline {

    private final Vector<ITimeline> timelines = new Vector<>();

    public SegmentTimeline(DASHNode node) {
        super(node, "S");
        // The running end starts at 0, so a first S without t starts at time 0.
        long end = 0;
        for (DASHNode s : node.getNodes()) {
            if (s.getName().equals("S")) {
                Timeline timeline = new Timeline(s, end);
                timelines.add(timeline);
                // The end is the start plus duration times (repeat count + 1). For example, t=0,
                // d=10, r=2 gives an end of 30, and a following S without t starts at 30.
                end = timeline.getStartTime()
                        + timeline.getDuration() * (timeline.getRepeatCount() + 1);
            }
        }
    }

    @Override
    public Vector<ITimeline> getTimelines() {
        return timelines;
    }

}
