/*
 * Gives access to one XML node of the manifest: its child nodes, name, text, attribute keys and
 * values, a type code and an MPD path. It also offers an equality check against another node.
 */
package dash.xml;

import java.util.Map;
import java.util.Vector;

public interface IDASHNode {

    public Vector<DASHNode> getNodes();

    public Vector<String> getAttributeKeys();

    public String getName();

    public String getText();

    public Map<String, String> getAttributes();

    public int getType();

    public String getAttributeValue(String attributeKey);

    public boolean hasAttribute(String attributeKey);

    public boolean hasText();

    public String getMPDPath();

    public boolean equals(IDASHNode node);

}
