/*
 * Read-only view of a Period; the three segment getters return one element each, null in Period
 * when absent, and the others return lists.
 */
package dash.mpd;

import java.util.Vector;

/**
 * A period of the presentation.
 */
public interface IPeriod extends IMPDElement {

    public Vector<IBaseUrl> getBaseURLs();

    public ISegmentBase getSegmentBase();

    public ISegmentList getSegmentList();

    public ISegmentTemplate getSegmentTemplate();

    public Vector<IAdaptationSet> getAdaptationSets();

    public Vector<ISubset> getSubsets();

}
