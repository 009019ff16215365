package dash.mpd;

import java.util.Vector;

/**
 * One encoded version of the content. Segment information is its own only, never inherited.
 */
public interface IRepresentation extends IRepresentationBase {

    public String getId();

    public long getBandwidth();

    public int getQualityRanking();

    public Vector<String> getDependencyId();

    public Vector<String> getMediaStreamStructureId();

    public Vector<IBaseUrl> getBaseURLs();

    public Vector<ISubRepresentation> getSubRepresentations();

    public ISegmentBase getSegmentBase();

    public ISegmentList getSegmentList();

    public ISegmentTemplate getSegmentTemplate();

}
