/*
 * Updates the favorite button after the add-favorite task finishes without error. When the task's
 * result is true, it switches the label to the cancel text and the icon to the on state, and shows
 * a short toast. FavoriteClickListener compares against that label on the next click, so that
 * click runs the cancel path.
 */
package com.allavel.newindex.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.task.SuccessCallback;
import com.allavel.vodapp4tv.R;

import java.util.Map;

final class AddFavoriteCallback extends SuccessCallback {
	AddFavoriteCallback(FavoriteClickListener parent, TextView textView, ImageView imageView)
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
        // The result is false when the binding check answered 0. The unbind toast has already been
        // shown in that case, and the button keeps its state.
        if(((Boolean)map.get("result")).booleanValue())
        {
            if((parent.activity.getCurrentAsset().getAssetType() == 11 || parent.activity.getCurrentAsset().getAssetType() == 13 || parent.activity.getCurrentAsset().getAssetType() == 15) && parent.activity.getCurrentAsset().getFinishState() == 0)
            {
            	textView.setText(parent.activity.getString(R.string.label_favorited_cancle));
                Toast toast = Toast.makeText(parent.activity.context, "加入追剧列表", Toast.LENGTH_SHORT);
                toast.show();
            } else
            {
            	textView.setText(parent.activity.getString(R.string.label_favorited_cancle));
                Toast toast = Toast.makeText(parent.activity.context, "加入收藏列表", Toast.LENGTH_SHORT);
                toast.show();
            }
            imageView.setImageBitmap(BitmapFactory.decodeResource(parent.activity.getResources(), R.drawable.btn_icon_fav_on));
        }
    }
}
