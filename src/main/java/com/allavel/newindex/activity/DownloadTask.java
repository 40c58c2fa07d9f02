package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.common.entity.DownloadInfo;
import com.allavel.common.entity.MediaItem;
import com.allavel.common.task.BackgroundTask;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.util.ValueUtils;
import com.allavel.vodapp4tv.R;

/**
 * Resolves the media URL and queues it with the download service. Always returns 0, so failures
 * are reported only through showMessage.
 */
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
        // A null result, or a null or empty URL list, ends with the parse-failure message and
        // nothing is queued.
        if(result == null || result.getUrls() == null || 
        result.getUrls().size() <= 0)
        {
        	activity.showMessage(activity.getString(R.string.flvcat_exception_parsefail));
        } else
        {
            String s = item.getFileName(activity.getCurrentAsset().getName());
            int i = activity.currentEpisode.getIdx();
            String s1 = item.getUrl();
            String s2 = result.getUrls().get(0);
            long l = ((AssetInfoBaseActivity) activity).asset.getAssetId();
            // The asset type goes through ValueUtils.intValue with a default of 0.
            int j = ValueUtils.intValue(Integer.valueOf(((AssetInfoBaseActivity) activity).asset.getAssetType()), 0);
            String s3 = ((AssetInfoBaseActivity) activity).asset.getImageUrl();
            // Needs both the bound service and a referer page. The service is checked first, and
            // each missing value gets its own log line and message.
            if(activity.downloadService != null && s1 != null)
            {
                // init runs before every addTask.
                activity.downloadService.init();
                DownloadInfo info = new DownloadInfo();
                info.setName(s);
                info.setIndex(i);
                info.setRefererPage(s1);
                info.setUrl(s2);
                info.setAssetId(l);
                info.setAssetType(j);
                info.setImageUrl(s3);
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
