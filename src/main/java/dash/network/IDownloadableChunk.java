package dash.network;

import dash.metrics.IDASHMetrics;

/**
 * Represents a downloadable chunk.
 */
public interface IDownloadableChunk extends IChunk, IDASHMetrics {

    /**
     * Starts downloading the resource from the server. If the download is 
     * valid, then <code>true<code> is returned.
     * 
     * @return
     */
    public boolean startDownload();

    /**
     * Starts downloading the resource from the server using an existing connection.
     * If the download is valid, then <code>true<code> is returned.
     * 
     * @param conn
     * @return
     */
    public boolean startDownload(IConnection conn);

    /**
     * Aborts the download loop.
     */
    public void abortDownload();

    /**
     * Downloads the resource from the server
     * 
     * @param buffer
     * @param length
     * @return
     */
    public int read(byte[] buffer, int length);

    /**
     * The overload without an offset. The three-argument form below takes an explicit starting
     * offset into the internal buffer.
     */
    public int peek(byte[] buffer, int length);

    /**
     * Peeks the resource from the internal buffer.
     * 
     * @param buffer
     * @param length
     * @param offset 
     * @return
     */
    public int peek(byte[] buffer, int length, int offset);

    /**
     * The observer gets state and rate changes through the IDownloadObserver callbacks.
     */
    public void attachDownloadObserver(IDownloadObserver obj);
    
}
