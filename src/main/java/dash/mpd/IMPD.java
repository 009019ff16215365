package dash.mpd;

import java.util.Vector;

/**
 * The root of a media presentation description.
 */
public interface IMPD extends IMPDElement {

    public Vector<IProgramInformation> getProgramInformations();

    public Vector<IBaseUrl> getBaseURLs();

    public Vector<IPeriod> getPeriods();

    public Vector<IMetrics> getMetrics();

}
