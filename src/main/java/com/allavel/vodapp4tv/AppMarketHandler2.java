/*
 * Turns download messages into updates of the activity's download dialog and follow-up actions, on
 * the thread whose Looper this handler was created on. Code 17 resets the status and percent text,
 * 24 sets the bar maximum, 19 carries progress in arg1 and the total in arg2, 20 carries the
 * finished AppInfo, and 21 and 22 show error messages. The dialog's views are looked up again for
 * each message. The handler shares downloadDialog and downloadStatusMap with the activity it
 * holds.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.common.model.AppInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

final class AppMarketHandler2 extends Handler {
	
	final AppMarketActivity activity;
	
	AppMarketHandler2(AppMarketActivity activity) {
		super();
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
    	 super.handleMessage(msg);
    	 TextView progressTv = null;
    	 TextView statusTv = null;
    	 ProgressBar progressBar = null;
    	 // Without a dialog all three views stay null, and each later view update checks for null,
    	 // so progress messages can still arrive after the dialog is gone.
    	 if(activity.downloadDialog != null) {
    		 statusTv = (TextView)activity.downloadDialog.findViewById(R.id.status_tv);
    		 progressTv = (TextView)activity.downloadDialog.findViewById(R.id.progress_tv);
    		 progressBar = (ProgressBar)activity.downloadDialog.findViewById(R.id.progressbar);
    	 }
    	 switch(msg.what) {
    	 case 17:
    		 if(statusTv != null)
	           	 statusTv.setText("开始下载...");
	           	if(progressTv != null)
	           		progressTv.setText("0%");
	             break;
    	 case 19:
    		 String status = "正在下载...";
    		 if(statusTv != null)
    			 statusTv.setText(status);
             // arg1 is the amount done so far and arg2 the total.
             int total = msg.arg2;
             int progress = msg.arg1;
             int value = 0;
             if(progressBar != null) {
	             progressBar.setProgress(progress);
             }
             // Integer division gives a whole percent, and it stays 0 when the total is 0 or
             // negative, so there is no division by zero; for example arg1 3500 and arg2 7000 give
             // 50.
             if(total>0)
            	value = progress*100/total;
             if(progressTv != null)
	             progressTv.setText(value + "%");
             break;
    	 case 20:
    		 // Any exception in the rename, install or status steps is printed, and the message is
    		 // then dropped.
    		 try {
		             String apk = null;
						AppInfo appInfo = (AppInfo)msg.obj;
						 if(appInfo != null) {
							// 临时文件下载完成后改名为正式文件
							apk = activity.buildApkPath(appInfo, 26);
							File apkFile = new File(apk);
							File apkRealFile = new File(activity.buildApkPath(appInfo, 20));
							apkFile.renameTo(apkRealFile);
			            	if(activity.downloadStatusMap.containsKey(appInfo.getId())) {
			            		// The dialog is closed before the install unless this app id's
			            		// stored status is 28; an app with no entry in downloadStatusMap
			            		// is neither installed here nor removed.
			            		if(activity.downloadStatusMap.get(appInfo.getId()) != 28) {
			            			if(activity.downloadDialog != null)
			            				activity.downloadDialog.dismiss();
			            		}
			            		AppMarketActivity.installApk(activity, appInfo);
			                	activity.downloadStatusMap.remove(appInfo.getId());
			                	
			            	}
			            	// The event is sent for every finished download with a non-null
			            	// AppInfo, whether or not it was installed, and a failure while
			            	// sending is only printed.
			            	try {
                                MobclickAgent.onEvent(activity.self, "appmarket_app_download", appInfo.getId() +"_"+appInfo.getVersion());
			                } catch (Exception e) {
			                    e.printStackTrace();
			                }
						 }
	    		 } catch(Exception e) {
	    			e.printStackTrace();
	    		 }
                break;
    	 case 24:
    		 if (progressBar != null)
	    		progressBar.setMax(msg.arg2);
	    	 break;
    	 case 21:
    		 AppMarketActivity.showErrorMessage(activity, "下载失败，请检查您的存储状态和网络链接");
    		 break;
    	 case 22:
    		 AppMarketActivity.showErrorMessage(activity, activity.getResources().getString(R.string.network_problem));
    		 break;
    	 }
    }

}
