package com.allavel.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.allavel.vodapp4tv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The storage roots the file manager offers: the device's external storage and the USB volumes
 * that USBBroadCastReceiver records as they are mounted (kept in preferences until removed).
 */
public final class FileListUtil {

	private FileListUtil() {
	}

	/**
	 * The external storage (when mounted) followed by the recorded USB volumes that exist; a new
	 * list each call.
	 */
	public static List<File> getStorageRoots(Context context) {
		List<File> roots = new ArrayList<File>();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			roots.add(Environment.getExternalStorageDirectory());
		}
		for (String path : paths(context)) {
			File volume = new File(path);
			if (volume.isDirectory() && !roots.contains(volume)) {
				roots.add(volume);
			}
		}
		return roots;
	}

	/** Records a mounted volume. */
	public static void addPath(Context context, String path) {
		Set<String> paths = paths(context);
		paths.add(path);
		save(context, paths);
	}

	/** Forgets a removed volume. */
	public static void removePath(Context context, String path) {
		Set<String> paths = paths(context);
		paths.remove(path);
		save(context, paths);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(context.getString(R.string.usblist_Sharepreference), Context.MODE_PRIVATE);
	}

	private static Set<String> paths(Context context) {
		return new TreeSet<String>(prefs(context).getStringSet(context.getString(R.string.usblist_key), new TreeSet<String>()));
	}

	private static void save(Context context, Set<String> paths) {
		prefs(context).edit().putStringSet(context.getString(R.string.usblist_key), paths).commit();
	}
}
