/*
 * Applies ranking-list results to BangDanActivity's views on the handler's thread. Code 3 shows
 * progress, 0 replaces the list with the delivered films, and -1 handles a failure. Each case
 * hides or shows retryView, emptyView and progressView so that at most one of them stays visible.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.allavel.common.model.FilmInfo;

import java.util.ArrayList;

final class BangDanHandler extends Handler {
	final BangDanActivity activity;
	
	BangDanHandler(BangDanActivity activity) {
		this.activity = activity;
	}

	@Override
  public final void handleMessage(Message msg) {
		// Code 0 carries the complete film list in msg.obj and replaces whatever the adapter held.
		final int MSG_INCOMPLETE = 0;
  	final int MSG_FAILED = -1;
  	final int SHOW_PROGRESSBAR = 3;
  	
  	switch(msg.what) {
  	case MSG_INCOMPLETE:
		{
			// The adapter is cleared and set on the list again before filling, so a repeated
			// result replaces the list rather than appending to it.
			this.activity.filmAdapter.clear();
			this.activity.filmListView.setAdapter(this.activity.filmAdapter);
			this.activity.filmAdapter.notifyDataSetChanged();
			
			if (this.activity.retryView != null) {
				this.activity.retryView.setVisibility(View.GONE);
			}
			if (this.activity.emptyView != null) {
				this.activity.emptyView.setVisibility(View.GONE);
			}
			if (this.activity.progressView != null) {
				this.activity.progressView.setVisibility(View.GONE);
			}
			
  		ArrayList<FilmInfo> filmList = (ArrayList<FilmInfo>) msg.obj;
  		TextView leftBrace = (TextView) this.activity.findViewById(R.id.left_brace);
  		// A non-empty list fills the adapter and shows the count, so 15 films give 共15个. An empty
  		// list shows emptyView and blanks the count. A null list leaves the list empty with no
  		// empty view.
  		if (filmList != null && filmList.size() > 0) {
  			for (int i = 0; i < filmList.size(); i++) {
  				this.activity.filmAdapter.add(filmList.get(i));
  			}

  			this.activity.filmAdapter.notifyDataSetChanged();
  			
  			if (this.activity.countText != null) {
  				this.activity.countText.setText("共"+filmList.size()+"个");
  			}

  			// left_brace is looked up without a null check, so the layout must contain it.
  			leftBrace.setVisibility(View.VISIBLE);
  		}else if (filmList != null && filmList.size() == 0) {
  			if (this.activity.emptyView != null) {
  				this.activity.emptyView.setVisibility(View.VISIBLE);
  			}
  			if (this.activity.countText != null) {
  				this.activity.countText.setText("");
  			}
  		}				
  	}
  	break;
  	case MSG_FAILED:
  		if (this.activity.retryView != null) {
  			// The retry view is shown and focused only when nothing is listed, and clicking it
  			// reloads through BangDanRetryClickListener.
  			if (this.activity.filmAdapter.getCount() == 0) {
  				this.activity.retryView.setVisibility(View.VISIBLE);
    			this.activity.retryView.requestFocus();
    			this.activity.retryView.setOnClickListener(new BangDanRetryClickListener(this));
  			}else {
  				this.activity.retryView.setVisibility(View.GONE);
  			}
			}
			if (this.activity.emptyView != null) {
				this.activity.emptyView.setVisibility(View.GONE);
			}
			if (this.activity.progressView != null) {
				this.activity.progressView.setVisibility(View.GONE);
			}
  		
  		// status
  		if (this.activity.countText != null) {
				this.activity.countText.setText("");
			}
  		break;
  	case SHOW_PROGRESSBAR:
  		if (this.activity.retryView != null) {
				this.activity.retryView.setVisibility(View.GONE);
			}
			if (this.activity.emptyView != null) {
				this.activity.emptyView.setVisibility(View.GONE);
			}
			if (this.activity.progressView != null) {
				this.activity.progressView.setVisibility(View.VISIBLE);
			}
  		break;
  	default:
  		break;
  	}
  }
}
