package dash.mpd;

/**
 * One segment of a SegmentList.
 */
public interface ISegmentURL extends IMPDElement {

    public String getMediaURI();

    public String getMediaRange();

    public String getIndexURI();

    public String getIndexRange();

}
