/*
 * Fills the episode list's description view with the text of whichever item gets focus. For detail
 * type 12 it shows the issue number and date ahead of the plot; other types show the episode
 * index. A blank or null plot becomes the placeholder text.
 */
package com.allavel.newindex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.AssetItem;
import com.allavel.common.util.ValueUtils;

import java.text.NumberFormat;

final class AssetItemSelectedListener implements AdapterView.OnItemSelectedListener {

	AssetItemSelectedListener(AssetItemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(
			AdapterView<?> parent, View view, int position, long id) {
		if (activity.descriptionView == null) {
			// no description view, nothing to show
			return;
		}
		
		AssetItem item = (AssetItem) parent.getAdapter().getItem(position);
		if (item != null) {
			if (activity.getDetail().getType() == 12) {
				String desc = item.getDesc();
				if (desc == null || desc.trim().length() == 0) {
					desc = "暂无剧情";
				}
				// A null or blank show time drops the issue line and shows only the indented plot.
				if (item.getShowTime() == null || item.getShowTime().trim().length() == 0) {
					activity.descriptionView.setText("     " + desc);
				} else { 
					activity.descriptionView.setText("第" + item.getShowTime() + "期：   " + ValueUtils.defaultString(item.getDate(), "") + " \n    " +desc);
				}
			} else {
				NumberFormat nf1 = NumberFormat.getInstance(); 
				// Two minimum digits without grouping turn index 5 into "05" and 1234 into "1234".
				nf1.setMinimumIntegerDigits(2); 
				nf1.setGroupingUsed(false); 
				String desc = item.getDesc();
				if (desc == null || desc.trim().length() == 0) {
					desc = "暂无剧情";
				}
				activity.descriptionView.setText("第" + nf1.format(item.getIdx()) + "集：\n     " + desc);
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
	
	final AssetItemActivity activity;
}
