package host;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native methods of libgdx's Gdx2DPixmap that the game reaches (a Robolectric
 * shadow; libgdx 0.9.9 has no native library for Arm): new pixmaps, image loading (decoded with
 * javax.imageio from the raw raster samples, as gdx2d's stb_image does), clear, getPixel and free.
 * Formats reached: 1 ALPHA, 2 LUMINANCE_ALPHA, 3 RGB888, 4 RGBA8888 (bytes per pixel = format);
 * colours in and out are RGBA8888 ints.
 */
@Implements(className = "com.badlogic.gdx.graphics.g2d.Gdx2DPixmap", isInAndroidSdk = false)
public class ShadowGdx2DPixmap {

    private static final Map<Long, long[]> pixmaps = new HashMap<Long, long[]>();
    private static final Map<Long, ByteBuffer> pixels = new HashMap<Long, ByteBuffer>();
    private static long nextHandle = 1;

    private static synchronized ByteBuffer create(long[] nativeData, int width, int height, int format) {
        // Only formats 1 to 4 are made here; gdx2d also makes RGB565 (5) and RGBA4444 (6), which
        // throw in this stub.
        if (format < 1 || format > 4) throw new UnsupportedOperationException("pixmap format " + format);
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * format).order(ByteOrder.nativeOrder());
        // The handle is a counter from 1 that keys the two maps, not the address of native memory
        // as in gdx2d.
        nativeData[0] = nextHandle++;
        nativeData[1] = width;
        nativeData[2] = height;
        nativeData[3] = format;
        pixmaps.put(nativeData[0], nativeData.clone());
        pixels.put(nativeData[0], buffer);
        return buffer;
    }

    @Implementation
    protected static ByteBuffer newPixmap(long[] nativeData, int width, int height, int format) {
        return create(nativeData, width, height, format);
    }

    @Implementation
    protected static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat) {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(buffer, offset, len));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) return null;
        Raster raster = image.getRaster();
        ColorModel palette = image.getColorModel() instanceof IndexColorModel ? image.getColorModel() : null;
        int channels = palette != null ? (palette.hasAlpha() ? 4 : 3) : raster.getNumBands();
        int w = image.getWidth(), h = image.getHeight();
        ByteBuffer pixels = create(nativeData, w, h, channels);
        int[] samples = new int[raster.getNumBands()];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                raster.getPixel(x, y, samples);
                for (int c = 0; c < channels; c++) {
                    int v;
                    if (palette != null) {
                        int i = samples[0];
                        v = c == 0 ? palette.getRed(i) : c == 1 ? palette.getGreen(i)
                                : c == 2 ? palette.getBlue(i) : palette.getAlpha(i);
                    } else {
                        v = samples[c] >> (raster.getSampleModel().getSampleSize(c) - 8);
                    }
                    pixels.put((y * w + x) * channels + c, (byte) v);
                }
            }
        }
        return pixels;
    }

    /**
     * Only drops the handle's map entries; gdx2d frees the native pixel memory, while here the
     * direct buffer goes to the garbage collector once nothing else holds it.
     */
    @Implementation
    protected static synchronized void free(long handle) {
        pixmaps.remove(handle);
        pixels.remove(handle);
    }

    @Implementation
    protected static synchronized void clear(long handle, int color) {
        long[] p = pixmaps.get(handle);
        ByteBuffer buffer = pixels.get(handle);
        int r = color >>> 24, g = (color >>> 16) & 0xff, b = (color >>> 8) & 0xff, a = color & 0xff;
        byte[] pixel;
        switch ((int) p[3]) {
            case 1: pixel = new byte[] { (byte) a }; break;
            case 2: pixel = new byte[] { (byte) (0.2126f * r + 0.7152f * g + 0.0722f * b), (byte) a }; break;
            case 3: pixel = new byte[] { (byte) r, (byte) g, (byte) b }; break;
            default: pixel = new byte[] { (byte) r, (byte) g, (byte) b, (byte) a };
        }
        for (int i = 0; i < buffer.capacity(); i++) buffer.put(i, pixel[i % pixel.length]);
    }

    @Implementation
    protected static synchronized int getPixel(long handle, int x, int y) {
        long[] p = pixmaps.get(handle);
        ByteBuffer buffer = pixels.get(handle);
        int format = (int) p[3];
        if (x < 0 || y < 0 || x >= p[1] || y >= p[2]) return 0;
        int at = (int) (y * p[1] + x) * format;
        int b0 = buffer.get(at) & 0xff;
        switch (format) {
            case 1: return 0xffffff00 | b0;
            case 2: return b0 << 24 | b0 << 16 | b0 << 8 | (buffer.get(at + 1) & 0xff);
            case 3: return b0 << 24 | (buffer.get(at + 1) & 0xff) << 16 | (buffer.get(at + 2) & 0xff) << 8 | 0xff;
            default: return b0 << 24 | (buffer.get(at + 1) & 0xff) << 16 | (buffer.get(at + 2) & 0xff) << 8
                    | (buffer.get(at + 3) & 0xff);
        }
    }

    /** Blending and scaling only matter to drawing calls the game never makes. */
    @Implementation
    protected static void setBlend(int blend) {
    }

    @Implementation
    protected static void setScale(int scale) {
    }

    /**
     * A fixed text, unlike gdx2d, which passes on stb_image's reason for the last failed load.
     */
    @Implementation
    protected static String getFailureReason() {
        return "unsupported image format";
    }
}
