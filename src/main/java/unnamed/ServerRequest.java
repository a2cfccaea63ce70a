/*
 * Base for every SDK server call. Subclasses build and send one HTTP request in doRequest, and
 * enqueue runs it on a shared pool of three threads. run wraps doRequest and logs the outcome. On
 * any exception it schedules a later enqueue of the same instance with a growing delay, so the
 * attempt count carries across retries.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

public abstract class ServerRequest implements Runnable {
   /**
    * One static pool serves all request types, so at most three requests run at once and the rest
    * wait in its queue.
    */
   private static final ExecutorService executor = Executors.newFixedThreadPool(3);
   /**
    * Counts attempts. enqueue raises it before running, so the first run sees 1.
    */
   private int retryCount = 0;

   protected static HttpURLConnection openConnection(URL url) throws IOException {
      HttpURLConnection connection = (HttpURLConnection)url.openConnection();
      connection.setConnectTimeout(30000);
      connection.setReadTimeout(30000);
      connection.setInstanceFollowRedirects(true);
      connection.setUseCaches(false);
      connection.setAllowUserInteraction(false);
      connection.setRequestProperty("Accept-Encoding", "gzip");
      connection.setDoInput(true);
      // GET is the default; subclasses that send a body switch to PUT after this returns.
      connection.setRequestMethod("GET");
      return connection;
   }

   protected abstract void doRequest() throws IOException, JSONException, ServerErrorException;

   protected abstract Context getContext();

   public final void enqueue() {
      ++this.retryCount;
      executor.execute(this);
   }

   @Override
   public void run() {
      try {
         GiftizLogger.logIfEnabled(this.getContext(), "LaunchRequest : " + this.getClass().getSimpleName() + " - " + this);
         this.doRequest();
         GiftizLogger.logIfEnabled(this.getContext(), "Request Ok : " + this.getClass().getSimpleName());
      } catch (Exception e) {
         GiftizLogger.logIfEnabled(this.getContext(), "Exception in Request : " + this.getClass().getSimpleName());
         // At most ten attempts: a failure with count 10 schedules nothing more. Example: the
         // third failure has count 3, sleeps 8000 ms and logs "before #4"; count 9 falls to the
         // default of one hour.
         if(this.retryCount < 10) {
            // growing back-off before the next attempt
            int delayMs;
            switch(this.retryCount) {
            case 1:
               delayMs = 1000;
               break;
            case 2:
               delayMs = 3000;
               break;
            case 3:
               delayMs = 8000;
               break;
            case 4:
               delayMs = 21000;
               break;
            case 5:
               delayMs = 60000;
               break;
            case 6:
               delayMs = 180000;
               break;
            case 7:
               delayMs = 480000;
               break;
            case 8:
               delayMs = 1260000;
               break;
            default:
               delayMs = 3600000;
            }

            GiftizLogger.logIfEnabled(this.getContext(), "Request sleeps " + delayMs + "ms before #" + (this.retryCount + 1) + " try : " + this.getClass().getSimpleName());
            (new Thread(new RetryDelayTask(this, delayMs))).start();
         }
      }

   }
}
