/*
 * Checks DownloadableChunk against a local RangeServer. Each chunk gets an observer that records
 * every state change, and each test drains the chunk through read until it returns 0. The tests
 * cover internal and external downloads of a range, a URL that cannot be parsed, a failed request,
 * and an abort that is honoured at the next block.
 */
package test;

import dash.metrics.HTTPTransactionType;
import dash.network.DownloadState;
import dash.network.DownloadableChunk;
import dash.network.IDownloadObserver;
import test.netutils.HTTPConnection;

import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DownloadableChunkTest {

    private HttpServer server;
    private String url;
    /**
     * Written by the download thread and read by the test, so the list is copy-on-write.
     */
    private final List<DownloadState> states = new CopyOnWriteArrayList<DownloadState>();

    @BeforeEach
    void startServer() throws Exception {
        server = RangeServer.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
    }

    private DownloadableChunk chunk(String path, String range) {
        DownloadableChunk chunk = new DownloadableChunk(url + path, range, HTTPTransactionType.Other);
        chunk.attachDownloadObserver(new IDownloadObserver() {
            public void onDownloadStateChanged(DownloadState state) {
                states.add(state);
            }

            public void onDownloadRateChanged(long downloadRate) {
            }
        });
        return chunk;
    }

    @Test
    void internalDownloadReadsRange() throws Exception {
        // The inclusive range 100 to 5099 matches BODY[100, 5100).
        DownloadableChunk chunk = chunk("/a.txt", "100-5099");
        assertTrue(chunk.startDownload());
        assertArrayEquals(Arrays.copyOfRange(RangeServer.BODY, 100, 5100), RangeServer.readAll(b -> chunk.read(b, b.length)));
        // Reading until 0 waits for end of stream, which is set after the final state, so the list
        // is complete here.
        assertEquals(List.of(DownloadState.IN_PROGRESS, DownloadState.COMPLETED), states);
        // A chunk starts only once.
        assertFalse(chunk.startDownload());
    }

    @Test
    void externalDownloadReadsRange() throws Exception {
        DownloadableChunk chunk = chunk("/a.txt", "100-5099");
        HTTPConnection conn = new HTTPConnection();
        // The external connection is set up and the request queued before the chunk starts reading
        // from it.
        conn.init(chunk);
        conn.schedule(chunk);
        assertTrue(chunk.startDownload(conn));
        assertArrayEquals(Arrays.copyOfRange(RangeServer.BODY, 100, 5100), RangeServer.readAll(b -> chunk.read(b, b.length)));
    }

    @Test
    void unparsedUrlStartsNothing() {
        // Without a scheme the URL is not parsed, so no thread starts.
        assertFalse(new DownloadableChunk("127.0.0.1/a.txt", null, HTTPTransactionType.Other).startDownload());
    }

    @Test
    void failedRequestEndsAborted() throws Exception {
        // No context handles /missing, so the request fails, getInputStream throws, and the
        // download ends as ABORTED.
        DownloadableChunk chunk = chunk("/missing", null);
        assertTrue(chunk.startDownload());
        assertEquals(0, chunk.read(new byte[10], 10));
        // read returned 0 only after end of stream, and the state is set before end of stream, so
        // the last state is final.
        assertEquals(DownloadState.ABORTED, states.get(states.size() - 1));
    }

    @Test
    void abortStopsAtNextBlock() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        server.createContext("/slow", exchange -> {
            // A length of 0 makes HttpServer send a chunked body of unknown length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(RangeServer.BODY, 0, 10);
            exchange.getResponseBody().flush();
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.getResponseBody().write(RangeServer.BODY, 10, 10);
            exchange.close();
        });
        DownloadableChunk chunk = chunk("/slow", null);
        assertTrue(chunk.startDownload());
        // Only the first 10 bytes exist until the latch is released.
        assertEquals(10, chunk.read(new byte[100], 100));
        // The loop is blocked in read, so the abort takes effect only after the next block
        // arrives.
        chunk.abortDownload();
        release.countDown();
        // Drains until end of stream, so the final state has been recorded before it is checked.
        RangeServer.readAll(b -> chunk.read(b, b.length));
        assertEquals(List.of(DownloadState.IN_PROGRESS, DownloadState.REQUEST_ABORT, DownloadState.ABORTED), states);
    }

}
