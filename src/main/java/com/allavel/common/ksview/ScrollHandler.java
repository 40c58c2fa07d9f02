package com.allavel.common.ksview;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

/**
 * Makes row arg1 the current row on the UI thread: its number goes into the number bar, its
 * gallery's selected post into the user info panel, and ENTER then sends that post.
 */
final class ScrollHandler extends Handler {
	/** How long the scroll runnables wait for the focus to move, in ms. */
	static final long SETTLE_MILLIS = 100;

	final MyScrollview scrollView;

	ScrollHandler(MyScrollview scrollView) {
		this.scrollView = scrollView;
	}

	static void settle() {
		try {
			Thread.sleep(SETTLE_MILLIS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		KanbaGallery gallery = scrollView.galleries.get("" + msg.arg1);
		MyScrollview.GalleryAdapter adapter = scrollView.galleryAdapters.get("" + msg.arg1);
		if (gallery == null || adapter == null || adapter.items.isEmpty()) {
			return;
		}
		TextView currentNum = (TextView) scrollView.numberBar.findViewById(R.id.currentNum);
		if (currentNum != null) {
			currentNum.setText("" + msg.arg1);
		}
		scrollView.adapter = adapter;
		scrollView.selectedIndex = gallery.getLastSelectedPosition() % adapter.items.size();
		scrollView.showUserInfo(adapter.items.get(scrollView.selectedIndex));
	}
}
