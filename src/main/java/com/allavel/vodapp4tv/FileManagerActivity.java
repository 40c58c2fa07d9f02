package com.allavel.vodapp4tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.file.FileUtils;
import com.allavel.common.task.ProgressTask;
import com.allavel.common.util.DateUtil;
import com.allavel.common.util.FileListUtil;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The file manager: the storage roots (the device's storage and mounted USB volumes), the folders
 * under them with a path bar to go back up, and a long-press menu to copy, cut, paste, rename,
 * create folders, show details and delete.
 */
public class FileManagerActivity extends Activity {

	FileManagerActivity context;
	Handler handler;
	FileAdapter fileAdapter;
	/** The path bar: one clickable segment per folder from the root down. */
	ViewGroup pathContainer;
	AdapterView<?> fileListView;
	/** The folder listed. */
	String currentDir;
	/** The folder above the root chosen in the roots view; the path bar starts below it. */
	String rootPath;
	/** Set in the roots view: the next click chooses the root. */
	boolean resetRoot;
	/** The selected position of each folder left for a subfolder. */
	Map<String, Integer> positionMap = new HashMap<String, Integer>();
	File clipboardFile;
	/** 10 copy, 11 cut, -1 nothing to paste. */
	int clipboardMode = -1;
	File selectedFile;
	boolean selectionEnabled;
	/** Set while the roots view shows, so that a mounted or removed volume refreshes it. */
	boolean pendingRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filemanager_activity);
		context = this;
		handler = new FileManagerHandler(this);
		pathContainer = (ViewGroup) findViewById(R.id.filemanager_path_ll);
		fileListView = (AdapterView<?>) findViewById(R.id.filemanager_contentGridview);
		fileAdapter = new FileAdapter(this);
		((GridView) fileListView).setAdapter(fileAdapter);
		fileListView.setOnItemClickListener(new FileItemClickListener(this));
		fileListView.setOnItemLongClickListener(new FileItemLongClickListener(this));
		fileListView.setOnItemSelectedListener(new FileManagerSelectionListener(this));
		findViewById(R.id.downmanager_btn).setOnClickListener(new OpenDownloadListener(this));
		findViewById(R.id.filemanager_path_root_img).setOnClickListener(new ReloadClickListener(this));
		USBBroadCastReceiver.setCallback(new FileManagerMessageCallback(this));
		resetRoot = true;
		reloadFileList();
	}

	@Override
	protected void onDestroy() {
		USBBroadCastReceiver.setCallback(null);
		super.onDestroy();
	}

	/**
	 * The path bar's folders for dir: each folder from the first one below rootPath down to dir;
	 * just dir when it is the root itself or lies elsewhere.
	 */
	List<File> listFiles(String dir) {
		List<File> segments = new ArrayList<File>();
		File root = rootPath == null ? null : new File(rootPath);
		File f = new File(dir);
		for (; f != null && !f.equals(root); f = f.getParentFile()) {
			segments.add(0, f);
		}
		if (segments.isEmpty() || root != null && f == null) {
			segments.clear();
			segments.add(new File(dir));
		}
		return segments;
	}

	/** Lists the folder at path (message 0). */
	void openDirectory(String path) {
		pendingRefresh = false;
		currentDir = path;
		new FileListThread(this, path, 0).start();
	}

	/** Shows the highlighted folder's contents. */
	void loadDirectory(String path) {
		if (new File(path).isDirectory()) {
			openDirectory(path);
		}
	}

	/** Opens the file with the app the system offers for its type. */
	void openFile(File file) {
		String type = URLConnection.guessContentTypeFromName(file.getName());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有可以打开此文件的应用", Toast.LENGTH_LONG).show();
		}
	}

	/** Lists the storage roots again (a volume was mounted or removed). */
	void refreshList() throws Exception {
		reloadFileList();
	}

	/** Shows the storage roots (message 3). */
	void reloadFileList() {
		pendingRefresh = true;
		new FileListLoadThread(this).start();
	}

	/** The long-press menu of an entry. */
	void showFileMenu(File file) {
		new AlertDialog.Builder(this).setTitle(file.getName())
				.setItems(new String[] { "复制", "剪切", "粘贴", "重命名", "新建文件夹", "详细信息", "删除" },
						new FileOperationClickListener(this, file))
				.show();
	}

	/** Lists the folder at path, reselecting the entry remembered for it (message 2). */
	static void navigateTo(FileManagerActivity a, String path) {
		a.pendingRefresh = false;
		new FileListThread(a, path, 2).start();
	}

	static void showRenameDialog(FileManagerActivity a, File file) {
		EditText input = new EditText(a);
		input.setText(file.getName());
		AlertDialog dialog = new AlertDialog.Builder(a).setTitle("重命名").setView(input)
				.setPositiveButton("确定", null).setNegativeButton("取消", null).show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new RenameClickListener(a, input, file, dialog));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new RenameDialogDismissListener(a, dialog));
	}

	static void showNewFolderDialog(FileManagerActivity a, File folder) {
		EditText input = new EditText(a);
		AlertDialog dialog = new AlertDialog.Builder(a).setTitle("新建文件夹").setView(input)
				.setPositiveButton("确定", null).setNegativeButton("取消", null).show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CreateFolderClickListener(a, input, folder, dialog));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new FolderDialogDismissListener(a, dialog));
	}

	static void showDeleteDialog(FileManagerActivity a, File file) {
		new AlertDialog.Builder(a).setTitle("删除").setMessage("确定删除 " + file.getName() + " ？")
				.setPositiveButton("确定", new DeleteFileClickListener(a, file))
				.setNegativeButton("取消", new EmptyActivityDialogListener(a)).show();
	}

	/** Name, folder, size and last change of an entry. */
	static void showFileInfo(FileManagerActivity a, File file) {
		long size = file.isDirectory() ? FileUtils.getDirectorySize(file.getAbsolutePath()) : FileUtils.getFileSize(file);
		new AlertDialog.Builder(a).setTitle("详细信息")
				.setMessage("名称：" + file.getName() + "\n位置：" + file.getParent() + "\n大小：" + size + " 字节\n修改时间："
						+ DateUtil.format(new Date(file.lastModified()), "yyyy-MM-dd HH:mm"))
				.setPositiveButton("确定", null).show();
	}

	/** Copies item into destDir; overwrite replaces the item of that name there. */
	static void startCopyFile(FileManagerActivity a, File item, File destDir, boolean overwrite) {
		ProgressTask task = new ProgressTask(a);
		task.setMessage("正在复制...");
		task.setTask(new CopyFileTask(a, destDir, item, overwrite));
		task.setSuccessCallback(new CopyFileResultHandler(a, destDir));
		task.setErrorCallback(new CopyFileErrorHandler(a));
		task.start();
	}

	/** Moves item into destDir; overwrite replaces the item of that name there. */
	static void startMoveFile(FileManagerActivity a, File item, File destDir, boolean overwrite) {
		ProgressTask task = new ProgressTask(a);
		task.setMessage("正在剪切...");
		task.setTask(new MoveFileTask(a, destDir, overwrite, item));
		task.setSuccessCallback(new MoveFileResultHandler(a, destDir, item));
		task.setErrorCallback(new MoveFileErrorHandler(a));
		task.start();
	}

	/** The entries: an icon (folder, storage, USB volume, thumbnail) and the name. */
	static final class FileAdapter extends ArrayAdapter<File> {

		final FileManagerActivity activity;

		FileAdapter(FileManagerActivity activity) {
			super(activity, R.layout.filemanager_contentrow);
			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView != null ? convertView
					: activity.getLayoutInflater().inflate(R.layout.filemanager_contentrow, parent, false);
			File file = getItem(position);
			ImageView icon = (ImageView) row.findViewById(R.id.filemanager_row_img);
			String name = file.getAbsolutePath().equals(File.separator) ? File.separator : file.getName();
			((TextView) row.findViewById(R.id.filemanager_row_tv)).setText(name);
			String type = URLConnection.guessContentTypeFromName(file.getName());
			if (file.equals(Environment.getExternalStorageDirectory())) {
				icon.setImageResource(R.drawable.icon_sdcard);
			} else if (FileListUtil.getStorageRoots(activity).contains(file)) {
				icon.setImageResource(R.drawable.icon_usb);
			} else if (file.isDirectory()) {
				icon.setImageResource(R.drawable.icon_folder2);
			} else {
				icon.setImageResource(R.drawable.icon_unknowfile);
				if (type != null && type.startsWith("image/")) {
					new ThumbnailLoadThread(this, file, icon).start();
				} else if (type != null && type.startsWith("video/")) {
					new LocalThumbnailLoadThread(this, file, icon).start();
				}
			}
			return row;
		}
	}
}
