/*
 * Rebuilds the history grid on the UI thread from a freshly loaded asset list. It sets a new
 * adapter, restores the saved selection, updates the total label and shows the empty-result layout
 * when there are no assets. It reads and clamps activity.selectedPosition, which
 * DeleteHistoryItemRunnable sets before a reload.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.AppLog;

import java.util.List;

final class HistoryListUpdateRunnable implements Runnable {
	
	final HistoryActivity activity;
	final List assets;

	HistoryListUpdateRunnable(HistoryActivity activity, List assets) {
		this.activity = activity;
		this.assets = assets;
	}

	@Override
	public final void run() {
		GridView gridView = (GridView)activity.findViewById(R.id.historyassetlist_gv);
        gridView.setAdapter(activity.new HistoryAssetAdapter(activity,assets));
        // Clamps a stale selection after a deletion, so selectedPosition 7 with 5 items becomes 4.
        if(activity.selectedPosition>=gridView.getCount())
        	activity.selectedPosition =Math.max(gridView.getCount()-1, 0);
        // When the grid is empty, the clamp above yields position 0.
        gridView.setSelection(activity.selectedPosition);
        AppLog.d(HistoryActivity.TAG, "historyAssets size=" + assets.size());
       TextView tv_total = (TextView)activity.findViewById(R.id.historyassetlist_total_tv);
       TextView left_brace = (TextView)activity.findViewById(R.id.left_brace);
       if(tv_total != null){
           // The label shows the count; for example, 3 assets give "共3个".
           tv_total.setText("共"+assets.size()+"个");
           left_brace.setVisibility(View.VISIBLE);
       }
       if(assets == null || assets.size() == 0) {
       	RelativeLayout nullRL = (RelativeLayout)activity.findViewById(R.id.result_null_rl);
       	if(nullRL != null)
       		nullRL.setVisibility(View.VISIBLE);
       }
       // Focus returns to the grid after every reload.
       gridView.requestFocus();
	}

}
