/*
 * Reads the attributes that AdaptationSet, Representation and SubRepresentation share from their
 * DASHNode, and collects the ContentProtection children as Descriptors. Subclasses pass the child
 * names they map themselves, and ContentProtection is added to that list before the superclass
 * gets it.
 */
package dash.mpd;

import dash.xml.DASHNode;

import java.util.Vector;

/**
 * The base of AdaptationSet, Representation and SubRepresentation.
 */
public abstract class RepresentationBase extends MPDElement implements IRepresentationBase {

    private final Vector<IDescriptor> contentProtection;

    protected RepresentationBase(DASHNode node, String... mapped) {
        super(node, with(mapped, "ContentProtection"));
        // The children are built once here, so every call to getContentProtection returns the same
        // Vector.
        contentProtection = children("ContentProtection", Descriptor::new);
    }

    @Override
    public String getMimeType() {
        return attr("mimeType");
    }

    @Override
    public Vector<String> getCodecs() {
        // The raw codecs value is cut at each comma, so "avc1,mp4a" gives two entries.
        return split("codecs", ",");
    }

    @Override
    public String getFrameRate() {
        return attr("frameRate");
    }

    @Override
    public int getWidth() {
        return integer("width");
    }

    @Override
    public int getHeight() {
        return integer("height");
    }

    @Override
    public int getStartWithSAP() {
        return integer("startWithSAP");
    }

    @Override
    public Vector<IDescriptor> getContentProtection() {
        return contentProtection;
    }

}
