/*
 * Gives read access to the URL template attributes of a SegmentTemplate node; the timing fields
 * come from MultipleSegmentBase.
 */
package dash.mpd;

import dash.xml.DASHNode;

/**
 * The SegmentTemplate element.
 */
public class SegmentTemplate extends MultipleSegmentBase implements ISegmentTemplate {

    public SegmentTemplate(DASHNode node) {
        super(node);
    }

    @Override
    public String getMedia() {
        return attr("media");
    }

    @Override
    public String getIndex() {
        return attr("index");
    }

    @Override
    public String getSegmentTemplateInitialization() {
        // The initialization attribute gets its own getter name because getInitialization,
        // inherited from SegmentBase, already returns the Initialization child element.
        return attr("initialization");
    }

    @Override
    public String getBitstreamSwitching() {
        return attr("bitstreamSwitching");
    }

}
