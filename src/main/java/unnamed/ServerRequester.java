/*
 * Sends HTTP GET requests to serverUri from one background thread. enqueue adds a request under
 * the queue lock and returns its sequence number. start requires serverUri, sets running and
 * spawns the worker. run repeatedly drains the queue in FIFO order, fetching each request and
 * storing the response by sequence number when the request asks for caching. Between checks it
 * sleeps 1 ms. stop only clears running, so the worker exits after its current drain and then
 * clears thread.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Vector;

final class ServerRequester implements Runnable
{
    private static Thread thread;
    /**
     * Volatile because start and stop write it from the caller's thread while the worker reads it.
     */
    private static volatile boolean running;
    // number of requests taken from the queue so far
    private static int processed;
    private static final Vector queue;
    /**
     * Maps sequence numbers, boxed as Integer, to response bodies. A body is null when the fetch
     * failed.
     */
    private static HashMap responses;
    static String serverUri;
    /**
     * The result equals the value processed will hold once this request is dequeued. For example,
     * with processed 3 and one request already waiting, this returns 5. That number is the key its
     * response is stored under.
     */
    static int enqueue(final String url) {
    	synchronized(ServerRequester.queue) {
    		ServerRequester.queue.add(new QueuedRequest(url));
    		return ServerRequester.processed + ServerRequester.queue.size();
    	}
    }
    
    /**
     * Decodes the stream as UTF-8 in chunks of up to 4096 chars until read returns -1. On an I/O
     * error it returns whatever was read so far, and the reader is closed in every case.
     */
    private static String readAll(final InputStream stream) {
    	final char[] buffer = new char[4096];
    	final StringBuilder sb = new StringBuilder();
    	
    	try {
    		
    		final InputStreamReader in = new InputStreamReader(stream, "UTF-8");
    		
    		try {
    			
    			while(true) {
    				final int read = in.read(buffer, 0, buffer.length);
    				if(read < 0) {
    					break;
    				}
    				sb.append(buffer, 0, read);
    			}				    			    			
    		} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
    			try {
    				in.close();
    			}
    			catch (IOException ex) {
    				ex.printStackTrace();
    			}
    		}
    		
    	}
    	catch (UnsupportedEncodingException ex) {
    		ex.printStackTrace();
    	}		    	
    	
    	return sb.toString();
    }
    
    static void start() {
    	if (ServerRequester.serverUri == null) {
    		throw new RuntimeException("No server URI specified, Server.start() failed.");
    	}
    	ServerRequester.running = true;
    	ServerRequester.thread = new Thread(new ServerRequester());
    	ServerRequester.thread.start();
    }
    
    /**
     * Escapes '#' as %23 so it is sent in the request instead of being parsed as a URI fragment.
     * Returns the body, or null after logging an error on a bad URI, a connection failure or a
     * read failure.
     */
    final static String fetch(String request) {
    	
    	String result = null;
    	
    	try {

    		URI uri = new URI(ServerRequester.serverUri + "/" + request.replace("#", "%23"));
    		InputStream stream = null;
    		
    		try {
    			stream = uri.toURL().openStream();

    			result = readAll(stream);
    			
    		} catch (MalformedURLException ex) {
    			Gdx.app.error("aldaro", "Server malformed URL. " + ex.getMessage());
    		} catch (ConnectException ex) {
    			Gdx.app.error("aldaro", "Server connection error. " + ex.getMessage());
    		} catch (IOException ex) {
    			Gdx.app.error("aldaro", "Server requested page not available. " + ex.getMessage());
    		} finally {
    			if (stream != null) {
    				try {
    					stream.close();
    				} catch (IOException ex) {
    					Gdx.app.error("aldaro", "Server connection stream closing error.");
    					ex.printStackTrace();
    				}
    			}
    		}

    		return result;
    	} catch (URISyntaxException ex) {
    		Gdx.app.error("aldaro", "Server URI syntax error. " + ex.getMessage());
    		ex.printStackTrace();
    	}
    	
    	return result;
    }
    
    static void stop() {
    	ServerRequester.running = false;
    }
    
    @Override
    public final void run() {
    	
    	// Java URL connections read these standard proxy properties; they are logged here for
    	// visibility.
    	final String proxyHost = System.getProperty("http.proxyHost");
		final String proxyPort = System.getProperty("http.proxyPort");
		
		if (proxyHost != null) {
			Gdx.app.log("", "httpProxyHost = "
					+ proxyHost);
		}
		if (proxyPort != null) {
			Gdx.app.log("", "httpProxyPort = "
					+ System.getProperty("http.proxyPort"));
		}
    	
    	while (ServerRequester.running) {
    		// Only this loop removes items, so a request seen here is still at index 0 when the
    		// lock is taken.
    		while (!ServerRequester.queue.isEmpty()) {
    			
    			QueuedRequest request;
    			
    			synchronized (ServerRequester.queue) {
    				request = (QueuedRequest) ServerRequester.queue.get(0);
    				ServerRequester.queue.remove(0);
    				// Incremented under the same lock that enqueue reads, which keeps the sequence
    				// numbers consistent.
    				++ServerRequester.processed;
    			}
    			
    			final String response = fetch(request.url);
    			// QueuedRequest always sets cache to false, so these responses are dropped.
    			if (request.cache) {
    				synchronized (ServerRequester.responses) {
    					ServerRequester.responses.put(ServerRequester.processed, response);
    				}
    			}
    		}    		    		
    		
    		try {
				// The 1 ms sleep keeps an empty queue from spinning a core at full load.
				Thread.sleep(1L, 0);
			}
			catch (InterruptedException ex) {
				ex.printStackTrace();
			}
    	}
    	
    	ServerRequester.thread = null;
    }
    
    static {
		ServerRequester.processed = 0;
		queue = new Vector();
		ServerRequester.responses = new HashMap();		
		ServerRequester.serverUri = null;
	}
}
