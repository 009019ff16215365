package dash.mpd;

import dash.xml.IDASHNode;

import java.util.Map;
import java.util.Vector;

/**
 * Members every MPD element has.
 */
public interface IMPDElement {

    /**
     * Every attribute of the element, known or not, keyed by local name.
     */
    public Map<String, String> getRawAttributes();

    /**
     * The child elements this type does not map, in document order.
     */
    public Vector<IDASHNode> getAdditionalSubNodes();

}
