package test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;

/**
 * Test helper: an HTTP server on 127.0.0.1 that serves BODY at /a.txt and honours
 * "Range: bytes=start-end", and a loop that reads a source until it returns 0 or less.
 */
final class RangeServer {

    static final byte[] BODY = new byte[10000];

    static {
        for (int i = 0; i < BODY.length; i++) {
            // Filling in a pattern makes a shifted or wrong range fail the array comparisons.
            BODY[i] = (byte) (i * 7 % 251);
        }
    }

    interface Source {
        int read(byte[] buffer) throws Exception;
    }

    private RangeServer() {
    }

    static HttpServer start() throws IOException {
        // Port 0 lets the system pick a free port, which callers then read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.txt", RangeServer::serve);
        server.start();
        return server;
    }

    static void serve(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        byte[] body = BODY;
        if (range != null) {
            // "bytes=10-109" splits into "10" and "109", and the copy takes BODY[10, 110), which
            // is 100 bytes.
            String[] ends = range.substring("bytes=".length()).split("-");
            body = Arrays.copyOfRange(BODY, Integer.parseInt(ends[0]), Integer.parseInt(ends[1]) + 1);
        }
        // 206 marks a partial response, and the length header is set to the exact size of the
        // body.
        exchange.sendResponseHeaders(range != null ? 206 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static byte[] readAll(Source source) throws Exception {
        return readAll(1000, source);
    }

    static byte[] readAll(int bufferSize, Source source) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize];
        int size;
        // Both 0 and -1 end the loop, which suits sources that report end of data either way.
        while ((size = source.read(buffer)) > 0) {
            out.write(buffer, 0, size);
        }
        return out.toByteArray();
    }

}
