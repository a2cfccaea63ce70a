/*
 * Computes the ad's display size in dp: the largest size that fits the screen minus padding while
 * keeping the image's aspect ratio, or 100 x 100 when there is no bitmap. The padded getters add
 * room for the frame border.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

public final class AdSize {
  int width = 100;
  int height = 100;

  public AdSize(Bitmap bmp) {
    int imageWidth;
    int imageHeight;
    float imageRatio;

    if (bmp == null) return;
    imageWidth = bmp.getWidth();
    imageHeight = bmp.getHeight();
    imageRatio = ((float) imageWidth) / imageHeight;

    DisplayMetrics metrics = AdBuddizManager.getInstance().getActivity().getResources()
        .getDisplayMetrics();

    // Screen size in dp, less 30 dp padding per side, or 60 dp on tablets.
    float maxWidth = metrics.widthPixels / metrics.density;
    float maxHeight = metrics.heightPixels / metrics.density;
    int screenPadding = 30;
    if (ScreenUtil.isTablet(AdBuddizManager.getInstance().getActivity())) {
      screenPadding = 60;
    }
    maxWidth -= 2 * screenPadding;
    maxHeight -= 2 * screenPadding;

    // The dimension needing the larger shrink decides; on a 360 x 640 dp phone the limits are 300
    // x 580, and a 600 x 400 image gives 2.0 against 0.69, so width 300 and height 300 / 1.5 =
    // 200.
    boolean maximizeWidth =
        (imageWidth / maxWidth) > (imageHeight / maxHeight);

    if (maximizeWidth) {
      this.width = (int) (maxWidth + 0.5f);
      this.height = (int) ((this.width / imageRatio) + 0.5f);
    } else {
      this.height = (int) (maxHeight + 0.5f);
      this.width = (int) ((this.height * imageRatio) + 0.5f);
    }

  }

  /**
   * Adds 8 dp in either orientation, 4 dp for each side of the frame.
   */
  public final int getPaddedWidth() {
    if (Orientation.LAND == DisplayOrientation.getOrientation()) {
      return this.width + 8;
    }
    return this.width + 8;
  }

  public final int getPaddedHeight() {
    if (Orientation.LAND == DisplayOrientation.getOrientation()) {
      return this.height + 8;
    }
    return this.height + 8;
  }
}
