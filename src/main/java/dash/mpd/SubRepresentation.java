/*
 * Adds nothing to RepresentationBase; it only maps no extra child names.
 */
package dash.mpd;

import dash.xml.DASHNode;

/**
 * The SubRepresentation element.
 */
public class SubRepresentation extends RepresentationBase implements ISubRepresentation {

    public SubRepresentation(DASHNode node) {
        super(node);
    }

}
