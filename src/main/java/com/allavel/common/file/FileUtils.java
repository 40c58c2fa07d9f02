package com.allavel.common.file;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * File helpers of the file manager and the downloads: listing, sizes, free space, copying,
 * renaming and deleting files and folders.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/** Closes a stream if there is one; a failure to close is only printed. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes a file, or a folder with everything in it. True when nothing is left.
	 */
	public static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete() || !file.exists();
	}

	/**
	 * Copies the folder src with everything in it to the folder dest (created).
	 */
	public static boolean copyDirectory(File src, File dest) throws IOException {
		if (isInside(dest, src)) {
			return false;
		}
		if (!dest.isDirectory() && !dest.mkdirs()) {
			return false;
		}
		File[] children = src.listFiles();
		if (children == null) {
			return false;
		}
		boolean ok = true;
		for (File child : children) {
			if (child.isDirectory()) {
				ok = copyDirectory(child, new File(dest, child.getName())) && ok;
			} else {
				ok = copyFile(child, dest) && ok;
			}
		}
		return ok;
	}

	/**
	 * Copies the file src into the folder destDir under its own name.
	 */
	public static boolean copyFile(File src, File destDir) throws IOException {
		File dest = new File(destDir, src.getName());
		if (dest.getCanonicalPath().equals(src.getCanonicalPath())) {
			return false;
		}
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dest);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		return dest.length() == src.length();
	}

	/**
	 * Renames (moves) from to to.
	 */
	public static boolean rename(File from, File to) {
		return from.renameTo(to);
	}

	/**
	 * The bytes of all files under the folder at path; 0 when it is missing.
	 */
	public static long getDirectorySize(String path) {
		long size = 0;
		File[] children = new File(path).listFiles();
		if (children != null) {
			for (File child : children) {
				size += child.isDirectory() ? getDirectorySize(child.getAbsolutePath()) : child.length();
			}
		}
		return size;
	}

	/**
	 * The file's length in bytes.
	 */
	public static long getFileSize(File file) {
		return file.length();
	}

	/**
	 * The bytes free for this app on the volume holding path.
	 */
	public static long getAvailableSpace(String path) {
		return new File(path).getUsableSpace();
	}

	/**
	 * The folder's entries, null when it can't be listed.
	 */
	public static File[] listFiles(File dir) {
		return dir.listFiles();
	}

	/**
	 * The entries of the folder at path, folders first, then by name; null when it can't be
	 * listed.
	 */
	public static List<File> listFiles(String path) {
		File[] files = listFiles(new File(path));
		if (files == null) {
			return null;
		}
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		return new ArrayList<File>(Arrays.asList(files));
	}

	/** True when file is dir or lies inside it. */
	private static boolean isInside(File file, File dir) throws IOException {
		String path = file.getCanonicalPath();
		String dirPath = dir.getCanonicalPath();
		return path.equals(dirPath) || path.startsWith(dirPath + File.separator);
	}
}
