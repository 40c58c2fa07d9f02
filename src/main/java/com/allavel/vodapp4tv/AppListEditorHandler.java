package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.allavel.common.model.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's grid: 1 gives it an empty list, 2 fills it with the apps in obj.
 */
final class AppListEditorHandler extends Handler {
	final MainAppListEditorActivity activity;

	AppListEditorHandler(MainAppListEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		GridView gv = (GridView) activity.findViewById(R.id.main_applist_gv);
		if (msg.what == 1) {
			gv.setAdapter(activity.new EditorAppListAdapter(activity, new ArrayList<AppItem>()));
		} else if (msg.what == 2) {
			ArrayAdapter adapter = (ArrayAdapter) gv.getAdapter();
			adapter.addAll((List) msg.obj);
		}
	}
}
