package org.mortbay.ijetty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import com.allavel.common.file.FileUtils;

import org.eclipse.jetty.util.resource.JarResource;
import org.eclipse.jetty.util.resource.Resource;

/**
 * Unpacks a web app archive into the server's webapps directory and, when asked, writes the
 * context file (contexts/&lt;name&gt;.xml) that gives it its context path.
 */
public class Installer {

	/** Deletes a file, or a directory with everything under it. */
	public static void delete(File file) {
		FileUtils.delete(file);
	}

	/** Empties a leftover file or directory so that a fresh copy can take its place. */
	public static void clean(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		} else if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Unpacks war into webappsDir/name (replacing an earlier copy); with contextXml, writes
	 * contexts/name.xml beside webappsDir that serves it at contextPath ("" is the root, "/").
	 */
	public static void install(File war, String contextPath, File webappsDir, String name, boolean contextXml)
			throws IOException {
		File webapp = new File(webappsDir, name);
		if (webapp.exists()) {
			delete(webapp);
		}
		webapp.mkdirs();
		JarResource.newJarResource(Resource.newResource(war)).copyTo(webapp);
		if (contextXml) {
			File contextsDir = new File(webappsDir.getParentFile(), "contexts");
			contextsDir.mkdirs();
			String path = (contextPath == null || contextPath.length() == 0) ? "/" : contextPath;
			Writer writer = new OutputStreamWriter(new FileOutputStream(new File(contextsDir, name + ".xml")), "UTF-8");
			try {
				writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
						+ "<Configure class=\"org.eclipse.jetty.webapp.WebAppContext\">\n"
						+ "  <Set name=\"contextPath\">" + path + "</Set>\n"
						+ "</Configure>\n");
			} finally {
				writer.close();
			}
		}
	}
}
