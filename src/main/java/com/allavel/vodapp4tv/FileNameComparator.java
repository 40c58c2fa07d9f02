/*
 * Orders File objects by name alone with String.compareTo, so the order is case-sensitive and
 * ignores the directory. Arguments that are not File objects throw ClassCastException.
 */
package com.allavel.vodapp4tv;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
	final DownloadService service;

	FileNameComparator(DownloadService service) {
       	this.service = service;
	}


	@Override
	public final int compare(Object first, Object second) {
		File firstFile = (File)first;
		File secondFile = (File)second;
		return firstFile.getName().compareTo(secondFile.getName());
	}
}
