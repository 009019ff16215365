package test.netutils;

import java.util.Objects;

import dash.network.IChunk;

/**
 * Tracks download progress of one scheduled IChunk. The setters below keep bytesLeft equal to
 * contentLength minus bytesRead.
 */
public class HTTPChunk 
{
	/* from which chunk is association */
	private IChunk chunk;
	
	/* amount of bytes to be read */
	private long contentLength, bytesLeft, bytesRead;
	
	/* is the header of this chunk parsed? */
	private boolean isHeaderParsed;
	
	/**
	 * Creates a HTTPChunk associated with a given chunk
	 * 
	 * @param chunk the chunk from which HTTPChunk is created
	 */
	public HTTPChunk(IChunk chunk)
	{
		// Counters start at zero because the content length is unknown until the response header
		// has been parsed.
		this.chunk = chunk;
		contentLength = 0;
		bytesLeft = 0;
		bytesRead = 0;
		isHeaderParsed = false;
	}
	
	/**
	 * Returns chunk associated to this HTTPChunk
	 * 
	 * @return chunk the chunk associated with this HTTPChunk
	 */
	public IChunk getChunk()
	{
		return chunk;
	}

	/**
	 * Returns content length of this chunk in bytes
	 * 
	 * @return contentLength the amount of bytes we have to read to 
	 * 						 fully download chunk
	 */
	public long getContentLength() 
	{
		return contentLength;
	}

	/**
	 * Sets content length of this chunk in bytes
	 * 
	 * @param contentLength number of bytes that have to be downloaded
	 */
	public void setContentLength(long contentLength)
	{
		this.contentLength = contentLength;
		// This resets bytesLeft to the full length and drops earlier progress, so it must be set
		// before any bytes are counted.
		bytesLeft = contentLength;
	}

	/**
	 * Returns how many bytes are still to be download
	 * 
	 * @return bytesLeft number of bytes left to be downloaded
	 */
	public long getBytesLeft() 
	{
		return bytesLeft;
	}

	/**
	 * Returns how many bytes has already been downloaded
	 * 
	 * @return bytesRead number of bytes already downloaded
	 */
	public long getBytesRead() 
	{
		return bytesRead;
	}

	/**
	 * Sets how many bytes has been read
	 * 
	 * @param bytesRead number of bytes read so far
	 */
	public void setBytesRead(long bytesRead) 
	{
		this.bytesRead = bytesRead;
		// This is recomputed from contentLength. For example, contentLength 1000 and bytesRead 300
		// give bytesLeft 700.
		bytesLeft = contentLength - bytesRead;
	}
	
	/**
	 * Adds bytes to already read bytes
	 * 
	 * @param bytesRead number of bytes to add to already read
	 */
	public void addBytesRead(long bytesRead)
	{
		this.bytesRead += bytesRead;
		// The count moves from left to read. For example, 700 left with 200 added gives 500 left
		// and 500 read.
		bytesLeft -= bytesRead;
	}

	/**
	 * Returns is the header of this chunk parsed?
	 * 
	 * @return isHeaderParsed true if header is parsed else otherwise
	 */
	public boolean isHeaderParsed() 
	{
		return isHeaderParsed;
	}

	/**
	 * Determines is the header of this chunk parsed?
	 * 
	 * @param isHeaderParsed set true if the header of this chunk is
	 * 						  parsed otherwise sets false  
	 */
	public void setHeaderParsed(boolean isHeaderParsed)
	{
		this.isHeaderParsed = isHeaderParsed;
	}
	
	/**
	 * Compares this class instances with other HTTPChunk instance
	 * 
	 * @param chunk the HTTPChunk with which this HTTPChunk is to be compared
	 * @return true if HTTP chunks are equal, false otherwise
	 */
	public boolean equals(HTTPChunk chunk)
	{
		/* get the chunk from HTTPChunk */
		IChunk toCom = chunk.getChunk();
		
		/* compare the values */
		if (this.chunk.getAbsoluteURI().equals(toCom.getAbsoluteURI()) &&
			this.chunk.getEndByte() == toCom.getEndByte() &&
			this.chunk.getHost().equals(toCom.getHost()) && 
			this.chunk.getPath().equals(toCom.getPath()) &&
			this.chunk.getPort() == toCom.getPort() &&
			Objects.equals(this.chunk.getRange(), toCom.getRange())  &&
			this.chunk.getStartByte() == toCom.getStartByte() &&
			this.chunk.getType() == toCom.getType() &&
			this.chunk.hasByteRange() == toCom.hasByteRange() &&
			this.contentLength == chunk.getContentLength() &&
			this.bytesLeft == chunk.getBytesLeft() &&
			this.bytesRead == chunk.getBytesRead() &&
			this.isHeaderParsed == chunk.isHeaderParsed())
		{
			// Chunk fields and progress counters all matched. This overload does not override
			// Object.equals, so hash-based collections still compare by identity.
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Compares this class instance with other chunk instance
	 * 
	 * @param chunk the IChunk instance to be compared with this HTTPChunk
	 * @return true if two chunks are equal else returns false
	 */
	public boolean equals(IChunk chunk)
	{
		
		/* compare the values */
		if (this.chunk.getAbsoluteURI().equals(chunk.getAbsoluteURI()) &&
			this.chunk.getEndByte() == chunk.getEndByte() &&
			this.chunk.getHost().equals(chunk.getHost()) && 
			this.chunk.getPath().equals(chunk.getPath()) &&
			this.chunk.getPort() == chunk.getPort() &&
			Objects.equals(this.chunk.getRange(), chunk.getRange())  &&
			this.chunk.getStartByte() == chunk.getStartByte() &&
			this.chunk.getType() == chunk.getType() &&
			this.chunk.hasByteRange() == chunk.hasByteRange())
		{
			// Only chunk fields are compared here, not progress. Range goes through Objects.equals
			// because it can be null. PersistentHTTPConnection uses this overload, which is chosen
			// at compile time for an IChunk argument.
			return true;
		}
		else
		{
			return false;
		}
	}
}
