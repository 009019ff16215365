package dash.mpd;

/**
 * Segment information for a single segment.
 */
public interface ISegmentBase extends IMPDElement {

    public long getTimescale();

    public long getPresentationTimeOffset();

    public String getIndexRange();

    public boolean hasIndexRangeExact();

    /**
     * The Initialization element, null when absent.
     */
    public IURLType getInitialization();

    public IURLType getRepresentationIndex();

}
