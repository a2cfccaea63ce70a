package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Method for working with streams. 
 */
final public class StreamUtil
{
	/**
	 * Reads the whole stream.
	 * @param inputStream The input stream.
	 * @return The stream as string.
	 */
	public static String readStream(InputStream inputStream)
	{
        final StringBuffer result = new StringBuffer();
        BufferedReader reader = null;
        String line;
        
    	try
        {
    		reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

			// Read all the lines from buffer and add into one big string that is
			// returned by the method.
			while( (line = reader.readLine()) != null)
			{
				// readLine strips line breaks and they are not put back, so "a\nb" becomes "ab".
				result.append(line);
			}

			return result.toString();
        }
	    catch(IOException ioExc)
	    {
			AdLogger.logException("Exception readStream", ioExc);
	    }
	    finally
	    {
	    	// Closing the reader also closes inputStream, so a caller's later close is a second
	    	// close.
	    	if (reader != null)
	    	{
	    		try { reader.close(); }
	    		catch (IOException ioExc) { AdLogger.logException("Exception readStream close finally", ioExc); }
	    	}
	    }
		
		// Reached only after an IOException. No partial content is returned.
		return "";
	}
	
	public static int copyStream(InputStream input, OutputStream output) throws IOException
	{
		int totalCopied = 0;
		byte[] buf = new byte[1024];
		int nbBytes;
		// Copies in 1 KB chunks until end of stream and returns the byte count. Neither stream is
		// closed.
		while( (nbBytes = input.read(buf)) != -1)
		{
			output.write(buf, 0, nbBytes);
			totalCopied += nbBytes;
		}
		return totalCopied;
	}
}
