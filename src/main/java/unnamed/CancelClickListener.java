/*
 * Negative-button listener for the network alert; its handler takes no action.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int choice) {
	}
}
