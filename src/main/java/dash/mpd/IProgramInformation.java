/*
 * Read-only view of ProgramInformation; each getter yields a string, null in ProgramInformation
 * when the element or attribute is absent.
 */
package dash.mpd;

/**
 * Descriptive information about the presentation.
 */
public interface IProgramInformation extends IMPDElement {

    public String getTitle();

    public String getSource();

    public String getCopyright();

    public String getLang();

    public String getMoreInformationURL();

}
