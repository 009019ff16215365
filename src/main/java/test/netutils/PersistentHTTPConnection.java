package test.netutils;

import dash.network.IChunk;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Sends several requests over one socket and hands out the responses in request order. The queue
 * front is the only chunk whose bytes are currently on the wire.
 */
public class PersistentHTTPConnection 
{
	/* tries to reconnect in case of errors after RETRY
	 * number of times */
	private static final int RETRY = 5;
	
	/* actual connection */
	private HTTPConnection connection;
	
	/* chunkQueue stores all scheduled request headers in case of
	 * multiple chunk scheduling */
	private Deque<HTTPChunk> chunkQueue;
	
	/* Hostname to which socket of this connection is connected to */
	private String hostName;
	
	private Lock lock;
	private Condition condition;
	
	/**
	 * Creates PersistentHTTPConnection with a new HTTPConnection
	 */
	public PersistentHTTPConnection()
	{
		connection = new HTTPConnection();
		chunkQueue = new ArrayDeque<HTTPChunk>();
		
		lock = new ReentrantLock();
		condition = lock.newCondition();
	}
	
	public int peek(byte[] data, int len, IChunk chunk) 
			throws InterruptedException, IOException 
	{
		lock.lock();
		
		try
		{
			// Callers for later chunks wait here until read pops every chunk ahead of theirs.
			// Matching uses chunk fields, not object identity.
			while(chunkQueue.size() > 0 && !chunkQueue.getFirst().equals(chunk))
			{
				condition.await();
			}
			
			/* empty? */
			if (chunkQueue.size() == 0) 
			{
				// -1 tells the caller that no chunk is scheduled.
				return -1;
			}
			
			HTTPChunk front = chunkQueue.getFirst();
			
			/* header of the chunk has not been parsed yet */
			if (!front.isHeaderParsed())
			{
				if (!initChunk(chunk))
				{
					// Not even a reconnect brought a header. The chunk leaves the queue, so the
					// callers of the chunks behind it are not blocked.
					chunkQueue.pop();
					condition.signalAll();
					throw new IOException("No response header for " + chunk.getPath());
				}
				front.setHeaderParsed(true);
				front.setContentLength(connection.getContentLength());
			}
			
			/* 
			 * there is nothing to fetch, header of the chunk has been parsed
			 */
			if (front.getBytesLeft() == 0)
			{
				return 0;
			}
			
			/*
			 * there is less bytes to fetch than indicated with len 
			 */
			if (len > front.getBytesLeft())
			{
				// Capping at bytesLeft stops a read from taking bytes of the next response on the
				// same socket. The cast is safe because bytesLeft is then below len.
				len = (int) front.getBytesLeft();
			}

			return connection.peek(data, len, chunk);
		}
		finally
		{
			lock.unlock();
		}
	}
	
	public int read(byte[] data, int len, IChunk chunk) 
			throws InterruptedException, IOException 
	{
		lock.lock();
		
		try
		{
			while(chunkQueue.size() > 0 && !chunkQueue.getFirst().equals(chunk))
			{
				condition.await();
			}
			
			/* queue is empty */
			if (chunkQueue.size() == 0)
			{
				return -1;
			}
			
			HTTPChunk front = chunkQueue.getFirst();
			
			/* header of the chunk has not been parsed yet */
			if (!front.isHeaderParsed())
			{
				if (!initChunk(chunk))
				{
					// Not even a reconnect brought a header. The chunk leaves the queue, so the
					// callers of the chunks behind it are not blocked.
					chunkQueue.pop();
					condition.signalAll();
					throw new IOException("No response header for " + chunk.getPath());
				}
				front.setHeaderParsed(true);
				front.setContentLength(connection.getContentLength());
			}
			
			/* 
			 * there is nothing to fetch, header of the chunk has been parsed
			 */
			if (front.getBytesLeft() == 0)
			{
				// A chunk leaves the queue only on a call that finds zero bytes left. The call
				// that takes the last byte still returns a positive count, so callers must read
				// until 0 before the next chunk can proceed.
				chunkQueue.pop();
				// All waiters are woken because each must check whether its own chunk is now at
				// the front.
				condition.signalAll();
				
				return 0;
			}
			
			/*
			 * there is less bytes to fetch than indicated with len 
			 */
			if (len > front.getBytesLeft())
			{
				len = (int) front.getBytesLeft();
			}

			int ret = connection.read(data, len, chunk);
			
			if (ret > 0)
			{
				// Only positive counts are added, so a 0 at end of stream leaves progress
				// unchanged.
				front.addBytesRead(ret);
			}
			
			return ret;
			
		}
		finally
		{
			lock.unlock();
		}
	}
	
	/**
	 * Prepares the request header for a given format. 
	 * 
	 * @param chunk the chunk for which request header is prepared
	 * @return the HTTP request header for a given chunk
	 */
	protected String prepareRequest(IChunk chunk)
	{
		String request;
		
		/* requesting whole file ? */
		if (!chunk.hasByteRange())
		{
			// No Connection: close is sent, so the socket stays open for later requests. HTTP/1.1
			// requires the Host header.
			request = "GET " + chunk.getPath() + " HTTP/1.1\r\nHost: " + 
					  chunk.getHost() + "\r\n\r\n";
		}
		else
		{
			StringBuilder req = new StringBuilder();
			
			/* path to the file */
			req.append("GET ").append(chunk.getPath()).append(" HTTP/1.1\r\n");
			/* host to which the socket is to be connected to */
			req.append("Host: ").append(chunk.getHost()).append("\r\n");
			/* range of the file to be retrieved */
			req.append("Range: bytes=").append(chunk.getStartByte()).append("-").append(chunk.getEndByte()).
			append("\r\n\r\n");
			
			request = req.toString();
		}
		
		return request;
	}

	/**
	 * Connects to the host of the given chunk unless already connected
	 * 
	 * @param chunk the chunk whose host is to be connected to
	 * @return true if initialization is sucessfull, false otherwise
	 */
	public boolean init(IChunk chunk) throws UnknownHostException, IOException 
	{
		/* 
		 * check with the given hostName, if does not match
		 * then do not initialize
		 */
		if (connection.isInit() && !chunk.getHost().equals(hostName))
		{
			// One socket serves only one host, so a chunk for another host is refused.
			return false;
		}
		
		/* already initialized for this host */
		if (connection.isInit() && chunk.getHost().equals(hostName))
		{
			return true;
		}
		
		/* initialize and return */
		connection.connectToHost(chunk.getHost(), chunk.getPort());
		// schedule compares chunks against this name, so it is set only after a successful
		// connect.
		hostName = chunk.getHost();
		connection.setIsInit(true);
		
		return connection.isInit();
	}
	
	/**
	 * Schedules given chunk for download
	 * 
	 * @param chunk the chunk that has to be download
	 * @return true if chunk successfully scheduled, false otherwise
	 */
	public boolean schedule(IChunk chunk)
	{
		// The lock keeps the request and the queue in step with readers and their reconnects.
		lock.lock();
		
		try
		{
			/* initialized for wrong interface or not yet intialized*/
			if (!chunk.getHost().equals(hostName) || !connection.isInit())
			{
				// Refused until init has connected to this chunk's host.
				return false;
			}
			
			/* send the request */
			if (connection.sendData(prepareRequest(chunk)))
			{
				/* add chunk to the end of the queue for later use */
				chunkQueue.addLast(new HTTPChunk(chunk));
				// A chunk is queued only after its request was sent, which keeps queue order equal
				// to request order. Its header is parsed later by read or peek.
				return true;
			}
			else
			{
				return false;
			}
		}
		finally
		{
			lock.unlock();
		}
	}
	
	/**
	 * Parses the header for a given chunk which content we are to read. If
	 * fails making HTTP request we try to reconnect.
	 * 
	 * @param chunk the chunk for which header is to be parsed
	 * @return true if header is parsed successfully, false otherwise
	 * @throws IOException if we cannot reconnect
	 */
	protected boolean initChunk(IChunk chunk) throws IOException
	{
		if (connection.parseHeader())
		{
			return true;
		}
		
		/* reconnect and try once more */
		reconnect(chunk);
		
		// reconnect has resent the request on a new socket, so this parses that response's header.
		if (connection.parseHeader())
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Reconnects up to RETRY times after which an I/O error is thrown. 
	 * 
	 * @param chunk the chunk for which reconnection is made
	 * @throws IOException if RETRY number of times failed to connect
	 */
	protected void reconnect(IChunk chunk) throws IOException
	{
		// Failed connects and failed sends are counted. With RETRY 5, the sixth IOException is
		// rethrown wrapped.
		int retry = 0;
		
		/* prepare the request again */
		String request = prepareRequest(chunk);
		
		while (true)
		{
			try
			{
				/* connect to the host and send the request */ 
				connection.connectToHost(chunk.getHost(), chunk.getPort());
				
				/* sending failed.. counted below, then try again */
				if (!connection.sendData(request))
				{
					throw new IOException("Sending the request failed");
				}
				/* sending succeed return  */
				else
				{
					return;
				}
			}
			catch (IOException ioe)
			{
				/* increment retry counter */
				retry++;
				
				/* 
				 * if there are no more retries we are done, throw
				 * an error
				 */
				if (retry > RETRY)
				{
					throw new IOException(ioe);
				}
			}
		}
	}
}
