/*
 * Drives one video download through status codes 0 initial, 1 prepared, 2 downloading, 3 failed
 * and 4 completed. start/start2 call prepareChapters, which resolves the referer page(s) into
 * segment URLs, builds the chapterN paths with initChapterFiles and hands the first missing
 * chapter to the shared VideoLoader as a ".tmp" file. VideoLoader then calls onStart, onProgress,
 * onComplete and onError; onComplete renames the temp file and chains to the next chapter.
 * Failures go through scheduleRetry, whose RetryThread re-runs prepareChapters(true) after 15 s.
 * loadFromFile and toProperties use the same twelve keys, so a saved task can be rebuilt.
 */
package com.allavel.common;

import android.app.Application;

import com.allavel.common.VideoLoader.CacheEntry;
import com.allavel.common.bean.DownloadTaskInfo;
import com.allavel.common.util.ValueUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * 下载任务：网页上的URL（refererPage）需要先解析，得到实际要下载的分段url列表
 */
public final class DownloadTask2 implements VideoLoader.VideoCallback {
	/**
	 * Package-visible so RetryThread logs under the same tag.
	 */
	static String logTag = "DownloadTask";

	/**
	 * Kept after construction because initChapterFiles and toProperties still read fileType and
	 * the asset fields from it.
	 */
	private DownloadTaskInfo taskInfo = null;
	
	/**
	 * Taken from taskInfo when positive, otherwise the creation time in milliseconds; the default
	 * media directory is named after it.
	 */
	private long taskId = 0;
	private String videoName = null;
	private int videoType = 0;
	private String fileExtension = "";
	private String refererPage = null;
	private int numOfChapters = 0;
	/**
	 * Set by initChapterFiles from the chapter files already on disk and incremented after each
	 * successful rename; it is the numerator of getTotalProgress.
	 */
	private int finishedChapters = 0;
	private long startTime = 0;
	private String mediaFileDir = null; // 此任务下载文件存储的根目录

	/**
	 * Index i here and index i in chapterFilePaths describe the same chapter.
	 */
	private ArrayList<String> segmentUrls = null; // 此任务的分段的url列表
	private ArrayList<String> chapterFilePaths = new ArrayList<String>();
	private VideoLoader downloader = VideoLoader.getInstance();
	/**
	 * Temp paths handed to VideoLoader and not yet completed or failed; cancel stops each of them.
	 */
	private ArrayList<String> pendingTempFiles = new ArrayList<String>();
	// 临时文件状态：0 未开始，1 下载中，2 已完成，3 出错
	private HashMap<String, Integer> fileStatusMap = new HashMap<String, Integer>();
	// 任务状态：0 初始，1 已准备，2 下载中，3 失败，4 已完成
	private int status = 3;
	/**
	 * Reset to 0 by start2; scheduleRetry stops retrying at 30, which cancel exploits by setting
	 * it to 30.
	 */
	int retryCount = 0;
	Application application = null;

	CacheEntry currentChunk = null; // 当前正在下载的分集
	long bytesDownloaded = 0; // 当前集下载字节数
	long lastBytes = 0; // 用来计算下载速度
	int currentIndex = -1; // 当前正在下载的index
	long lastTime = 0; // 上次更新数据的时间
	long currentTime = 0; // 当前更新数据的时间
	int lastPercent = 0; // 记录上一次下载进度
	long speed = -1; // 当前下载的速度kb/s
	long lastSpeed = 1; // 上一次下载的速度kb/s
	
	/**
	 * Each callback is invoked synchronously by the method that changes the state, so it runs on
	 * that caller's thread, which can be a RetryThread or whatever thread VideoLoader reports on.
	 */
	public static interface Listener{
		void onCompleted();
		void onPrepared();
		void onFailed();
		void onProgress();
	}
	
	Listener listener;

	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	/** 标记当前下载完成 */
	private void markCompleted(){
		// Status is set before notifying, so the listener already sees isCompleted() as true.
		status = 4;
		if(listener != null){
			listener.onCompleted();
		}
	}
	
	/** 计划进行下一轮重试 */
	private void scheduleRetry() {
		// Each retry waits 15 s in RetryThread, so at most 30 retries, about 7.5 minutes of
		// waiting, pass before the task fails.
		if(retryCount < 30){
			retryCount++;
			new RetryThread(this).start();
		}else{ // 超过最高重试次数，失败情况
			status = 3;
			if(listener != null){
				listener.onFailed();
			}
		}
	}
	
	/** 标记相关计算完成，可以开始下载了 */
	private void markPrepared() {
		// initChapterFiles may set status 4 when every file exists; that is overwritten to 1 here,
		// and prepareChapters' scan then reaches markCompleted.
		initChapterFiles();
		status = 1; // 将状态置为已准备
		if(listener != null){
			listener.onPrepared();
		}
	}
	
	private void notifyProgress(){
		AppLog.debug(logTag, videoName + " progress updated, status:" + status);
		if(listener != null){
			listener.onProgress();
		}
	}

	/**
	 * Returns null when the file is missing, empty (it is also deleted), unreadable, or when
	 * building the task throws; otherwise the task is built from the keys toProperties writes.
	 */
	public static DownloadTask2 loadFromFile(File downloadTaskFile, Application application) {
		DownloadTask2 downloadTask = null;

		if (downloadTaskFile.exists()) { // 只有任务文件存在时才解析
			try {
				if (downloadTaskFile.length() <= 0) { // 有些时候文件存在，但是长度是0
					// 删掉
					downloadTaskFile.delete();
					return downloadTask;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				return downloadTask;
			}
			Properties prop = new Properties();
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(
						downloadTaskFile);
				prop.load(inputStream);
			} catch (IOException e1) {
				e1.printStackTrace();
				return downloadTask;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}

			try {
				String mediaFileDir = ValueUtils.asString(prop
						.get("mediaFileDir"), "");
				if (mediaFileDir == null || mediaFileDir.trim().length() == 0) {
					// No stored directory: falls back to a sibling folder named after the task id,
					// e.g. parent "/x/tasks" and taskId "123" give "/x/tasks/123/".
					mediaFileDir = downloadTaskFile.getParent()
							+ "/"
							+ (String) prop.get("taskId") + "/";
				}

				DownloadTaskInfo taskInfo = new DownloadTaskInfo();
				taskInfo.setVideoName(ValueUtils.asString(prop.get("videoName"), ""));
				taskInfo.setVideoType(ValueUtils.parseInt(prop.get("videoType"), 0));
				taskInfo.setRefererPage(ValueUtils.asString(prop.get("refererPage"), ""));
				taskInfo.setNumOfChapters(ValueUtils.parseInt(prop.get("numOfChapters"), 0));
				taskInfo.setTaskId(ValueUtils.toLong(prop.get("taskId"), 0L));
				taskInfo.setFileType(ValueUtils.asString(prop.get("fileType"), ""));
				taskInfo.setAssetId(ValueUtils.toLong(prop.get("assetId"), 0L));
				taskInfo.setAssetType(ValueUtils.parseInt(prop.get("assetType"), 0));
				taskInfo.setItemId(ValueUtils.toLong(prop.get("itemId"), 0L));
				taskInfo.setIdx(ValueUtils.toLong(prop.get("idx"), 0L));
				taskInfo.setShowtime(ValueUtils.asString(prop.get("showtime"), ""));
				taskInfo.setVideoFileDir(mediaFileDir);

				// The constructor already runs initChapterFiles when numOfChapters > 0, so a
				// reloaded task reports finished chapters before it is started.
				downloadTask = new DownloadTask2(taskInfo,
						application);
			} catch (Exception e) {
				// 在这里有可能是因为任务文件错误导致的，但不抛错
			}
		}
		return downloadTask;
	}

	/** 获取分集对应的临时文件名称 */
	private static String tempName(String chapterPath) {
		// Example: "/d/1/chapter2.mp4" gives "/d/1/chapter2.mp4.tmp"; fileStatusMap,
		// pendingTempFiles and VideoLoader all key on this temp path.
		return chapterPath + ".tmp";
	}
	
	public int getRetryCount() {
		return this.retryCount;
	}

	public DownloadTask2(DownloadTaskInfo taskInfo, Application application) {
		this.taskInfo = taskInfo;
		this.videoName = taskInfo.getVideoName();
		this.videoType = taskInfo.getVideoType();
		this.refererPage = taskInfo.getRefererPage();
		this.application = application;

		AppLog.debug(logTag, "tId = " + taskInfo.getTaskId());
		AppLog.debug(logTag, "vFileDir = " + taskInfo.getVideoFileDir());

		if (taskInfo.getTaskId() > 0) {
			this.taskId = taskInfo.getTaskId();
			if (taskInfo.getVideoFileDir() == null
					|| taskInfo.getVideoFileDir().trim().length() == 0) {
				this.mediaFileDir = UserPrefs
						.getDownloadDir()
						+ this.taskId + "/";
			} else {
				this.mediaFileDir = taskInfo.getVideoFileDir();
			}
		} else {
			// taskId must be set first, because getDefaultMediaDir builds the path from it while
			// mediaFileDir is still null.
			this.taskId = System.currentTimeMillis();
			this.mediaFileDir = getDefaultMediaDir();
		}

		if (taskInfo.getNumOfChapters() > 0) {
			this.numOfChapters = taskInfo.getNumOfChapters();
			initChapterFiles();
		}
		AppLog.debug(logTag, "mediaFileDir = " + mediaFileDir);
	}

	public String getTaskKey(){
		// Plain concatenation, e.g. refererPage "p" with videoType 2 gives "p2".
		return this.refererPage + this.videoType;
	}
	
	/**
	 * 获取存放media文件的文件夹，每个任务都有一个存放文件的文件夹，
	 * 如果是分段，其中存放各分段的文件
	 */
	public String getDefaultMediaDir() {
		// Once mediaFileDir is set it is returned unchanged; toProperties persists this value.
		return (this.mediaFileDir!=null)?this.mediaFileDir:
			UserPrefs.getDownloadDir() + this.taskId
				+ "/";
	}

	/** 解析分段url并开始下载
	 * @param forceReprepare 是否强制重新准备 */
	void prepareChapters(boolean forceReprepare) {
		// Resolution is skipped only for a task already prepared and not forced; RetryThread
		// always forces.
		if(forceReprepare || status != 1){ 
			status = 0;
			try {
				// A "|" at position 0 does not count as a separator. A page that fails to resolve
				// only loses its own URLs; the count check below decides the outcome.
				if (refererPage != null && refererPage.indexOf("|") > 0) {
					segmentUrls = new ArrayList<String>();
					// 多个页面用"|"连接时，逐个解析并合并分段url
					String[] referers = refererPage.split("\\|");
					for (int i = 0; i < referers.length; i++) {
						String tmpPage = referers[i];
						try {
							ArrayList<String> preUrls = VideoUrlResolver.resolveUrls(tmpPage,
									this.application, videoType);
							segmentUrls.addAll(preUrls);
						} catch (VideoResolveException e) {
							e.printStackTrace();
						}
					}
				} else {
					segmentUrls = VideoUrlResolver.resolveUrls(refererPage, application, videoType);
				}
			} catch (VideoResolveException e) {
				e.printStackTrace();
				scheduleRetry();
				return;
			}
	
			if (segmentUrls == null) {
				scheduleRetry();
				return;
			} else if (segmentUrls.size() == numOfChapters && numOfChapters > 0) { // 这里对应的是已经下载了一部分情况
				markPrepared();
			}
			else if (segmentUrls.size() > 0 && numOfChapters == 0) {
				numOfChapters = segmentUrls.size();
				markPrepared();
			} else {
				scheduleRetry();
				return;
			}
		}
		
		// Finds the first missing chapter file, e.g. chapter1 and chapter2 present, chapter3
		// missing, gives startChapter(2); if none is missing, the last index triggers
		// markCompleted.
		if (status == 1 && numOfChapters > 0) {
			for (int i = 0; i < numOfChapters; i++) {
				if (!new File(chapterFilePaths.get(i)).exists()) {
					status = 2;
					startChapter(i); // 从第一个未下载的分集开始
					return;
				} else {
					if (i == numOfChapters - 1) {
						markCompleted();
					}
				}
			}
		} else {
			AppLog.debug(logTag, "we cannot start Task " + taskId);
		}
	}

	/** 从第i集开始，下载第一个尚未存在的分集 */
	private void startChapter(int i) {
		// An empty segment list or running past the last chapter ends the loop and falls through
		// to scheduleRetry.
		for (; segmentUrls.size() != 0 && i < numOfChapters; i++) {
			String origUrl = segmentUrls.get(i);
			String tempFilePath = tempName(chapterFilePaths.get(i));
			String newFilePath = chapterFilePaths.get(i);

			// 如果成品文件不存在就下载
			if (!new File(newFilePath).exists()) {
				// Recorded before loadVideo so cancel can stop it while it runs.
				pendingTempFiles.add(tempFilePath);
				// onComplete uses currentIndex to choose the rename target, so only one chapter is
				// in flight at a time.
				this.currentIndex = i;
				AppLog.debug(logTag, "startDownload the " + i + "th at Round "
						+ retryCount);
				downloader.loadVideo(origUrl, refererPage, tempFilePath, this,
						this.videoType, this.application);
				return;
			}
			if (i >= numOfChapters - 1) {
				markCompleted();
				return;
			}
		}
		scheduleRetry();
	}

	/**
	 * 初始化各分集文件路径
	 */
	private void initChapterFiles() {
		// Creates the directory before any chapter path is used.
		new File(resolveMediaDir()).mkdirs();
		this.fileExtension = "." + this.taskInfo.getFileType();
		AppLog.debug(logTag, "total " + this.numOfChapters + " chapters.");
		this.finishedChapters = 0;
		chapterFilePaths.clear();
		boolean allFileExisting = true;
		String filePath = null;
		for (int i = 0; i < numOfChapters; i++) {
			// Example: directory "/d/1/" and fileType "mp4" give "/d/1/chapter1.mp4",
			// "/d/1/chapter2.mp4", and so on, numbered from 1.
			filePath = resolveMediaDir() + "chapter" + (i + 1) + fileExtension;
			chapterFilePaths.add(filePath);
			AppLog.debug(logTag, "-------filePath = " + filePath);
			if (new File(filePath).exists()) {
				fileStatusMap.put(tempName(filePath),
						2);
			} else {
				fileStatusMap.put(tempName(filePath),
						0);
			}
			if (new File(filePath).exists()) {
				finishedChapters++;
			} else {
				allFileExisting = false;
			}
		}
		// Status changes only when every chapter exists and there is at least one; otherwise it is
		// left as it was.
		if (allFileExisting && numOfChapters > 0) { // 此情况下任务为下载完成
			status = 4;
		}
	}

	/** 返回媒体文件目录，未设置时使用默认目录 */
	private String resolveMediaDir() {
		return mediaFileDir == null ? getDefaultMediaDir() : mediaFileDir;
	}
	
	/** 当前正在下载的数据 */
	public CacheEntry getCurrentChunk() {
		return this.currentChunk;
	}

	@Override
	public void onStart(CacheEntry currentChunk) {
		fileStatusMap.put(currentChunk.path, new Integer(1));
		this.currentChunk = currentChunk;
		// Counters are reset so the first speed sample of this chunk is measured from zero bytes
		// and the start time.
		this.bytesDownloaded = 0L;
		this.lastBytes = 0L;
		this.lastTime = System.currentTimeMillis();
		this.lastSpeed = 1;
	}

	/** @param progress 表示百分比 */
	@Override
	public void onProgress(Long byteDownloaded, int progress) {
		this.lastPercent = progress;
		status = 2;
		this.bytesDownloaded = byteDownloaded;
		currentTime = System.currentTimeMillis();
		// Bytes per millisecond, which is roughly KB/s: 500,000 new bytes over 1000 ms gives 500.
		// Math.max(1, …) prevents division by zero when two callbacks share one millisecond.
		this.speed = (bytesDownloaded - lastBytes)
				/ Math.max(1, currentTime - lastTime);
		lastBytes = this.bytesDownloaded;
		lastTime = currentTime;

		// 列表单条进度的显示
		if (speed >= 0) {
			AppLog.debug(logTag, "currentDownload speed is !" + speed);
			notifyProgress();
		} else {
			AppLog.debug(logTag, "speed is negative, weird!");
			scheduleRetry();
		}

		this.lastSpeed = this.speed;
	}

	/**
	 * 重新准备下载（当上一次下载失败或者上一次准备失败时候）
	 */
	public void start2(boolean forceReprepare) {
		// Ignored while downloading or completed; otherwise the retry budget starts over at 0.
		if (status == 2
				|| status == 4) {
			return;
		}
		this.retryCount = 0;
		prepareChapters(forceReprepare);
	}

	public void start() {
		start2(false);
	}
	
	/** 获取当前下载速度 */
	public long getSpeed() {
		return this.speed;
	}
	
	/**
	 * 单个分集下载完成时
	 */
	@Override
	public void onComplete(CacheEntry entry) {
		File tempFile = new File(entry.path);
		// Moves the finished temp file onto the final chapter path; a failed rename leaves the
		// chapter missing, so the retry downloads it again.
		if (!tempFile.renameTo(new File(chapterFilePaths.get(currentIndex)))) {
			AppLog.debug("VideoCallback", "rename "
					+ chapterFilePaths.get(currentIndex) + " failed.");
			scheduleRetry();
		} else {
			fileStatusMap.put(entry.path, new Integer(
					2));
			finishedChapters++;

			// The next chapter is started before listeners are told about progress.
			if (currentIndex < numOfChapters - 1) {
				startChapter(currentIndex + 1);
				notifyProgress();
			} else {
				markCompleted();
			}
		}
		// Runs on both branches; remove(Object) drops this entry's path, not the next chapter's
		// path that was just added.
		pendingTempFiles.remove(entry.path);
	}

	@Override
	public void onError(Exception e, String tmpFilePath) {
		// Marks the temp file as errored (3) and drops it from the pending list before retrying.
		fileStatusMap.put(tmpFilePath, new Integer(3));
		e.printStackTrace();
		this.pendingTempFiles.remove(tmpFilePath);
		scheduleRetry();
	}

	/** 将任务详细信息封装成Properties */
	public Properties toProperties() {
		// Writes the same twelve keys that loadFromFile reads back.
		Properties storeProperties = new Properties();
		storeProperties.setProperty("videoName", ValueUtils.defaultString(videoName, ""));
		storeProperties.setProperty("videoType", "" + videoType);
		storeProperties.setProperty("refererPage", ValueUtils.defaultString(refererPage, ""));
		storeProperties.setProperty("taskId", "" + taskId);
		storeProperties.setProperty("numOfChapters", "" + numOfChapters);
		storeProperties.setProperty("mediaFileDir", getDefaultMediaDir() + "");
		storeProperties.setProperty("fileType", this.taskInfo.getFileType() + "");
		storeProperties.setProperty("assetId", this.taskInfo.getAssetId() + "");
		storeProperties.setProperty("assetType", this.taskInfo.getAssetType() + "");
		storeProperties.setProperty("itemId", this.taskInfo.getItemId() + "");
		storeProperties.setProperty("idx", this.taskInfo.getIdx() + "");
		// Properties rejects null values, so a missing videoName, refererPage or showtime is stored
		// as "".
		storeProperties.setProperty("showtime", ValueUtils.defaultString(this.taskInfo.getShowtime(), ""));
		return storeProperties;
	}
	
	public int getStatus() {
		return this.status;
	}

	public void resetStatus() {
		// Status 0 is neither 2 nor 4 nor 1, so the next start2 passes its guard and
		// prepareChapters resolves the URLs again.
		this.status = 0;
	}

	public boolean isCompleted() {
		return this.status == 4;
	}

	public int getFinishedChapters() {
		return finishedChapters;
	}

	public DownloadTaskInfo getTaskInfo() {
		return this.taskInfo;
	}

	public ArrayList<String> getChapterFilePaths() {
		return chapterFilePaths;
	}

	public int getNumOfChapters() {
		return this.numOfChapters;
	}

	public String getRefererPage() {
		return refererPage;
	}

	public String getVideoName() {
		return videoName;
	}

	public boolean isFailed() {
		return this.status == 3;
	}

	/**
	 * Deletes only the direct children and then the directory. The result reflects only the child
	 * deletions; any exception is swallowed and the result collected so far is returned.
	 */
	public boolean deleteFiles() {
		boolean collectivelyResult = true;
		try {
			File dir = new File(resolveMediaDir());
			if (dir.exists()) {
				File[] children = dir.listFiles();
				for (File cFile : children) {
					if (cFile.exists()) {
						// delete() is evaluated before &&, so every file is still attempted after
						// an earlier failure.
						collectivelyResult = cFile.delete()
								&& collectivelyResult;
					}
				}
				dir.delete();
			}
		} catch (Exception e) {
		}
		return collectivelyResult;
	}

	public void cancel() {
		// A callback still in flight that calls scheduleRetry now reports failure instead of
		// retrying, and status 3 makes a sleeping RetryThread skip its re-prepare.
		this.retryCount = 30;
		// 停掉当前下载，因为不能确定当前下载的情况
		for (int i = 0; i < pendingTempFiles.size(); i++) {
			downloader.stopDownload(pendingTempFiles.get(i));
		}
		this.status = 3;
	}

	public String getFileExtension() {
		return this.fileExtension;
	}
	
	public long getTaskId() {
		return this.taskId;
	}

	/** 获取当前下载分集的进度 */
	public int getProgressPercent() {
		if (this.isCompleted()) { // 已经下载完成
			return 100;
		}
		int currentFileProgress = 0;
		if (currentChunk != null && currentChunk.size != 0) {
			File file = new File(currentChunk.path);
			int filePercent;
			if (file.exists()) {
				// Example: 3,000,000 of 12,000,000 bytes gives 25. As a side effect, the chunk's
				// offset is updated to the downloaded byte count.
				filePercent = new Long(100 * this.bytesDownloaded
						/ currentChunk.size).intValue();
				currentChunk.offset = this.bytesDownloaded;
				AppLog.debug(logTag, "current progress is "
						+ this.bytesDownloaded + "/" + currentChunk.size);
			} else {
				filePercent = 0;
			}

			// A value above 100 is only logged, and the result stays 0.
			if (filePercent > 100) { // 总长度或已下载长度发生变化时可能出现
				AppLog.debug(logTag, "progress is greater than 100 for " + file.getAbsolutePath());
			}else{
				currentFileProgress = filePercent;
			}
			// For these types the percent reported in onProgress replaces the byte-based value.
			if(videoType == 2 || videoType == 5){ // 这两种类型使用回调中记录的百分比
				currentFileProgress = lastPercent;
			}
		}
		return currentFileProgress;
	}

	/** 返回总下载进度 (完成单集下载数*100+当前分集进度)/总集数 */
	public int getTotalProgress() {
		// 如果总集数小于等于0，就看当前进度
		int progress = -1;
		if (this.numOfChapters <= 0) {
			progress = this.getProgressPercent();
		} else {
			// Example: 2 of 5 chapters finished, current chapter at 50 %: (int)(0.4*100) = 40,
			// then += 50/5.0 adds 10 through the implicit int cast, giving 50.
			progress = (int)(this.finishedChapters/(double)this.numOfChapters*100);
			progress += this.getProgressPercent()*1.0/this.numOfChapters;
		}
		// Clamped to 0–100, which also covers the -1 start value and over-counting.
		if(progress > 100){ // 100最大了
			progress = 100;
		}else if(progress < 0){
			progress = 0;
		}
		return progress;
	}

}
