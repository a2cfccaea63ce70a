/*
 * A static helper that starts SDK activities without letting an unresolved intent throw.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public final class ActivityStarter {

	/**
	 * Starts the activity; outside an activity it gets a new task. A missing target is logged.
	 */
	public static void start(Context context, Intent intent) {
		// Android refuses startActivity from a non-Activity context unless the intent asks for a
		// new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Utils.logException(e, "no activity for " + intent);
		}
	}
}
