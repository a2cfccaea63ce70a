package unnamed;

import com.badlogic.gdx.graphics.Pixmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Encodes a pixmap as PNG file bytes.
 */
final class PngEncoder {
	/**
	 * Built lazily by the first CRC call and reused afterwards.
	 */
	static int[] crcTable = null;

	private static int updateCrc (int crc, byte[] data) {
		// Create look-up table if necessary.
		if (crcTable == null) {
			crcTable = new int[256];
			for (int n = 0; n < 256; n++) {
				int c = n;
				for (int k = 0; k < 8; k++) {
					if ((c & 1) > 0) {
						// Standard reflected CRC-32 polynomial, as used by PNG.
						c = 0xedb88320 ^ (c >>> 1);
					} else {
						c = c >>> 1;
					}
				}
				crcTable[n] = c;
			}
		}

		// Calculate CRC.
		for (int n = 0; n < data.length; ++n) {
			// The & 0xFF masks the sign extension of Java's signed bytes.
			crc = crcTable[(crc ^ data[n]) & 0xFF] ^ (crc >>> 8);
		}

		return crc;
	}

	public static byte[] encode(Pixmap pixmap) throws IOException {
		// PNG signature bytes.
		byte[] signature = { -119, 80, 78, 71, 13, 10, 26, 10 };

		// Get image size.
		final int width = pixmap.getWidth();
		final int height = pixmap.getHeight();

		// Write header infos.
		ByteArrayOutputStream out = new ByteArrayOutputStream(13); // 4*2+2+3
		DataOutputStream dataOut = new DataOutputStream(out);
		// DataOutputStream writes big-endian, as PNG requires.
		dataOut.writeInt(width);
		dataOut.writeInt(height);
		// Bit depth, always 8.
		dataOut.writeByte(8);
		// Color type (RGB + alpha).
		dataOut.writeByte(6);
		// Always 0.
		dataOut.writeByte(0);
		// Always 0.
		dataOut.writeByte(0);
		// No interlace.
		dataOut.writeByte(0);

		// Generate IHDR chunk.
		byte[] ihdr = chunk("IHDR", out.toByteArray());
		byte[] idat = imageDataChunk(pixmap);
		byte[] iend = chunk("IEND", new byte[0]);

		// Write all chunks to a new buffer.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(signature.length + ihdr.length + idat.length + iend.length);
		buffer.write(signature);
		buffer.write(ihdr);
		buffer.write(idat);
		buffer.write(iend);

		return buffer.toByteArray();
	}

	/**
	 * Package and checksum bytes in chunk format.
	 * @param id ID of chunk.
	 * @param bytes Data to package.
	 */
	private static byte[] chunk (String id, byte[] bytes) throws IOException {
		// Allocate buffer.
		ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length + 12);
		DataOutputStream dataOut = new DataOutputStream(out);
		// Write length of chunk bytes.
		dataOut.writeInt(bytes.length);
		// Write ID.
		byte[] idBytes = new byte[4];
		for (int i = 0; i < 4; i++)
			idBytes[i] = (byte)id.charAt(i);
		// The CRC covers the type and data but not the length. It starts at all ones and is
		// inverted when written.
		dataOut.write(idBytes);
		// Write bytes.
		dataOut.write(bytes);
		// Write checksum.
		dataOut.writeInt(~updateCrc(updateCrc(0xffffffff, idBytes), bytes));

		return out.toByteArray();
	}

	private static byte[] imageDataChunk (Pixmap pixmap) throws IOException {
		final int width = pixmap.getWidth();
		final int height = pixmap.getHeight();
		final boolean withAlpha = false;

		// Raw pixel rows, each preceded by a filter byte.
		byte[] bytes = new byte[width * height * 4 + height]; // 4 bytes per pixel plus one filter byte per row.
		int bytesIndex = 0;
		for (int y = 0; y < height; y++) {
			// No filter.
			bytes[bytesIndex++] = 0;
			for (int x = 0; x < width; x++) {
				// Get pixel colors.
				int pixel = pixmap.getPixel(x, y);
				if (!withAlpha) {
					pixel = pixel & ~0;
				}
				// Takes the pixel int's bytes from most to least significant.
				bytes[bytesIndex++] = (byte)((pixel >> 24) & 0xff);
				bytes[bytesIndex++] = (byte)((pixel >> 16) & 0xff);
				bytes[bytesIndex++] = (byte)((pixel >> 8) & 0xff);
				bytes[bytesIndex++] = (byte)(pixel & 0xff);
			}
		}

		// Generate the zlib stream.
		// Prevent the deflate algorithm from having to enlarge the array.
		ByteArrayOutputStream out = new ByteArrayOutputStream(
				bytes.length + 6 + bytes.length / 32000 * 5);

		DataOutputStream dataOut = new DataOutputStream(out);
		// The header pair 0x08 0x1d gives 8*256 + 29 = 2077 = 31*67, passing zlib's multiple-of-31
		// check.
		dataOut.writeByte(8); // CM = Deflate, CINFO = 0.
		dataOut.writeByte(0x1d); // FCHECK = 29, FDICT = FLEVEL = 0.
		// Stored deflate blocks hold at most 65535 bytes, so 32000 stays within that limit.
		final char MAX_BLOCK_LENGTH = 32000;
		int pos = 0;
		// The last block is always written with the final flag. Example: 70000 bytes become blocks
		// of 32000, 32000 and 6000.
		while (bytes.length - pos > MAX_BLOCK_LENGTH) {
			ZlibWriter.writeStoredBlock(dataOut, false, bytes, pos, MAX_BLOCK_LENGTH);
			pos += MAX_BLOCK_LENGTH;
		}
		ZlibWriter.writeStoredBlock(dataOut, true, bytes, pos, (char)(bytes.length - pos));
		// Adler-32 covers the uncompressed bytes and is written big-endian.
		dataOut.writeInt(ZlibWriter.adler32(bytes));

		// Create dat chunk.
		byte[] compressed = out.toByteArray();
		return chunk("IDAT", compressed);
	}

}
