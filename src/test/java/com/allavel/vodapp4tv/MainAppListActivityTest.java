package com.allavel.vodapp4tv;

import static com.allavel.vodapp4tv.BangDanActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import com.allavel.common.model.AppItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainAppListActivityTest {

	/** Installs an app with a launcher screen. */
	private static void install(String packageName, String label) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	@Before
	public void setUp() {
		install("com.example.weather", "Weather");
		install("com.example.chess", "Chess");
	}

	private static GridView grid(Activity activity) {
		return (GridView) activity.findViewById(R.id.main_applist_gv);
	}

	@Test
	public void editorSavesAChoiceThatTheMoreAppsScreenShows() throws Exception {
		final MainAppListEditorActivity editor = Robolectric.buildActivity(MainAppListEditorActivity.class).setup().get();
		waitFor(() -> grid(editor).getAdapter() != null && grid(editor).getAdapter().getCount() == 2);
		int chess = -1;
		for (int i = 0; i < 2; i++) {
			AppItem item = (AppItem) grid(editor).getAdapter().getItem(i);
			assertEquals(0, item.getSelectState());
			if (item.getId().equals("com.example.chess")) {
				chess = i;
			}
		}
		grid(editor).performItemClick(null, chess, chess);
		editor.findViewById(R.id.main_applist_editor_finish).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(editor).getResultCode());

		final MainAppListMoreActivity more = Robolectric.buildActivity(MainAppListMoreActivity.class).setup().get();
		waitFor(() -> grid(more).getAdapter() != null && grid(more).getAdapter().getCount() == 1);
		AppItem shown = (AppItem) grid(more).getAdapter().getItem(0);
		assertEquals("Chess", shown.getName());

		// opening it starts the app
		grid(more).performItemClick(null, 0, 0);
		Intent started = shadowOf(more).getNextStartedActivity();
		assertEquals("com.example.chess", started.getComponent().getPackageName());
	}
}
