/*
 * Checks the test.netutils connections against a local RangeServer. Each test builds TestChunks
 * for inclusive byte ranges, calls init and schedule to queue the requests, then drains each chunk
 * with read until it returns 0 or less. HTTPConnection serves a single range.
 * PersistentHTTPConnection sends several requests over one connection and must give each chunk
 * only the bytes of its own response, even when the server closes the socket, a response has no
 * body, or the next response is already buffered. RequestManager is checked for peek before read
 * and for what it returns once the data has run out.
 */
package test;

import test.netutils.HTTPConnection;
import test.netutils.PersistentHTTPConnection;
import test.netutils.RequestManager;
import test.netutils.TestChunk;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConnectionTest {

    private HttpServer server;
    private int port;

    @BeforeEach
    void startServer() throws Exception {
        server = RangeServer.start();
        port = server.getAddress().getPort();
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
    }

    /**
     * Both ends are inclusive, so chunk(10, 109) covers 100 bytes.
     */
    private TestChunk chunk(int start, int end) {
        return new TestChunk("127.0.0.1", port, "/a.txt", start, end, true);
    }

    @Test
    void httpConnectionReadsRange() throws Exception {
        HTTPConnection conn = new HTTPConnection();
        TestChunk chunk = chunk(10, 109);
        conn.init(chunk);
        conn.schedule(chunk);
        // 10 to 109 inclusive is 100 bytes.
        assertEquals(100, conn.getContentLength());
        assertArrayEquals(Arrays.copyOfRange(RangeServer.BODY, 10, 110),
                RangeServer.readAll(b -> conn.read(b, b.length, chunk)));
    }

    @Test
    void persistentConnectionReadsChunksInOrder() throws Exception {
        PersistentHTTPConnection conn = new PersistentHTTPConnection();
        TestChunk first = chunk(0, 2499);
        TestChunk second = chunk(5000, 5099);
        conn.init(first);
        conn.schedule(first);
        // Both requests are queued before any read, and the reads must then come back in
        // scheduling order.
        conn.schedule(second);
        assertArrayEquals(Arrays.copyOfRange(RangeServer.BODY, 0, 2500),
                RangeServer.readAll(b -> conn.read(b, b.length, first)));
        assertArrayEquals(Arrays.copyOfRange(RangeServer.BODY, 5000, 5100),
                RangeServer.readAll(b -> conn.read(b, b.length, second)));
    }

    @Test
    void persistentConnectionReconnectsAfterServerClose() throws Exception {
        // The server takes the second pipelined request, then closes the socket without answering.
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/closing", exchange -> {
            // The first request is served normally and the second gets its socket closed.
            if (requests.incrementAndGet() == 2) {
                exchange.close();
            } else {
                RangeServer.serve(exchange);
            }
        });
        PersistentHTTPConnection conn = new PersistentHTTPConnection();
        TestChunk first = new TestChunk("127.0.0.1", port, "/closing", 0, 99, true);
        TestChunk second = new TestChunk("127.0.0.1", port, "/closing", 100, 199, true);
        conn.init(first);
        conn.schedule(first);
        conn.schedule(second);
        // Only drains the first chunk, so that the connection moves on to the second response.
        RangeServer.readAll(b -> conn.read(b, b.length, first));
        // The second chunk must still receive its bytes, so the connection has to send that
        // request again on a new socket.
        assertArrayEquals(Arrays.copyOfRange(RangeServer.BODY, 100, 200),
                RangeServer.readAll(b -> conn.read(b, b.length, second)));
    }

    @Test
    void persistentConnectionPeeksFreshChunk() throws Exception {
        // Both responses are on the socket before the peek, so a peek that takes more than it is
        // asked for takes bytes of the second response.
        CountDownLatch served = new CountDownLatch(2);
        server.createContext("/counted", exchange -> {
            RangeServer.serve(exchange);
            served.countDown();
        });
        PersistentHTTPConnection conn = new PersistentHTTPConnection();
        TestChunk first = new TestChunk("127.0.0.1", port, "/counted", 300, 399, true);
        TestChunk second = new TestChunk("127.0.0.1", port, "/counted", 1000, 1049, true);
        conn.init(first);
        conn.schedule(first);
        // init on a connection that is already set up must return true.
        assertTrue(conn.init(second));
        conn.schedule(second);
        served.await();
        byte[] buffer = new byte[10];
        // The peek must not consume: the read that follows still starts at byte 300.
        assertEquals(10, conn.peek(buffer, buffer.length, first));
        assertArrayEquals(Arrays.copyOfRange(RangeServer.BODY, 300, 310), buffer);
        // A buffer of 7 makes the last read partial, because 100 = 14 × 7 + 2.
        assertArrayEquals(Arrays.copyOfRange(RangeServer.BODY, 300, 400),
                RangeServer.readAll(7, b -> conn.read(b, b.length, first)));
        // The second response arrives whole, so neither the peek nor the reads took bytes from it.
        assertArrayEquals(Arrays.copyOfRange(RangeServer.BODY, 1000, 1050),
                RangeServer.readAll(b -> conn.read(b, b.length, second)));
    }

    @Test
    void persistentConnectionReadsResponseWithoutLength() throws Exception {
        // A 204 has no Content-Length, so the chunk is empty and the next response stays whole.
        server.createContext("/empty", exchange -> {
            // A length of -1 tells HttpServer that there is no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        PersistentHTTPConnection conn = new PersistentHTTPConnection();
        TestChunk first = chunk(0, 99);
        TestChunk empty = new TestChunk("127.0.0.1", port, "/empty", 0, 9, true);
        TestChunk third = chunk(100, 199);
        conn.init(first);
        conn.schedule(first);
        conn.schedule(empty);
        conn.schedule(third);
        RangeServer.readAll(b -> conn.read(b, b.length, first));
        // The empty chunk yields no bytes, and the third chunk must then start at byte 100.
        assertEquals(0, RangeServer.readAll(b -> conn.read(b, b.length, empty)).length);
        assertArrayEquals(Arrays.copyOfRange(RangeServer.BODY, 100, 200),
                RangeServer.readAll(b -> conn.read(b, b.length, third)));
    }

    @Test
    void persistentConnectionReportsMissingHeader() throws Exception {
        // The server closes every socket without answering, also after the reconnect.
        server.createContext("/closed", exchange -> exchange.close());
        PersistentHTTPConnection conn = new PersistentHTTPConnection();
        TestChunk chunk = new TestChunk("127.0.0.1", port, "/closed", 0, 99, true);
        conn.init(chunk);
        conn.schedule(chunk);
        byte[] buffer = new byte[100];
        // The first read reports the missing response by throwing, and later reads return -1.
        assertThrows(IOException.class, () -> conn.read(buffer, buffer.length, chunk));
        assertEquals(-1, conn.read(buffer, buffer.length, chunk));
    }

    @Test
    void requestManagerPeeksThenReadsRange() throws Exception {
        RequestManager manager = new RequestManager();
        // Here the host string carries the port as well, unlike the chunks above.
        TestChunk chunk = new TestChunk("127.0.0.1:" + port, port, "/a.txt", 20, 69, true);
        manager.schedule(chunk);
        byte[] buffer = new byte[5];
        assertEquals(5, manager.peek(buffer, buffer.length, chunk));
        assertArrayEquals(Arrays.copyOfRange(RangeServer.BODY, 20, 25), buffer);
        byte[] data = new byte[100];
        // A 100-byte buffer receives all 50 bytes of the inclusive range 20 to 69 in one call.
        assertEquals(50, manager.read(data, data.length, chunk));
        assertArrayEquals(Arrays.copyOfRange(RangeServer.BODY, 20, 70), Arrays.copyOf(data, 50));
        // After the range ends, read returns -1 and peek returns 0.
        assertEquals(-1, manager.read(data, data.length, chunk));
        assertEquals(0, manager.peek(buffer, buffer.length, chunk));
    }

}
