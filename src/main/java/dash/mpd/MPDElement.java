package dash.mpd;

import dash.xml.DASHNode;
import dash.xml.IDASHNode;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Base of every MPD element: wraps its DASHNode and knows which child names its type maps.
 */
public abstract class MPDElement implements IMPDElement {

    protected final DASHNode node;
    private final Set<String> mapped;

    protected MPDElement(DASHNode node, String... mapped) {
        this.node = node;
        this.mapped = Set.of(mapped);
    }

    @Override
    public Map<String, String> getRawAttributes() {
        return new LinkedHashMap<>(node.getAttributes());
    }

    @Override
    public Vector<IDASHNode> getAdditionalSubNodes() {
        Vector<IDASHNode> nodes = new Vector<>();
        for (DASHNode child : node.getNodes()) {
            if (!mapped.contains(child.getName())) {
                nodes.add(child);
            }
        }
        return nodes;
    }

    /**
     * The names plus more, for subclasses that add mapped children to their base's.
     */
    protected static String[] with(String[] names, String... more) {
        return Stream.concat(Arrays.stream(names), Arrays.stream(more)).toArray(String[]::new);
    }

    /**
     * The attribute's value, null when absent.
     */
    protected String attr(String name) {
        return node.getAttributeValue(name);
    }

    protected long number(String name) {
        String value = attr(name);
        return value == null ? 0 : Long.parseLong(value.trim());
    }

    protected int integer(String name) {
        String value = attr(name);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    protected boolean bool(String name) {
        String value = attr(name);
        return value != null && (value.trim().equals("true") || value.trim().equals("1"));
    }

    /**
     * The attribute split at the separator pattern; empty when absent.
     */
    protected Vector<String> split(String name, String separator) {
        Vector<String> parts = new Vector<>();
        String value = attr(name);
        if (value != null) {
            for (String part : value.split(separator)) {
                if (!part.isBlank()) {
                    parts.add(part.trim());
                }
            }
        }
        return parts;
    }

    /**
     * The child elements with this name, in document order, each made by make.
     */
    protected <T> Vector<T> children(String name, Function<DASHNode, ? extends T> make) {
        Vector<T> result = new Vector<>();
        for (DASHNode child : node.getNodes()) {
            if (child.getName().equals(name)) {
                result.add(make.apply(child));
            }
        }
        return result;
    }

    /**
     * The first child element with this name made by make, null when there is none.
     */
    protected <T> T child(String name, Function<DASHNode, ? extends T> make) {
        Vector<T> result = children(name, make);
        return result.isEmpty() ? null : result.firstElement();
    }

}
