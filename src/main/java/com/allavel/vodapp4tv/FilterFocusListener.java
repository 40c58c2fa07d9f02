/*
 * Colors the filter options and each column's "more" indicator as focus moves through the filter
 * dialog. When an option gains focus it turns #cccccc. When it loses focus, the column's chosen
 * view in filterViews turns #0686ea if its text matches this option. If the column has no choice
 * yet, the option turns #cccccc instead. Only the last option of a column touches an indicator:
 * origin_more, category_more or pubdate_more for columnType 0, 2 or 3. The indicator gets
 * icon_more_down_off on focus and icon_more_down_on on blur; other column types change none.
 */
package com.allavel.vodapp4tv;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

final class FilterFocusListener implements View.OnFocusChangeListener {
	final AssetListActivity activity;
	final int position;
	final String filterValues[];
	final int columnType;

	FilterFocusListener(AssetListActivity activity, int position,
			String filterValues[], int columnType) {
		this.activity = activity;
		this.position = position;
		this.filterValues = filterValues;
		this.columnType = columnType;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		TextView filter = (TextView) v;
		filter.getTextColors();
		if (hasFocus) {
			filter.setTextColor(Color.parseColor("#cccccc"));
			try {
				// position is this option's index in filterValues, so a column of 5 values reacts
				// only at position 4.
				if (position == filterValues.length - 1
						&& activity.filterDialogView != null) {
					switch (columnType) {
					case 0:
						TextView more = (TextView) activity.filterDialogView
								.findViewById(R.id.origin_more);
						if (more != null)
							more.setBackgroundResource(R.drawable.icon_more_down_off);
						break;
					case 2:
						more = (TextView) activity.filterDialogView
								.findViewById(R.id.category_more);
						if (more != null)
							more
									.setBackgroundResource(R.drawable.icon_more_down_off);
						break;
					case 3:
						more = (TextView) activity.filterDialogView
								.findViewById(R.id.pubdate_more);
						if (more != null)
							more.setBackgroundResource(R.drawable.icon_more_down_off);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		} else {
			if (activity.filterViews.containsKey(columnType)) {
				// When the column has a choice whose text differs, this option's color is left
				// unchanged.
				if (activity.filterViews.get(columnType) != null
						&& filter.getText().equals(
								activity.filterViews.get(columnType)
										.getText())) {
					activity.filterViews.get(columnType).setTextColor(
							Color.parseColor("#0686ea"));
				}
			} else {
				filter.setTextColor(Color.parseColor("#cccccc"));
			}
			try {
				if (position == filterValues.length - 1
						&& activity.filterDialogView != null) {
					switch (columnType) {
					case 0:
						TextView more = (TextView) activity.filterDialogView
								.findViewById(R.id.origin_more);
						if (more != null)
							more.setBackgroundResource(R.drawable.icon_more_down_on);
						break;
					case 2:
						more = (TextView) activity.filterDialogView
								.findViewById(R.id.category_more);
						if (more != null)
							more.setBackgroundResource(R.drawable.icon_more_down_on);
						break;
					case 3:
						more = (TextView) activity.filterDialogView
								.findViewById(R.id.pubdate_more);
						if (more != null)
							more.setBackgroundResource(R.drawable.icon_more_down_on);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
	}
}
