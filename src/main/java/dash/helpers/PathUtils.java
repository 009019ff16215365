package dash.helpers;

import java.io.File;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for file paths, URLs and byte ranges.
 */
public final class PathUtils {

    private static final Pattern URL = Pattern.compile("^(https?)://([^:/]+)(?::(\\d+))?(/.*)?$");
    private static final Pattern RANGE = Pattern.compile("^(\\d+)-(\\d+)$");

    private PathUtils() {
    }

    /**
     * Joins two paths with exactly one File.separatorChar between them.
     */
    public static String combinePath(String path1, String path2) {
        if (path1.isEmpty()) {
            return path2;
        }
        if (path2.isEmpty()) {
            return path1;
        }
        String sep = String.valueOf(File.separatorChar);
        while (path1.endsWith(sep)) {
            path1 = path1.substring(0, path1.length() - 1);
        }
        while (path2.startsWith(sep)) {
            path2 = path2.substring(1);
        }
        return path1 + sep + path2;
    }

    /**
     * Splits an http:// or https:// URL into host, port (the scheme's default when absent) and
     * path; empty when the URL does not have that form.
     */
    public static Optional<ObjectUrl> getHostPortAndPath(String url) {
        Matcher m = URL.matcher(url);
        if (!m.matches()) {
            return Optional.empty();
        }
        int port = m.group(3) != null ? Integer.parseInt(m.group(3))
                : m.group(1).equals("https") ? 443 : 80;
        String path = m.group(4) != null ? m.group(4) : "";
        return Optional.of(new ObjectUrl(m.group(2), port, path));
    }

    /**
     * Parses a "start-end" range in decimal; empty when either end is missing.
     */
    public static Optional<ObjectRange> getStartAndEndBytes(String range) {
        Matcher m = RANGE.matcher(range);
        if (!m.matches()) {
            return Optional.empty();
        }
        return Optional.of(new ObjectRange(Long.parseLong(m.group(1)), Long.parseLong(m.group(2))));
    }

    /**
     * Drops the last segment of a file path or URL.
     */
    public static String getDirectoryPath(String path) {
        int end = Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
        return end < 0 ? "" : path.substring(0, end);
    }

}
