/*
 * Adapter that binds a list of string maps to AdItemView rows. It recycles row views, loads each
 * icon over HTTP and fires a row's show callback URL once. A null list counts as empty, which is
 * how the lists are cleared.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.appflood.AFListActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class AdListAdapter extends BaseAdapter {
	
    ArrayList items;
    private Context context;
    
    final AFListActivity activity;

    public AdListAdapter(AFListActivity afListActivity, Context context, ArrayList array_items) {
    	activity = afListActivity;
        this.context = context;
        items = array_items;
    }

    @Override
    public final int getCount() {
        return items!=null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return items!=null ? (HashMap) items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        try {
            AdItemView item;
            if (convertView == null) {
                item = new AdItemView(activity,context);
                v = item;
            } else {
              item = (AdItemView) convertView;
            }
            HashMap<String, String> map = (HashMap)items.get(position);         
            
            if(map!=null){
            	// Missing fields are set to empty, so a recycled row doesn't keep the previous
            	// row's text.
            	if(!Utils.isEmpty(map.get("name"))){
            		item.title.setText(map.get("name"));
            	}else{
            		item.title.setText("");
            	}
            	if(!Utils.isEmpty(map.get("des"))){
            		item.description.setText(map.get("des"));
            	}else{
            		item.description.setText("");
            	}
            	if (!Utils.isEmpty(map.get("icon_url"))) {
            		String iconUrl = map.get("icon_url");
            		// Icons are fetched only when the URL differs from the one the view already
            		// holds, so a row scrolled back into view isn't downloaded again.
            		if(!iconUrl.equals(item.iconUrl)){
            			item.iconUrl = iconUrl;
                		HttpRequest iconRequest = new HttpRequest(item.iconUrl, (byte) 0);
                		iconRequest.callback = new IconResultCallback(item, iconUrl);
                		iconRequest.sendAsync();
            		}
            	}
            	if(!Utils.isEmpty(map.get("show_cb_url"))){
            		new HttpRequest(map.get("show_cb_url")).sendAsync();
            		// Blanking the URL in the shared map makes the show callback fire once per
            		// item, even though getView runs on every redraw.
            		map.put("show_cb_url","");
            	}
            }
            
        } catch (Throwable e) {
        	Utils.logException(e, "error in getView");
        }
        
        // Set outside the try, so a row still gets a listener for its position even if binding
        // failed.
        v.setOnClickListener(new AdItemClickListener(this,position));
        return v;
    }
   
}
