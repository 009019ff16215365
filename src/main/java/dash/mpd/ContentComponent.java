/*
 * Maps a ContentComponent element. Its four kinds of descriptor children are each built into
 * Descriptor objects in document order at construction, while id, contentType and lang are read
 * from attributes on each call.
 */
package dash.mpd;

import dash.xml.DASHNode;

import java.util.Vector;

/**
 * The ContentComponent element.
 */
public class ContentComponent extends MPDElement implements IContentComponent {

    private final Vector<IDescriptor> accessibility;
    private final Vector<IDescriptor> role;
    private final Vector<IDescriptor> rating;
    private final Vector<IDescriptor> viewpoint;

    public ContentComponent(DASHNode node) {
        // Naming these four marks the descriptor children as mapped, so getAdditionalSubNodes
        // skips them.
        super(node, "Accessibility", "Role", "Rating", "Viewpoint");
        accessibility = children("Accessibility", Descriptor::new);
        role = children("Role", Descriptor::new);
        rating = children("Rating", Descriptor::new);
        viewpoint = children("Viewpoint", Descriptor::new);
    }

    @Override
    public int getId() {
        // An absent id gives 0, the same as id="0"; a non-numeric value throws
        // NumberFormatException from Integer.parseInt.
        return integer("id");
    }

    @Override
    public String getContentType() {
        return attr("contentType");
    }

    @Override
    public String getLang() {
        return attr("lang");
    }

    @Override
    public Vector<IDescriptor> getAccessibility() {
        return accessibility;
    }

    @Override
    public Vector<IDescriptor> getRole() {
        return role;
    }

    @Override
    public Vector<IDescriptor> getRating() {
        return rating;
    }

    @Override
    public Vector<IDescriptor> getViewpoint() {
        return viewpoint;
    }

}
