/*
 * Holds a fixed chunk description taken from constructor arguments, so the connections can build
 * requests from it and HTTPChunk can compare chunks field by field; getType always reports Other.
 */
package test.netutils;

import dash.metrics.HTTPTransactionType;
import dash.network.IChunk;

public class TestChunk implements IChunk
{
	private String uri;
	private String host;
	private int port;
	private String path;
	private String range;
	private int startByte;
	private int endByte;
	private boolean hasByteRange;
	
	public TestChunk(String host, int port, String path, int startByte, int endByte, boolean hasByteRange)
	{
		this.host = host;
		this.port = port;
		this.path = path;
		this.uri = host + path;
		this.startByte = startByte;
		this.endByte = endByte;
		this.hasByteRange = hasByteRange;
	}
	
	@Override
	public String getAbsoluteURI() 
	{
		return uri;
	}

	@Override
	public String getHost()
	{
		return host;
	}

	@Override
	public int getPort()
	{
		return port;
	}

	@Override
	public String getPath() 
	{
		return path;
	}

	@Override
	public long getStartByte()
	{
		return startByte;
	}

	@Override
	public long getEndByte() 
	{
		return endByte;
	}

	@Override
	public boolean hasByteRange() 
	{
		return hasByteRange;
	}

	@Override
	public String getRange() 
	{
		// Nothing assigns range, so this returns null; HTTPChunk compares it with Objects.equals,
		// where two nulls match.
		return range;
	}

	@Override
	public HTTPTransactionType getType() 
	{
		return HTTPTransactionType.Other;
	}

}
