package host;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native methods of libgdx's BufferUtils that the game reaches (a Robolectric
 * shadow; libgdx 0.9.9 has no native library for Arm). Like the C code, the copy writes from the
 * buffer's start and ignores its position and limit.
 */
@Implements(className = "com.badlogic.gdx.utils.BufferUtils", isInAndroidSdk = false)
public class ShadowBufferUtils {

    @Implementation
    protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
        return ByteBuffer.allocateDirect(numBytes).order(ByteOrder.nativeOrder());
    }

    /**
     * Does nothing, unlike libgdx, whose native code frees the memory it allocated; here the
     * buffer comes from allocateDirect and is left to the garbage collector.
     */
    @Implementation
    protected static void freeMemory(ByteBuffer buffer) {
    }

    @Implementation
    protected static void copyJni(float[] src, Buffer dst, int numFloats, int offset) {
        FloatBuffer to = dst instanceof ByteBuffer
                ? ((ByteBuffer) dst).duplicate().order(ByteOrder.nativeOrder()).clear().asFloatBuffer()
                : (FloatBuffer) ((FloatBuffer) dst).duplicate().clear();
        to.put(src, offset, numFloats);
    }
}
