/*
 * Gives a chunk's location, as a full URI or as host, port and path, along with its byte range and
 * its transaction type.
 */
package dash.network;

import dash.metrics.HTTPTransactionType;

/**
 * Represents a chunk.
 */
public interface IChunk {

    public String getAbsoluteURI();
    
    public String getHost();

    public int getPort();

    public String getPath();

    public String getRange();

    public long getStartByte();

    public long getEndByte();

    public boolean hasByteRange();

    HTTPTransactionType getType();

}
