package com.allavel.vodapp4tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.allavel.vodapp4tv.FileManagerActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.common.DownloadTask2;
import com.allavel.common.UserPrefs;
import com.allavel.other.SettingScreens;
import com.allavel.videoplayer.VideoPlayerSWActivity;
import com.allavel.videoplayer.VideoPlayerV4Activity;
import com.allavel.videoplayer.VideoPlayerV4ActivityTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import io.vov.vitamio.widget.VideoView;
import standin.StandInMedia;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;
	private DownloadService service;
	private DownloadServiceActivity activity;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = StandInServer.start();
		StandInMedia.register();
		service = Robolectric.setupService(DownloadService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.onBind(new Intent(app, DownloadService.class)));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Saves a task as the download service does: its .task file in the download folder and the
	 * given number of its chapters downloaded in the task's folder.
	 */
	static File seedTask(long taskId, String name, long assetId, int assetType, int chapters, int downloaded)
			throws IOException {
		File dir = new File(UserPrefs.getDownloadDir() + taskId + "/");
		dir.mkdirs();
		Properties p = new Properties();
		p.setProperty("videoName", name);
		p.setProperty("videoType", "0");
		p.setProperty("refererPage", "http://www.site-a.example/v/" + assetId + "_1.html");
		p.setProperty("taskId", "" + taskId);
		p.setProperty("numOfChapters", "" + chapters);
		p.setProperty("mediaFileDir", dir.getAbsolutePath() + "/");
		p.setProperty("fileType", "wav");
		p.setProperty("assetId", "" + assetId);
		p.setProperty("assetType", "" + assetType);
		p.setProperty("itemId", "0");
		p.setProperty("idx", "1");
		p.setProperty("showtime", "");
		FileOutputStream out = new FileOutputStream(UserPrefs.getDownloadDir() + taskId + ".task");
		p.store(out, null);
		out.close();
		for (int i = 1; i <= downloaded; i++) {
			FileOutputStream chapter = new FileOutputStream(new File(dir, "chapter" + i + ".wav"));
			chapter.write(new byte[] { 1, 2, 3 });
			chapter.close();
		}
		return dir;
	}

	/** Opens the download list and waits for the tasks it shows (or its empty note). */
	private void open(int tasks) throws InterruptedException {
		activity = Robolectric.buildActivity(DownloadServiceActivity.class).setup().get();
		waitFor(() -> tasks > 0 ? activity.getListAdapter().getCount() == tasks
				: ((TextView) activity.findViewById(android.R.id.empty)).getText().length() > 0);
	}

	private View row(int position) {
		ListView list = activity.getListView();
		return activity.getListAdapter().getView(position, null, list);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private DownloadTask2 task(int position) {
		return (DownloadTask2) activity.getListAdapter().getItem(position);
	}

	@Test
	public void downloadTileOpensTheListOfSavedTasksWithTheirProgress() throws Exception {
		seedTask(1001L, "星河旅人", 1, 10, 2, 2);
		seedTask(1002L, "山城往事 第1集", 2, 11, 2, 1);

		SettingScreens.tileIntent(R.id.index_download, DownloadServiceActivity.class);

		open(2);
		View done = row(0);
		assertEquals("星河旅人", text(done, R.id.download_taskname));
		assertEquals("已完成 100%", text(done, R.id.download_taskstatus));
		assertEquals(100, ((ProgressBar) done.findViewById(R.id.download_pb)).getProgress());
		View half = row(1);
		assertEquals("山城往事 第1集", text(half, R.id.download_taskname));
		assertEquals("已暂停 50%", text(half, R.id.download_taskstatus));
		assertEquals(50, ((ProgressBar) half.findViewById(R.id.download_pb)).getProgress());
	}

	@Test
	public void noTasksSaysSoAndLeadsToTheFileManager() throws Exception {
		open(0);
		assertEquals("没有下载任务", ((TextView) activity.findViewById(android.R.id.empty)).getText().toString());

		activity.findViewById(R.id.filemanager_btn).performClick();
		Intent files = shadowOf(activity).getNextStartedActivity();
		assertEquals(FileManagerActivity.class.getName(), files.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theIconOpensTheAssetOfItsType() throws Exception {
		seedTask(1001L, "星河旅人", 1, 10, 2, 2);
		seedTask(1002L, "山城往事 第1集", 2, 11, 2, 1);
		open(2);

		row(0).findViewById(R.id.download_icon).performClick();
		Intent single = shadowOf(activity).getNextStartedActivity();
		assertEquals(SingleAssetActivity.class.getName(), single.getComponent().getClassName());
		assertEquals(1L, single.getLongExtra("assetId", 0));
		assertEquals(10, single.getIntExtra("assetType", 0));
		row(1).findViewById(R.id.download_icon).performClick();
		Intent series = shadowOf(activity).getNextStartedActivity();
		assertEquals(SeriesAssetActivity.class.getName(), series.getComponent().getClassName());
		assertEquals(2L, series.getLongExtra("assetId", 0));
	}

	/** Clicks a task's row and picks an item of its options. */
	private void option(int position, int item) {
		activity.getListView().performItemClick(null, position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aFinishedTaskPlaysItsChapterFilesAndShowsThem() throws Exception {
		File dir = seedTask(1001L, "星河旅人", 1, 10, 2, 2);
		seedTask(1003L, "雨夜追踪", 6, 10, 1, 0);
		open(2);

		activity.getListView().performItemClick(null, 0, 0);
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("星河旅人", shadowOf(options).getTitle().toString());
		assertEquals("播放", shadowOf(options).getItems()[0].toString());
		assertEquals("开始下载", shadowOf(options).getItems()[1].toString());
		shadowOf(options).clickOnItem(0);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayerSWActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(Arrays.asList(Uri.fromFile(new File(dir, "chapter1.wav")).toString(),
				Uri.fromFile(new File(dir, "chapter2.wav")).toString()), play.getStringArrayListExtra("urls"));
		assertEquals("星河旅人", play.getStringExtra("assetName"));
		assertEquals(1L, play.getLongExtra("assetId", 0));
		assertEquals(10, play.getIntExtra("assetType", 0));
		assertEquals(1L, play.getLongExtra("idx", 0));
		assertEquals("http://www.site-a.example/v/1_1.html", play.getStringExtra("referer"));
		assertEquals("1001", app.getSharedPreferences(AppConfig.lastPlayAssetPreferenceName, 0).getString("lastPlayAsset", null));

		option(0, 2);
		Intent files = shadowOf(activity).getNextStartedActivity();
		assertEquals(DownloadExploreListActivity.class.getName(), files.getComponent().getClassName());
		assertEquals(Arrays.asList(new File(dir, "chapter1.wav").getPath(), new File(dir, "chapter2.wav").getPath()),
				files.getStringArrayListExtra("filenames"));
		assertEquals(dir.getPath() + "/", files.getStringExtra("taskDownloadDir"));
		assertEquals(1001L, files.getLongExtra("taskId", 0));

		// nothing downloaded yet: nothing to play
		option(1, 0);
		assertEquals("视频未下载完成", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** The data source of the media player behind a video view (its field of the given name). */
	private static DataSource playing(View video, String field) {
		MediaPlayer player = ReflectionHelpers.getField(video, field);
		return shadowOf(player).getDataSource();
	}

	@Test
	public void theChapterFilesPlayOneAfterAnotherAndStayAfterTheDecoderSwitch() throws Exception {
		File dir = seedTask(1001L, "星河旅人", 1, 10, 2, 2);
		// the chapters as the download saved them: the stand-in's WAV clip
		for (int i = 1; i <= 2; i++) {
			Files.write(new File(dir, "chapter" + i + ".wav").toPath(), DownloadServiceTest.clip());
		}
		String first = Uri.fromFile(new File(dir, "chapter1.wav")).toString();
		String second = Uri.fromFile(new File(dir, "chapter2.wav")).toString();
		open(1);
		option(0, 0);

		VideoPlayerSWActivity player = Robolectric.buildActivity(VideoPlayerSWActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		VideoView video = player.findViewById(R.id.VideoView01);
		StandInMedia.giveSurface(video);
		VideoPlayerV4ActivityTest.waitFor(() -> video.isPlaying());
		assertEquals(2, player.playlist.size());
		assertEquals(DataSource.toDataSource(first), playing(video, "player"));
		// the file's length
		assertEquals(60000L, video.getDuration());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		VideoPlayerV4ActivityTest.waitFor(() -> video.isPlaying() && DataSource.toDataSource(second).equals(playing(video, "player")));
		assertEquals(DataSource.toDataSource(second), playing(video, "player"));

		// MENU opens the settings; their decoder switch plays the same files in the hard-decode player
		player.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Dialog settings = ShadowDialog.getLatestDialog();
		assertTrue(settings.isShowing());
		settings.findViewById(R.id.sw_gt).performClick();
		Intent hard = shadowOf(player).getNextStartedActivity();
		assertEquals(VideoPlayerV4Activity.class.getName(), hard.getComponent().getClassName());
		VideoPlayerV4Activity v4 = Robolectric.buildActivity(VideoPlayerV4Activity.class, hard).setup().get();
		com.allavel.videoplayer.VideoView hardVideo = v4.findViewById(R.id.VideoView01);
		StandInMedia.giveSurface(hardVideo);
		VideoPlayerV4ActivityTest.waitFor(() -> hardVideo.isPlaying());
		assertTrue(hardVideo.isPlaying());
		assertTrue(Arrays.asList(DataSource.toDataSource(first), DataSource.toDataSource(second))
				.contains(playing(hardVideo, "mediaPlayer")));
		v4.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(ShadowDialog.getLatestDialog() != settings && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aStoppedTaskResumesFromItsFirstMissingChapter() throws Exception {
		File dir = seedTask(1002L, "山城往事 第1集", 2, 11, 2, 1);
		open(1);

		option(0, 1);
		waitFor(() -> task(0).isCompleted() && "山城往事 第1集 下载完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, new File(dir, "chapter1.wav").length());
		assertArrayEquals(DownloadServiceTest.clip(), Files.readAllBytes(new File(dir, "chapter2.wav").toPath()));
		waitFor(() -> "已完成 100%".equals(text(row(0), R.id.download_taskstatus)));
	}

	@Test
	public void aDownloadingTaskPausesAndADeletedOneLeavesNoFiles() throws Exception {
		// site C's media are gone: the task keeps downloading (waiting to retry)
		service.init();
		service.addTask(DownloadServiceTest.episode("http://www.site-c.example/watch?a=6&i=1", 6));
		DownloadTask2 running = service.getTasks().get(0);
		waitFor(() -> running.getStatus() == 2);
		open(1);
		assertEquals("下载中 0%", text(row(0), R.id.download_taskstatus));

		activity.getListView().performItemClick(null, 0, 0);
		assertEquals("暂停下载", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[1].toString());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(running.isFailed());
		assertEquals("已暂停 0%", text(row(0), R.id.download_taskstatus));

		option(0, 3);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除此下载任务及已下载的文件？", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(1, activity.getListAdapter().getCount());

		option(0, 3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.getListAdapter().getCount() == 0);
		assertTrue(service.getTasks().isEmpty());
		assertFalse(new File(UserPrefs.getDownloadDir() + running.getTaskId() + ".task").exists());
		assertFalse(new File(UserPrefs.getDownloadDir() + running.getTaskId()).exists());
	}
}
