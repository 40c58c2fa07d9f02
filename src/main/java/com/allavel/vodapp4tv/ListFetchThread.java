/*
 * Loads the channel strip's data off the UI thread and hands the result to the activity's handler
 * as messages, so all view work happens in WorldCupHandler. It builds the request URL from the
 * app's package name, partner string and version code. It then reads the JSON reply's "list" array
 * into Channel objects. Finally it reports either the list or an error code, which the handler
 * turns into a retry button.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.HttpUtils;
import com.allavel.common.model.Channel;
import com.allavel.common.util.NetworkUtils;
import com.allavel.common.util.UrlUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the channel list on a background thread and posts to activity.handler. It sends code 3
 * with arg1 110 when offline or when there is no usable response, 12 before the request, and 7 with the
 * channels.
 */
final class ListFetchThread extends Thread {
	
	final WorldCup4SWActivity activity;

	ListFetchThread(WorldCup4SWActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();
		
		// The offline check comes first, so no loading screen is shown when the request cannot
		// run.
		if (!NetworkUtils.isNetworkAvailable(activity.getApplication())){
			Message networkError = Message.obtain(activity.handler);
			networkError.what = 3;
			networkError.arg1 = 110;
			networkError.sendToTarget();
			return;
		}
		
		// Code 12 without arg1 111 makes the handler stop playback and show the full loading
		// screen.
		Message loadState = Message.obtain(activity.handler);
		loadState.what = 12;
		loadState.sendToTarget();
		
		ArrayList<Channel> channelPages = new ArrayList<Channel>();
		
		String api = "http://api.example/webservice/tv/worldcup4tv.jsp?action=searchIndexs&start=0&rows=5&packageName={packageName}&partner={partner}&appVersion={appVersion}";
		
		// If a package lookup throws, the remaining replacements are skipped and their
		// placeholders stay in the URL as written.
		try {
			int versionCode =  activity.context.getPackageManager().getPackageInfo(activity.context.getPackageName(), 0).versionCode;
			api = UrlUtils.replace(api, "{packageName}",
					activity.context.getPackageManager().getPackageInfo(activity.context.getPackageName(), 0).packageName);
			api = UrlUtils.replace(api, "{partner}",
					activity.context.getString(R.string.partner));
			api = UrlUtils.replace(api, "{appVersion}", versionCode+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String response = HttpUtils.getUrlContent(api);
		if (response != null) {
			JSONArray tids;
			try {
				tids = new JSONObject(response).getJSONArray("list");
			} catch (JSONException e) {
				// Malformed JSON or a missing "list" key leaves no channels: reported below.
				tids = null;
			}
			if (tids != null && tids.length() > 0) {
				// Each entry is parsed on its own. A failing entry is printed and skipped while
				// the rest are kept. A key that is absent leaves that field unset.
				for (int i=0; i<tids.length(); i++) {
					try {
						JSONObject tidObj = tids.getJSONObject(i);
						Channel req = new Channel();
						if(tidObj.has("id"))
							req.setId(tidObj.getLong("id"));
						if(tidObj.has("contentid1"))
							req.setContentId(tidObj.getString("contentid1"));
						if(tidObj.has("imageurl"))
							req.setImageUrl(tidObj.getString("imageurl"));
						if(tidObj.has("text"))
							req.setText(tidObj.getString("text"));
						channelPages.add(req);
                    } catch (JSONException e) {
                                e.printStackTrace();
                    }
				}
				
                // Code 7 hands the list itself to the handler, which reads it on the UI thread
                // after this thread has stopped writing it.
                if (channelPages.size() > 0) {
                    Message message = activity.handler.obtainMessage();
                    message.what = 7;
                    message.obj = channelPages;
                    message.sendToTarget();
                }
				
			}
			// No channels (none listed, every entry failed or the reply unreadable): error 3 / 110.
			if (channelPages.isEmpty()) {
				Message emptyError = Message.obtain(activity.handler);
				emptyError.what = 3;
				emptyError.arg1 = 110;
				emptyError.sendToTarget();
			}
		} else {
			
			// A null reply from getUrlContent is reported the same way as being offline, with the
			// same retry button.
			Message networkError = Message.obtain(activity.handler);
			networkError.what = 3;
			networkError.arg1 = 110;
			networkError.sendToTarget();
			
		}
	}
}
