/*
 * Downloads one byte range or one whole resource on a background thread and hands the bytes to a
 * reader through a SyncedBlockStream. The startDownload variant picks the source: either an
 * HttpURLConnection opened here, or a given IConnection that the loop reads from, passing this
 * chunk. The download thread pushes blocks and reports the rate and each state change to the
 * observers. read and peek block on the stream until data or end of stream arrives. The state is
 * shared between threads: abortDownload only requests a stop, which the loop honours between
 * blocks, and the loop sets the final state before it marks end of stream.
 */
package dash.network;

import dash.helpers.Block;
import dash.helpers.ObjectRange;
import dash.helpers.ObjectUrl;
import dash.helpers.PathUtils;
import dash.helpers.SyncedBlockStream;
import dash.metrics.HTTPTransactionType;
import dash.metrics.IHTTPTransaction;
import dash.metrics.ITCPConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads one chunk on its own thread, either through its own HTTP request or through an
 * existing connection, and keeps the downloaded bytes in a SyncedBlockStream for the reader.
 */
public class DownloadableChunk implements IDownloadableChunk {

    /**
     * Size of the reused read buffer, so each pushed block holds at most this many bytes.
     */
    private static final int BLOCKSIZE = 32768;

    private final String absoluteURI;
    private final String range;
    private final HTTPTransactionType type;
    /**
     * This is empty when PathUtils cannot parse absoluteURI, and start then refuses to run.
     */
    private final Optional<ObjectUrl> url;
    /**
     * This is empty when range is null or cannot be parsed, so no Range header is sent and both
     * byte getters return 0.
     */
    private final Optional<ObjectRange> byteRange;

    private final SyncedBlockStream blockStream = new SyncedBlockStream();
    /**
     * A copy-on-write list lets observers be attached while the download thread is iterating over
     * it.
     */
    private final List<IDownloadObserver> observers = new CopyOnWriteArrayList<IDownloadObserver>();
    private final Vector<ITCPConnection> tcpConnections = new Vector<ITCPConnection>();
    private final Vector<IHTTPTransaction> httpTransactions = new Vector<IHTTPTransaction>();

    /**
     * Volatile because the download thread polls it before each read while abortDownload changes
     * it from other threads.
     */
    private volatile DownloadState state = DownloadState.NOT_STARTED;
    /**
     * threadType and connection are written in start before Thread.start, so the new thread sees
     * them.
     */
    private DownloadThreadType threadType;
    private IConnection connection;

    /**
     * @param range "start-end" or null for the whole resource
     */
    public DownloadableChunk(String absoluteURI, String range, HTTPTransactionType type) {
        this.absoluteURI = absoluteURI;
        this.range = range;
        this.type = type;
        this.url = PathUtils.getHostPortAndPath(absoluteURI);
        this.byteRange = range == null ? Optional.empty() : PathUtils.getStartAndEndBytes(range);
    }

    @Override
    public boolean startDownload() {
        return start(DownloadThreadType.InternalDownload, null);
    }

    @Override
    public boolean startDownload(IConnection conn) {
        return start(DownloadThreadType.ExternalDownload, conn);
    }

    /**
     * Synchronized so that two concurrent calls cannot both see NOT_STARTED. Any state other than
     * NOT_STARTED refuses, so a chunk starts only once, even after it has completed or been
     * aborted.
     */
    private synchronized boolean start(DownloadThreadType threadType, IConnection conn) {
        if (state != DownloadState.NOT_STARTED || !url.isPresent()) {
            return false;
        }
        this.threadType = threadType;
        this.connection = conn;
        setState(DownloadState.IN_PROGRESS);
        new Thread(this::downloadLoop).start();
        return true;
    }

    /**
     * Pushes each block read into the stream until the source ends, an abort is requested or a
     * read fails; then sets the final state and the stream's EOS.
     */
    private void downloadLoop() {
        HttpURLConnection http = null;
        boolean ended = false;
        try {
            InputStream in = null;
            // An internal download opens its own request. An external one leaves in as null and
            // reads through connection, which the caller must already have set up for this chunk.
            if (threadType == DownloadThreadType.InternalDownload) {
                http = (HttpURLConnection) URI.create(absoluteURI).toURL().openConnection();
                if (hasByteRange()) {
                    // The range is inclusive on both ends: "100-5099" sends bytes=100-5099 and
                    // asks for 5000 bytes.
                    http.setRequestProperty("Range", "bytes=" + getStartByte() + "-" + getEndByte());
                }
                in = http.getInputStream();
            }
            byte[] buffer = new byte[BLOCKSIZE];
            long total = 0;
            long startTime = System.nanoTime();
            int size;
            // The loop stops when the state is no longer IN_PROGRESS or when a read returns 0 or
            // less. A read that is blocked is not cut short by an abort.
            while (state == DownloadState.IN_PROGRESS
                    && (size = in != null ? in.read(buffer) : connection.read(buffer, buffer.length, this)) > 0) {
                // The block is copied because the buffer is reused for the next read.
                blockStream.pushBack(new Block(Arrays.copyOf(buffer, size)));
                total += size;
                // The rate is the average in bytes per second since the start. For example, 65536
                // bytes after 0.5 s gives 131072. Math.max avoids a division by zero on the first
                // block.
                long rate = total * 1000000000L / Math.max(1, System.nanoTime() - startTime);
                for (IDownloadObserver observer : observers) {
                    observer.onDownloadRateChanged(rate);
                }
            }
            // This is reached only when the loop ends without an exception.
            ended = true;
        } catch (IOException e) {
            // A read error ends the download as aborted.
        } finally {
            if (http != null) {
                http.disconnect();
            }
            synchronized (this) {
                // A loop that ended by a short read while still IN_PROGRESS gives COMPLETED. A
                // loop stopped by REQUEST_ABORT, or an IOException, gives ABORTED. Holding the
                // lock keeps abortDownload from changing the state between the check and the set.
                setState(ended && state == DownloadState.IN_PROGRESS ? DownloadState.COMPLETED
                        : DownloadState.ABORTED);
            }
            // End of stream is set after the final state, even on failure, so a reader waiting in
            // read wakes up with the state already final.
            blockStream.setEOS(true);
        }
    }

    private void setState(DownloadState state) {
        this.state = state;
        for (IDownloadObserver observer : observers) {
            observer.onDownloadStateChanged(state);
        }
    }

    @Override
    public synchronized void abortDownload() {
        if (state == DownloadState.IN_PROGRESS) {
            // This only requests a stop; downloadLoop turns it into ABORTED. Calls in any other
            // state do nothing.
            setState(DownloadState.REQUEST_ABORT);
        }
    }

    /**
     * Takes downloaded bytes, waiting for them; 0 once the download ended and all were taken.
     */
    @Override
    public int read(byte[] buffer, int length) {
        try {
            return blockStream.getBytes(buffer, length);
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and returning 0 looks like end of data to the
            // caller.
            Thread.currentThread().interrupt();
            return 0;
        }
    }

    @Override
    public int peek(byte[] buffer, int length) {
        // Same as peeking at offset 0.
        return peek(buffer, length, 0);
    }

    @Override
    public int peek(byte[] buffer, int length, int offset) {
        try {
            return blockStream.peekBytes(buffer, length, offset);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 0;
        }
    }

    @Override
    public void attachDownloadObserver(IDownloadObserver obj) {
        observers.add(obj);
    }

    @Override
    public Vector<ITCPConnection> getTCPConnectionList() {
        // With an external connection, the metrics lists belong to that connection.
        return connection != null ? connection.getTCPConnectionList() : tcpConnections;
    }

    @Override
    public Vector<IHTTPTransaction> getHTTPTransactionList() {
        return connection != null ? connection.getHTTPTransactionList() : httpTransactions;
    }

    @Override
    public String getAbsoluteURI() {
        return absoluteURI;
    }

    @Override
    public String getHost() {
        return url.map(ObjectUrl::getHost).orElse(null);
    }

    @Override
    public int getPort() {
        // Port 0 and null host or path mean that absoluteURI could not be parsed.
        return url.map(ObjectUrl::getPort).orElse(0);
    }

    @Override
    public String getPath() {
        return url.map(ObjectUrl::getPath).orElse(null);
    }

    @Override
    public String getRange() {
        return range;
    }

    @Override
    public long getStartByte() {
        return byteRange.map(ObjectRange::getStart).orElse(0L);
    }

    @Override
    public long getEndByte() {
        return byteRange.map(ObjectRange::getEnd).orElse(0L);
    }

    @Override
    public boolean hasByteRange() {
        return byteRange.isPresent();
    }

    @Override
    public HTTPTransactionType getType() {
        return type;
    }

}
