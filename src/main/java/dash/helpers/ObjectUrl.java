/*
 * Holds the host, port and path that PathUtils.getHostPortAndPath splits out of an http or https
 * URL, with the path empty rather than null when the URL has none.
 */
package dash.helpers;

/**
 * Host, port and path of a URL.
 */
public class ObjectUrl {

    private final String host;
    private final int port;
    private final String path;

    public ObjectUrl(String host, int port, String path) {
        this.host = host;
        this.port = port;
        this.path = path;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

}
