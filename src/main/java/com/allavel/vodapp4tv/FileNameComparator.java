package com.allavel.vodapp4tv;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
	final DownloadService service;

	FileNameComparator(DownloadService service) {
       	this.service = service;
	}


	@Override
	public final int compare(Object arg0, Object arg1) {
		File f1 = (File)arg0;
		File f2 = (File)arg1;
		return f1.getName().compareTo(f2.getName());
	}
}
