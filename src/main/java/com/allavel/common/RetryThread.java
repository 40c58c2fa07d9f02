package com.allavel.common;

final class RetryThread extends Thread{
	final DownloadTask2 task;

	RetryThread(DownloadTask2 task){
		this.task = task;
	}
	
	public final void run(){
		AppLog.debug(DownloadTask2.logTag,
				"waiting to retransmit: " + task.retryCount);
		try {
			// Waits 15 s, then forces a fresh resolve, even if interrupted; a task cancelled (paused
			// or deleted) meanwhile stays stopped.
			sleep((long) 15000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} // 等待15秒后重新准备下载
		if (!task.isFailed())
		task.prepareChapters(true);
	}
}
