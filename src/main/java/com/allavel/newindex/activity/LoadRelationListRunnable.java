package com.allavel.newindex.activity;

import android.os.Message;

import com.allavel.common.epg.EpgQueryHelper;
import com.allavel.common.model.Asset;

import java.util.List;

final class LoadRelationListRunnable implements Runnable {
	LoadRelationListRunnable(AssetInfoBaseActivity activity, long id, int type)
    {
        this.activity = activity;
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
        List<Asset> list = EpgQueryHelper.getRelatedAssets(activity.getApplication(), assetType, assetId);
        // A failed load (null) is sent as what 3, which the handler only logs. An empty list goes
        // as what 1, so the handler shows the empty placeholder.
        if(list == null)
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
