/*
 * Copies a dom4j element tree into DASHNode objects when constructed: the name, the trimmed text,
 * the node type, a map of attributes in document order and the child nodes. Each child is built
 * recursively with the same mpdPath. The getters return the stored data, and equals compares two
 * trees structurally.
 */
package dash.xml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * An element of an MPD document: local name, trimmed text, attributes by local name in document
 * order and child elements.
 */
public class DASHNode implements IDASHNode {

    private final String name;
    private final String text;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final Vector<DASHNode> nodes = new Vector<>();
    private final int type;
    private final String mpdPath;

    public DASHNode(Element element, String mpdPath) {
        this.name = element.getName();
        // Whitespace-only text is trimmed to "", so hasText treats it as absent.
        this.text = element.getText().trim();
        this.type = element.getNodeType();
        this.mpdPath = mpdPath;
        for (Attribute attribute : element.attributes()) {
            // dom4j's getName drops the namespace prefix, so xlink:href is stored as href. If two
            // attributes share a local name, the later value replaces the earlier one but keeps
            // the first position in the order.
            attributes.put(attribute.getName(), attribute.getValue());
        }
        for (Element child : element.elements()) {
            // The whole subtree is built at once, and every node shares this document's mpdPath.
            nodes.add(new DASHNode(child, mpdPath));
        }
    }

    @Override
    public Vector<DASHNode> getNodes() {
        return nodes;
    }

    @Override
    public Vector<String> getAttributeKeys() {
        // Returns a new Vector of the keys in document order.
        return new Vector<>(attributes.keySet());
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Map<String, String> getAttributes() {
        // Returns the live map, so changes made by a caller show up in this node.
        return attributes;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getAttributeValue(String attributeKey) {
        return attributes.get(attributeKey);
    }

    @Override
    public boolean hasAttribute(String attributeKey) {
        return attributes.containsKey(attributeKey);
    }

    @Override
    public boolean hasText() {
        return !text.isEmpty();
    }

    @Override
    public String getMPDPath() {
        return mpdPath;
    }

    /**
     * Equal when name, text, attributes and child nodes (in order) are equal.
     */
    @Override
    public boolean equals(IDASHNode node) {
        // This overloads equals and does not override Object.equals, so hash-based collections do
        // not use it. type and mpdPath are not compared.
        Vector<DASHNode> others = node.getNodes();
        // Map equality ignores attribute order, while child order matters.
        if (!name.equals(node.getName()) || !text.equals(node.getText())
                || !attributes.equals(node.getAttributes()) || nodes.size() != others.size()) {
            return false;
        }
        for (int i = 0; i < nodes.size(); i++) {
            // others.get(i) is a DASHNode, so overload resolution picks this structural equals and
            // the comparison recurses down the tree.
            if (!nodes.get(i).equals(others.get(i))) {
                return false;
            }
        }
        return true;
    }

}
