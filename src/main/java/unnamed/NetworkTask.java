/*
 * Base for server calls: subclasses implement sendRequest and isResultRequired, and callers start
 * them with execute(). All tasks share one static pool of three threads that both runs and
 * reschedules them. The static helpers open connections with 30 s timeouts and caching off, and
 * postJson sends a JSON body as the request.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Base of the SDK's server calls. execute() runs the work on a background thread; a failed run is
 * repeated, with a growing delay, only when isResultRequired says so.
 */
public abstract class NetworkTask implements Runnable {
    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(3);
    /**
     * Kept per instance, so each task counts its own tries. It is never reset, so executing the
     * same task again continues its count.
     */
    private int retryCount = 0;

    protected abstract boolean isResultRequired();

    protected abstract void sendRequest() throws IOException, JSONException, ServerException;

    public final void execute() {
        // Returns at once; exceptions from sendRequest never reach the caller.
        executor.execute(this);
    }

    @Override
    public final void run() {
        try {
            sendRequest();
        } catch (Exception e) {
            AdLogger.logException("Exception in " + getClass().getSimpleName() + " : ", e);
            // 2 s, 4 s, 8 s ... for at most 10 tries.
            if (isResultRequired() && ++retryCount < 10) {
                // retryCount is incremented first, so the first retry waits 1000 << 1 = 2000 ms
                // and the ninth 1000 << 9 = 512000 ms; no tenth is scheduled.
                executor.schedule(this, 1000L << retryCount, TimeUnit.MILLISECONDS);
            }
        }
    }

    protected static HttpURLConnection openConnection(URL url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setUseCaches(false);
        connection.setRequestMethod(method);
        return connection;
    }

    // Sends the JSON body; the request goes out with it.
    protected static void writeBody(HttpURLConnection connection, String json) throws IOException {
        // setDoOutput must come before getOutputStream, or the connection refuses to give an
        // output stream.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStream out = connection.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
    }

    protected static HttpURLConnection postJson(URL url, String json) throws IOException {
        HttpURLConnection connection = openConnection(url, "POST");
        writeBody(connection, json);
        return connection;
    }
}
