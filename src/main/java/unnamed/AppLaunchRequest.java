/*
 * Reports an app launch to the server and stores what the server sends back. doRequest PUTs a JSON
 * body with the device id, the partner key and the first-launch flag. On HTTP 200 it saves the
 * launch frequencies, the per-request on/off switches, the returned user and the time of this
 * successful launch, and it calls the toast helpers when a user comes back. The activity must be
 * set through setActivity before enqueue, since every step reads it. Codes of 500 and above throw,
 * so the ServerRequest retry schedule runs; 400 and 403 are only logged and never retried.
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
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppLaunchRequest extends ServerRequest {
   private Activity activity;

   @Override
   protected final void doRequest() throws IOException, JSONException, ServerErrorException {
      // The millisecond timestamp makes every URL distinct, e.g. "?t=1000" and then "?t=1005", and
      // openConnection also turns caching off.
      URL url = new URL("http://sdk.rewards.example/resources/sdk/app_launch_v1?t=" + System.currentTimeMillis());
      HttpURLConnection connection = openConnection(url);
      connection.setDoOutput(true);
      connection.setRequestMethod("PUT");
      connection.setRequestProperty("Content-Type", "application/json");
      OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
      JSONObject body = new JSONObject();
      body.put("d", DeviceIdentity.getDeviceId(this.activity));
      body.put("pk", GiftizMetaData.getPartnerKey(this.activity));
      // Defaults to true when the flag has not been written yet. The resume handler writes it
      // before it enqueues this request.
      boolean alreadyHadGiftiz = this.activity.getSharedPreferences("GIFTIZ_SDK_STATE", Context.MODE_PRIVATE).getBoolean("alreadyHadGiftizAtFirstLaunch", true);
      body.put("f", alreadyHadGiftiz);
      writer.write(body.toString());
      writer.close();
      GiftizLogger.logIfEnabled(this.activity, "appLaunch request - sent");
      // getResponseCode sends the request and blocks this pool thread. Codes such as 404 match no
      // branch and end silently, with no retry.
      int responseCode = connection.getResponseCode();
      if(responseCode == HttpURLConnection.HTTP_OK) {
         String responseText = StreamUtil.readStream(connection.getInputStream());
         JSONObject response = new JSONObject(responseText);
         // getJSONObject, getInt and getBoolean throw JSONException when a key is missing, which
         // the base class treats as a failure and retries.
         JSONObject launchFrequencies = response.getJSONObject("sp");
         int userKnownFrequency = launchFrequencies.getInt("k");
         int userUnknownFrequency = launchFrequencies.getInt("u");
         SharedPreferences.Editor frequencyEditor = this.activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Context.MODE_PRIVATE).edit();
         frequencyEditor.putInt("userKnownLaunchFreq", userKnownFrequency);
         frequencyEditor.putInt("userUnknownLaunchFreq", userUnknownFrequency);
         frequencyEditor.commit();
         JSONObject activeRequests = response.getJSONObject("ap");
         boolean launchActive = activeRequests.getBoolean("l");
         boolean missionCompleteActive = activeRequests.getBoolean("m");
         boolean inAppPurchaseActive = activeRequests.getBoolean("i");
         SharedPreferences.Editor activeEditor = this.activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Context.MODE_PRIVATE).edit();
         activeEditor.putBoolean("launchRequestActive", launchActive);
         activeEditor.putBoolean("missionCompleteRequestActive", missionCompleteActive);
         activeEditor.putBoolean("inAppPurchaseRequestActive", inAppPurchaseActive);
         activeEditor.commit();
         // The user and the toasts are handled only when "uk" is true; otherwise any stored user
         // is left as it was.
         if(response.getBoolean("uk")) {
            String user = response.getString("u");
            SharedPreferences.Editor userEditor = this.activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Context.MODE_PRIVATE).edit();
            userEditor.putString("user", user);
            userEditor.commit();
            ToastBanner.showWelcomeToast(this.activity, user);
            if(response.getBoolean("a")) {
               ToastBanner.showInAppPurchaseToast(this.activity);
            }
         }

         // Written last, so a parse failure above keeps the old time and the next resume sends the
         // launch again.
         SharedPreferences.Editor timeEditor = this.activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Context.MODE_PRIVATE).edit();
         timeEditor.putLong("launchRequest", (new Date()).getTime());
         timeEditor.commit();
         GiftizLogger.logIfEnabled(this.activity, "appLaunch request - OK !");
      } else if(responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
         Log.e("GDK", "appLaunch request - HTTP_BAD_REQUEST : " + responseCode + ". Mission Partner Key is invalid or Device UUID is null.");
      } else if(responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
         Log.e("GDK", "appLaunch request - HTTP_FORBIDDEN : " + responseCode + ". Unauthorized Mission Partner Key.");
      } else if(responseCode >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
         throw new ServerErrorException("appLaunch request - error, HTTP code : " + responseCode);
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
