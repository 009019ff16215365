package dash.mpd;

import java.util.Vector;

/**
 * Segments given as a list of SegmentURLs.
 */
public interface ISegmentList extends IMultipleSegmentBase {

    public Vector<ISegmentURL> getSegmentURLs();

    public String getXlinkHref();

    /**
     * The xlink:actuate attribute, "onRequest" when absent.
     */
    public String getXlinkActuate();

}
