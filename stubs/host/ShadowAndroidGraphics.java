package host;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.GdxTestDriver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the parts of libgdx's AndroidGraphics that need a GL surface: a Robolectric shadow.
 * checkGL20() asks EGL for an ES 2 config, which Robolectric cannot load, so it answers yes.
 * pause() and destroy() wait for the GL thread's next frame, which never comes here, so they hand
 * over to the frame driver, which runs that frame at once.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @RealObject
    private AndroidGraphics real;

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void pause() {
        GdxTestDriver.pauseNow(real);
    }

    @Implementation
    protected void destroy() {
        GdxTestDriver.destroyNow(real);
    }
}
