/*
 * Maps a Period element. BaseURL, AdaptationSet and Subset children become lists, and SegmentBase,
 * SegmentList and SegmentTemplate become single objects. All of these are built in the
 * constructor, which builds each AdaptationSet's own subtree in turn.
 */
package dash.mpd;

import dash.xml.DASHNode;

import java.util.Vector;

/**
 * The Period element.
 */
public class Period extends MPDElement implements IPeriod {

    private final Vector<IBaseUrl> baseURLs;
    private final ISegmentBase segmentBase;
    private final ISegmentList segmentList;
    private final ISegmentTemplate segmentTemplate;
    private final Vector<IAdaptationSet> adaptationSets;
    private final Vector<ISubset> subsets;

    public Period(DASHNode node) {
        // Every child name built below is listed here, which keeps those children out of
        // getAdditionalSubNodes; this list and the assignments must name the same elements.
        super(node, "BaseURL", "SegmentBase", "SegmentList", "SegmentTemplate", "AdaptationSet",
                "Subset");
        baseURLs = children("BaseURL", BaseUrl::new);
        // For each single-object child, only the first occurrence is built. Later ones are dropped
        // and are not reported as additional, and the field is null when none exists.
        segmentBase = child("SegmentBase", SegmentBase::new);
        segmentList = child("SegmentList", SegmentList::new);
        segmentTemplate = child("SegmentTemplate", SegmentTemplate::new);
        adaptationSets = children("AdaptationSet", AdaptationSet::new);
        subsets = children("Subset", Subset::new);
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
    public ISegmentTemplate getSegmentTemplate() {
        return segmentTemplate;
    }

    @Override
    public Vector<IAdaptationSet> getAdaptationSets() {
        return adaptationSets;
    }

    @Override
    public Vector<ISubset> getSubsets() {
        return subsets;
    }

}
