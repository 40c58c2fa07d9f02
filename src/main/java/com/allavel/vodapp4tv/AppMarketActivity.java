/*
 * Shows an app market grid on a TV, pages in AppInfo rows and downloads, installs or launches the
 * chosen APK. loadAppList starts an AppMarketLoadTask, and binding the last row starts another, so
 * the list grows as focus reaches its end. Selecting an app opens an info dialog whose button
 * opens, installs or downloads it. A download runs on an ApkDownloadThread and reports progress
 * through downloadHandler. downloadStatusMap, keyed by app id, is shared between the screen and
 * that thread: downloadApk reads it for every chunk and stops as soon as the entry is neither 26
 * nor 28. buildApkPath names both the finished file and the temporary task file, which is how
 * isApkDownloaded and the cleanup paths find them.
 */
package com.allavel.vodapp4tv;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.AppLog;
import com.allavel.common.ImageLoader;
import com.allavel.common.UserPrefs;
import com.allavel.common.model.AppInfo;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.util.DateUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMarketActivity extends BaseActivity {
	/**
	 * Set in onCreate and used as the Context for dialogs and image loading, so it is null before
	 * that.
	 */
	public AppMarketActivity self = null;
	
	RelativeLayout loadingLayout = null;
	
	RelativeLayout emptyLayout = null;

	View refreshButton = null;
	
	private KSGridView appGridView = null;
	
	private ImageLoader imageLoader = null;
	
	AppAdapter appAdapter = null;
	
	Dialog infoDialog = null;
	
	Dialog downloadDialog = null;

	/**
	 * Read by the download thread on every chunk and cleared in onDestroy; the synchronized
	 * wrapper makes each single get or remove atomic. A missing entry counts as status 25.
	 */
	Map<Long, Integer> downloadStatusMap = Collections.synchronizedMap(new HashMap<Long, Integer>());
	
	/**
	 * Both handlers are built during construction on the main thread, so their messages run there;
	 * uiHandler takes status text (what 14).
	 */
	Handler uiHandler = new AppMarketHandler(this);
	
	/**
	 * Receives download events: 17 at start, 24 and 19 for progress, 20 when finished and 22 when
	 * no stream was opened.
	 */
	Handler downloadHandler = new AppMarketHandler2(this);

	/**
	 * Keeps the same list it passes to ArrayAdapter, so getItem and getView index it directly.
	 */
	final class AppAdapter extends ArrayAdapter {
		
		private List<AppInfo> items = null;
		
		public AppAdapter(Context context,
				List<AppInfo> items) {
			super(context, R.layout.appmarket_row, items);
			this.items = items;
		}
		
		@Override
		public final void clear(){
			items.clear();
			super.clear();
		}

		@Override
		public final Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public final View getView(final int position, View convertView, final ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) AppMarketActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.appmarket_row, null);
			}
			AppInfo appInfo = items.get(position);
			if (appInfo != null) {
				
				final ImageView appLogobgIV = (ImageView) convertView.findViewById(R.id.applogo_bg_iv);
				// Rows are recycled, so the background is reset on every bind.
				appLogobgIV.setImageResource(R.drawable.appmarket_row_default);
				
				final ImageView appLogoIV = (ImageView) convertView.findViewById(R.id.applogo_iv);
				// Only type 1 rows with a status other than 1 get a logo; loadDrawable returns a
				// cached image at once or null, and RowLogoImageCallback sets it later.
				if(appLogoIV != null && appInfo.getType()==1 && appInfo.getStatus()!=1) {
					Drawable cachedImage= imageLoader.loadDrawable(self, appInfo.getLogoUrl(), getResources().getDrawable(R.drawable.ksapp_market_apk), new RowLogoImageCallback(this, appLogoIV));
					if(cachedImage != null){
						appLogoIV.setImageDrawable(cachedImage);
					}
				}
				final TextView appNameTV = (TextView) convertView.findViewById(R.id.appname_tv);
				if(appNameTV != null) {
					appNameTV.setText(appInfo.getName());
				}
			}
			// reaching the last row loads the next page
			if (position == getCount()-1){
				loadAppList(false);
			}
			return convertView;
		}
	}
	
	/**
	 * Falls back to the app id when the package name is null, blank or the text "null": package "
	 * com.x.y " with what 20 gives getDownloadDir() + "com.x.y.apk", with what 26 gives
	 * getDownloadDir() + "task_com.x.y.apk", and a blank package with id 42 gives "42.apk".
	 */
	final String buildApkPath(AppInfo appInfo, int what) {
		String apkPath = null;
		String apkName = appInfo.getPackageName();
		if(apkName == null || apkName.trim().length() <= 0) {
			apkName = appInfo.getId() + "";
		} else {
			apkName = apkName.trim();
			if(apkName.equals("null")) {
				apkName = appInfo.getId() + "";
			}
		}
		// 20: finished download, anything else: temporary task file
		if(what == 20) {
			apkPath = getDownloadDir() + apkName + ".apk";
		} else {
			apkPath = getDownloadDir() + "task_" + apkName + ".apk"; 
		}
		return apkPath;
	}
	
	/**
	 * Static bridges that let the helper classes reach the private postStatus and isApkDownloaded.
	 */
	static void sendStatus(AppMarketActivity activity, String status) {
		activity.postStatus(status);
	}
	
	static boolean checkDownloaded(AppMarketActivity activity, AppInfo appInfo) {
		return activity.isApkDownloaded(appInfo);
	}
	
	private String getDownloadDir() {
		// The parent of the storage path, joined to the directory name from resources; mkdirs
		// creates it on first use and its result is ignored.
		String appDataDir = new File(UserPrefs.getStoragePath()).getParent();
		String downloadDir = appDataDir + File.separator + getApplication().getString(R.string.ksappmarket_downloadDir);;
		File _dir = new File(downloadDir);
		if (!_dir.exists()) {
			_dir.mkdirs();
		}
		return downloadDir;
	}
	
	/**
	 * Builds a dialog that Back cannot dismiss, sets the progress bar to a 0–100 range, then
	 * starts the download thread. A null appInfo does nothing.
	 */
	static void showDownloadDialog(AppMarketActivity activity, AppInfo appInfo) {
		if(appInfo != null) {
			try {
				activity.downloadDialog = new Dialog(activity.self, R.style.Translucent_NoTitle);
				activity.downloadDialog.setContentView(R.layout.dialog_appmarket_download);
				activity.downloadDialog.setCancelable(false);
				TextView statusText = (TextView)activity.downloadDialog.findViewById(R.id.status_tv);
				TextView progressText = (TextView)activity.downloadDialog.findViewById(R.id.progress_tv);
				ProgressBar progressBar = (ProgressBar)activity.downloadDialog.findViewById(R.id.progressbar);
				if(statusText != null) {
					statusText.setText("准备下载...");
				}
				if(progressText != null) {
					progressText.setText("0%");
				}
				if(progressBar != null) {
					progressBar.setMax(100);
				}
				Button backButton = (Button)activity.downloadDialog.findViewById(R.id.doback_btn);
				if(backButton != null) {
					backButton.setText("后台下载");
					backButton.setText("取消");
					backButton.setOnClickListener(new DownloadCancelClickListener(activity, appInfo));
				}
				activity.downloadDialog.setCancelable(false);
				activity.downloadDialog.setOnCancelListener(new DownloadDialogCancelListener(activity, appInfo));
				activity.downloadDialog.show();
				// Started only after show, so the first progress message finds the dialog on
				// screen.
				new ApkDownloadThread(activity, appInfo).start();
			} catch(Exception e) {
				e.printStackTrace();
				try {
					// If setup fails, the temporary task file (what 26 path) is removed so no
					// partial file stays behind.
					File taskFile = new File(activity.buildApkPath(appInfo, 26));
					if(taskFile.isFile()) {
						taskFile.delete();
					}
				} catch(Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	private void postStatus(String status) {
		Message statusMessage = uiHandler.obtainMessage();
		// The string is shown later on the main thread by uiHandler under code 14.
		statusMessage.what = 14;
		statusMessage.obj = status;
		statusMessage.sendToTarget();
	}

	private boolean isApkDownloaded(AppInfo appInfo) {
		// Only the finished file counts; a task_ file left by a stopped download does not.
		File apkFile = new File(buildApkPath(appInfo, 20));
		return apkFile.exists();
	}
	
	static void installApk(AppMarketActivity activity, AppInfo appInfo) {
		try {
			String apkPath = activity.buildApkPath(appInfo, 20);
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			// Opens the finished file with the package-archive MIME type; if starting it throws,
			// the file is deleted, so the dialog offers a fresh download next time.
			intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
			activity.startActivity(intent);
		} catch(Exception e) {
			e.printStackTrace();
			try {
				File apkFile = new File(activity.buildApkPath(appInfo, 20));
				if(apkFile.isFile()) {
					apkFile.delete();
				}
			} catch(Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	private boolean isAppInstalled(AppInfo appInfo) {
		boolean installed = false;
		String packageName = appInfo.getPackageName();
		// A blank package name, or one the PackageManager does not know, counts as not installed.
		if (packageName != null && packageName.trim().length() != 0) {
			PackageManager pm = getPackageManager();
			try {
				PackageInfo info = pm.getPackageInfo(packageName,
						PackageManager.GET_ACTIVITIES);
				if (info != null) {
					installed = true;
				}
			} catch (NameNotFoundException e) {
			}
		}
		return installed;
	}
	
	/**
	 * Each field falls back to a placeholder ("--" or "未知") when its value is null, blank or the
	 * literal "null"; any exception only prints and no dialog shows.
	 */
	public final void showAppInfoDialog(AppInfo appInfo){
		if(appInfo!=null){
			try{
				boolean installed = isAppInstalled(appInfo);
				infoDialog = new Dialog(self, R.style.Translucent_NoTitle);
				infoDialog.setContentView(R.layout.dialog_appmarket_appinfo);
				TextView appNameText 	= (TextView)infoDialog.findViewById(R.id.appname_tv);
				TextView appVersionText = (TextView)infoDialog.findViewById(R.id.appversion_tv);
				TextView appFileSizeText = (TextView)infoDialog.findViewById(R.id.appfilesize_tv);
				TextView appUpdateTimeText = (TextView)infoDialog.findViewById(R.id.appupdatetime_tv);
				TextView appCategoryText = (TextView)infoDialog.findViewById(R.id.appcategory_tv);
				TextView appDesc 	= (TextView)infoDialog.findViewById(R.id.appdes_tv);
				Button downloadBtn 	= (Button)infoDialog.findViewById(R.id.app_download_btn);
				ImageView applogoImg = (ImageView)infoDialog.findViewById(R.id.applogo_img);
				if(appNameText != null){
					String appName = appInfo.getName();
					if(appName != null && appName.trim().length() != 0 && !appName.trim().equals("null")) {
						appNameText.setText(appName);
					} else {
						appNameText.setText("--");
					}
				}
				if(appVersionText != null){
					String versionText = appInfo.getVersionName();
					if(versionText == null || versionText.trim().length() == 0) {
						// With no version name, the version code is used: code 12 shows "12", and
						// code 0 becomes "0", which shows "未知".
						versionText = appInfo.getVersionCode() + "";
					}
					if(versionText != null && !versionText.trim().equals("0") && !versionText.trim().equals("null")) {
						appVersionText.setText(versionText);
					} else {
						appVersionText.setText("未知");
					}
				}
				if(appFileSizeText != null) {
					String fileSize = appInfo.getFileSize();
					if(fileSize != null && fileSize.trim().length() != 0 && !fileSize.trim().equals("null")) {
						appFileSizeText.setText(fileSize);
					} else {
						appFileSizeText.setText("未知");
					}
				}
				if(appUpdateTimeText != null) {
					String updateTime = appInfo.getUpdateTime();
					if(updateTime != null && updateTime.trim().length() != 0 && !updateTime.trim().equals("null")) {
						// The text is parsed and reformatted with the same yyyy-MM-dd pattern
						// through DateUtil before it is shown.
						Date updateDate = DateUtil.parse(updateTime, "yyyy-MM-dd");
						updateTime = DateUtil.format(updateDate, "yyyy-MM-dd");
						appUpdateTimeText.setText(updateTime);
					} else {
						appUpdateTimeText.setText("未知");
					}
				}
				if(appCategoryText != null) {
					String category = appInfo.getCategory();
					if(category != null && category.trim().length() != 0 && !category.trim().equals("null")) {
						appCategoryText.setText(category);
					} else {
						appCategoryText.setText("--");
					}
				}
				if(appDesc != null){
					String desc = appInfo.getDescription();
					if(desc != null && desc.trim().length() != 0 && !desc.trim().equals("null")) {
						appDesc.setText(desc);
					} else {
						appDesc.setText("");
					}
				}
				if(downloadBtn!=null){
					// The label picks open when installed, otherwise install when the finished APK
					// exists, otherwise download now; the listener gets the same installed flag.
					if(installed){
						downloadBtn.setText("打开");
					}else{
						downloadBtn.setText("立即下载");
						if(isApkDownloaded(appInfo)) {
							downloadBtn.setText("安装");
						}
					}

					downloadBtn.setOnClickListener(new AppInfoButtonClickListener(this, installed, appInfo));
				}
				if(applogoImg!=null){
					Drawable cachedImage= imageLoader.loadDrawable(self, appInfo.getLogoUrl(), getResources().getDrawable(R.drawable.ksapp_market_apk), new AppLogoImageCallback(this, applogoImg));
					if(cachedImage != null){
						applogoImg.setImageDrawable(cachedImage);
					}
				}
				infoDialog.show();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	
	public final void launchApp(String packageName){
		try{
			if(packageName != null && packageName.trim().length() != 0 ) {
				PackageManager packageManager = getPackageManager();
				// A package with no launchable activity returns null and nothing starts; a blank
				// name posts a status instead.
				Intent intent = packageManager.getLaunchIntentForPackage(packageName);
				if (intent != null) {
					startActivity(intent);
				}
			} else {
				postStatus("packagename is null");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public final void downloadApk(String fileUrl, String fileSavePath, AppInfo appInfo) throws Exception {
		downloadHandler.sendEmptyMessage(17);
		if(!fileUrl.startsWith("http://") && !fileUrl.startsWith("https://")) {
			fileUrl = "http://" + fileUrl;
		}
		URL url = new URL(fileUrl);
		URLConnection conn = url.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		int filesize = conn.getContentLength();
		if (filesize <= 0) {
			if (is != null) {
				is.close();
			}
			throw new RuntimeException("无法获知文件大小 ");
		}
		if (is != null) {
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(fileSavePath);
			} catch (java.io.IOException e) {
				is.close();
				throw e;
			}
			byte buf[] = new byte[1024];
			int downLoadFileSize = 0;
			try {
			do {
				int numread = is.read(buf);
				// End of stream sends what 20 with appInfo and returns, after which finally closes
				// both streams again.
				if (numread == -1) {
					Message message = downloadHandler.obtainMessage();
					message.obj = appInfo;
					message.what = 20;
					message.sendToTarget();
					try {
						is.close();
						fos.close();
						return;
					} catch (Exception e) {
						return;
					}
				}
				// No entry for the id gives 25, which stops the loop on the first chunk, so the
				// caller must set 26 or 28 before the thread reads.
				int status = 25;
				Integer currentStatus = downloadStatusMap.get(appInfo.getId());
				if(currentStatus != null) {
					status = currentStatus;
				}
				AppLog.debug("AppMarketActivity", "downloadKSAppMap status = "
						+ status);
				// 暂停下载
				if (status != 26 && status != 28) {
					if(downloadStatusMap.containsKey(appInfo.getId())) {
						downloadStatusMap.remove(appInfo.getId());
					}
					return;
				}
				if (status == 26) {
					// 开始下载的时候，马上返回提示框
					if(filesize > 0) {
						Message message = downloadHandler.obtainMessage();
						message.obj = appInfo;
						message.arg1 = downLoadFileSize;
						message.arg2 = filesize;
						message.what = 24;
						message.sendToTarget();
					}
				}
				fos.write(buf, 0, numread);
				downLoadFileSize += numread;
				// Only status 26 reports progress: with 2048 bytes total, the first chunk sends
				// what 19 with arg1 1024 and arg2 2048; status 28 writes silently.
				if (status == 26) {
					Message message = downloadHandler.obtainMessage();
					message.obj = appInfo;
					message.arg1 = downLoadFileSize;
					message.arg2 = filesize;
					message.what = 19;
					message.sendToTarget();
				}
			} while (true);
			} finally {
				try {
					is.close();
				} catch (Exception e) {
				}
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
		// Reached only when getInputStream returned null.
		downloadHandler.sendEmptyMessage(22);
	}
	
	
	
	final public void loadAppList(boolean showLoading){
		// Each call starts a new task.
		AppMarketLoadTask task = new AppMarketLoadTask(this, showLoading);
		task.start();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appmarket_activity);
		// self must be set before the adapter and the image loader use it, and the adapter must
		// exist before loadAppList(true) runs at the end.
		self = this;

		// The analytics calls are wrapped so a failure there does not stop the screen from
		// building.
		try {
			MobclickAgent.onEvent(this,
					"channel_btn_click", "yingyongtuijian");

			MobclickAgent.onEvent(this,
					"setting_btn_click", "appmarket");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		loadingLayout = (RelativeLayout)findViewById(R.id.loading_rl);
		
		emptyLayout = (RelativeLayout)findViewById(R.id.result_null_rl);
		
		refreshButton = findViewById(R.id.refresh_btn);
		
		appGridView = (KSGridView)findViewById(R.id.main_applist_gv);
		
		appGridView.setNextFocuseLeftUp(true);
		appGridView.setNextFocuseRightDown(true);
		
		imageLoader = ImageLoader.getInstance();
		
		appAdapter = new AppAdapter(self, new ArrayList<AppInfo>());
		
		appGridView.setAdapter(appAdapter);
		
		appGridView.setOnItemClickListener(new AppMarketItemClickListener(this));
		appGridView.setOnItemLongClickListener(new AppMarketItemLongClickListener(this));
		
		loadAppList(true);
	}
	


	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		// With the map emptied, a running download reads status 25 on its next chunk and stops.
		downloadStatusMap.clear();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onResume() {
            super.onResume();
            // Runs on every resume, including the first one right after onCreate.
            refreshStatus();
	}
	

	/** A download failed: its dialog closes and the message shows. */
	static void showErrorMessage(AppMarketActivity activity, String message) {
		if (activity.downloadDialog != null) {
			activity.downloadDialog.dismiss();
		}
		// The status string travels through uiHandler, so it shows on the main thread.
		sendStatus(activity, message);
	}
}
