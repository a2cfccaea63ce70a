/*
 * Draws the close button bitmap in code, so no image resource is needed; each call returns a new
 * 120x120 bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class ResourceProvider {
    /**
     * The close button: a white cross on a black disc with a white ring, drawn in code. The
     * button's layout stretches it to 60x60 dp.
     */
    public static Bitmap getCloseButtonBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        // The fill and the 6 px stroke share radius 36, so the ring straddles the disc edge, from
        // 33 to 39.
        canvas.drawCircle(60, 60, 36, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        canvas.drawCircle(60, 60, 36, paint);
        // The two diagonals cross at the centre 60, 60, each reaching 14 px either way.
        canvas.drawLine(46, 46, 74, 74, paint);
        canvas.drawLine(74, 46, 46, 74, paint);
        return bitmap;
    }
}
