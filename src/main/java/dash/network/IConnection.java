package dash.network;

import dash.metrics.IDASHMetrics;

import java.io.IOException;

/**
 * Every connection also has to implement the IDASHMetrics contract.
 */
public interface IConnection extends IDASHMetrics {

    /**
     * Read an amount of <code>len<code> bytes from the <code>connection<code> and write the
     * data in <code>buffer<code>
     * 
     * @param chunk
     * @param buffer
     * @param len
     * @return
     */
    public int read(byte[] buffer, int len, IChunk chunk) throws IOException;

    /**
     * Peek an amount of <code>len<code> from the <code>connection<code> and write the data in 
     * <code>buffer<code>. This means that the data will be kept in the internal buffer of the 
     * connection, for this reason calling multiple times the <code>peek<code> method multiple
     * times return or append the same data.
     * 
     * @param buffer
     * @param len
     * @return
     */
    public int peek(byte[] buffer, int len, IChunk chunk) throws IOException;

}
