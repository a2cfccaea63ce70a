/*
 * Decides portrait or landscape from the default display's pixel size, consulting the
 * configuration only for a square display.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayOrientation 
{
	public static Orientation getOrientation()
	{
    	Context context = AdBuddizManager.getInstance().getActivity();
    	Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	
    	Orientation orientation;
    	
    	// For example a 480 by 800 display is PORT and an 800 by 480 one is LAND.
    	if (display.getWidth() < display.getHeight())
    	{
    		orientation = Orientation.PORT;
    	}
    	else if (display.getWidth() > display.getHeight())
    	{
    		orientation = Orientation.LAND;
    	}
    	else
    	{
    		// Equal sides fall back to the resource configuration, and an undefined or square
    		// setting defaults to PORT.
    		int configOrientation = context.getResources().getConfiguration().orientation;
        	if (configOrientation == Configuration.ORIENTATION_PORTRAIT)
        	{
        		orientation = Orientation.PORT;
        	}
        	else if (configOrientation == Configuration.ORIENTATION_LANDSCAPE)
        	{
        		orientation = Orientation.LAND;
        	}
        	else
        	{
        		orientation = Orientation.PORT;
        	}
    	}
    	
    	return orientation;
	}
}
