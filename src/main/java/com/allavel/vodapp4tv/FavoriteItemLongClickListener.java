/*
 * In edit mode a long press on a favorite asks for confirmation and, on OK, passes that single
 * item to DeleteConfirmListener for removal.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.allavel.common.model.Asset;

final class FavoriteItemLongClickListener implements AdapterView.OnItemLongClickListener {
    FavoriteActivity activity;
	GridView gridView;
    
    FavoriteItemLongClickListener(FavoriteActivity activity, GridView gridview){
        this.activity = activity;
        this.gridView = gridview;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, final View v,final int position, long id) {
    	boolean result = false;
        if ( activity.editMode ){
        	// The delete path takes an array, so the one pressed item is wrapped in a one-element
        	// array.
        	final Asset[] items = new Asset[1];
            items[0] = (Asset) parent.getAdapter().getItem(position);
    		AlertDialog alertDialog = new AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.favorite_delete_tv))
            .setPositiveButton(R.string.alert_dialog_ok, new DeleteConfirmListener(this, items))
            .setNegativeButton(R.string.alert_dialog_cancel, new DeleteCancelListener(this))
            .create();
    		alertDialog.show();
    		result = true;
        }
        // True consumes the long press only when the dialog was shown; outside edit mode false
        // leaves the event unhandled.
        return result;
    }
}
