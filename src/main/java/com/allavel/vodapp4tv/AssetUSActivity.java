package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.ImageView;

/**
 * US series (美剧): the library's series list narrowed to US productions, with its own logo and
 * no region column in the filter.
 */
public class AssetUSActivity extends AssetListActivity {

	@Override
	protected final void initLayout() {
		setContentView(R.layout.assetlist_series_activity);
	}

	@Override
	public final void initLogo() {
		ImageView assetListLogo = (ImageView) findViewById(R.id.assetlist_logo);
		if (assetListLogo != null) {
			assetListLogo.setImageResource(R.drawable.assetlist_logo_us);
		}
	}

	@Override
	public final void initViews() {
		super.initViews();
		assetGridView.setOnKeyListener(new AssetUSKeyListener(this));
	}

	@Override
	protected final void loadAssets(boolean clearOld) {
		new AssetUSLoadThread(this, clearOld).start();
	}

	@Override
	protected final void loadFilterData() {
		new AssetUSResourceLoadThread(this).start();
	}

	@Override
	public final View createFilterView() {
		View dialog = super.createFilterView();
		// 隐藏 来源 选项
		View originColumn = dialog.findViewById(R.id.origin_ll);
		if (originColumn != null) {
			originColumn.setVisibility(View.GONE);
		}
		return dialog;
	}
}
