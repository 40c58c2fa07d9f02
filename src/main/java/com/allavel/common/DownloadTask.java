/*
 * Runs one video download for VideoLoader on a stoppable thread. HLS types take the playlist path
 * and every other type takes the ranged single-file path. The task makes up to RETRY_COUNT
 * attempts and reports completion, waits and final failure through loader.dispatchMessage, keyed
 * by the target path. Any exception ends the loop at once with an error message, including a stop
 * request, which the download methods raise as an IOException.
 */
package com.allavel.common;

import android.app.Application;
import android.os.Message;

import java.io.File;
import java.util.List;

final class DownloadTask extends VideoLoader.ControlledThread{
	
    final VideoLoader loader;
	final String key;
	final String url;
	final String referer;
	final int type;
	final Application application;
	
	
	DownloadTask(VideoLoader loader, String name, String key, String url, String referer, int videoType, Application application){
		// ControlledThread is an inner class of VideoLoader, so the enclosing instance must be
		// supplied through loader.super.
		loader.super(name);
		this.loader = loader;
		this.key = key;
		this.url = url;
		this.referer = referer;
		this.type = videoType;
		this.application = application;
	}

    @Override
    public final void run(){
        File temp = null;
        VideoLoader.CacheEntry cacheFile = null; 
        try {
        	if (key == null) {
	    		// With no key, the data goes to a temp file in the loader's cache directory, which
	    		// is deleted when the VM exits.
	    		temp = File.createTempFile("mediaplayertmp", "dat", loader.cacheDir);
	    		temp.deleteOnExit();
        	} else {
        		temp = new File(key);
        	}
        	for(int i = 0; i < loader.RETRY_COUNT; i++){
        		if (type == loader.TYPE_HLS || type == loader.TYPE_HLS_LIVE) {
        			cacheFile = loader.downloadSource(url, referer, temp, this);
        			AppLog.debug(loader.tag, "videoType = " + type);
        			// The download counts as complete only when the directory holding the playlist
        			// has as many .ts files as the playlist has entries; for example, 12 entries
        			// need 12 files.
        			if(temp.exists() && cacheFile.size > 0){
        				List<File> list = VideoLoader.listTsFiles(temp.getParent());
        				AppLog.debug(loader.tag, "tsfileList.size() = " + list.size());
        				AppLog.debug(loader.tag, "cacheFile.fileSize = " + cacheFile.size);
        				if(list.size() == cacheFile.size){
								Message message = Message.obtain();
								message.what = 1;
								message.obj = cacheFile;
								loader.dispatchMessage(message, key, url);
								return;
        				}
        			}
        		}else{
        			//非hls格式的正常下载
					cacheFile = loader.downloadRanged(url, referer, temp, true, this, application);
        			// The download counts as complete only when the file on disk holds exactly the
        			// byte count the entry expects.
        			if(temp.exists() && temp.length() > 0 && temp.length() == cacheFile.size){
		  					Message message = Message.obtain();
		  					message.what = 1;
		  					message.obj = cacheFile;
		  					loader.dispatchMessage(message, key, url);
		  					return;
        			}
        		}
        		
        		try {
					AppLog.debug(loader.tag, "waiting for 10 seconds");
					Message message = Message.obtain();
					// What 4 has no case in dispatchMessage, so this notice reaches no callback.
					// An interrupt from stopDownload can cut the 10 second sleep short, and the
					// next attempt then starts.
					message.what = 4;
					loader.dispatchMessage(message, key, url);
					Thread.sleep(10 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	}
    		// Reached after every attempt has run without a complete result, so the callback
    		// receives an error and the thread entry is removed.
    		Exception e = new Exception("something werid happens");
    		AppLog.debug(loader.tag, "temp.length:cacheFile.fileSize = " + temp.length() +":" + cacheFile.size);
    		Message message = Message.obtain();
    		message.what = 2;
    		message.obj = e;
    		loader.dispatchMessage(message, key, url);
        }catch(Exception e){
        	// 发生exception退出
            Message message = Message.obtain();
    		message.what = 2;
    		message.obj = e;
    		
    		loader.dispatchMessage(message, key, url);
        }
    }
}
