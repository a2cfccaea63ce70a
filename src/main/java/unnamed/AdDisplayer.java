/*
 * Builds the full-screen ad overlay in code, attaches it to the activity, and fades it out on
 * close. show stacks a translucent backdrop, a centred rounded black frame holding a
 * rounded-corner copy of the ad image, and a larger centred wrapper with a close button at its top
 * right. The image gets an AdClickListener and the button a CloseButtonListener, and both end in
 * hide. The static adLayout holds the overlay between show and hide; FadeOutListener clears it and
 * finishes the activity once the fade ends, and each show starts an impression task.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class AdDisplayer {
  /**
   * Shared with FadeOutListener; null or detached means no overlay is showing, and hide then
   * finishes the activity at once.
   */
  static RelativeLayout adLayout = null;

  public static View show(Activity activity, AdInfo ad, String place) {
    RelativeLayout adDisplayLayout = new RelativeLayout(activity);
    // Backdrop alpha comes from the manifest; being clickable, the backdrop takes touches outside
    // the ad so views underneath don't receive them.
    adDisplayLayout.setBackgroundColor(
        Color.argb(ManifestUtil.getOverlayAlpha(activity), 0, 0, 0));
    adDisplayLayout.setClickable(true);

    // Can be null; AdSize then keeps its 100 x 100 dp default and the image view gets neither a
    // bitmap nor a click listener.
    Bitmap imageBmp = AdFileStore.loadImage(activity, ad);

    AdSize adSize = new AdSize(imageBmp);

    RelativeLayout imageWrapper = new RelativeLayout(activity);
    RelativeLayout.LayoutParams imageWrapperLayoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // AdSize works in dp, converted to pixels here; the frame is 8 dp larger than the image in
    // each direction, leaving a 4 dp black border around it.
    imageWrapperLayoutParams.width = DimensionUtil.toPixels(activity, adSize.getPaddedWidth());
    imageWrapperLayoutParams.height = DimensionUtil.toPixels(activity, adSize.getPaddedHeight());
    imageWrapperLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    imageWrapper.setLayoutParams(imageWrapperLayoutParams);

    RelativeLayout imageBackground = new RelativeLayout(activity);
    RelativeLayout.LayoutParams imageBackgroundLayoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    imageBackgroundLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    imageBackgroundLayoutParams.width = DimensionUtil.toPixels(activity, adSize.getPaddedWidth());
    imageBackgroundLayoutParams.height = DimensionUtil.toPixels(activity, adSize.getPaddedHeight());
    imageBackground.setLayoutParams(imageBackgroundLayoutParams);

    GradientDrawable imageBackgroundDesign = new GradientDrawable();
    imageBackgroundDesign.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    imageBackgroundDesign.setColor(Color.BLACK);
    imageBackgroundDesign.setStroke(DimensionUtil.toPixels(activity, 2), Color.WHITE);
    float radius = DimensionUtil.toPixels(activity, 15);
    // The array holds an x and y radius for each of the four corners, so all corners get the same
    // 15 dp rounding.
    imageBackgroundDesign.setCornerRadii(
        new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    imageBackground.setBackgroundDrawable(imageBackgroundDesign);

    ImageView imageView = new ImageView(activity);
    RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    imageViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    imageViewLayoutParams.width = DimensionUtil.toPixels(activity, adSize.width);
    imageViewLayoutParams.height = DimensionUtil.toPixels(activity, adSize.height);
    imageView.setLayoutParams(imageViewLayoutParams);

    if (imageBmp != null) {
      int w = adSize.width;
      int h = adSize.height;
      // Above density 1 the bitmap is resized to the view's pixel size and the 12 px radius scaled
      // with it; at density 2, a 300 x 200 dp ad becomes 600 x 400 px with 24 px corners.
      float scale = activity.getResources().getDisplayMetrics().density;

      float cornerRadius = 12;
      if (scale > 1) {
        cornerRadius *= scale;
        imageBmp = Bitmap.createScaledBitmap(imageBmp, (int) (w * scale), (int) (h * scale), true);
      }

      // Clip the ad image to a rounded rectangle
      Bitmap roundedBitmap = Bitmap.createBitmap(imageBmp.getWidth(), imageBmp.getHeight(),
          Bitmap.Config.ARGB_8888);
      roundedBitmap.eraseColor(Color.TRANSPARENT);
      Canvas canvas = new Canvas(roundedBitmap);
      final Paint paint = new Paint();
      final Rect rect = new Rect(0, 0, imageBmp.getWidth(), imageBmp.getHeight());
      final RectF rectF = new RectF(rect);
      paint.setAntiAlias(true);
      paint.setDither(true);
      paint.setColor(Color.BLACK);
      canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
      canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
      // SRC_IN keeps image pixels only where the black rounded rectangle was drawn, so the corners
      // stay transparent.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      canvas.drawBitmap(imageBmp, rect, rect, paint);

      imageView.setImageBitmap(roundedBitmap);
      imageView.setOnClickListener(new AdClickListener(ad, place, activity));
    }

    imageBackground.addView(imageView);
    imageWrapper.addView(imageBackground);
    adDisplayLayout.addView(imageWrapper);

    RelativeLayout overlayWrapper = new RelativeLayout(activity);
    RelativeLayout.LayoutParams overlayWrapperLayoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    overlayWrapperLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    // The wrapper extends 12 dp past the frame on each side and 32 dp above and below, so the 60
    // dp close button at its top right overlaps the frame's corner.
    overlayWrapperLayoutParams.width = DimensionUtil.toPixels(activity, 24 + adSize.getPaddedWidth());
    overlayWrapperLayoutParams.height = DimensionUtil.toPixels(activity, 64 + adSize.getPaddedHeight());
    overlayWrapper.setLayoutParams(overlayWrapperLayoutParams);

    Button closeButton = new Button(activity);
    Drawable cross = new BitmapDrawable(ResourceProvider.getCloseButtonBitmap());
    closeButton.setBackgroundDrawable(cross);
    RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    closeButtonLayoutParams.width = DimensionUtil.toPixels(activity, 60);
    closeButtonLayoutParams.height = DimensionUtil.toPixels(activity, 60);
    closeButton.setLayoutParams(closeButtonLayoutParams);

    closeButton.setOnClickListener(new CloseButtonListener(closeButton, activity));

    overlayWrapper.addView(closeButton);
    adDisplayLayout.addView(overlayWrapper);

    // Stored before attaching so hide and FadeOutListener can reach this overlay.
    adLayout = adDisplayLayout;
    RelativeLayout.LayoutParams adLayoutLayoutParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    // Added on top of the activity's existing content, filling the screen.
    activity.addContentView(adLayout, adLayoutLayoutParams);

    Animation anim = new AlphaAnimation(0.f, 1.f);
    anim.setDuration(400);
    adLayout.startAnimation(anim);

    // One impression is reported per show call, tagged with the placement.
    AdImpressionTask task = new AdImpressionTask();
    task.setAd(ad);
    task.setPlacement(place);
    task.execute();

    return adLayout;
  }

  public static void hide(Activity activity) {
    // With no attached overlay there is nothing to fade, so the activity is finished straight away
    // with no transition.
    if (adLayout == null || adLayout.getParent() == null) {
      activity.finish();
      activity.overridePendingTransition(0, 0);
      return;
    }
    Animation anim = new AlphaAnimation(1.f, 0.f);
    anim.setDuration(350);
    // fillAfter keeps the overlay invisible after the 350 ms fade until FadeOutListener finishes
    // the activity.
    anim.setFillAfter(true);
    anim.setAnimationListener(new FadeOutListener(activity));
    adLayout.startAnimation(anim);
  }
}
