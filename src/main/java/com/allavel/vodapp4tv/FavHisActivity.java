package com.allavel.vodapp4tv;

import android.app.Application;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.model.Asset;
import com.allavel.common.service.ServiceController;
import com.allavel.data.history.HistoryDbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites and the history on one grid, by name.
 */
public class FavHisActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_activity);
		findViewById(R.id.clouduser_refresh_btn).setOnClickListener(new FavHisClearListener(this));
		refresh(true);
	}

	/** Reloads the grid on a worker thread; sync asks the cloud service for the favourites first. */
	void refresh(final boolean sync) {
		final Application app = getApplication();
		new Thread() {
			public void run() {
				String user = ServiceController.favoriteUser(app);
				if (sync) {
					ServiceController.syncFavorites(app, user);
				}
				List<Asset> assets = ServiceController.getFavorites(user);
				assets.addAll(HistoryDbUtil.getHistoryAssets(app));
				final List<String> names = new ArrayList<String>();
				for (Asset asset : assets) {
					names.add(asset.getAssetName());
				}
				runOnUiThread(new Runnable() {
					public void run() {
						((GridView) findViewById(R.id.favoriteassetlist_gv)).setAdapter(new ArrayAdapter<String>(
								FavHisActivity.this, android.R.layout.simple_list_item_1, names));
					}
				});
			}
		}.start();
	}
}
