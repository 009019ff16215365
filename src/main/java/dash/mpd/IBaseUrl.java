package dash.mpd;

/**
 * A base URL; the URL is the element's text.
 */
public interface IBaseUrl extends IMPDElement {

    public String getUrl();

    public String getServiceLocation();

    public String getByteRange();

}
