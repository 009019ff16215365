package dash.mpd;

/**
 * A scheme and value, such as Role, Accessibility or ContentProtection.
 */
public interface IDescriptor extends IMPDElement {

    public String getSchemeIdUri();

    public String getValue();

}
