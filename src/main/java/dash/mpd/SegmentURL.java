/*
 * Gives read access to the media and index URIs and byte ranges of one SegmentURL node; each value
 * is read when asked for.
 */
package dash.mpd;

import dash.xml.DASHNode;

/**
 * The SegmentURL element.
 */
public class SegmentURL extends MPDElement implements ISegmentURL {

    public SegmentURL(DASHNode node) {
        super(node);
    }

    @Override
    public String getMediaURI() {
        return attr("media");
    }

    @Override
    public String getMediaRange() {
        return attr("mediaRange");
    }

    @Override
    public String getIndexURI() {
        return attr("index");
    }

    @Override
    public String getIndexRange() {
        return attr("indexRange");
    }

}
