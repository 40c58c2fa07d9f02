package com.allavel.videoplayer;

import android.content.Intent;
import android.os.Bundle;

import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.model.AssetItem;
import com.allavel.common.util.ValueUtils;
import com.allavel.data.history.HistoryDbUtil;

/**
 * Base of the players: takes what the starter (PlayerLaunchTask, the decoder toggle …) hands over
 * in the intent into the fields the players work with.
 */
public class PlayerSuperAcctivity extends BaseActivity {

	/** the episode the player was started on; its asset type tells film (10), series, show … */
	AssetItem currentAsset = null;
	String assetName = "";
	/** the asset's poster */
	String assetImageUrl = "";
	/** code of the source to play first */
	String resourceCode = "";
	int episodeTotal = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		currentAsset = (AssetItem) intent.getSerializableExtra("assetItem");
		assetName = ValueUtils.defaultString(intent.getStringExtra("assetName"), assetName);
		assetImageUrl = ValueUtils.defaultString(intent.getStringExtra("smallphoto"), assetImageUrl);
		resourceCode = ValueUtils.defaultString(intent.getStringExtra("resourceCode"), resourceCode);
		episodeTotal = intent.getIntExtra("assetTotal", episodeTotal);
		if (currentAsset != null) {
			// the episode the starter handed over (PlayerLaunchTask) goes to the history
			AssetItem played = new AssetItem();
			played.setAssetId(currentAsset.getAssetId());
			played.setAssetType(currentAsset.getAssetType());
			played.setAssetName(assetName);
			played.setSourceCode(resourceCode);
			played.setSmallPhoto(assetImageUrl);
			HistoryDbUtil.getInstance().saveHistory(played, getApplication(), currentAsset.getIdx(),
					currentAsset.getEpisodeName(assetName));
		}
	}

	/** The asset's episodes in order (network), or null when unknown. */
	final java.util.List<AssetItem> loadEpisodes(AssetItem item) {
		if (item == null) {
			return null;
		}
		com.allavel.common.model.Asset asset = new com.allavel.common.model.Asset();
		asset.setAssetType(item.getAssetType());
		asset.setAssetId(item.getAssetId());
		return com.allavel.common.data.AssetQuery.query(getApplication(), asset, 0);
	}

	/** Drops the entries with resourceCode from list itself and returns the names of the others. */
	public static String[] removeAndGetTitles(java.util.List<com.allavel.common.model.PlayUrl> list, String resourceCode){
	     for (int i = 0; i<list.size();i++){  
	         if (resourceCode.equals(list.get(i).getResourceCode())){  
	         	list.remove(i);  
	         	i--;
	         }  
	     }
	     String[] titles = new String[list.size()];
	     for(int i = 0; i < list.size(); i++){
	    	 titles[i] = list.get(i).getResourceName();
	     }
	     return titles;
	}

	/**
	 * 去掉指定源后获取其余源代码列表
	 * @param list
	 * @param resourceCode
	 * @return
	 */
	public static String[] removeAndGetIds(java.util.List<com.allavel.common.model.PlayUrl> list, String resourceCode){
	     for (int i = 0; i<list.size();i++){  
	         if (resourceCode.equals(list.get(i).getResourceCode())){  
	         	list.remove(i);  
	         	i--;
	         }  
	     }
	     // Codes of the entries left after removal, in list order. The passed list is changed in
	     // place.
	     String[] ids = new String[list.size()];
	     for(int i = 0; i < list.size(); i++){
	    	 ids[i] = list.get(i).getResourceCode();
	     }
	     return ids;
	}

	/**
	 * The item as the asset's episodes hold it, with its item id (the detail's episode buttons
	 * hand over only its number); the item itself when they don't hold it.
	 */
	static AssetItem listedEpisode(java.util.List<AssetItem> episodes, AssetItem item) {
		int k = episodes == null ? -1 : episodes.indexOf(item);
		if (k < 0 && episodes != null) {
			// an episode past the first page is looked up by its number
			java.util.List<AssetItem> found = com.allavel.common.data.AssetQuery.queryByItem(null, item, null);
			if (found != null && !found.isEmpty()) {
				return found.get(0);
			}
		}
		return k < 0 ? item : episodes.get(k);
	}

	/**
	 * What the starter handed over to play instead of an episode's sources: the files or links in
	 * the extra "urls" (the download list's chapter files, a phone's pushed links), with the
	 * extra "referer"; null when there are none.
	 */
	final com.allavel.common.model.VideoInfo startersVideo() {
		java.util.ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
		if (urls == null) {
			return null;
		}
		com.allavel.common.model.VideoInfo video = new com.allavel.common.model.VideoInfo();
		video.setStatus("0");
		video.setName(assetName);
		video.setReferer(getIntent().getStringExtra("referer"));
		video.getUrls().addAll(urls);
		return video;
	}

	/**
	 * The first load resumes unless the starter's isShowBreakPointPlayDialog is 1 (从头播放); 0 (play
	 * at once) and 2 (继续播放, also the decoder switch) resume.
	 */
	final boolean resumesFirstLoad() {
		return getIntent().getIntExtra("isShowBreakPointPlayDialog", 0) != 1;
	}

	/** Plays another episode of the asset from the source playing now. */
	public void playItem(AssetItem item) {
	}
}
