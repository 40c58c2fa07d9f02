/*
 * Accepts a file only when its name ends in ".task", matched case-sensitively.
 */
package com.allavel.vodapp4tv;

import java.io.File;
import java.io.FilenameFilter;

final class TaskFileFilter2 implements FilenameFilter {
	final DownloadService service;

	TaskFileFilter2(DownloadService service) {
       	this.service = service;
	}


	@Override
   	public final boolean accept(File dir, String name) {
		return name.endsWith(".task");
	}
}
