package com.allavel.newindex.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.allavel.common.data.AssetQuery;
import com.allavel.common.model.Asset;
import com.allavel.common.model.AssetItem;
import com.allavel.vodapp4tv.R;

import java.util.List;

/**
 * The episode list of an asset (extras assetId, assetType, mode): a chosen episode plays, at
 * once in mode 0, with the player's break-point dialog in mode 1.
 */
public class AssetItemActivity extends AssetInfoBaseActivity {

	int mode;
	/** The chosen episode's description; this layout has none. */
	TextView descriptionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assetitem_activity);
		mode = getIntent().getIntExtra("mode", 0);
		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setOnItemClickListener(new AssetItemClickListener(this));
		grid.setOnItemSelectedListener(new AssetItemSelectedListener(this));
		loadAsset();
	}

	/** The details have loaded: load the episodes. */
	@Override
	void showAsset(boolean favorite) {
		new LoadTask().execute(getDetail());
	}

	void playItemWithMode(AssetItem item, String resourceCode) {
		playItem(item, resourceCode, mode);
	}

	/** Loads the episodes and shows them; a failed load offers to try again. */
	final class LoadTask extends AsyncTask<Asset, Void, List<AssetItem>> {

		final AssetItemActivity outer = AssetItemActivity.this;

		@Override
		protected void onPreExecute() {
			findViewById(R.id.loading_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.loading_ll).setOnClickListener(null);
			((TextView) findViewById(R.id.loading_tv)).setText("正在加载…");
		}

		@Override
		protected List<AssetItem> doInBackground(Asset... details) {
			return AssetQuery.query(getApplication(), details[0], 0);
		}

		@Override
		protected void onPostExecute(List<AssetItem> items) {
			if (items == null) {
				((TextView) findViewById(R.id.loading_tv)).setText("加载失败，按OK键重试");
				findViewById(R.id.loading_ll).setOnClickListener(new LoadClickListener(this));
				return;
			}
			findViewById(R.id.loading_ll).setVisibility(View.GONE);
			((GridView) findViewById(R.id.gridview)).setAdapter(new ArrayAdapter<AssetItem>(outer, 0, items) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if (convertView == null) {
						convertView = LayoutInflater.from(outer).inflate(R.layout.asset_itemact_row, parent, false);
					}
					AssetItem item = getItem(position);
					((TextView) convertView.findViewById(R.id.item_tv)).setText(getDetail().getType() == 12
							? item.getShowTime() : "第" + item.getIdx() + "集");
					return convertView;
				}
			});
		}
	}
}
