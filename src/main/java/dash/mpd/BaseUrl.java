/*
 * Exposes a BaseURL element: the URL is the element's text, and the other two values are
 * attributes read on each call.
 */
package dash.mpd;

import dash.xml.DASHNode;

/**
 * The BaseURL element.
 */
public class BaseUrl extends MPDElement implements IBaseUrl {

    public BaseUrl(DASHNode node) {
        super(node);
    }

    @Override
    public String getUrl() {
        return node.getText();
    }

    @Override
    public String getServiceLocation() {
        // Null when the attribute is absent.
        return attr("serviceLocation");
    }

    @Override
    public String getByteRange() {
        return attr("byteRange");
    }

}
