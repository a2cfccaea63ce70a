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
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        try {
            AdItemView aItem;
            if (convertView == null) {
                aItem = new AdItemView(activity,context);
                v = aItem;
            } else {
              aItem = (AdItemView) convertView;
            }
            HashMap<String, String> map = (HashMap)items.get(position);         
            
            if(map!=null){
            	if(!Utils.isEmpty(map.get("name"))){
            		aItem.title.setText(map.get("name"));
            	}else{
            		aItem.title.setText("");
            	}
            	if(!Utils.isEmpty(map.get("des"))){
            		aItem.description.setText(map.get("des"));
            	}else{
            		aItem.description.setText("");
            	}
            	if (!Utils.isEmpty(map.get("icon_url"))) {
            		String desUrl = map.get("icon_url");
            		if(!desUrl.equals(aItem.iconUrl)){
            			aItem.iconUrl = desUrl;
                		HttpRequest iconRequest = new HttpRequest(aItem.iconUrl, (byte) 0);
                		iconRequest.callback = new IconResultCallback(aItem, desUrl);
                		iconRequest.sendAsync();
            		}
            	}
            	if(!Utils.isEmpty(map.get("show_cb_url"))){
            		HttpRequest hr = new HttpRequest(map.get("show_cb_url"));
            		hr.sendAsync();
            		map.put("show_cb_url","");
            	}
            }
            
        } catch (Throwable e) {
        	Utils.logException(e, "error in getView");
        }
        
        v.setOnClickListener(new AdItemClickListener(this,position));
        return v;
    }
   
}
