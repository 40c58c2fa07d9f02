package com.allavel.common.ksview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

/**
 * A post selected in a row's gallery becomes the current post: its row number goes into the
 * number bar and its author and text into the user info panel.
 */
final class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final MyScrollview scrollView;
	final KanbaGallery gallery;
	final MyScrollview.GalleryAdapter adapter;
	final int rowIndex;

	GalleryItemSelectedListener(MyScrollview scrollView, KanbaGallery gallery,
			MyScrollview.GalleryAdapter adapter, int rowIndex) {
		this.scrollView = scrollView;
		this.gallery = gallery;
		this.adapter = adapter;
		this.rowIndex = rowIndex;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		gallery.setLastSelectedPosition(position);
		if (adapter.items.isEmpty()) {
			return;
		}
		scrollView.adapter = adapter;
		scrollView.selectedIndex = position % adapter.items.size();
		TextView currentNum = (TextView) scrollView.numberBar.findViewById(R.id.currentNum);
		if (currentNum != null) {
			currentNum.setText("" + rowIndex);
		}
		scrollView.showUserInfo(adapter.items.get(scrollView.selectedIndex));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
