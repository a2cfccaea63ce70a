/*
 * Returns the start of the current day in the device's default time zone by zeroing the time
 * fields of a fresh Calendar, so 14:37:12.500 becomes 00:00:00.000.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class DateUtil {
    // Start of the current local day (00:00:00.000).
    public static Date getToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
