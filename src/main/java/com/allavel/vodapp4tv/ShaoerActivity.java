package com.allavel.vodapp4tv;

import android.os.Bundle;
import android.widget.ImageView;

/**
 * Children's channel (少儿): the assets of the children's category, with the children's category
 * column in the filter.
 */
public class ShaoerActivity extends AssetListActivity {

	/** The children's "type": MediaMaps keys its category column with it. */
	static final int SHAOER_TYPE = 33;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		navType = SHAOER_TYPE;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.shaoer_activity);
	}

	@Override
	public final void initLogo() {
		ImageView assetListLogo = (ImageView) findViewById(R.id.assetlist_logo);
		if (assetListLogo != null) {
			assetListLogo.setImageResource(R.drawable.assetlist_logo_shaoer);
		}
	}

	@Override
	protected final void loadAssets(boolean clearOld) {
		loadData(clearOld);
	}

	/** Loads the first page (refresh) or the next one. */
	protected void loadData(boolean refresh) {
		new ShaoerDataLoadThread(this, refresh).start();
	}
}
