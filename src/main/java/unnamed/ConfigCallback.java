/*
 * Receives the config request's HTTP status and, on success, the response body as JSON text.
 */
package unnamed;

import org.json.JSONException;

public interface ConfigCallback
{
  void onResponseCode(int code);

  void onConfigReceived(String configJson) throws JSONException;
}
