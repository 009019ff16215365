/*
 * Read-only view of one media component; ContentComponent returns empty, not null, descriptor
 * lists when the element has no such children.
 */
package dash.mpd;

import java.util.Vector;

/**
 * A media component of an AdaptationSet.
 */
public interface IContentComponent extends IMPDElement {

    public int getId();

    public String getContentType();

    public String getLang();

    public Vector<IDescriptor> getAccessibility();

    public Vector<IDescriptor> getRole();

    public Vector<IDescriptor> getRating();

    public Vector<IDescriptor> getViewpoint();

}
