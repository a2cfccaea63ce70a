/*
 * The request body gathers manifest settings, device identifiers, country, screen size and build
 * details. The status code always goes to the listener first; a 200 body is read, unwrapped if
 * gzip-encoded, and passed on, 400 and 403 are logged, 500 and above raise ServerException, and
 * other codes end quietly. setListener must be called before the task runs, since sendRequest uses
 * the listener without a null check.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends publisher and device details as a JSON PUT to the config endpoint and passes the outcome
 * to the listener. isResultRequired returns false, so a failed request is not repeated.
 */
public final class ConfigUpdater extends NetworkTask
{
  /**
   * Must be set before sendRequest runs.
   */
  private ConfigCallback listener;

  @Override protected final void sendRequest() throws IOException, JSONException, ServerException {
    URL url = new URL("https://sdk.adnetwork.example/sdk/v1/updateConf");

    HttpURLConnection conn = null;
    try {
      Context context = AdBuddizManager.getInstance().getActivity();
      JSONObject requestBody = new JSONObject();
      requestBody.put("tm", ManifestUtil.isTestModeEnabled(context));
      requestBody.put("pk", ManifestUtil.getPublisherKey(context));
      requestBody.put("a", DeviceIdentifier.getAndroidId(context));
      requestBody.put("w", DeviceIdentifier.getMacAddress(context));
      requestBody.put("i", DeviceIdentifier.getImei(context));
      requestBody.put("c", CountryUtil.getCountryCode(context));
      requestBody.put("v", SdkVersion.getSdkVersion());
      requestBody.put("s", ScreenUtil.getScreenSizeInches(context));
      requestBody.put("ma", android.os.Build.MANUFACTURER);
      requestBody.put("mo", android.os.Build.MODEL);
      requestBody.put("cp", android.os.Build.CPU_ABI);
      requestBody.put("sv", "1.4.0");
      String bodyString = requestBody.toString();

      conn = NetworkTask.openConnection(url, "PUT");
      NetworkTask.writeBody(conn, bodyString);

      int responseCode = conn.getResponseCode();
      // Reported before any branching, so the listener sees every status, error codes included.
      this.listener.onResponseCode(responseCode);
      if (responseCode == HttpURLConnection.HTTP_OK) {
        InputStream is = conn.getInputStream();
        // Only an exact "gzip" content encoding is unwrapped; any other value is read as is.
        if ("gzip".equals(conn.getContentEncoding())) {
          is = new GZIPInputStream(is);
        }
        String jsonResponse = StreamUtil.readStream(is);
        this.listener.onConfigReceived(jsonResponse);
      } else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
        AdLogger.logErrorAlways("Bad Request : missing Publisher Key");
      } else if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
        AdLogger.logErrorAlways("Forbidden : unknown Publisher Key");
      } else if (responseCode >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
        // Server errors are thrown to NetworkTask; codes such as 404 fall through with nothing
        // logged.
        throw new ServerException("Server Error : " + responseCode);
      }
    } finally {
      // Runs even when the listener or the stream read throws, so the connection is always
      // released.
      if (conn != null) {
        conn.disconnect();
      }
    }
  }

  public final void setListener(ConfigCallback value) {
    this.listener = value;
  }

  @Override protected final boolean isResultRequired() { return false; }
}
