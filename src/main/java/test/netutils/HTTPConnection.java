package test.netutils;

import dash.metrics.IHTTPTransaction;
import dash.metrics.ITCPConnection;
import dash.network.IChunk;
import dash.network.IConnection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * Wrapper class to implement interface IConnection
 * 
 */
public class HTTPConnection implements IConnection
{
	/* peek buffer size and actual size */
	public final int PEEKBUFFER = 4096;
	/**
	 * peekBufferLen counts the valid bytes in peekBuffer. Zero means the next read goes to the
	 * socket.
	 */
	private byte[] peekBuffer;
	private int peekBufferLen = 0;
	
	/* length of the file we are fetching */
	private int contentLength = 0;
	
	/* Internet address to connect to */
	private InetAddress addr;
	
	/* Vectors that are to be returned by the interface */
	private Vector<ITCPConnection> tcpConnections;
	private Vector<IHTTPTransaction> httpTransactions;
	
	/* Internal flags for internal use */
	private boolean isInit = false;
	/**
	 * This is never reset, so each instance sends at most one scheduled request.
	 */
	private boolean isScheduled = false;
	
	/* TCP socket connection */
	private Socket sock;
	
	/* streams for connection */
	private DataInputStream sockIn;
	private DataOutputStream sockOut;
	
	/* 
	 * Creates an instance of HTTPConnection and initializes the buffer
	 * for peek
	 **/
	public HTTPConnection()
	{
		peekBuffer = new byte[PEEKBUFFER];
		tcpConnections = new Vector<ITCPConnection>();
		httpTransactions = new Vector<IHTTPTransaction>();
	}
	
	@Override
	/*
	 * Returns up to len bytes of the already fetched buffer if there is one. If there is no
	 * fetched buffer then reads data from the stream, the amount of data is
	 * defined by the len. If len > bytesAvailable calling read will block until
	 * some data is returned (in case of socket connection). 
	 *  
	 */
	public int read(byte[] data, int len, IChunk chunk) throws IOException 
	{
		// Bytes already taken by peek must be handed out before any new socket data, or the stream
		// order would break.
		if (peekBufferLen == 0)
		{
			// This may return fewer than len bytes. It blocks only until some data is available.
			int size = sockIn.read(data, 0, len);
			
			// DataInputStream returns -1 at end of stream. It is reported as 0, so 0 here also
			// means the server closed the stream.
			if (size <= 0)
			{
				return 0;
			}
			
			return size;
		}
		else
		{
			// At most len peeked bytes are returned. The rest move to the front of the buffer, in
			// order, and the next read goes to the socket only once the buffer is empty.
			int i;
			
			/* copy already fetched data */
			for (i = 0; i < peekBufferLen && i < len; ++i)
			{
				data[i] = peekBuffer[i];
			}
			
			/* save the len */
			int ret = i;
			
			/* keep the data not returned yet */
			peekBufferLen -= ret;
			System.arraycopy(peekBuffer, ret, peekBuffer, 0, peekBufferLen);
			
			/* return data stored in the buffer */
			return ret;
		}
	}

	@Override
	/*
	 * Copies fetched data len amount of bytes to the array data. If
	 * there is no fetched data yet then calls the function read which fills 
	 * the buffer len amount of bytes. If the read amount of bytes is smaller
	 * than required amount of bytes, only that amount of data is returned 
	 * which we have got.
	 * 
	 */
	public int peek(byte[] data, int len, IChunk chunk) throws IOException 
	{
		/* check if we have got already some data */
		if (peekBufferLen == 0)
		{
			// This takes at most len bytes (and at most PEEKBUFFER) from the socket once. Later
			// peeks reuse those bytes without touching the socket, so repeated peeks see the same data.
			peekBufferLen = read(peekBuffer, Math.min(len, PEEKBUFFER), chunk);
		}
		
		// At most len bytes are copied and nothing is consumed. For example, 4096 buffered with
		// len 100 copies 100.
		int i, size;
		
		/* return size is smaller than amount of data read */
		if (len > peekBufferLen)
		{
			size = peekBufferLen;
		}
		else
		{
			size = len;
		}
		
		/* copies data */
		for (i = 0; i < size; ++i)
		{
			data[i] = peekBuffer[i];
		}
		
		return size;
	}

	/**
	 * Prepares the HTTP request that will be sent through the socket 
	 * for a given chunk
	 * 
	 * @param chunk the chunk for which HTTP request is to be prepared
	 * @return request the prepared HTTP request in a string form
	 */
	private String prepareRequest(IChunk chunk)
	{
		StringBuilder request = new StringBuilder();
		
		request.append("GET " + chunk.getPath() + " HTTP/1.1\r\n");
		request.append("Host: " + chunk.getHost() + "\r\n");
		if (chunk.hasByteRange())
		{
			// HTTP range ends are inclusive. For example, 0-499 requests 500 bytes.
			request.append("Range: bytes=" + chunk.getStartByte() + "-" + 
						   chunk.getEndByte() + "\r\n");
		}
		// The server is asked to close after the response, so a socket carries one request.
		request.append("Connection: close\r\n\r\n");
		
		return request.toString();
	}
	
	/*
	 * Initializes this connection. Initializing is actually connecting
	 * to the server. This function returns true when successfully initialize
	 * a connection, otherwise returns false.  
	 */
	public boolean init(IChunk chunk) throws UnknownHostException, IOException 
	{
		/* avoid re-initializing */
		if (isInit)
		{
			// A second call neither reconnects nor resends, and the existing socket stays in use.
			return false;
		}
		
		/* connect to the host */
		connectToHost(chunk.getHost(), chunk.getPort());
		isInit = true;
		
		/* return */
		return isInit;
	}

	/**
	 * Reads and parses the header of the HTTP/1.1 response from the socket.
	 * Returns false if the stream ends before the header is complete, true
	 * otherwise.
	 * 
	 * @return false if the response header could not be read, true otherwise
	 * @throws IOException if I/O error occurs while reading the header
	 */
	public boolean parseHeader() throws IOException
	{
		// readLine keeps the trailing line break and returns an empty string only at end of
		// stream. Empty therefore means the header was cut off.
		String line = readLine();
		
		/* a response without Content-Length has no body length of its own */
		contentLength = 0;
		
		/* 
		 * HTTP/1.1 ... (first header of the header response), if the header
		 * size is zero then response ends with error.
		 */
		if (line.length() == 0)
		{
			return false;
		}
		
		/* \r\n indicates that there are no more header lines */
		while (line.compareTo("\r\n") != 0)
		{
			/* 
			 * header names are case-insensitive
			 * Content-Length: XXXXXX 
			 */
			if (line.toLowerCase().contains("content-length"))
			{
				/* 
				 * 16 because thats the amount of bytes before length 
				 */
				contentLength = Integer.parseInt(line.substring(16).trim());
			}

			line = readLine();
			
			if (line.length() == 0)
			{
				return false;
			}
		}
		
		// This is reached only after the blank "\r\n" line, leaving the stream at the first body
		// byte. If no Content-Length line arrived, contentLength is 0.
		return true;
	}
	
	/**
	 * Reads a line from tcp connection socket 
	 * 
	 * @return line a line from tcp connection socket
	 * @throws IOException if I/O error occurs while reading line
	 */
	private String readLine() throws IOException
	{		
		StringBuilder ss = new StringBuilder();
		
		try
		{
			char c;
			
			do
			{
				// Reading byte by byte means nothing past the header's blank line is consumed, so
				// the body stays in sockIn. Each byte becomes the char of the same value.
				c = (char) sockIn.readByte();
				ss.append(c);
			}
			while (c != '\n');
		}
		catch (EOFException eofe)
		{
			/* in case of the end of file exception return empty string */
			return "";
		}
		
		/*
		 * convert and return results from builder to the string
		 */
		return ss.toString();
	}
	
	/**
	 * Writes data to the TCP socket
	 * 
	 * @param data prepared HTTP request that has to written to the socket
	 * @return false if writing to socket fails, true otherwise
	 */
	public boolean sendData(String data)
	{
		try
		{
			// Every request is echoed to standard output.
			System.out.println(data);
			// getBytes encodes with the platform default charset.
			sockOut.write(data.getBytes());
		} 
		catch (IOException e) 
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Closes the stream and the socket after finished with file transfer
	 * 
	 * @throws IOException if I/O error occurs while closing streams or socket
	 */
	public void closeSocket() throws IOException
	{
		/* close the stream */
		sock.shutdownInput();
		// Both directions are shut down before the streams are closed. Closing a socket stream
		// also closes the socket.
		sock.shutdownOutput();
		sockIn.close();
		sockOut.close();
	}
	
	/**
	 * Connects to the given host on a given port
	 * 
	 * @param host the host to which connection is to be established
	 * @param port port on which web server is running on the given host
	 * @throws UnknownHostException if we cannot resolve a host
	 * @throws IOException if error occurs while connecting to the host
	 */
	public void connectToHost(String host, int port) throws UnknownHostException, IOException
	{
		/* close the socket of an earlier connect, on a reconnect */
		if (sock != null)
		{
			sock.close();
		}
		
		/* get the host address to connect to */
		addr = InetAddress.getByName(host);
		
		/* create a socket */
		sock = new Socket(addr, port);

		/* attach stream to a socket */
		sockIn = new DataInputStream(sock.getInputStream());
		sockOut = new DataOutputStream(sock.getOutputStream());
	}
	
	/**
	 * Schedules given chunk in this connection. The chunk is to be present in the 
	 * same host as the host provided with the init function.
	 * 
	 * @param chunk the chunk to be scheduled
	 * @return true is the given chunk is successfully schedule
	 * @throws IOException if an I/O error occurs while scheduling the chunk
	 */
	public boolean schedule(IChunk chunk) throws IOException
	{
		// Requires init first and accepts only one request. The response header is read before
		// this returns.
		if (!isInit || isScheduled)
		{
			return false;
		}
		
		/* send data */
		if (sendData(prepareRequest(chunk)))
		{
			/* 
			 * chunk successfully scheduled if the response header
			 * does not indicate error
			 */
			isScheduled = parseHeader();
			
			return isScheduled;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * @return the tcpConnections
	 */
	@Override
	public Vector<ITCPConnection> getTCPConnectionList()
	{
		return tcpConnections;
	}

	/**
	 * @return the httpTransactions
	 */
	@Override
	public Vector<IHTTPTransaction> getHTTPTransactionList() 
	{
		return httpTransactions;
	}

	/**
	 * @return the content length
	 */
	public int getContentLength() 
	{
		return contentLength;
	}

	/**
	 * @return is the initialization of this class is finished
	 */
	public boolean isInit() 
	{
		return isInit;
	}

	/**
	 * @return host name to which this connection is connected
	 */
	public String getHostName()
	{
		// When addr came from a numeric address, this may do a reverse lookup, so the name can
		// differ from the host string given to connectToHost.
		return addr.getHostName();
	}
	
	/**
	 * Sets value for isInit
	 * 
	 * @param isInit is the initialization of this class is finished
	 */
	public void setIsInit(boolean isInit)
	{
		// This sets only the flag; it neither connects nor closes anything.
		this.isInit = isInit;
	}
}
