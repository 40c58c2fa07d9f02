package com.allavel.vodapp4tv;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.model.Asset;
import com.allavel.data.history.HistoryDbUtil;

import java.util.List;

/**
 * The assets played on this device, the last first: open one, delete one with a long press,
 * clear all.
 */
public class HistoryActivity extends BaseActivity {

	static String TAG = "HistoryActivity";

	/** The grid position to select after a reload. */
	int selectedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_activity);
		GridView grid = (GridView) findViewById(R.id.historyassetlist_gv);
		grid.setOnItemClickListener(new HistoryItemClickListener(this));
		grid.setOnItemLongClickListener(new HistoryItemLongClickListener(this, grid));
		findViewById(R.id.historyasset_clear_btn).setOnClickListener(new ClearHistoryClickListener(this));
		new Thread(new HistoryLoadRunnable(this)).start();
	}

	/** On a worker thread: reads the history and shows it. */
	static void reloadHistory(HistoryActivity activity) {
		HistoryDbUtil.openDb();
		List<Asset> assets = HistoryDbUtil.getHistoryAssets(activity.getApplication());
		activity.runOnUiThread(new HistoryListUpdateRunnable(activity, assets));
	}

	/** The history's grid: poster (tagged with its URL) and name. */
	final class HistoryAssetAdapter extends ArrayAdapter<Asset> {

		final HistoryActivity activity;

		@SuppressWarnings("unchecked")
		HistoryAssetAdapter(HistoryActivity activity, List assets) {
			super(activity, 0, assets);
			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return FavoriteActivity.posterRow(convertView, parent, R.layout.history_assetrow,
					getItem(position), new HistoryThumbnailCallback(this));
		}
	}
}
