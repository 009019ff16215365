/*
 * Maps the root MPD element. DASHManager.open builds it from the parsed document's root, and the
 * constructor builds the ProgramInformation, BaseURL, Period and Metrics children in document
 * order, so the whole tree below is built at once. Each getter then returns the same list every
 * time.
 */
package dash.mpd;

import dash.xml.DASHNode;

import java.util.Vector;

/**
 * The MPD element.
 */
public class MPD extends MPDElement implements IMPD {

    private final Vector<IProgramInformation> programInformations;
    private final Vector<IBaseUrl> baseURLs;
    private final Vector<IPeriod> periods;
    private final Vector<IMetrics> metrics;

    public MPD(DASHNode node) {
        // A child with any other name is left for getAdditionalSubNodes.
        super(node, "ProgramInformation", "BaseURL", "Period", "Metrics");
        programInformations = children("ProgramInformation", ProgramInformation::new);
        baseURLs = children("BaseURL", BaseUrl::new);
        periods = children("Period", Period::new);
        metrics = children("Metrics", Metrics::new);
    }

    @Override
    public Vector<IProgramInformation> getProgramInformations() {
        return programInformations;
    }

    @Override
    public Vector<IBaseUrl> getBaseURLs() {
        return baseURLs;
    }

    @Override
    public Vector<IPeriod> getPeriods() {
        return periods;
    }

    @Override
    public Vector<IMetrics> getMetrics() {
        return metrics;
    }

}
