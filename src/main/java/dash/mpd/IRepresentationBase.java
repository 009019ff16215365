/*
 * Attributes shared by AdaptationSet, Representation and SubRepresentation; codecs come back as a
 * list of strings, while frame rate stays a single string.
 */
package dash.mpd;

import java.util.Vector;

/**
 * What AdaptationSet, Representation and SubRepresentation have in common.
 */
public interface IRepresentationBase extends IMPDElement {

    public String getMimeType();

    public Vector<String> getCodecs();

    public String getFrameRate();

    public int getWidth();

    public int getHeight();

    public int getStartWithSAP();

    public Vector<IDescriptor> getContentProtection();

}
