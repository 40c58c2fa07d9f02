package com.allavel.other;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.APDSUtil;
import com.allavel.common.UserPrefs;
import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The machine name row: lists the names to pick (the current one marked); the last entry lets
 * the user type a name of their own.
 */
final class MachineNameClickListener implements OnClickListener {

	final SettingDetailActivity activity;

	MachineNameClickListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final List<String> names = new ArrayList<String>(
				Arrays.asList(activity.getResources().getStringArray(R.array.modeify_machinename)));
		ListView list = new ListView(activity);
		list.setAdapter(activity.new MachineNameAdapter(activity, names));
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.display_machinename).setView(list).create();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				if (position == names.size() - 1) {
					new MachineNameEditor(MachineNameClickListener.this, names).show();
				} else {
					choose(names.get(position));
				}
			}
		});
		dialog.show();
	}

	/** Makes the name the machine's (and the shown) name. */
	final void choose(String name) {
		UserPrefs.setMachineName(activity, name);
		UserPrefs.setDisplayName(activity, name);
		TextView title = (TextView) activity.findViewById(R.id.setting_dispaly_machineName_title_tv);
		if (title != null) {
			title.setText(UrlUtils.replace(activity.getString(R.string.setting_display_machineName),
					"{machineName}", name));
		}
		if (UserPrefs.isDisplaySwitchOn(activity)) {
			APDSUtil.restart(activity);
		}
	}
}
