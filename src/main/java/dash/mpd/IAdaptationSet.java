package dash.mpd;

import java.util.Vector;

/**
 * A set of interchangeable representations of one or more media components.
 */
public interface IAdaptationSet extends IRepresentationBase {

    public boolean hasSegmentAlignment();

    public Vector<IContentComponent> getContentComponent();

    public Vector<IBaseUrl> getBaseURLs();

    public ISegmentBase getSegmentBase();

    public ISegmentList getSegmentList();

    public Vector<IRepresentation> getRepresentation();

}
