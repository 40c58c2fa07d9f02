/*
 * A long press on a ranking item casts a vote through BangDanDetailActivity.vote. Rankings whose
 * filmId is "1" or "4" skip the vote.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.FilmAsset;

final class BangDanItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BangDanDetailActivity activity;

	BangDanItemLongClickListener(BangDanDetailActivity bangDanDetailActivity) {
		super();
		this.activity = bangDanDetailActivity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(!this.activity.filmId.equals("1") && !this.activity.filmId.equals("4")){
			BangDanDetailActivity.vote(activity, (FilmAsset) activity.adapter.getItem(position), this.activity.filmId, view);
		}
		// Returning true consumes the long press, so the item click listener is not also fired for
		// it.
		return true;
	}
}
