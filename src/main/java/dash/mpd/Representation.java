/*
 * Maps a Representation element. Its BaseURL and SubRepresentation lists and its SegmentBase,
 * SegmentList and SegmentTemplate are built at construction from its own children only. Segment
 * information given on an enclosing AdaptationSet or Period is therefore not reached from here.
 */
package dash.mpd;

import dash.xml.DASHNode;

import java.util.Vector;

/**
 * The Representation element.
 */
public class Representation extends RepresentationBase implements IRepresentation {

    private final Vector<IBaseUrl> baseURLs;
    private final Vector<ISubRepresentation> subRepresentations;
    private final ISegmentBase segmentBase;
    private final ISegmentList segmentList;
    private final ISegmentTemplate segmentTemplate;

    public Representation(DASHNode node) {
        super(node, "BaseURL", "SubRepresentation", "SegmentBase", "SegmentList",
                "SegmentTemplate");
        baseURLs = children("BaseURL", BaseUrl::new);
        subRepresentations = children("SubRepresentation", SubRepresentation::new);
        segmentBase = child("SegmentBase", SegmentBase::new);
        segmentList = child("SegmentList", SegmentList::new);
        segmentTemplate = child("SegmentTemplate", SegmentTemplate::new);
    }

    @Override
    public String getId() {
        return attr("id");
    }

    @Override
    public long getBandwidth() {
        // Long.parseLong on the trimmed attribute; an absent bandwidth gives 0, and a non-numeric
        // one throws NumberFormatException.
        return number("bandwidth");
    }

    @Override
    public int getQualityRanking() {
        // An absent qualityRanking gives 0.
        return integer("qualityRanking");
    }

    @Override
    public Vector<String> getDependencyId() {
        // Splits on runs of whitespace and drops blank pieces, so "v1  v2 " gives [v1, v2]. An
        // absent attribute gives an empty list, and a new list is built on each call.
        return split("dependencyId", "\\s+");
    }

    @Override
    public Vector<String> getMediaStreamStructureId() {
        return split("mediaStreamStructureId", "\\s+");
    }

    @Override
    public Vector<IBaseUrl> getBaseURLs() {
        return baseURLs;
    }

    @Override
    public Vector<ISubRepresentation> getSubRepresentations() {
        return subRepresentations;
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

}
