package com.allavel.kanba4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.allavel.vodapp4tv.R;

import java.util.ArrayList;

/**
 * Shows the loaded channel rows on the UI thread: 0 hands the groups in obj to the scroll view
 * (arg1 is its mode: 0 adds rows, 1 starts over), -1 reports that nothing could be loaded.
 */
final class KanbaHandler extends Handler {
	final Kanba4tvActivity activity;

	KanbaHandler(Kanba4tvActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		ProgressBar pb = (ProgressBar) activity.findViewById(R.id.progressbar);
		if (pb != null) {
			pb.setVisibility(View.GONE);
		}
		switch (msg.what) {
		case 0:
			Kanba4tvActivity.isLoaded = true;
			Kanba4tvActivity.scrollEnabled = true;
			activity.scrollView.setData((ArrayList<Kanba4tvActivity.VideoGroup>) msg.obj, activity,
					(LinearLayout) activity.findViewById(R.id.kanba_rows_ll),
					(RelativeLayout) activity.findViewById(R.id.userInfos), null,
					(RelativeLayout) activity.findViewById(R.id.kanba_numberbar_rl), msg.arg1);
			break;
		case -1:
			Toast.makeText(activity, activity.getString(R.string.network_problem), Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}
}
