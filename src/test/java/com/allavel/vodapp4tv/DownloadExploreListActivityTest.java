package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadExploreListActivityTest {

	@Test
	public void listsTheChapterFilesAndOpensFinishedOnesInAPlayer() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "download/7/");
		dir.mkdirs();
		File done = new File(dir, "chapter1.wav");
		FileOutputStream out = new FileOutputStream(done);
		out.write(1);
		out.close();
		File missing = new File(dir, "chapter2.wav");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadExploreListActivity.class)
				.putStringArrayListExtra("filenames", new ArrayList<String>(Arrays.asList(done.getPath(), missing.getPath())))
				.putExtra("taskDownloadDir", dir.getPath() + "/").putExtra("taskId", 7L);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		DownloadExploreListActivity activity = Robolectric.buildActivity(DownloadExploreListActivity.class, start).setup().get();

		assertEquals(dir.getPath() + "/", ((TextView) activity.findViewById(R.id.mediaFileDir)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.fileList);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("chapter1.wav", ((TextView) first.findViewById(R.id.filename)).getText().toString());
		assertEquals("已下载", ((TextView) first.findViewById(R.id.statustext)).getText().toString());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("未完成", ((TextView) second.findViewById(R.id.statustext)).getText().toString());

		list.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("该文件尚未下载完成", ShadowToast.getTextOfLatestToast());

		// no player app: says so
		list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("没有找到可以播放此文件的播放器", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		ComponentName player = new ComponentName("org.example.player", "org.example.player.Play");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(player);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("file");
		filter.addDataType("video/*");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(player, filter);
		list.performItemClick(null, 0, 0);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(done), view.getData());

		((CheckBox) activity.findViewById(R.id.continuePlay_checkbox)).setChecked(true);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("download_explore_option", false));
		activity.findViewById(R.id.backbutton).performClick();
		assertTrue(activity.isFinishing());
	}
}
