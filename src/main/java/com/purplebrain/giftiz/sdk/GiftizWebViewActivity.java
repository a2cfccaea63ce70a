/*
 * Opens the stored try-now URL in a JavaScript-enabled WebView that comes from the SDK's layout,
 * which ResourceIdLookup finds by name. The page talks back through the interface named "Giftiz",
 * and downloadGiftiz is its only exposed method. That method queues a download request, opens the
 * store link and then closes the screen. Close clicks go through WebViewCloseListener, and the
 * touch listener animates the button press.
 */
package com.purplebrain.giftiz.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import unnamed.ActivityFinishRunnable;
import unnamed.ButtonPressAnimationListener;
import unnamed.DownloadGiftizRequest;
import unnamed.GiftizWebChromeClient;
import unnamed.GiftizWebViewClient;
import unnamed.ResourceIdLookup;
import unnamed.WebViewCloseListener;

// The Giftiz page: the try-now page fetched by TryNowUrlRequest, with a loading view, a logo and a close button.
public class GiftizWebViewActivity extends Activity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      String tryNowUrl = this.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Context.MODE_PRIVATE).getString("tryNowUrl", null);
      if(tryNowUrl == null) {
         // no page known yet (the try-now request has not been answered)
         this.finish();
         return;
      }

      // The views are looked up only after this layout is set; before that, findViewById would
      // find nothing.
      this.setContentView(ResourceIdLookup.getLayoutResource("gdk_webview", this));
      View closeButton = this.findViewById(ResourceIdLookup.getIdResource("gdk_close_button", this));
      closeButton.setOnTouchListener(new ButtonPressAnimationListener(this));
      closeButton.setOnClickListener(new WebViewCloseListener(this));
      WebView webView = (WebView)this.findViewById(ResourceIdLookup.getIdResource("gdk_webview", this));
      // The page calls back through the "Giftiz" interface, which needs JavaScript.
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setWebViewClient(new GiftizWebViewClient(this));
      webView.setWebChromeClient(new GiftizWebChromeClient(this));
      // The page can reach only the methods marked @JavascriptInterface, which here means
      // downloadGiftiz alone.
      webView.addJavascriptInterface(this, "Giftiz");
      webView.loadUrl(tryNowUrl);
   }

   public static void onCloseClicked(GiftizWebViewActivity activity) {
      activity.finish();
   }

   // called by the page (on the web view's script thread) when the user asks to download Giftiz
   @JavascriptInterface
   public void downloadGiftiz(String storeUrl) {
      DownloadGiftizRequest request = new DownloadGiftizRequest();
      request.setActivity(this);
      request.enqueue();
      // The store URL comes straight from the page and is opened as a view intent.
      this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
      // finish is posted because this method runs off the UI thread.
      this.runOnUiThread(new ActivityFinishRunnable(this));
   }
}
