package dash.mpd;

/**
 * A URL with an optional byte range, such as Initialization or RepresentationIndex.
 */
public interface IURLType extends IMPDElement {

    public String getSourceURL();

    public String getRange();

}
