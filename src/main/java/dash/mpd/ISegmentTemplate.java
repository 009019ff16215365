package dash.mpd;

/**
 * Segments given by URL templates, kept as written.
 */
public interface ISegmentTemplate extends IMultipleSegmentBase {

    public String getMedia();

    public String getIndex();

    /**
     * The initialization attribute; getInitialization() is the Initialization element.
     */
    public String getSegmentTemplateInitialization();

    public String getBitstreamSwitching();

}
