/*
 * Resolves a media item into a download address in the background and hands it to the download
 * service. It parses the item's URL, takes the first resolved address, gathers the episode index
 * and asset details, and adds one DownloadInfo. Each failure is reported through
 * activity.showMessage, and every path returns 0.
 */
package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.common.entity.DownloadInfo;
import com.allavel.common.entity.MediaItem;
import com.allavel.common.task.BackgroundTask;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.util.ValueUtils;
import com.allavel.vodapp4tv.R;

final class DownloadTask extends BackgroundTask {
	DownloadTask(AssetInfoBaseActivity activity, MediaItem item, String path)
    {
        this.activity = activity;
        this.item = item;
        this.path = path;
    }
	
	// inner class's outer reference
	final AssetInfoBaseActivity activity;
	
	final MediaItem item;
	final String path;
	
	@Override
	public final int doInBackground(Context context)
            throws Exception
    {
        VideoInfo result = activity.parseMedia(item.getUrl(), item.getSource(), item.getResolution(), path);
        // A null result or an empty URL list means parsing failed, and no download is queued.
        if(result == null || result.getUrls() == null || 
        result.getUrls().size() <= 0)
        {
        	activity.showMessage(activity.getString(R.string.flvcat_exception_parsefail));
        } else
        {
            // The file name comes from the item plus the name of getCurrentAsset, while the id,
            // type and image come from the asset field.
            String fileName = item.getFileName(activity.getCurrentAsset().getName());
            int episodeIndex = activity.currentEpisode.getIdx();
            String refererPage = item.getUrl();
            // Only the first resolved address is downloaded; any further addresses are ignored.
            String mediaUrl = result.getUrls().get(0);
            long assetId = activity.asset.getAssetId();
            // The asset type goes through ValueUtils.intValue with a default of 0.
            int assetType = ValueUtils.intValue(Integer.valueOf(activity.asset.getAssetType()), 0);
            String imageUrl = activity.asset.getImageUrl();
            // downloadService is null until DownloadServiceConnection connects and again after it
            // disconnects. That case gets its own message, separate from a missing referer page.
            if(activity.downloadService != null && refererPage != null)
            {
                activity.downloadService.init();
                DownloadInfo info = new DownloadInfo();
                info.setName(fileName);
                info.setIndex(episodeIndex);
                info.setRefererPage(refererPage);
                info.setUrl(mediaUrl);
                info.setAssetId(assetId);
                info.setAssetType(assetType);
                info.setImageUrl(imageUrl);
                activity.downloadService.addTask(info);
            } else
            if(activity.downloadService == null)
            {
                AppLog.debug(activity.tag, "cannot handle intent: downloadService is null.");
                activity.showMessage("downloadService is null.");
            } else
            {
                AppLog.debug(activity.tag, "cannot handle intent: refererPage is null.");
                activity.showMessage("refererPage is null.");
            }
        }
        return 0;
    }
}
