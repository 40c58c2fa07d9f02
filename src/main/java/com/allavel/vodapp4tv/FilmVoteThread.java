/*
 * Background thread that casts at most one vote per item and play type, tracked in the "filmVote"
 * SharedPreferences. If a time is already stored under the key, it posts 20. Otherwise it posts 21
 * with the cell view and the current count, sends the vote request, and stores the current time.
 */
package com.allavel.vodapp4tv;

import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;

import com.allavel.common.HttpUtils;
import com.allavel.common.model.FilmAsset;
import com.allavel.common.util.UrlUtils;

final class FilmVoteThread extends Thread {
	final String playType;
	
	final FilmAsset  playitem;
	
	final View  view;

	final BangDanDetailActivity activity;

	FilmVoteThread(BangDanDetailActivity bangDanDetailActivity, String playType, FilmAsset playItem, View view) {
		super();
		this.activity = bangDanDetailActivity;
		this.playType = playType;
		this.playitem = playItem;
		this.view = view;
	}
	
	@Override
	public final void run() {
		SharedPreferences preference = activity.context.getSharedPreferences("filmVote", 0);
		// The key joins playType, asset id and asset type with underscores. For example, type "2",
		// id 55 and asset type 10 give "2_55_10".
		String lastVoTime = preference.getString(playType+"_"+playitem.getAssetId()+"_"+playitem.getAssetType(), "");
		if (lastVoTime != null && lastVoTime.length() != 0) {
			// 已经投过票
			Message messageVote = activity.handler.obtainMessage();
			messageVote.what = 20;
			messageVote.sendToTarget();
		} else {
			// The UI update is posted before the request is made, so the applause and raised count
			// appear even when the request later fails.
			Message messageVote = activity.handler.obtainMessage();
			messageVote.obj = view;
			messageVote.what = 21;
			messageVote.arg1 = (int)playitem.getVoteCount();     //int可放17亿，电影人数上限足够   
			messageVote.sendToTarget();
			 
			HttpUtils.getUrlContent(UrlUtils.replace(UrlUtils.replace(AppConfig.film4voteUrl, "{assctcode}", playitem.getAssetCode()), "{pdtype}", playType));          //不判断成功与否
			// Stored whatever the request returned, so from here on this item counts as voted for
			// this play type.
			preference.edit().putString(playType+"_"+playitem.getAssetId()+"_"+playitem.getAssetType(), System.currentTimeMillis()+"").commit();
		}
	}
}
