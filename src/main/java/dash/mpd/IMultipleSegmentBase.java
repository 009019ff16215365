package dash.mpd;

/**
 * Segment information for several segments: a duration or a SegmentTimeline.
 */
public interface IMultipleSegmentBase extends ISegmentBase {

    public long getDuration();

    public ISegmentTimeline getSegmentTimeline();

}
