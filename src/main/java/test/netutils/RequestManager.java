package test.netutils;

import dash.metrics.IHTTPTransaction;
import dash.metrics.ITCPConnection;
import dash.network.IChunk;
import dash.network.IConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Optional;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches one chunk through OkHttp. The whole body is loaded into memory on the first read or
 * peek, and later calls are served from that buffer.
 */
public class RequestManager implements IConnection
{
	/* not used, required for the interface */
	private Vector<ITCPConnection> TCPConnections;
	private Vector<IHTTPTransaction> HTTPTransactions;
	
	/* used for fetching file */
	private OkHttpClient client;
	private Optional<Response> response;
	
	/* contentLength in bytes */
	private int contentLength;
	
	/* buffer for peek */
	private byte[] buffer;
	private int bufferLen = 0;
	
	/* is scheduled already? */
	private boolean isScheduled;
	
	public RequestManager()
	{
		TCPConnections = new Vector<ITCPConnection>();
		HTTPTransactions = new Vector<IHTTPTransaction>();
		client =  new OkHttpClient();
		contentLength = 0;
		
		isScheduled = false;
	}
	
	@Override
	public Vector<ITCPConnection> getTCPConnectionList()
	{
		return TCPConnections;
	}

	@Override
	public Vector<IHTTPTransaction> getHTTPTransactionList()
	{
		return HTTPTransactions;
	}

	public void schedule(IChunk chunk) 
			throws URISyntaxException, IOException, InterruptedException, ExecutionException 
	{
		// Only the first call sends a request; later calls return without effect.
		if (isScheduled)
		{
			return;
		}
		
		/* create request builder and add header */
		Request.Builder requestBuilder = new Request.Builder();
		
		if (chunk.hasByteRange())
		{
			// The range end is inclusive, so 0-499 asks for 500 bytes.
			requestBuilder.header("Range", "bytes="+ chunk.getStartByte() + 
					         "-" + chunk.getEndByte());
		}
		
		/* build request */
		Request request = requestBuilder.url("http://" + chunk.getAbsoluteURI()).build();
		
		/* send request and retrieve response stream */
		response = Optional.ofNullable(client.newCall(request).execute());
		
		isScheduled = true;
		
		/* manually parse response header */
		parseHeader();
	}
	
	/**
	 * Parses response headers and extracts content-length
	 * 
	 * @throws InterruptedException if retrieving header fails
	 * @throws ExecutionException if retrieving thread throws an exception
	 */
	public void parseHeader() throws InterruptedException, ExecutionException
	{
		if (response.isPresent())
		{
			String contentLength = response.get().header("Content-Length");
			
			if ( contentLength != null && !contentLength.isEmpty() )
			{
				try 
				{
					this.contentLength = Integer.parseInt( contentLength );
				} 
				catch ( final NumberFormatException e ) 
				{
					// An unparsable value leaves contentLength unchanged, which is 0 if it was
					// never set.
					return;
				}
			}
		}
	}

	@Override
	public int read(byte[] data, int len, IChunk chunk) 
	{	
		/* nothing buffered and nothing left in the response */
		if (bufferLen == 0 && !response.isPresent())
		{
			// -1 is returned once the body has been taken and every buffered byte has been handed
			// out.
			return -1;
		}
		
		byte[] responseBytes = null;
		
		/* 
		 * Check if we have read enough data. If we have read enough data from
		 * the response stream we have to return the desired number
		 * of bytes while keeping the rest of the buffer in the memory for later use 
		 */
		if (bufferLen == 0)
		{
			try 
			{	
				/* read data */
				responseBytes = response.get().body().bytes();
				
				/* we did not read enough data */
				if (len > responseBytes.length)
				{
					len = responseBytes.length;
				}
			}
			/* return error */
			catch (IOException e) 
			{
				return -1;
			}
			
			int i;
			
			/* copy read data */
			for (i = 0; i < len; i++)
			{
				data[i] = responseBytes[i];
			}
			
			/* 
			 * save the data that is not read and should be read 
			 * for the latter read()s
			 */
			if (len < responseBytes.length)
			{
				// Bytes beyond len are kept for later reads. For example, a 10-byte body read with
				// len 4 returns 4 and buffers 6.
				bufferLen = responseBytes.length - len;
				buffer = new byte[bufferLen];
				
				// i already equals len here, so copying starts at the first byte not yet returned.
				for (int j = 0; j < bufferLen; i++, j++)
				{
					buffer[j] = responseBytes[i];
				}
			}
			
			/* not needed anymore and we want to read only once from the stream */
			response = Optional.empty();
			
			return len;
		}
		
		/* we have already fetched some data */
		
		/* check if we have got more bytes requested than we actually have */
		if (len > bufferLen)
		{
			len = bufferLen;
		}
		
		int i;
		
		/* fill the data buffer with required number of bytes */
		for (i = 0; i < len; i++)
		{
			data[i] = buffer[i];
		}
		
		/* if there is still bytes for next reads */
		if (i < bufferLen)
		{
			/* save remaining bytes for later use */
			byte[] newBuffer = new byte[bufferLen - len];

			// The remaining bytes move to the front of a new array. For example, 6 buffered read
			// with len 4 leaves 2.
			int j = 0;
			
			while (i < bufferLen)
			{
				newBuffer[j] = buffer[i];
				i++;
				j++;
			}
			
			buffer = newBuffer;
		}
		
		bufferLen -= len;
		
		/* in any case, len bytes have been read */
		return len;
	}

	@Override
	public int peek(byte[] data, int len, IChunk chunk) throws IOException 
	{	
		/* check if we have got already filled buffer, or nothing is left in the response */
		if (bufferLen == 0 && response.isPresent())
		{
			// The whole body is taken at once. read later serves these same bytes from buffer, so
			// peeking loses no data. Once the body has been taken and handed out, peek returns 0.
			buffer = response.get().body().bytes();
			bufferLen = buffer.length;
			
			/* the response body can be read only once */
			response = Optional.empty();
		}
		
		int i, size;
		
		/* return size is smaller than amount of data read */
		if (len > bufferLen)
		{
			size = bufferLen;
		}
		else
		{
			size = len;
		}
		
		/* copies data */
		for (i = 0; i < size; ++i)
		{
			data[i] = buffer[i];
		}
		
		return size;
	}

	/**
	 * @return do we have already fetched data?
	 */
	public boolean isScheduled()
	{
		return isScheduled;
	}
	
	/**
	 * @return the contentLength
	 */
	public int getContentLength() 
	{
		return contentLength;
	}
}
