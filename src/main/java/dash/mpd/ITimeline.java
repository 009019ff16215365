package dash.mpd;

/**
 * An S element: repeatCount + 1 segments of the same duration from startTime.
 */
public interface ITimeline extends IMPDElement {

    /**
     * The t attribute, or where the previous entry ended when absent.
     */
    public long getStartTime();

    public long getDuration();

    public int getRepeatCount();

}
