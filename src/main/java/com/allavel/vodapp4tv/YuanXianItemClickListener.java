package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;

/**
 * A poster of the theatre list opens its detail screen.
 */
final class YuanXianItemClickListener implements AdapterView.OnItemClickListener {
	final YuanXianActivity activity;

	YuanXianItemClickListener(YuanXianActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		activity.startActivity(AssetItemClickListener.detailIntent(activity, activity.adapter.getItem(position)));
	}
}
