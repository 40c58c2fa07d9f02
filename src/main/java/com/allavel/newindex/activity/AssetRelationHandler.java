/*
 * Applies results that background work posts to the activity's handler: related assets go into the
 * grid, load errors go to the log, and text or storage errors become toasts. The what codes match
 * those that LoadRelationListRunnable sends (1 with a list, 3 on failure) and that
 * ConfirmDownloadClickListener sends (4).
 */
package com.allavel.newindex.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.vodapp4tv.R;

import java.util.List;

final class AssetRelationHandler extends Handler {
	AssetRelationHandler(AssetInfoBaseActivity activity)
    {
        this.activity = activity;
    }

	// inner class's outer reference
	final AssetInfoBaseActivity activity;	
	
		public final void handleMessage(Message message)
	    {
			switch(message.what)
			{
	        default:
	            break;
	
	        case 1: // '\001'
	            List list = (List)message.obj;
	            // A null or empty list shows the placeholder layout instead of setting an adapter,
	            // so the grid keeps whatever adapter it had before.
	            if(list != null && list.size() != 0)
	            {
	                AssetInfoBaseActivity.RelationAdapter adapter = activity.new RelationAdapter(activity, list);
	                GridView gridview = (GridView)activity.findViewById(R.id.relationAsset_gv);
	                gridview.setAdapter(adapter);
	            } else
	            {
	                RelativeLayout relativelayout1 = (RelativeLayout)activity.findViewById(R.id.relation_null_rl);
	                if(relativelayout1 != null)
	                {
	                    // 0 is View.VISIBLE. The return below skips only the super call that every
	                    // other case reaches.
	                    relativelayout1.setVisibility(0);
	                }
	                return;
	            }
	            break;
	
	        case 3: // '\003'
	            AppLog.error(activity.tag, "get relation data error--");
	            break;
	
	        case 2: // '\002'
	        {
	            // Case 2 expects message.obj to be a String; any other object fails this cast.
	            String s = (String)message.obj;
	            Toast.makeText(activity.context, s, Toast.LENGTH_LONG).show();
	        }
	            break;
	        
	        case 4: //未插存储卡
	        	Toast.makeText(activity.context, activity.getString(R.string.msg_storage_state_error), Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(message);
	    }
	}
