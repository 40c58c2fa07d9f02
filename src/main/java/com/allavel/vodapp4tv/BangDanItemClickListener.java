/*
 * Opens BangDanDetailActivity for the tapped film, passing its name and id as the filmname and
 * filmid extras.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.FilmInfo;

final class BangDanItemClickListener implements AdapterView.OnItemClickListener {
	final BangDanActivity activity;
	
	BangDanItemClickListener(BangDanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// jump to view
		Intent i = new Intent();
		i.setClass(this.activity.context, BangDanDetailActivity.class);
		// The film is read by position from the activity's filmAdapter, not from parent, so the
		// list must be backed by that same adapter.
		i.putExtra("filmname", ((FilmInfo) this.activity.filmAdapter.getItem(position)).getFilmName());
		i.putExtra("filmid", ((FilmInfo)this.activity.filmAdapter.getItem(position)).getFilmId());	
		this.activity.startActivity(i);
	}
}
