package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.Asset;
import com.allavel.common.model.SearchKeyword;

/**
 * A row of the search list: a found asset opens its detail screen (type 10 the single, others the
 * series screen); a default keyword opens the result list for it.
 */
final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SearchItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		Intent intent;
		if (item instanceof Asset) {
			intent = AssetItemClickListener.detailIntent(activity, (Asset) item);
		} else if (item instanceof SearchKeyword) {
			intent = new Intent(activity, AssestList4SearcherActivity.class);
			intent.putExtra("serach_url", ((SearchKeyword) item).getName());
		} else {
			return;
		}
		activity.startActivity(intent);
	}
}
