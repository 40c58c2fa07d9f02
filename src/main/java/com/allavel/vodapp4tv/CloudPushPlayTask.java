/*
 * Background task that turns pushed content into stream URLs and starts the player. Nothing
 * happens when activity.shouldSkip(referer) is true. When canResolve is false, the referer page is
 * opened with a VIEW intent. Otherwise the configured quality levels are tried in order until one
 * gives a non-empty URL list, or level 1 is tried when none is configured. With URLs it starts
 * CloudPushPlayerV4Activity for result; without them it falls back to opening the referer. Every
 * path returns 0.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.allavel.common.HdConfigs;
import com.allavel.common.ResolveException;
import com.allavel.common.UrlResolver;
import com.allavel.common.task.BackgroundTask;
import com.allavel.videoplayer.CloudPushPlayerV4Activity;

import java.util.ArrayList;
import java.util.List;

final class CloudPushPlayTask extends BackgroundTask {
	
	/**
	 * Added to the intent as the "latestPush" extra only when true. When false, no such extra is
	 * set.
	 */
	private boolean latestPush;
	final String referer;
	final String contentUrl;
	final String assetName;
	final int breakPointPlayMode;

	final CloudPushActivity activity;
	
	/**
	 * When true, the player intent gets FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private boolean super_fluency = false;
	 

	CloudPushPlayTask(CloudPushActivity cloudPushActivity, String referer, String contentUrl, String assetName,
			int breakPointPlayMode, boolean latestPush, boolean superFluency) {
		super();
		this.activity = cloudPushActivity;
		this.referer = referer;
		this.contentUrl = contentUrl;
		this.assetName = assetName;
		this.breakPointPlayMode = breakPointPlayMode;
		this.latestPush = latestPush;
		this.super_fluency = superFluency;
	}

	@Override
	public final int doInBackground(Context context) throws Exception {
		
			if (!activity.shouldSkip(referer)) {
				if (!activity.canResolve(referer)) {
					activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(referer)));
				} else {
					Intent intent = new Intent();
					List<String> urllist = null;
					try {
						// Called only for its effect before the static getHdLevels call; the
						// returned instance is not kept.
						HdConfigs.getInstance(activity.getApplication());
						int[] availableNetworks = HdConfigs.getHdLevels(contentUrl);
						
						// 依次尝试各清晰度，取到第一个非空的地址列表即停止
						if (availableNetworks != null && availableNetworks.length > 0) {
							
							// For example, with levels {3, 2, 1}: if level 3 throws
							// ResolveException or returns an empty list, level 2 is tried, and so
							// on. The loop stops at the first non-empty list.
							loop: for(int level:availableNetworks)
								try
								{
									urllist = UrlResolver.resolve(contentUrl, activity.getApplication(), level);
									if (urllist != null && urllist.size() > 0) {
										break loop;
									}
								} catch (ResolveException e) {
									e.printStackTrace();
								}
						}else{
							try
							{
								// With no levels, level 1 is tried once. A ResolveException here
								// returns 0 at once, with no player and no referer fallback.
								urllist = UrlResolver.resolve(contentUrl, activity.getApplication(), 1);
							} catch (ResolveException e) {
								e.printStackTrace();
								return 0;
							}
						}
					} catch (Exception e1) {
						// Any other exception keeps whatever urllist held at that point. A null or
						// empty list then takes the referer fallback below.
						e1.printStackTrace();
					}
					if (urllist != null && urllist.size() != 0) {
						intent.setClass(context, CloudPushPlayerV4Activity.class);
						intent.putStringArrayListExtra("urls",
								(ArrayList<String>) urllist);
						intent.putExtra("playposition",
								activity.playPosition);
						intent.putExtra("referer", referer);
						intent.putExtra("assetName", assetName);
						intent.putExtra("isShowBreakPointPlayDialog",
								breakPointPlayMode);
						
						if (latestPush) {
							intent.putExtra("latestPush", latestPush);
						}
						
						if (super_fluency) {
							// If the player is already in the task, the activities above it are
							// cleared and it receives this intent, instead of a second player
							// being stacked.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						}
						
						activity.startActivityForResult(intent, 1);
					} else {
						activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(referer)));
					}
				}
			}
		 
		return 0;
	}
}
