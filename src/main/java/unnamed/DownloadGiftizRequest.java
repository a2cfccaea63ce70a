/*
 * Sends the device id and partner key as a JSON PUT to the server's download-click endpoint, and
 * never reads the reply body. The activity must be set through setActivity before enqueue. Only
 * codes of 500 and above throw, which makes the ServerRequest base schedule a retry. 400 and 403
 * are logged as key or device problems, and other codes end quietly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadGiftizRequest extends ServerRequest {
   private Activity activity;

   @Override
   protected final void doRequest() throws IOException, JSONException, ServerErrorException {
      // The millisecond timestamp in the query keeps each URL unique, so no cached response is
      // reused.
      URL url = new URL("http://sdk.rewards.example/resources/sdk/download_giftiz_clic_v1?t=" + System.currentTimeMillis());
      HttpURLConnection connection = openConnection(url);
      connection.setDoOutput(true);
      connection.setRequestMethod("PUT");
      connection.setRequestProperty("Content-Type", "application/json");
      OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
      JSONObject body = new JSONObject();
      body.put("d", DeviceIdentity.getDeviceId(this.activity));
      body.put("pk", GiftizMetaData.getPartnerKey(this.activity));
      writer.write(body.toString());
      writer.close();
      GiftizLogger.logIfEnabled(this.activity, "downloadGiftiz request - sent");
      // Reading the status code triggers the send and blocks this pool thread until the server
      // answers or the 30-second timeout passes.
      int responseCode = connection.getResponseCode();
      if(responseCode == HttpURLConnection.HTTP_OK) {
         GiftizLogger.logIfEnabled(this.activity, "downloadGiftiz request - OK !");
      } else if(responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
         Log.e("GDK", "downloadGiftiz request - HTTP_BAD_REQUEST : " + responseCode + ". Mission Partner Key is invalid or Device UUID is null.");
      } else if(responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
         Log.e("GDK", "downloadGiftiz request - HTTP_FORBIDDEN : " + responseCode + ". Unauthorized Mission Partner Key.");
      } else if(responseCode >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
         throw new ServerErrorException("downloadGiftiz request - error, HTTP code : " + responseCode);
      }

   }

   @Override
   protected final Context getContext() {
      return this.activity;
   }

   public final void setActivity(Activity activity) {
      this.activity = activity;
   }
}
