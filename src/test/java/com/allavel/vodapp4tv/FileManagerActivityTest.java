package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File storage;
	private FileManagerActivity activity;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		storage = Environment.getExternalStorageDirectory();
		new File(storage, "Apps").mkdirs();
		new File(storage, "Movies/Old").mkdirs();
		write(new File(storage, "Movies/clip.mp4"), "frames");
		write(new File(storage, "Notes.txt"), "notes");
	}

	private static void write(File file, String text) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes(StandardCharsets.UTF_8));
		out.close();
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** Lets the main looper run until condition holds (at most 6 s). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < activity.fileAdapter.getCount(); i++) {
			names.add(activity.fileAdapter.getItem(i).getName());
		}
		return names;
	}

	private List<String> pathBar() {
		List<String> segments = new ArrayList<String>();
		for (int i = 0; i < activity.pathContainer.getChildCount(); i++) {
			segments.add(((TextView) activity.pathContainer.getChildAt(i)).getText().toString());
		}
		return segments;
	}

	/** Opens the file manager on its storage roots. */
	private void open() throws InterruptedException {
		activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
		waitFor(() -> activity.fileAdapter.getCount() > 0);
	}

	/** Clicks an entry and waits for the folder it opens. */
	private void click(final String name, final String... listed) throws InterruptedException {
		int position = names().indexOf(name);
		activity.fileListView.performItemClick(null, position, position);
		waitFor(() -> names().equals(Arrays.asList(listed)));
	}

	/** Long-presses an entry and picks an item of its menu. */
	private void menu(String name, int item) {
		int position = names().indexOf(name);
		activity.fileListView.getOnItemLongClickListener().onItemLongClick(activity.fileListView, null, position, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(name, shadowOf(dialog).getTitle().toString());
		shadowOf(dialog).clickOnItem(item);
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitForToast(final String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void browsesRootsFoldersAndPathBarOpensFilesAndLeadsToTheDownloads() throws Exception {
		open();
		// "/" first, then the device's storage
		assertEquals(new File("/"), activity.fileAdapter.getItem(0));
		assertEquals(storage, activity.fileAdapter.getItem(1));
		assertEquals(2, activity.fileAdapter.getCount());

		click(storage.getName(), "Apps", "Movies", "Notes.txt");
		assertEquals(Arrays.asList(storage.getName() + " > "), pathBar());
		click("Movies", "Old", "clip.mp4");
		assertEquals(Arrays.asList(storage.getName() + " > ", "Movies > "), pathBar());

		click("Old");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.filemanager_null_rl).getVisibility());

		// up through the path bar: the folder left shows again with the entry that was opened
		activity.pathContainer.getChildAt(0).performClick();
		waitFor(() -> names().equals(Arrays.asList("Apps", "Movies", "Notes.txt")));
		assertEquals(View.GONE, activity.findViewById(R.id.filemanager_null_rl).getVisibility());
		assertEquals(1, activity.fileListView.getSelectedItemPosition());

		click("Movies", "Old", "clip.mp4");
		activity.fileListView.performItemClick(null, 1, 1);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(storage, "Movies/clip.mp4")), view.getData());
		assertEquals("video/mp4", view.getType());

		// the root button goes back to the storage roots
		activity.findViewById(R.id.filemanager_path_root_img).performClick();
		waitFor(() -> names().contains(storage.getName()) && activity.pathContainer.getChildCount() == 0);

		activity.findViewById(R.id.downmanager_btn).performClick();
		assertEquals(DownloadServiceActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void copiesCutsRenamesCreatesShowsAndDeletes() throws Exception {
		open();
		click(storage.getName(), "Apps", "Movies", "Notes.txt");

		menu("Notes.txt", 0);
		menu("Movies", 2);
		waitForToast("复制成功！");
		assertEquals("notes", read(new File(storage, "Movies/Notes.txt")));
		assertTrue(new File(storage, "Notes.txt").exists());

		menu("Movies", 1);
		menu("Apps", 2);
		waitForToast("操作成功！");
		assertEquals("frames", read(new File(storage, "Apps/Movies/clip.mp4")));
		assertTrue(new File(storage, "Apps/Movies/Old").isDirectory());
		assertFalse(new File(storage, "Movies").exists());
		assertEquals(Arrays.asList("Apps", "Notes.txt"), names());

		menu("Apps", 3);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(" Games ");
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(new File(storage, "Games/Movies/clip.mp4").exists());
		assertTrue(names().contains("Games"));

		menu("Games", 4);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Saves");
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("新建成功", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(storage, "Games/Saves").isDirectory());

		menu("Games", 5);
		String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(details, details.contains("名称：Games") && details.contains("大小：11 字节"));

		menu("Games", 6);
		press(DialogInterface.BUTTON_POSITIVE);
		waitForToast("删除成功！");
		assertFalse(new File(storage, "Games").exists());
		assertEquals(Arrays.asList("Notes.txt"), names());
	}

	@Test
	public void renameAndNewFolderKeepTheDialogOpenForATakenOrBlankName() throws Exception {
		open();
		click(storage.getName(), "Apps", "Movies", "Notes.txt");

		menu("Apps", 3);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("Movies");
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("已经存在的文件名，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertTrue(rename.isShowing());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(rename.isShowing());

		menu("Apps", 4);
		AlertDialog folder = ShadowAlertDialog.getLatestAlertDialog();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("请输入完整", ShadowToast.getTextOfLatestToast());
		assertTrue(folder.isShowing());
		assertEquals(Arrays.asList(), Arrays.asList(new File(storage, "Apps").list()));
	}

	@Test
	public void pasteOverANameAsksAndReplacesOnlyOnConfirm() throws Exception {
		write(new File(storage, "Movies/Notes.txt"), "old notes");
		open();
		click(storage.getName(), "Apps", "Movies", "Notes.txt");

		menu("Notes.txt", 0);
		menu("Movies", 2);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Notes.txt 已经存在！是否覆盖？", shadowOf(ask).getMessage().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("old notes", read(new File(storage, "Movies/Notes.txt")));

		// the clipboard was used up: copy again, then confirm
		menu("Notes.txt", 0);
		menu("Movies", 2);
		press(DialogInterface.BUTTON_POSITIVE);
		waitForToast("复制成功！");
		assertEquals("notes", read(new File(storage, "Movies/Notes.txt")));
	}

	@Test
	public void pasteIntoTheItemsOwnFolderKeepsTheItem() throws Exception {
		open();
		click(storage.getName(), "Apps", "Movies", "Notes.txt");
		click("Movies", "Old", "clip.mp4");
		menu("clip.mp4", 0);
		activity.pathContainer.getChildAt(0).performClick();
		waitFor(() -> names().equals(Arrays.asList("Apps", "Movies", "Notes.txt")));

		menu("Movies", 2);
		press(DialogInterface.BUTTON_POSITIVE);
		waitForToast("文件无法复制！");
		assertEquals("frames", read(new File(storage, "Movies/clip.mp4")));

		menu("Movies", 1);
		menu("Movies", 2);
		waitForToast("文件无法剪切！");
		assertTrue(new File(storage, "Movies/clip.mp4").exists());
		assertFalse(new File(storage, "Movies/Movies").exists());
	}

	@Test
	public void usbVolumeMountedAndRemovedUpdatesTheRoots() throws Exception {
		File usb = tmp.newFolder("usb1");
		open();
		assertFalse(names().contains("usb1"));

		mediaBroadcast(Intent.ACTION_MEDIA_MOUNTED, usb);
		waitFor(() -> names().contains("usb1"));

		mediaBroadcast(Intent.ACTION_MEDIA_EJECT, usb);
		waitFor(() -> !names().contains("usb1"));
	}

	/**
	 * Delivers a storage broadcast to the receiver the manifest declares for it (the host keeps
	 * only the actions of manifest filters, so it is handed over here as the system would).
	 */
	private static void mediaBroadcast(String action, File volume) throws Exception {
		Intent intent = new Intent(action, Uri.fromFile(volume));
		List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(intent, 0);
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance())
				.onReceive(RuntimeEnvironment.getApplication(), intent);
	}

	@Test
	public void thePathBarStartsBelowTheChosenRootOrAtSlash() throws Exception {
		open();
		// "/" is its own segment; a folder under it starts the bar
		activity.fileListView.performItemClick(null, 0, 0);
		waitFor(() -> Arrays.asList("  /  > ").equals(pathBar()) && activity.fileAdapter.getCount() > 0);
		String top = storage.getAbsolutePath().split("/")[1];
		click(top, names(new File("/" + top)));
		assertEquals(Arrays.asList(top + " > "), pathBar());
	}

	private static String[] names(File dir) {
		List<String> names = new ArrayList<String>();
		for (File f : com.allavel.common.file.FileUtils.listFiles(dir.getPath())) {
			names.add(f.getName());
		}
		return names.toArray(new String[0]);
	}
}
