/*
 * Hides the loading view of the web-view activity each time a page finishes loading, after the
 * base client has handled the event.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.purplebrain.giftiz.sdk.GiftizWebViewActivity;

public final class GiftizWebViewClient extends WebViewClient {
   final GiftizWebViewActivity activity;

   public GiftizWebViewClient(GiftizWebViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // The view id is looked up by name at runtime in the host package through ResourceIdLookup.
      int loadingViewId = ResourceIdLookup.getIdResource("gdk_loading_view", this.activity);
      this.activity.findViewById(loadingViewId).setVisibility(View.INVISIBLE);
   }
}
