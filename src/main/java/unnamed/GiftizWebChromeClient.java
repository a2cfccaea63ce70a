/*
 * Hides the web view's logo overlay as soon as page loading progress passes 10 out of 100.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.purplebrain.giftiz.sdk.GiftizWebViewActivity;

public final class GiftizWebChromeClient extends WebChromeClient {
   final GiftizWebViewActivity activity;

   public GiftizWebChromeClient(GiftizWebViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onProgressChanged(WebView view, int progress) {
      // Every later progress callback repeats the lookup and sets INVISIBLE again, e.g. at 20, 50
      // and 100; the view stays hidden.
      if(progress > 10) {
         int logoViewId = ResourceIdLookup.getIdResource("gdk_webview_giftiz_logo", this.activity);
         this.activity.findViewById(logoViewId).setVisibility(View.INVISIBLE);
      }
   }
}
