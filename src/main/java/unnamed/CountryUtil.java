/*
 * Finds a two-letter upper-case country code from the SIM, then the network (skipped on CDMA
 * phones), then the device locale.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class CountryUtil
{
	public static String getCountryCode(Context context)
	{
    	TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	String countryCode = telephonyManager.getSimCountryIso();
    	
    	if ((countryCode == null) || (countryCode.length() == 0))
    	{
    		if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
    		{
    			countryCode = telephonyManager.getNetworkCountryIso();
    		}
    	}
    	
    	if ((countryCode == null) || (countryCode.length() == 0))
    	{
    		countryCode = context.getResources().getConfiguration().locale.getCountry();    		
    	}
    	
    	if (countryCode != null)
    	{
    		// Locale.US keeps upper-casing independent of the device language; "fr" becomes "FR".
    		countryCode = countryCode.toUpperCase(Locale.US);
    	}
    	
    	// Codes longer than two characters are cut to two; a locale with no country can still
    	// yield an empty string.
    	if ((countryCode != null) && (countryCode.length() > 2))
    	{
    		countryCode = countryCode.substring(0, 2);
    	}
		
    	return countryCode;
	}
}
