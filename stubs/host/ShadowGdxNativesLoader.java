package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libgdx's native loader: a Robolectric shadow whose load() does nothing. The few
 * native methods the game reaches have Java shadows (ShadowBufferUtils, ShadowMatrix4,
 * ShadowGdx2DPixmap); libgdx 0.9.9 has no native library for Arm.
 */
@Implements(className = "com.badlogic.gdx.utils.GdxNativesLoader", isInAndroidSdk = false)
public class ShadowGdxNativesLoader {

    @Implementation
    protected static void load() {
    }
}
