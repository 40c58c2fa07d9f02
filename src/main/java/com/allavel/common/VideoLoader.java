/*
 * Manages background video downloads into a cache directory, keyed by a path the caller chooses.
 * loadVideo registers a VideoCallback and starts at most one DownloadTask per path. The task calls
 * downloadSource for HLS playlists or downloadRanged for single files. Both report start,
 * progress, completion and errors through dispatchMessage, which finds the callback by path and
 * drops the thread entry on completion or error. Playlists are rewritten into a local copy whose
 * entries point to chapterN.ts files beside it, and single files resume from their current length
 * with an HTTP Range request. stopDownload sets a flag that the download loops poll.
 */
package com.allavel.common;

import android.app.Application;
import android.os.Message;
import android.webkit.URLUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VideoLoader {

	private static VideoLoader instance = null;
	String tag = "AsyncVideoLoader";
	/**
	 * DownloadTask uses these values to pick the download path: TYPE_HLS and TYPE_HLS_LIVE use the
	 * playlist download, and every other value uses the single-file download.
	 */
	public final int TYPE_DIRECT = 0;
	public final int TYPE_PARTIAL = 1;
	public final int TYPE_HLS = 2;
	public final int TYPE_STREAM = 3;
	public final int TYPE_SEGMENT_ALT = 4;
	public final int TYPE_HLS_LIVE = 5;
	File cacheDir = null;

	/**
	 * Number of attempts a DownloadTask makes before reporting an error; each failed attempt is
	 * followed by a 10 second wait.
	 */
	final int RETRY_COUNT = 5;
	/**
	 * threads holds the running task per path and is cleared on completion or error. callbacks
	 * holds the latest callback per path. results holds entries reported at start, keyed by the
	 * entry's own path. All three are synchronized maps because download threads and callers both
	 * use them.
	 */
	private Map<String, ControlledThread> threads = Collections.synchronizedMap(new HashMap<String, ControlledThread>());
	private Map<String, VideoCallback> callbacks = Collections.synchronizedMap(new HashMap<String, VideoCallback>());
	private Map<String, CacheEntry> results = Collections.synchronizedMap(new HashMap<String, CacheEntry>());

	/**
	 * size stays -1 until it is known. It counts segments for playlists and bytes for single
	 * files. path is the local file, or the URL itself when the source is not a network URL.
	 */
	public final class CacheEntry {

		public String path = null;

		public long size = -1;
		
		public long offset = 0;

	}

	protected VideoLoader() {
		AppLog.debug(tag, "tmpDir is " + UserPrefs.getTempDir());
		// The directory comes from UserPrefs when the loader is constructed; if it cannot be
		// created, that is only logged.
		cacheDir = new File(UserPrefs.getTempDir());
		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			AppLog.debug(tag, "failed in creating tmp directory fails");
		} else {
			AppLog.debug(tag, "tmp directory exists");
		}
	}

	public class ControlledThread extends Thread {

		/**
		 * volatile, so a stop set from the caller's thread is seen by the download loop without
		 * locking.
		 */
		private volatile boolean stopRequested = false;

		public ControlledThread(String threadName) {
			super(threadName);
			this.stopRequested = false;
		}

		public final void requestStop() {
			this.stopRequested = true;
		}

		public final boolean isStopRequested() {
			return this.stopRequested;
		}
	}

	/**
	 * For network URLs, this fetches the playlist, writes a local copy to m3u8File, saves each
	 * missing segment beside it as chapterN.ts and returns the segment count; a stop request ends
	 * it with an IOException. For other URLs, it only counts the playlist entries.
	 */
	public final CacheEntry downloadSource(String url, String referer, File m3u8File, ControlledThread thread) throws IOException{

		AppLog.debug(tag, "saving " + url);
		CacheEntry ce = null;
		long total = 0;
		int startPosition = 0;
		
		if (URLUtil.isNetworkUrl(url)) {
			// Counted before parseM3u8 writes the playlist, so the list reflects segments cached
			// by earlier attempts.
			List<File> list = listTsFiles(m3u8File.getParent());
			List<String> m3u8Content = new ArrayList<String>();
			startPosition = 0;
			InputStream cn;
			int totalSize = 0;
			
			cn = HttpUtils.openStream(url);
			
			if (cn != null) {
			} else {
				throw new IOException("stream is null");
			}
			
			try {
				// parseM3u8 writes m3u8File, so when it succeeds the exists check below holds and
				// the branch depends on the segment list alone.
				m3u8Content =  parseM3u8(cn, m3u8File);
			} finally {
				cn.close();
			}
			
			if (m3u8File.exists() && list.size() > 0) {
				totalSize = m3u8Content.size();
				// When all segments are already present, for example 10 entries and 10 .ts files,
				// completion is reported directly and no segment is fetched.
				if (list.size() >= totalSize) {
					/**
					 * ts文件数量==总分片数量，表示整个合集文件已经缓存完毕。
					 */
					ce = new CacheEntry();
					ce.path = m3u8File.getAbsolutePath();
					ce.size = m3u8Content.size();
					
					Message message = Message.obtain();
					message.what = 1;
					message.obj = ce;
					dispatchMessage(message, m3u8File.getAbsolutePath(), url);
					return ce;
				} else if (list.size() > 0) {
					/**
					 * ts 缓存几个了，下次从哪个序号下载。
					 */
					startPosition = list.size() - 1;
					AppLog.debug(tag, "Range: " + startPosition);
				}
			}

			ce = new CacheEntry();
			ce.path = m3u8File.getAbsolutePath();
			ce.size = m3u8Content.size();
			AppLog.debug(tag, " startPosition =  " + startPosition);
			
			// The byte total starts from what is already in the directory, so reported sizes
			// include earlier attempts and the playlist file.
			total = com.allavel.common.file.FileUtils.getDirectorySize(m3u8File.getParent());
			boolean started = false;
			long lastTime = System.currentTimeMillis();
			for(int i = startPosition; i< m3u8Content.size(); i++){
				// The start message is sent once per call, before the first segment request.
				if (!started) {
					Message message = Message.obtain();
					message.what = 0;
					message.obj = ce;
					dispatchMessage(message, m3u8File.getAbsolutePath(), url);
					started = true;
				}
				// 外部请求取消下载
				if (thread.isStopRequested()) {
					break;
				}
				File parentFile = new File(m3u8File.getParent());
				
				
				
				URL cacheFullUrl = null;
				if (!m3u8Content.get(i).startsWith("http://") && !m3u8Content.get(i).startsWith("https://")) {
					String base = (new URL(url)).getProtocol()
							+ "://"
							+ (new URL(url)).getHost()
							+ ":"
							+ ((new URL(url)).getPort() > 0 ? ((new URL(url))
									.getPort() + "") : "80");
					if (m3u8Content.get(i).startsWith("/")) {
						cacheFullUrl = new URL(base + m3u8Content.get(i));
					} else {
						cacheFullUrl = new URL(url.substring(0,
								url.lastIndexOf("/") + 1)
								+ m3u8Content.get(i));
					}
				} else {
					cacheFullUrl = new URL(m3u8Content.get(i));
				}
				
				URLConnection conn = cacheFullUrl.openConnection();
				conn.connect();
				byte[] buffer = new byte[2048];
				InputStream input = conn.getInputStream();
				// Entry i is saved as chapter i plus .ts, which matches the name parseM3u8 wrote
				// for that entry, so the local playlist refers to these files.
				FileOutputStream op = new FileOutputStream(parentFile.getAbsolutePath() + "/chapter" + i + ".ts");
				
				int read;
				try {
				while ((read = input.read(buffer)) != -1) {
					op.write(buffer, 0, read);
					total += read;
				}
				} finally {
					input.close();
					op.close();
				}
				
				
				if (!started) {
					Message message = Message.obtain();
					message.what = 0;
					message.obj = ce;
					dispatchMessage(message, m3u8File.getAbsolutePath(), url);
					started = true;
				} else if (started) {
					long currentTime = System.currentTimeMillis();
					// Progress is sent at most once per 5 seconds, after a segment finishes. arg1
					// is the percentage of segments before the current one: i=3 of 12 gives 25.
					if (currentTime > lastTime + 5000) {
						AppLog.debug(tag, url + " saved " + total + "bytes" );
						Message message = Message.obtain();
						message.what = 3;
						message.obj = new Long(total);
						message.arg1 = Math.round((i * 1f / m3u8Content.size()) * 100);
						dispatchMessage(message, m3u8File.getAbsolutePath(), url);
						lastTime = currentTime;
					}
				}
			}
			
			// 外部请求取消下载
			if (thread.isStopRequested()) {
				throw new IOException("stop by outside command.");
			}
		}else{
			// Non-network source: the playlist is read only to count its entries, nothing is
			// saved, and the entry's path is the URL itself.
			URL u = null;
			u = new URL(url);

			URLConnection conn = u.openConnection();

			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			conn.setRequestProperty("Accept-Language", "zh-cn"); 
			if (referer != null) {
				conn.setRequestProperty("Referer", referer);
			}
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");
			InputStream cn = null;

			conn.connect();

			try {
				cn = conn.getInputStream();
			} catch (FileNotFoundException fnfe) {
			}

			if (cn != null) {
			} else {
				throw new IOException("stream is null");
			}

			ce = new CacheEntry();
			ce.path = url;
			ArrayList<String> cacheList = parseM3u8(cn, null);
			ce.size = cacheList.size();
			
		}
		return ce;
	}

	/**
	 * Single-file entry point used by DownloadTask; it always starts outside the bounded-range
	 * mode.
	 */
	final CacheEntry downloadRanged(String url, String referer, File cache,
			boolean isPartial, ControlledThread thread, Application application) throws IOException {
		return downloadFile(url, referer, cache, isPartial, thread, application, false);
	}
	
	private CacheEntry downloadFile(String url, String referer, File cache,
			boolean isPartial, ControlledThread thread, Application application, boolean isAppendLive) throws IOException {

		CacheEntry ce = null;
		
		AppLog.debug(tag, "saving " + url);
		
		if (URLUtil.isNetworkUrl(url)) {
			URL u = null;
			URLConnection conn = null;
			u = new URL(url);

			conn = u.openConnection();

			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			conn.setRequestProperty("Accept-Language", "zh-cn"); 
			// The Referer is sent unless it is null or contains a set marker string. The site name
			// from RefererHelper then decides the User-Agent. For three site names it also
			// replaces several headers, including a Referer set to url itself.
			if (referer != null && !referer.contains("xigua110")) {
				conn.setRequestProperty("Referer", referer);
			}
			
			String videoSite = RefererHelper.getSiteName(referer);
			if(!"ku6".equals(videoSite) && !"tudou".equals(videoSite)){				
				conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");			
			}

			if (videoSite != null
					&& (videoSite.toLowerCase().contains("pptv")
							|| videoSite.toLowerCase().contains("acfun")
							|| videoSite.toLowerCase().contains("bilibili"))) {
				conn.setRequestProperty("Accept", "*/*");
				conn.setRequestProperty("Accept-Charset",
						"GBK,utf-8;q=0.7,*;q=0.3");
				conn.setRequestProperty("Accept-Encoding",
						"identity;q=1, *;q=0");
				conn.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");
				conn.setRequestProperty("Connection", "keep-alive");
				if (!u.getHost().contains("letv")) {
					conn.setRequestProperty("Host", u.getHost());
				}
				conn.setRequestProperty("Referer", url);
				conn.setRequestProperty("User-Agent",
						"Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.162 Safari/535.19");
			}

			long length = -1;

			// Resuming starts one byte before the end of the cache file, so a 1001-byte file gives
			// Range bytes=1000-, and the seek below rewrites that byte. In bounded mode the range
			// ends 209715200 bytes past the start.
			if (cache.exists() && cache.length() > 0 && isPartial) {
				length = cache.length() - 1;
				if (isAppendLive == false) {
					conn.setRequestProperty("Range", "bytes=" + length
							+ "-");
					AppLog.debug(tag, "Range: " + (cache.length() - 1) + "-");
				} else {
					conn.setRequestProperty("Range", "bytes=" + length
							+ "-" + (length + 209715200) + "");
					AppLog.debug(tag, "Range: bytes=" + length + "-"
							+ (length + 209715200) + "");
				}
			} else if (isAppendLive == true) {
				conn.setRequestProperty("Range", "bytes=" + "0"
						+ "-" + "209715200" + "");
				AppLog.debug(tag, "isPartial Range: bytes=" + "0"
						+ "-" + "209715200" + "");
			} else {
				AppLog.debug(tag, "isPartial false");
			}

			InputStream cn = null;
			conn.connect();
			long contentLength = conn.getContentLength();
			AppLog.debug(tag, url + " Content type is " + conn.getContentType());
			AppLog.debug(tag, "Content length is " + contentLength);

			// Unknown length: a resumed unbounded call retries once in bounded mode, and a resumed
			// bounded call returns the file as it stands. Without resume data, bounded or
			// non-partial calls throw, and partial ones retry bounded from zero. Bounded calls
			// never recurse here, so recursion is at most one level, and past this block
			// contentLength is never negative.
			if (contentLength < 0) {
				if (length >= 0) {
					AppLog.debug(tag,
							"contentLength is -1 during break-point retransmission of"
									+ url + ", trying to re-download.");
					
					if (isAppendLive == false) {
						AppLog.debug(tag, "try partially download" + url
								+ " from" + length);
						isAppendLive = true;
						isPartial = true;
						return downloadFile(url, referer, cache,
								isPartial, thread, application, isAppendLive);
					} else {
						AppLog.debug(tag, "Partial download ends");
						ce = new CacheEntry();
						ce.path = cache.getAbsolutePath();
						ce.size = cache.length();
						return ce;
					}

				} else if (isAppendLive == true || isPartial == false) {
					throw new IOException("contentLength is -1");
				} else if (isAppendLive == false) {
					AppLog.debug(tag, "try partially download" + url
							+ " from -1");
					return downloadFile(url, referer, cache, true, thread, application, true);
				}
			}

			try {
				cn = conn.getInputStream();
			} catch (FileNotFoundException fnfe) {
				// If the server rejects the resumed request, the file is fetched again without a
				// Range header. Without resume data, cn stays null and the check below throws.
				if (length >= 0) {
					AppLog.debug(tag, "break-point retransmission fails" + url
							+ ", trying to re-download.");
					return downloadRanged(url, referer, cache, false,
							thread, application);
				}
			}

			if (cn != null) {
			} else {
				throw new IOException("stream is null");
			}

			// A text content type under 1 MiB is refused with an IOException, which DownloadTask
			// reports as an error.
			if (conn.getContentType() != null
					&& conn.getContentType().startsWith("text")
					&& contentLength < 1 * 1024 * 1024) {
				throw new IOException("cn.getContentType() is "
						+ conn.getContentType());
			}

			ce = new CacheEntry();
			ce.path = cache.getAbsolutePath();
			// contentLength counts only the bytes after the Range start, so length is added to it:
			// length 1000 and 5000 bytes sent gives 6000. Bounded mode adds 2, and bounded mode
			// from zero uses the fixed 200*1024*1024+2.
			if (length > 0) {
				if (isAppendLive == false) {
					ce.size = contentLength + length;
				} else {
					ce.size = contentLength + length + 2;
				} 
			} else {
				if (isAppendLive == false) {
				ce.size = contentLength;
				} else {
				ce.size = 200 * 1024 * 1024 + 2;
				}
			}

			RandomAccessFile raf = new RandomAccessFile(cache, "rw");
			// Seeks to the resume offset, so new bytes overwrite the file from its last kept byte;
			// the file is not truncated.
			if (length > 0) {
				raf.seek(length);
			}
			byte[] buffer = new byte[2048];

			int bytes = 0;
			long total = 0;
			long lastTime = System.currentTimeMillis();
			boolean started = false;
			AppLog.debug(tag, "Started reading bytes for " + url);
			try {
			while (true) {
					if (!((bytes = cn.read(buffer)) >= 0)) {
						break;
					}
					raf.write(buffer, 0, bytes);
					total += bytes;

					// The first chunk sends the start message with the entry. Later chunks send
					// progress at most every 5 seconds, reporting total + length as the byte
					// count.
					if (!started) {
						Message message = Message.obtain();
						message.what = 0;
						message.obj = ce;
						dispatchMessage(message, cache.getAbsolutePath(), url);
						started = true;
					} else if (started) {

						long currentTime = System.currentTimeMillis();

						if (currentTime > lastTime + 5000) {
							AppLog.debug(tag, url + " saved " + total + "bytes");
							Message message = Message.obtain();
							message.what = 3;
							message.obj = new Long(total + length);
							dispatchMessage(message, cache.getAbsolutePath(), url);
							lastTime = currentTime;
						} 
					}
				// Checked after each write, so a stop takes effect within one 2048-byte buffer.
				if (thread.isStopRequested()) {
					break;
				}
			}
			} finally {
			try {
					raf.close();
					cn.close();
			} catch (IOException ioe) {
				AppLog.error(tag, "error: " + ioe.getMessage(), ioe);
			}
			}
			
			// 外部请求取消下载
			if (thread.isStopRequested()) {
				throw new IOException("stop by outside command.");
			}
			
		} else {
			// Non-network URL: it is treated as a local path, and File.length gives 0 when the
			// file is absent.
			ce = new CacheEntry();
			ce.path = url;
			ce.size = new File(url).length();
		}
		return ce;
	}

	public static VideoLoader getInstance() {

		if (instance == null) {
			instance = new VideoLoader();
		}
		return instance;
	}
	
    /**
     * Copies the playlist into m3u8File, replacing each non-blank line not starting with "#" by
     * chapterN.ts, with N counting from 0. The trimmed originals are returned in order. Without
     * m3u8File the playlist is only read. A read or write error is thrown to the caller.
     */
    private ArrayList<String> parseM3u8(InputStream inputStream, File m3u8File) throws IOException {
    	Writer fw;
		ArrayList<String> cacheList = new ArrayList<String>();
		try {
			// Without a target file, the rewritten lines go to a StringWriter and are discarded.
			fw = m3u8File == null ? new StringWriter() : new FileWriter(m3u8File);
			InputStreamReader isr = new InputStreamReader(inputStream, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			int i = 0;
			String str;
			while ((str = br.readLine()) != null) {
				// Lines "#EXTM3U", "a.ts", "" and "b.ts" are written as "#EXTM3U", "chapter0.ts",
				// "" and "chapter1.ts", and [a.ts, b.ts] is returned; tags and blank lines are
				// copied unchanged with CRLF endings.
				if (str.trim().length() > 0 && !str.trim().startsWith("#")) {
					cacheList.add(str.trim());
					str = "chapter" + i + ".ts";
					i++;
				}
				fw.write(str + "\r\n");
			}
			fw.flush();
			fw.close();
			

		}catch (IOException e) {
			AppLog.debug(tag, "m3u8 content error ");
			throw e;
		}
		return cacheList;
    }

	/**
	 * 列出某个目录下所有ts文件
	 */
	public static List<File> listTsFiles(String filePath) {
		List<File> list = new ArrayList<File>();
		// listFiles gives null for a missing path or a path that is not a directory, which yields
		// an empty list. The search is not recursive and matches names by their .ts suffix only.
		File[] files = new File(filePath).listFiles();
		if(files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				if(files[i].getName().endsWith(".ts")){
					list.add(files[i]);
				}
			}
		}
		return list;
	}
	
	public final CacheEntry loadVideo(String url, String referer, String path,
			VideoCallback callback, int videoType, Application application) {

		// 本地文件,直接返回
		CacheEntry ret = null;
		

		// A local source returns an entry at once, with no thread and no callback; size stays -1
		// when the file does not exist.
		if (!URLUtil.isNetworkUrl(url)) {
			ret = new CacheEntry();
			ret.path = url;
			File file = new File(url);
			if (file.exists()) {
				ret.size = file.length();
			}
		} else {

			// Registering replaces any earlier callback for this path, so a second caller takes
			// over the messages of a download already running.
			callbacks.put(path, callback);

			// 线程正在获取,跳过
			if (threads.containsKey(path)) {
			}

			// 启动新线程获取
			else {
				// The URL is also used as the thread name and the path as the key. For network
				// URLs this method returns null, and results arrive only through the callback.
				ControlledThread thread = new DownloadTask(this, url, path, url, referer, videoType, application);
				threads.put(path, thread);
				thread.start();
			}
		}

		return ret;
	}

	public interface VideoCallback {

		public void onStart(CacheEntry ce);

		public void onError(Exception e, String path);

		public void onProgress(Long currentSize, int percent);

		public void onComplete(CacheEntry ce);

	}

	public final void dispatchMessage(Message message, String path,
			String key) {

		// Without a registered callback the message is only logged, and the thread entry is left
		// untouched.
		if (callbacks.get(path) != null) {
			VideoCallback callback = callbacks.get(path);
			switch (message.what) {
			case 0:// start
				CacheEntry currentCache = ((CacheEntry) message.obj);
				results.put(currentCache.path, currentCache);
				callback.onStart(currentCache);
				break;
			case 1:// complete
				// Completion and error both drop the thread entry, so a later loadVideo for the
				// same path starts a new task; the callback stays registered.
				threads.remove(path);
				callback.onComplete((CacheEntry) message.obj);
				break;
			case 2:// loss
				threads.remove(path);
				callback.onError((Exception) message.obj, path);
				break;
			case 3:// progress
				// arg1 is set only by the playlist download; single-file progress messages carry 0
				// there.
				int currentPercent = (int) message.arg1;
				callback.onProgress((Long) message.obj, currentPercent);
				break;
			default:
				break;
			}
		} else {
			AppLog.debug(tag, key + " callback is null");
		}
	}

	public final void stopDownload(String path) {
		
		AppLog.debug(tag, "stopping thread for " + path);
		// 线程正在获取,暂停 
		if (threads.containsKey(path)) {
			ControlledThread thread = threads.get(path);
			thread.requestStop();
			thread.interrupt();
		}else{
			AppLog.debug(tag, "trying to stop un-existing thread for " + path);
		}
	}
	
}
