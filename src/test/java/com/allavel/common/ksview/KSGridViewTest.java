package com.allavel.common.ksview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KSGridViewTest {

	/** A shown grid of 10 items in rows of 5, the item at position selected. */
	private static KSGridView grid(int position) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		KSGridView grid = new KSGridView(activity);
		grid.setNumColumns(5);
		grid.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1,
				new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" }));
		activity.setContentView(grid);
		grid.requestFocus();
		grid.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return grid;
	}

	private static boolean press(KSGridView grid, int keyCode) {
		return grid.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void wrapsAtTheRowEdgesOnlyWhenSwitchedOn() {
		KSGridView grid = grid(5);
		grid.setNextFocuseLeftUp(true);
		assertEquals(true, press(grid, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals(4, grid.getSelectedItemPosition());

		grid.setNextFocuseRightDown(true);
		assertEquals(true, press(grid, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(5, grid.getSelectedItemPosition());

		// off: the key leaves the grid (the grid does not move its selection)
		KSGridView plain = grid(5);
		press(plain, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(5, plain.getSelectedItemPosition());
		// the first item has nothing before it
		KSGridView first = grid(0);
		first.setNextFocuseLeftUp(true);
		press(first, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, first.getSelectedItemPosition());
	}
}
