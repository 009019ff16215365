package dash.mpd;

import dash.xml.DASHNode;

/**
 * A descriptor element: Accessibility, Role, Rating, Viewpoint, ContentProtection, Reporting.
 */
public class Descriptor extends MPDElement implements IDescriptor {

    public Descriptor(DASHNode node) {
        super(node);
    }

    @Override
    public String getSchemeIdUri() {
        return attr("schemeIdUri");
    }

    @Override
    public String getValue() {
        return attr("value");
    }

}
