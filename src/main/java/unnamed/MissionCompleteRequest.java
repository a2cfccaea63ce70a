/*
 * Sends a completed mission to the server and settles the local mission state from the reply.
 * doRequest first persists an offline flag and refreshes the mission state on the UI thread. It
 * then PUTs the device id and partner key as JSON. A 200 or 403 reply resets the mission, a 400 is
 * only logged, and 500 or above throws so the base class retries. The activity must be set through
 * setActivity before enqueue.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class MissionCompleteRequest extends ServerRequest {
   private Activity activity;

   @Override
   protected final void doRequest() throws IOException, JSONException, ServerErrorException {
      // remember the pending mission until the server has accepted it
      SharedPreferences.Editor offlineEditor = this.activity.getSharedPreferences("GIFTIZ_SDK_OFFLINE", Context.MODE_PRIVATE).edit();
      // Written again on every retry, since each attempt runs doRequest from the top; nothing in
      // this method clears it directly.
      offlineEditor.putBoolean("missionComplete", true);
      offlineEditor.commit();
      MissionState.refreshOnUiThread(this.activity);
      URL url = new URL("http://sdk.rewards.example/resources/sdk/mission_complete_v1?t=" + System.currentTimeMillis());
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
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      GiftizLogger.logIfEnabled(this.activity, "missionComplete request - sent");
      // Blocks this pool thread until the reply arrives.
      int responseCode = connection.getResponseCode();
      if(responseCode == HttpURLConnection.HTTP_OK) {
         MissionState.resetMission(this.activity);
         GiftizLogger.logIfEnabled(this.activity, "missionComplete request - OK !");
      } else if(responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
         Log.e("GDK", "missionComplete request - HTTP_BAD_REQUEST : " + responseCode + ". Mission Partner Key is invalid or Device UUID is null.");
      } else if(responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
         // The mission is reset as on 200, and no exception is thrown, so no retry follows.
         MissionState.resetMission(this.activity);
         Log.e("GDK", "missionComplete request - HTTP_FORBIDDEN : " + responseCode + ". Mission is not active.");
      } else if(responseCode >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
         throw new ServerErrorException("missionComplete request - error, HTTP code : " + responseCode);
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
