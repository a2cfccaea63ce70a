package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native methods of libgdx's Matrix4 that the game reaches (a Robolectric shadow;
 * libgdx 0.9.9 has no native library for Arm). Matrices are column-major float[16].
 */
@Implements(className = "com.badlogic.gdx.math.Matrix4", isInAndroidSdk = false)
public class ShadowMatrix4 {

    /** mata = mata x matb. */
    @Implementation
    protected static void mul(float[] mata, float[] matb) {
        float[] r = new float[16];
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                float s = 0;
                for (int k = 0; k < 4; k++) s += mata[k * 4 + row] * matb[col * 4 + k];
                r[col * 4 + row] = s;
            }
        }
        System.arraycopy(r, 0, mata, 0, 16);
    }

    /** Each 3-vector times the matrix, divided by the resulting w. */
    @Implementation
    protected static void prj(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
        for (int i = 0; i < numVecs; i++, offset += stride) {
            float x = vecs[offset], y = vecs[offset + 1], z = vecs[offset + 2];
            float w = 1f / (x * mat[3] + y * mat[7] + z * mat[11] + mat[15]);
            vecs[offset] = (x * mat[0] + y * mat[4] + z * mat[8] + mat[12]) * w;
            vecs[offset + 1] = (x * mat[1] + y * mat[5] + z * mat[9] + mat[13]) * w;
            vecs[offset + 2] = (x * mat[2] + y * mat[6] + z * mat[10] + mat[14]) * w;
        }
    }

    /** Inverts in place; false, and the matrix unchanged, when it has no inverse. */
    @Implementation
    protected static boolean inv(float[] m) {
        float[] a = m.clone();
        float[] r = new float[16];
        for (int i = 0; i < 4; i++) r[i * 5] = 1;
        // Gauss-Jordan elimination with partial pivoting; element (row, col) is at col * 4 + row.
        for (int col = 0; col < 4; col++) {
            int pivot = col;
            for (int row = col + 1; row < 4; row++)
                if (Math.abs(a[col * 4 + row]) > Math.abs(a[col * 4 + pivot])) pivot = row;
            if (a[col * 4 + pivot] == 0) return false;
            for (int c = 0; c < 4; c++) {
                float t = a[c * 4 + col]; a[c * 4 + col] = a[c * 4 + pivot]; a[c * 4 + pivot] = t;
                t = r[c * 4 + col]; r[c * 4 + col] = r[c * 4 + pivot]; r[c * 4 + pivot] = t;
            }
            float d = a[col * 4 + col];
            for (int c = 0; c < 4; c++) { a[c * 4 + col] /= d; r[c * 4 + col] /= d; }
            for (int row = 0; row < 4; row++) {
                float f = a[col * 4 + row];
                if (row == col || f == 0) continue;
                for (int c = 0; c < 4; c++) {
                    a[c * 4 + row] -= f * a[c * 4 + col];
                    r[c * 4 + row] -= f * r[c * 4 + col];
                }
            }
        }
        System.arraycopy(r, 0, m, 0, 16);
        return true;
    }
}
