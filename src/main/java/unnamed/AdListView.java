/*
 * List view for the ad list, given the platform list id, transparent dividers and side padding
 * scaled by screen density.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.appflood.AFListActivity;

public final class AdListView extends ListView {
	
	public AdListView(AFListActivity activity, Context context) {
		super(context);				
		setId(android.R.id.list);
		setDivider(new ColorDrawable(Color.TRANSPARENT));
		// Scaled by density, so 2.0 gives 24-pixel gaps and 30-pixel side padding.
		setDividerHeight((int)(12 * activity.density));	        
		//add header, need it to get some spacing			        
		View header_view = new View(activity);	        	
		header_view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Empty, non-selectable header and footer views, with their dividers enabled, put the same
		// gap above the first row and below the last.
		addHeaderView(header_view,null,false);
		//add footer, need it to get some spacing
		View footer_view = new View(activity);			        	
		footer_view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));				
		addFooterView(footer_view,null,false);		
		setHeaderDividersEnabled(true);
		setFooterDividersEnabled(true);
		setPadding((int)(15 * activity.density),0,(int)(15 * activity.density),0);				

	}

}
