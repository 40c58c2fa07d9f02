package com.allavel.common.ksview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.GridView;

/**
 * The app's poster grid. Left on the first column may move to the last item of the row above,
 * right on the last column to the first item of the row below: the screens switch each wrap on
 * or off; when off, the key leaves the grid as in a plain GridView.
 */
public class KSGridView extends GridView {

	private boolean nextFocusLeftUp;
	private boolean nextFocusRightDown;

	public KSGridView(Context context) {
		super(context);
	}

	public KSGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KSGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Left on the first column selects the previous item (the end of the row above). */
	public void setNextFocuseLeftUp(boolean enabled) {
		nextFocusLeftUp = enabled;
	}

	/** Right on the last column selects the next item (the start of the row below). */
	public void setNextFocuseRightDown(boolean enabled) {
		nextFocusRightDown = enabled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int position = getSelectedItemPosition();
		int columns = getNumColumns();
		if (position != INVALID_POSITION && columns > 0 && getAdapter() != null) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && nextFocusLeftUp
					&& position % columns == 0 && position > 0) {
				setSelection(position - 1);
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && nextFocusRightDown
					&& (position % columns == columns - 1)
					&& position + 1 < getAdapter().getCount()) {
				setSelection(position + 1);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
