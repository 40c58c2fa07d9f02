/*
 * Opens the detail screen for a clicked related asset. It chooses the activity by asset type and
 * passes the asset id as the assetId extra.
 */
package com.allavel.newindex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.allavel.common.model.Asset;
import com.allavel.vodapp4tv.PreEducationAssetActivity;
import com.allavel.vodapp4tv.R;
import com.allavel.vodapp4tv.SeriesAssetActivity;
import com.allavel.vodapp4tv.SingleAssetActivity;

final class RelationItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	RelationItemClickListener(AssetInfoBaseActivity activity)
    {
        this.activity = activity;
    }
	
	// inner class's outer reference
	final AssetInfoBaseActivity activity;
	
	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        activity.idle = false;
        Intent intent = new Intent();
        GridView gridview = (GridView)activity.findViewById(R.id.relationAsset_gv);
        // The item is read from the relation grid's adapter at the clicked position, not through
        // the adapterview argument.
        Asset item = (Asset)gridview.getAdapter().getItem(position);
		// Type 10 opens SingleAssetActivity, type 15 opens PreEducationAssetActivity, and any
		// other type, such as 13, opens SeriesAssetActivity.
		if (item.getAssetType() == 10) {
			intent.setClass(activity,
					SingleAssetActivity.class);
		}
		else if(item.getAssetType() == 15)
		{
			intent.setClass(activity, PreEducationAssetActivity.class);
		}else {
			intent.setClass(activity,
					SeriesAssetActivity.class);
		}
		// FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing instance of the target
		// in the task instead of stacking a new one on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("assetId", item.getAssetId());
		activity.startActivity(intent);
    }
}
