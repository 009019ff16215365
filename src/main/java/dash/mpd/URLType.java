package dash.mpd;

import dash.xml.DASHNode;

/**
 * An element of the URLType, such as Initialization or RepresentationIndex.
 */
public class URLType extends MPDElement implements IURLType {

    public URLType(DASHNode node) {
        super(node);
    }

    @Override
    public String getSourceURL() {
        return attr("sourceURL");
    }

    @Override
    public String getRange() {
        return attr("range");
    }

}
