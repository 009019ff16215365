package dash.mpd;

import java.util.Vector;

/**
 * The timeline of segments, one entry per S element.
 */
public interface ISegmentTimeline extends IMPDElement {

    public Vector<ITimeline> getTimelines();

}
