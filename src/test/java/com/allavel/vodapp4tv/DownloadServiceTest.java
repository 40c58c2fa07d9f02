package com.allavel.vodapp4tv;

import static com.allavel.vodapp4tv.FileManagerActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.allavel.common.DownloadTask2;
import com.allavel.common.UserPrefs;
import com.allavel.common.entity.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** An episode as the detail screen hands it over: asset 1 on site A, whose page has two segments. */
	static DownloadInfo episode(String page, long assetId) {
		DownloadInfo info = new DownloadInfo();
		info.setName("星河旅人");
		info.setIndex(1);
		info.setRefererPage(page);
		info.setUrl("http://media.example/standin/clip.wav?asset=" + assetId + "&idx=1&page=1&part=1");
		info.setAssetId(assetId);
		info.setAssetType(10);
		return info;
	}

	/** The stand-in's media clip, which each segment of its pages serves. */
	static byte[] clip() throws IOException {
		try (InputStream in = DownloadServiceTest.class.getResourceAsStream("/standin/media/clip.wav")) {
			return in.readAllBytes();
		}
	}

	@Test
	public void downloadsTheChaptersIntoTheDownloadFolderAndKeepsTheTaskOverARestart() throws Exception {
		DownloadService service = Robolectric.setupService(DownloadService.class);
		service.init();
		service.addTask(episode("http://www.site-a.example/v/1_1.html", 1));
		final DownloadTask2 task = service.getTasks().get(0);
		final AtomicInteger progress = new AtomicInteger();
		DownloadService.DownloadTaskProgressCallback callback = progress::incrementAndGet;
		service.addProgressCallback(task, callback);

		waitFor(task::isCompleted);
		assertEquals(100, task.getTotalProgress());
		assertTrue(progress.get() > 0);
		waitFor(() -> "星河旅人 下载完成".equals(ShadowToast.getTextOfLatestToast()));
		byte[] clip = clip();
		String dir = UserPrefs.getDownloadDir() + task.getTaskId() + "/";
		assertEquals(Arrays.asList(dir + "chapter1.wav", dir + "chapter2.wav"), task.getChapterFilePaths());
		for (String chapter : task.getChapterFilePaths()) {
			assertArrayEquals(clip, Files.readAllBytes(new File(chapter).toPath()));
		}

		// the next start finds the task in its .task file
		assertTrue(new File(UserPrefs.getDownloadDir() + task.getTaskId() + ".task").isFile());
		DownloadService restarted = Robolectric.setupService(DownloadService.class);
		restarted.init();
		DownloadTask2 again = restarted.getTasks().get(0);
		assertEquals(1, restarted.getTasks().size());
		assertEquals(task.getTaskId(), again.getTaskId());
		assertEquals("星河旅人", again.getVideoName());
		assertEquals(2, again.getNumOfChapters());
		assertEquals(1L, again.getTaskInfo().getAssetId());
		assertTrue(again.isCompleted());
		assertEquals(task.getChapterFilePaths(), again.getChapterFilePaths());
	}
}
