/*
 * Maps an AdaptationSet element onto typed objects. Its ContentComponent, BaseURL, SegmentBase,
 * SegmentList and Representation children are built once in the constructor and kept, while
 * attributes are read from the node on each call.
 */
package dash.mpd;

import dash.xml.DASHNode;

import java.util.Vector;

/**
 * The AdaptationSet element.
 */
public class AdaptationSet extends RepresentationBase implements IAdaptationSet {

    private final Vector<IContentComponent> contentComponents;
    private final Vector<IBaseUrl> baseURLs;
    private final ISegmentBase segmentBase;
    private final ISegmentList segmentList;
    private final Vector<IRepresentation> representations;

    public AdaptationSet(DASHNode node) {
        // The names given to super mark these children as mapped, so getAdditionalSubNodes leaves
        // them out; a name built below but missing here would appear in both places.
        super(node, "ContentComponent", "BaseURL", "SegmentBase", "SegmentList", "Representation");
        contentComponents = children("ContentComponent", ContentComponent::new);
        baseURLs = children("BaseURL", BaseUrl::new);
        // Only the first SegmentBase child is built; a second one is dropped, and it is not
        // reported as additional because its name is mapped; the field is null when none exists.
        segmentBase = child("SegmentBase", SegmentBase::new);
        segmentList = child("SegmentList", SegmentList::new);
        representations = children("Representation", Representation::new);
    }

    @Override
    public boolean hasSegmentAlignment() {
        // True only for "true" or "1" after trimming; any other value, or an absent attribute,
        // gives false.
        return bool("segmentAlignment");
    }

    @Override
    public Vector<IContentComponent> getContentComponent() {
        return contentComponents;
    }

    @Override
    public Vector<IBaseUrl> getBaseURLs() {
        return baseURLs;
    }

    @Override
    public ISegmentBase getSegmentBase() {
        return segmentBase;
    }

    @Override
    public ISegmentList getSegmentList() {
        return segmentList;
    }

    @Override
    public Vector<IRepresentation> getRepresentation() {
        return representations;
    }

}
