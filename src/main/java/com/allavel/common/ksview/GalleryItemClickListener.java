package com.allavel.common.ksview;

import android.view.View;
import android.widget.AdapterView;

/**
 * A clicked post is sent to the player together with its row's posts as the playlist.
 */
final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final MyScrollview scrollView;
	final MyScrollview.GalleryAdapter adapter;

	GalleryItemClickListener(MyScrollview scrollView, MyScrollview.GalleryAdapter adapter) {
		this.scrollView = scrollView;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!adapter.items.isEmpty()) {
			scrollView.sendItem(adapter.items.get(position % adapter.items.size()), adapter.items);
		}
	}
}
