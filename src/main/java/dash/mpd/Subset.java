/*
 * Reads the contains attribute of a Subset as a list of AdaptationSet ids.
 */
package dash.mpd;

import dash.xml.DASHNode;

import java.util.Vector;

/**
 * The Subset element.
 */
public class Subset extends MPDElement implements ISubset {

    public Subset(DASHNode node) {
        super(node);
    }

    @Override
    public Vector<Integer> contains() {
        Vector<Integer> ids = new Vector<>();
        // Ids are separated by runs of whitespace, so "1 2  3" gives [1, 2, 3]. A part that is not
        // an integer makes Integer.valueOf throw NumberFormatException.
        for (String id : split("contains", "\\s+")) {
            ids.add(Integer.valueOf(id));
        }
        return ids;
    }

}
