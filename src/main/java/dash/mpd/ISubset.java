package dash.mpd;

import java.util.Vector;

/**
 * AdaptationSets that may be played together.
 */
public interface ISubset extends IMPDElement {

    /**
     * The ids of the AdaptationSets in the subset.
     */
    public Vector<Integer> contains();

}
