/*
 * Helpers for writing an uncompressed zlib stream: an Adler-32 checksum for the trailer, and a
 * stored DEFLATE block header followed by the raw bytes.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

final class ZlibWriter {
	static int adler32(byte[] data) {
	    int a = 1, b = 0;
	        
	    for (int i = 0; i < data.length; i++) {
	        int c;
	        // Signed bytes are mapped to 0..255, so -1 counts as 255.
	        if (data[i] >= 0)
	        	c = data[i];
	        else
	        	c = 256 + data[i];
	        a = (a + c) % 65521;
	        b = (b + a) % 65521;
	    }
	        
	    return ((b << 16) + a);
	}

	/**
	 * Length is a char so it fits the 16-bit LEN field; NLEN is its ones' complement, and both are
	 * written little-endian.
	 */
	static void writeStoredBlock(DataOutputStream out, boolean finalBlock, byte[] data, int offset, char length) throws IOException {
		out.writeByte((byte)(finalBlock ? 1 : 0));
		out.writeByte((byte)(length & 0xFF));
		out.writeByte((byte)((length & 0xFF00) >> 8));
		out.writeByte((byte)(~length & 0xFF));
		out.writeByte((byte)((~length & 0xFF00) >> 8));
		out.write(data, offset, length);
	}
}
