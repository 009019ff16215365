package dash.mpd;

import dash.xml.DASHNode;

/**
 * The Range element of Metrics.
 */
public class Range extends MPDElement implements IRange {

    public Range(DASHNode node) {
        super(node);
    }

}
