/*
 * Background task that turns a channel's source URL into the activity's episode list and reports
 * the URL of the episode to play under the "realUrl" result key. It picks a resolve mode and asks
 * PlayListUtils for the list of clip URLs. It then rebuilds activity.episodes with one numbered
 * episode per clip.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.AppConfigSettings;
import com.allavel.common.LogUtils;
import com.allavel.common.PlayListUtils;
import com.allavel.common.ResolveException;
import com.allavel.common.task.BackgroundTask;
import com.allavel.common.util.UrlUtils;

import java.util.ArrayList;

final class RealUrlLoader extends BackgroundTask {

	final WorldCup4SWActivity activity;
	final String url;
	final int startIndex;
	
	RealUrlLoader(WorldCup4SWActivity activity, String url, int startIndex) {
		this.activity = activity;
		this.url = url;
		this.startIndex = startIndex;
	}
	
	@Override
	public final int doInBackground(Context context) throws Exception {
		String domain = null;
		
		try {
			domain = UrlUtils.getDomain(url.trim());
		} catch (Exception e) {
		}
		LogUtils.debug("WorldCup4SWActivity", "domain----"+domain);
		
		// resolve mode handed to the play list lookup
		int from;
		// The mode is 4 for the youku domain. Otherwise it is 1 when the config requires parsing
		// and 0 when the config allows direct play. Every other case gives 1, including no loader,
		// no config, or a domain lookup that threw.
		if (domain != null && domain.equals("youku")) {
			from = 4;
		}else{
            if(activity.dataLoader != null){
            	AppConfigSettings appConfigSettings = activity.dataLoader.getConfig();
                if (appConfigSettings != null) {
					if (appConfigSettings.requiresParsing(url.trim())) {
						from = 1;
					} else if (appConfigSettings.allowsDirect(url.trim())) {
						from = 0;
					} else {
                    	from = 1;
                    }
                }else{ 
                	from = 1;
                }
            }else{
            	from = 1;
            }
		}
		ArrayList<String> playList = null;
		try {
			
			playList = PlayListUtils.getPlayList(url, activity.getApplication(), from);

		} catch (ResolveException e) {
			e.printStackTrace();
			// A resolve failure returns without putting a result, so no realUrl is reported.
			return 0;
		}
		if (playList != null && playList.size() > 0) {
			// The episode list is replaced only when clips came back; an empty or null list leaves
			// the old episodes in place.
			activity.episodes.clear();
			for (int i = 0; i < playList.size(); ++i) {
				String title = "第" + (i + 1) + "节";

				 WorldCup4SWActivity.Episode episode = activity.new Episode(title, playList.get(i), url);
				 activity.episodes.add(episode);
			 }
			int currentIndex;
			// A startIndex outside the list falls back to the first episode; for example, 5 with 3
			// episodes plays index 0.
			if (startIndex > 0 && startIndex < activity.episodes.size()) {
				currentIndex = startIndex;
			} else {
				currentIndex = 0;
			}
			String playUrl = activity.episodes.get(currentIndex).url;
			LogUtils.debug("WorldCup4SWActivity", "playList.size()---"+activity.episodes.size());
			putResult("realUrl", playUrl);
		}
		return 0;
	}
	
}
