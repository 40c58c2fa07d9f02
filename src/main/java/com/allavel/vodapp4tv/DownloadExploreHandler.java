/*
 * Turns message codes from the download explore list into long toasts on the activity. Code 1
 * shows the errot_notfoundplayer string, code 2 shows the download_notfinished_text string, and
 * any other code shows nothing.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadExploreHandler extends Handler {
	final DownloadExploreListActivity activity;

	DownloadExploreHandler(DownloadExploreListActivity activity_) {
       	activity = activity_;
	}

   				@Override
   				public final void handleMessage(Message msg) {
   				   switch (msg.what) {
   					   case 1:
   						Toast.makeText(activity, activity.getString(R.string.errot_notfoundplayer), 
   							Toast.LENGTH_LONG).show();
   						break;
   				   		case 2:
   				   			Toast.makeText(activity, activity.getString(R.string.download_notfinished_text), 
								Toast.LENGTH_LONG).show();
   				   			break;
   				   }
   				   super.handleMessage(msg);
   				}
}
