/*
 * A horizontal row built in code for the ad list. It has a square icon whose size comes from the
 * activity's density, then a vertical column with a black title above a dark-gray description, all
 * on white.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appflood.AFListActivity;

/**
 * One row of the ad list: icon, name and description.
 */
public final class AdItemView extends LinearLayout {
	public TextView title;
	public TextView description;
	public ImageView icon;
	public String iconUrl;

	public AdItemView(AFListActivity activity, Context context) {
		super(context);
		// A 56 dp side, for example 84 px at density 1.5.
		int size = (int) (56 * activity.density);
		setBackgroundColor(Color.WHITE);
		icon = new ImageView(context);
		addView(icon, new LinearLayout.LayoutParams(size, size));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		title = new TextView(context);
		title.setTextColor(Color.BLACK);
		description = new TextView(context);
		description.setTextColor(Color.DKGRAY);
		texts.addView(title);
		texts.addView(description);
		addView(texts);
	}
}
