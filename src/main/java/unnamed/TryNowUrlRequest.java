/*
 * Fetches a try-now URL and its refresh frequency with a GET that carries the device id and
 * partner key as query parameters. A 200 reply must be a JSON array whose first item is the URL
 * string and whose second is the frequency. Both are stored with the time of this reply, which
 * onResume uses to throttle the next fetch. Replies of 500 or above throw so the base class
 * retries; other non-200 codes end quietly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public final class TryNowUrlRequest extends ServerRequest {
   private Activity activity;

   @Override
   protected final void doRequest() throws IOException, JSONException, ServerErrorException {
      // Uri.encode escapes the values, so characters such as "&" or spaces cannot break the query
      // string.
      String deviceParameter = Uri.encode(DeviceIdentity.getDeviceId(this.activity));
      String partnerKeyParameter = Uri.encode(GiftizMetaData.getPartnerKey(this.activity));
      URL url = new URL("http://sdk.rewards.example/resources/sdk/try_now_url_v1?d=" + deviceParameter + "&pk=" + partnerKeyParameter);
      HttpURLConnection connection = openConnection(url);
      connection.setRequestMethod("GET");
      GiftizLogger.logIfEnabled(this.activity, "tryNowUrl request - sent");
      int responseCode = connection.getResponseCode();
      if(responseCode == HttpURLConnection.HTTP_OK) {
         String responseText = StreamUtil.readStream(connection.getInputStream());
         JSONArray response = new JSONArray(responseText);
         // A shorter array or wrong item types throw JSONException, which counts as a failure and
         // is retried.
         String tryNowUrl = response.getString(0);
         int tryNowFrequency = response.getInt(1);
         SharedPreferences.Editor urlEditor = this.activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Context.MODE_PRIVATE).edit();
         urlEditor.putString("tryNowUrl", tryNowUrl);
         urlEditor.putInt("tryNowUrlFreq", tryNowFrequency);
         urlEditor.commit();
         SharedPreferences.Editor timeEditor = this.activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Context.MODE_PRIVATE).edit();
         timeEditor.putLong("tryNowUrlRequestTime", (new Date()).getTime());
         timeEditor.commit();
         GiftizLogger.logIfEnabled(this.activity, "tryNowUrl request - OK !");
      } else if(responseCode >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
         throw new ServerErrorException("tryNowUrl request - error, HTTP code : " + responseCode);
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
