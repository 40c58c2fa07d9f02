/*
 * Reads the "realUrl" entry that RealUrlLoader puts into the task result and starts the chosen
 * episode. With no URL it tells the user and skips to the next clip. Otherwise it fills the
 * subject line, points the video view at the URL, and seeks or starts.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.net.Uri;
import android.text.Html;

import com.allavel.common.LogUtils;
import com.allavel.common.task.SuccessCallback;

import java.util.Map;

final class PlayUrlCallback extends SuccessCallback {

	 final WorldCup4SWActivity activity;
	 final int index;
	
	 PlayUrlCallback(WorldCup4SWActivity activity, int index) {
		 this.activity = activity;
		 this.index = index;
	 }
	 
	 @Override
	 public final void onSuccess(Context context,
			Map<String, Object> result) {
		 String playUrl = (String) result.get("realUrl");
		if (playUrl == null) {
			activity.showToast("当前节目无法播放...");
			activity.playNext();
		} else {
			activity.needsResolve = false;
			
			String sub = "";
			// Example: index 1 of 3 episodes with asset title "Final" gives "第2节/共3节 Final", while
			// a single episode gives just " Final".
			if(activity.episodes.size() > 1){
				sub = activity.episodes.get(index).title + "/"+"共" + activity.episodes.size() +"节";
			}
			String desc = activity.currentAsset.getTitle();
			if (desc != null && desc.trim().length() != 0) {
				sub = sub + " " + desc;
			} else if(activity.currentAsset != null){
				desc = activity.currentAsset.getDescription();
				if(desc!=null && desc.length() > 40)
					desc = desc.substring(0,40);
				sub += " "+desc+"...";
			}
            
			activity.subjectText.setText(Html.fromHtml(sub));
            if(activity.episodes.get(index).subtitle != null) {
				activity.urlText.setText(Html.fromHtml(activity.episodes
						.get(index).subtitle));
            }
            
			 LogUtils.debug("WorldCup4SWActivity",
			 "loading real url call back " + playUrl);
			 activity.videoView.setVideoURI(Uri.parse(playUrl));
			 activity.currentEpisode = index;
			 
			// A saved resume position is sought to; only a fresh start shows the episode info.
			if (activity.resumePosition > 0) {
				activity.videoView.seekTo(activity.resumePosition);
			} else {
				activity.showEpisodeInfo();
			}
			// Playback starts only if the activity's playing flag is set, so a paused player gets
			// the new source without starting.
			if (activity.playing) {
				activity.videoView.start();
            }
		}
	}
}
