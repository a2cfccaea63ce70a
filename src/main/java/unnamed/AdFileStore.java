package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Class contains logic of accessing ad files and ad storage.
 */
public final class AdFileStore
{
    /**
     * Load specified ad's image from storage
     * @param adReference ad reference
     * @return The image or null when can't be loaded
     */
    public static Bitmap loadImage(Context context, AdInfo adReference)
    {
        Bitmap result = null;
        
        try
        {
        	// The file name depends on the current orientation, so only that orientation's image
        	// is read.
        	FileInputStream fis = context.openFileInput(getImageFileName(adReference, DisplayOrientation.getOrientation()));
            // decodeStream gives null for undecodable data, so callers get null for both a missing
            // file and a bad image.
            result = BitmapFactory.decodeStream(fis);
            fis.close();
        }
        catch(IOException ioExc)
        {
            // A missing file, which throws FileNotFoundException (an IOException), also gives
            // null.
            result = null;
        }

        return result;
    }
    
    public static String readConfigFile(Context context) {
        try
        {
           // Reads the file written by ConfigManager.updateConfig. A missing file or a read error
           // gives null.
           FileInputStream fis = context.openFileInput("ABZ-cfg.abz");
           String result = StreamUtil.readStream(fis);
           fis.close();
           return result;
        }
        catch (FileNotFoundException e) {
            return null;
        }
        catch (IOException exc)
		{
			AdLogger.logException("writeConfig", exc);
		}
        return null;
    }
    
	/**
	 * Returns the tmp ad image file name.
	 * @param ad The ad.
	 * @return The tmp ad image file name.
	 */
	public static String getTempImageName(AdInfo ad, Orientation orientation)
	{
		return "ABZ-Ad_" + ad.adId + "_" + orientation + ".tmp";
	}
	
	/**
	 * Returns the ad image file name.
	 * @param ad The ad.
	 * @return The ad image file name.
	 */
	public static String getImageFileName(AdInfo ad, Orientation orientation)
	{
		return "ABZ-Ad_" + ad.adId + "_" + orientation + ".jpg";
	}
}
