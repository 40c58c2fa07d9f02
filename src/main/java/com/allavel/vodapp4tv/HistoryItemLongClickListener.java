/*
 * On a long press over a history grid item, asks for confirmation to delete that asset. Confirming
 * runs DeleteConfirmListener2, which deletes on a worker thread, and cancelling does nothing. The
 * grid is kept so the deletion runnable can save its selected position.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.allavel.common.model.Asset;

final class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final HistoryActivity activity;
	final GridView gridView;

	HistoryItemLongClickListener(HistoryActivity activity, GridView gridView) {
		this.activity = activity;
		this.gridView = gridView;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		final Asset historyAsset = (Asset)parent.getAdapter().getItem(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.history_delete_tv))
        .setPositiveButton(R.string.alert_dialog_ok,
 		new DeleteConfirmListener2(this, historyAsset));
		builder.setNegativeButton(R.string.alert_dialog_cancel,
		new DeleteCancelListener2(this));
		builder.create().show();
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}

}
