/*
 * Hashes a string's UTF-8 bytes with a named MessageDigest algorithm and returns the digest as
 * lowercase hex.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public final class DigestUtil 
{
	static String hashString (String algorithm, String message) {
        // A null message gives null, while an unknown algorithm or encoding only prints a stack
        // trace and gives an empty string.
        if (message == null) return null;
        
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance(algorithm);
            digest.reset();
            digest.update(message.getBytes("UTF-8"));
            
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return "";
    }

    // Convert byte array into hex string
    private static String toHex(byte[] value)
    {
        Formatter formatter = new Formatter();
                
        try {
            for (byte b : value)
            {
                // Each byte becomes exactly two digits, negative ones as unsigned, so -1 gives
                // "ff" and a 32-byte digest gives 64 characters.
                formatter.format("%02x", b);
            }
                    
            return formatter.toString();
        } finally {
                formatter.close();
        }
    }
}
