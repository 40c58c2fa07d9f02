/*
 * Resets the favorite button after the cancel-favorite task finishes without error. When the
 * result is true, it records the asset id, restores an add label and the off icon, and shows a
 * toast. The label then no longer equals the cancel text, so the next click in
 * FavoriteClickListener runs the add path.
 */
package com.allavel.newindex.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.UserPrefs;
import com.allavel.common.service.ServiceController;
import com.allavel.common.task.SuccessCallback;
import com.allavel.vodapp4tv.R;

import java.util.Map;

final class CancelFavoriteCallback extends SuccessCallback {
	CancelFavoriteCallback(FavoriteClickListener parent, TextView textView, ImageView imageView)
    {
        this.parent = parent;
        this.textView = textView;
        this.imageView = imageView;
    }
	
	// inner class's outer reference    
    final FavoriteClickListener parent;
	final TextView textView;
	final ImageView imageView;
	
	 @Override
	 public final void onSuccess(Context context, Map<String, Object> map)
	    {
	        // False means the binding check answered 0 and nothing was removed, so the button
	        // keeps its cancel state.
	        if(((Boolean)map.get("result")).booleanValue())
	        {
	            // The asset id is stored as its decimal text under the favorite key, so id 42 is
	            // saved as "42".
	            UserPrefs.putString(parent.activity.getApplication(), ServiceController.FAVORITE_KEY, (new StringBuilder()).append(((AssetInfoBaseActivity) parent.activity).asset.getAssetId()).toString());
	            if((parent.activity.getCurrentAsset().getAssetType() == 11 || parent.activity.getCurrentAsset().getAssetType() == 13 || parent.activity.getCurrentAsset().getAssetType() == 15) && parent.activity.getCurrentAsset().getFinishState() == 0)
	            {
	                // Asset type 11, 13 or 15 with finish state 0 gets the series label; every
	                // other asset gets the plain info label.
	                textView.setText(parent.activity.getString(R.string.label_favorite_btn_series_info));
	                Toast toast = Toast.makeText(parent.activity.context, "取消追剧", Toast.LENGTH_SHORT);
	                toast.show();
	            } else
	            {
	                textView.setText(parent.activity.getString(R.string.label_favorite_btn_info));
	                Toast toast = Toast.makeText(parent.activity.context, "取消收藏", Toast.LENGTH_SHORT);
	                toast.show();
	            }
	            imageView.setImageBitmap(BitmapFactory.decodeResource(parent.activity.getResources(), R.drawable.btn_icon_fav));
	        }
	    }
}
