/*
 * Tapping an entry in the push list plays it as a manual choice: not a latest push, flags false,
 * mode 0. It also hides that row's "new" badge.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.PushContent;

final class CloudPushItemClickListener implements AdapterView.OnItemClickListener {
	final CloudPushActivity activity;

	CloudPushItemClickListener(CloudPushActivity cloudPushActivity) {
		super();
		this.activity = cloudPushActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, 
			long id) {
		PushContent item = (PushContent) activity.listView.getAdapter()
				.getItem(position);
		// CloudPushPlayTask puts activity.playPosition into the player intent's "playposition"
		// extra, so the position is stored before play is called.
		activity.playPosition = position;
		activity.play(item, false, false, 0);
		view.findViewById(R.id.content_new_img).setVisibility(View.GONE);
	}
}
