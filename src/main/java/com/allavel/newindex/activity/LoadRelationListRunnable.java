package com.allavel.newindex.activity;

import android.os.Message;

import com.allavel.common.cloud.CloudApi;
import com.allavel.common.entity.Asset;
import com.allavel.common.util.DeviceUtils;
import com.allavel.vodapp4tv.AppConfig;

import java.util.List;

final class LoadRelationListRunnable implements Runnable {
	LoadRelationListRunnable(AssetInfoBaseActivity assetrelationactivity, long id, int type)
    {
        activity = assetrelationactivity;
        assetId = id;
        assetType = type;
    }
	
	// inner class's outer reference
	final AssetInfoBaseActivity activity;
	final long assetId;
	final int assetType;
	
	/**
	 * Loads related assets off the UI thread and posts the result to the activity's handler.
	 */
	public final void run()
    {
        Message message = Message.obtain(activity.handler);
        String s = DeviceUtils.replace(AppConfig.relationListUrl, "{assetid}", (new StringBuilder()).append(assetId).toString());
        String s1 = DeviceUtils.replace(s, "{assettype}", (new StringBuilder()).append(assetType).toString());
        List<Asset> list = CloudApi.getRelationAssets(activity.getApplication(), assetType, assetId);
        // A null or empty list is sent as what 3. The handler then only logs an error instead of
        // showing the empty placeholder.
        if(list == null || list.size() == 0)
        {
            message.what = 3;
        } else
        {
            message.what = 1;
            message.obj = list;
        }
        message.sendToTarget();
    }
}
