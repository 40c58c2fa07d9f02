package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.allavel.common.model.Asset;
import com.allavel.common.model.SearchKeyword;

import java.util.ArrayList;

/**
 * The search screen's UI thread side: 3 a load starts (the list empties), 4 the default keywords
 * arrived, 5 the results of the typed initials arrived (null: nothing to show).
 */
final class SearchHandler extends Handler {
	final SearchActivity activity;

	SearchHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.resultList.setAdapter(null);
			break;
		case 4:
			if (msg.obj != null) {
				activity.resultList.setAdapter(activity.new FilterAdapter(activity,
						(ArrayList<SearchKeyword>) msg.obj));
				activity.findViewById(R.id.llayoutlist001).setVisibility(View.VISIBLE);
			}
			break;
		case 5:
			if (msg.obj == null) {
				activity.resultList.setAdapter(null);
			} else {
				activity.resultList.setAdapter(activity.new ResultAdapter(activity,
						(ArrayList<Asset>) msg.obj));
				activity.findViewById(R.id.llayoutlist001).setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
}
