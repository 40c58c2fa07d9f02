/*
 * Shows the app's preference screen from an XML resource. onCreate fills summaries for the
 * download directory, concurrent-task count, config priority, machine codes and stored third-party
 * player, and sets checkbox states from SystemSettings. It then removes items or whole groups
 * whose display string resource reads "false" and starts an asynchronous config load. Between
 * onResume and onPause it listens for shared-preference changes: list summaries are refreshed, and
 * the fullscreen and favourite-notice toggles are copied into separate preference files. Clicking
 * the download-directory item opens DownloadDirDialog, which lists subfolders and passes results
 * through a handler as numbered messages.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.DeviceConfig;
import com.allavel.common.SystemSettings;
import com.allavel.vodapp4tv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 此类是设置的Activity
 * 
 */
public class PreferenceSettingActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {

	/**
	 * Assigned in onCreate and later passed to DeviceConfig.load.
	 */
	private Context activityContext = null;

	String logTag = "PreferenceSettingActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A custom title has to be requested before any content is added; setFeatureInt below then
		// supplies its layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		super.onCreate(savedInstanceState);
		// 给自定义标题栏赋值
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_setting);

		activityContext = this;
		// 调用addPreferencesFromResource( int )方法把preferencesetting.xml中的内容在
		// PreferenceActivity中显示
		addPreferencesFromResource(R.xml.preferencesetting_activity);
		// 下载目录
		Preference downloadDirPrefs = findPreference(getString(R.string.setting_download_dir_key));
		// A null or blank directory is reset by calling setDownloadDir with null and then read
		// again; endsWith below is called on the reread value without a null check.
		String currDownloadDir = SystemSettings.getDownloadDir();
		com.allavel.common.Logger.debug(logTag, "currDownloadDir = " + currDownloadDir);
		if(currDownloadDir == null || "".equals(currDownloadDir.trim()))
		{
			SystemSettings.setDownloadDir(this, null);
			currDownloadDir = SystemSettings.getDownloadDir();
		}
		// Strips the app's own download subfolder so the summary shows its parent. For example,
		// "/mnt/sdcard/" followed by that subfolder name becomes "/mnt/sdcard/". Only the last
		// occurrence is cut, and a trailing "/" is added if the remainder lacks one.
		if(currDownloadDir.endsWith(this.getString(R.string.kuaishou_downloadDir)))
		{
			currDownloadDir = currDownloadDir.substring(0, currDownloadDir.lastIndexOf(this.getString(R.string.kuaishou_downloadDir)));
			if (!currDownloadDir.endsWith("/")) {
				currDownloadDir += "/";
			}
		}
		com.allavel.common.Logger.debug(logTag, "currDownloadDir = " + currDownloadDir);
		downloadDirPrefs.setSummary(currDownloadDir);

		// 下载同时运行任务数目
		ListPreference activeTaskSPrefs = (ListPreference) findPreference(getString(R.string.setting_download_activetask_key));
		// Builds the entries "1", "2", "3", each with an identical value string.
		CharSequence[] entries = new CharSequence[3];
		CharSequence[] entryValues = new CharSequence[3];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = "" + (i + 1);
			entryValues[i] = "" + (i + 1);
		}
		// 使用CharSequence设置entries及entryValues
		activeTaskSPrefs.setEntries(entries);
		activeTaskSPrefs.setEntryValues(entryValues);
		// 如果结果为空，则设置默认值，取第三个值
		if (null == activeTaskSPrefs.getEntry()
				|| "".equals(activeTaskSPrefs.getEntry())) {
			activeTaskSPrefs.setSummary(entries[2]);
			activeTaskSPrefs.setValue((String) entryValues[2]);
		} else {
			activeTaskSPrefs.setSummary(activeTaskSPrefs.getEntry());
		}
		
		// 系统配置自动检测优先显示内容设置
		ListPreference systemconfigSPrefs = (ListPreference) findPreference(getString(R.string.setting_systemconfig_priority_key));
		// Labels come from a string array, while the stored values are their indexes as strings
		// ("0", "1", …). The default is "0", the first label.
		String[] systemconfigEntries = getResources().getStringArray(R.array.setting_systemconfig_priority_entries);
		CharSequence[] systemconfigEntryValues = new CharSequence[systemconfigEntries.length];

		for (int i = 0; i < systemconfigEntries.length; i++) {
			systemconfigEntryValues[i] = "" + i;
		}
		// 使用CharSequence设置entries及entryValues
		systemconfigSPrefs.setEntries(systemconfigEntries);
		systemconfigSPrefs.setEntryValues(systemconfigEntryValues);
		
		// 如果结果为空，则设置默认值，取第一个
		if (null == systemconfigSPrefs.getEntry()
				|| "".equals(systemconfigSPrefs.getEntry())) {
			systemconfigSPrefs.setSummary(systemconfigEntries[0]);
			systemconfigSPrefs.setValue((String) systemconfigEntryValues[0]);
		} else {
			systemconfigSPrefs.setSummary(systemconfigSPrefs.getEntry());
		}
		
		// 调用全屏设置
		CheckBoxPreference fullScreenSPrefs = (CheckBoxPreference) findPreference(getString(R.string.setting_videoplayer_fullscreen_key));
		// These checkboxes take their state from SystemSettings, not from the values they stored
		// themselves.
		fullScreenSPrefs.setChecked(SystemSettings.isFullScreenPlay(this.getApplication()));
		CheckBoxPreference thirdPartyPlayerSPrefs = (CheckBoxPreference) findPreference(getString(R.string.setting_thirdparty_videoplayer_key));
		thirdPartyPlayerSPrefs.setChecked(SystemSettings.isThirdPartyPlayerEnabled(this.getApplication()));
		
		//收藏通知
		CheckBoxPreference favoriteNoticeSPrefs = (CheckBoxPreference) findPreference(getString(R.string.setting_favorite_notice_key));
		favoriteNoticeSPrefs.setChecked(SystemSettings.isFavoriteNoticeEnabled(this.getApplication()));

		// 读设备号
		Preference sharemcodePrefs = findPreference(getString(R.string.setting_cloudshare_machinecode_key));
		sharemcodePrefs.setSummary(com.allavel.common.util.StringUtil.formatCode(SystemSettings.getShareMachineCode(getApplication())));
		
		// 第三方播放器设置
		Preference thirdpartyPlayerPrefs = findPreference(getString(R.string.setting_shortvideo_thirdparty_player_key));
		// Only the first value the map yields is read. It is parsed as JSON and its "lable" field
		// becomes the summary; a parse failure leaves the summary unchanged.
		SharedPreferences sp = getSharedPreferences(
				getString(R.string.video_preference), 0);
		Collection<?> values = sp.getAll().values();
		Iterator<?> it = values.iterator();
		if(it.hasNext()){
			String jsonStr = it.next().toString();
			JSONObject jo;
			try {
				jo = new JSONObject(jsonStr);
				String lable = jo.getString("lable");
				thirdpartyPlayerPrefs.setSummary(lable);
			} catch (JSONException e) {
			}
		}

		// Stays "0" when there is no device config or it has no readable "token".
		String token = "0";
		JSONObject jso_tmp = DeviceConfig.load(activityContext);
		if(jso_tmp != null){
			try {
				token = jso_tmp.getString("token");
			} catch (Exception e) {
				com.allavel.common.Logger.debug(logTag, "JSONException = " + e.getMessage());
			}
		}
		// 机顶盒机器码
		Preference devicemcodePrefs = findPreference(getString(R.string.setting_machinecode_key));
		devicemcodePrefs.setSummary(com.allavel.common.util.StringUtil.formatCode(token));

		// These literal keys have to match the keys in the preference XML.
		PreferenceScreen screen = (PreferenceScreen) findPreference("settingScreen");

		PreferenceGroup settingGroup_system = (PreferenceGroup) findPreference("settingGroup_system");
		PreferenceGroup settingGroup_download = (PreferenceGroup) findPreference("settingGroup_download");
		PreferenceGroup settingGroup_play = (PreferenceGroup) findPreference("settingGroup_play");

		PreferenceGroup settingGroup_cloudshare = (PreferenceGroup) findPreference("settingGroup_cloudshare");
		PreferenceGroup settingGroup_cloudaccept = (PreferenceGroup) findPreference("settingGroup_cloudaccept");
		//收藏通知
		PreferenceGroup settingGroup_favorite = (PreferenceGroup) findPreference("settingGroup_favorite_notice");

		// 是否显示“下载目录”设置项
		if ("false".equals(getString(R.string.setting_download_dir_display))) {
			settingGroup_download.removePreference(downloadDirPrefs);
		}
		// 是否显示“下载同时运行任务数”设置项
		if ("false".equals(getString(R.string.setting_download_activetask_display))) {
			settingGroup_download.removePreference(activeTaskSPrefs);
		}
		// 是否显示“业务入口”设置项
		if ("false".equals(getString(R.string.setting_service_entrance_display))) {
			settingGroup_system.removePreference((ListPreference) findPreference(getString(R.string.setting_service_entrance_key)));
		}
		// 是否显示“播放器设置-全屏播放”设置项
		if ("false".equals(getString(R.string.setting_videoplayer_fullscreen_display))) {
			settingGroup_play.removePreference(fullScreenSPrefs);
		}
		// 是否显示“播放器设置-第三方播放器”设置项
		if ("false".equals(getString(R.string.setting_thirdparty_videoplayer_display))) {
			settingGroup_play.removePreference(thirdPartyPlayerSPrefs);
		}
		// 系统配置自动检测优先显示内容设置
		if ("false".equals(getString(R.string.setting_systemconfig_priority_display))) {
			settingGroup_system.removePreference(systemconfigSPrefs);
		}
		// 是否显示云分享机器码
		if ("false".equals(getString(R.string.setting_cloudshare_machinecode_display))) {
			screen.removePreference(settingGroup_cloudshare);
		}
		// 是否接受云分享
		if ("false".equals(getString(R.string.setting_cloudaccept_switch_display))) {
			screen.removePreference(settingGroup_cloudaccept);
		}
		//是否显示第三方播放器设置
		if("false".equals(getString(R.string.thirdparty_player_switch)))
		{
			settingGroup_play.removePreference(thirdpartyPlayerPrefs);
		}
		// With downloads switched off, the whole download group and the cloud-accept group are
		// removed; only here are the groups null-checked first.
		if("false".equals(getString(R.string.download_switch)))
		{
			if(settingGroup_download != null)
			{
				screen.removePreference(settingGroup_download);
			}
			if(settingGroup_cloudaccept != null)
			{
				screen.removePreference(settingGroup_cloudaccept);
			}
		}
		//是否显示接受收藏通知功能
		if("false".equals(getString(R.string.setting_favorite_notice_display)))
		{
			screen.removePreference(settingGroup_favorite);
		}
		
		// 载入系统配置信息
		loadSystemConfig(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		com.allavel.common.Logger.info("CheckStartActivity", "onActivityResult and resultCode = " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK refreshes the share machine-code summary; every other
		// code or result is ignored apart from logging.
		switch(requestCode)
		{
			case 1:
				if(resultCode == RESULT_OK){
					Preference sharemcodePrefs = findPreference(getString(R.string.setting_cloudshare_machinecode_key));
					sharemcodePrefs.setSummary(com.allavel.common.util.StringUtil.formatCode(SystemSettings.getShareMachineCode(getApplication())));
				}
				break;	
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so changes are handled only while the
		// screen is in front; the two calls must stay paired.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // For the fullscreen key this stores false under video_fullscreen_attr and returns true,
        // which lets the change be saved. For any other key it returns false, which stops the
        // preference from saving the new value.
        boolean handled = false;
        com.allavel.common.Logger.debug(logTag, "preference is changed");
        com.allavel.common.Logger.debug(logTag, "preference.key----------->>" + preference.getKey());
        if(preference.getKey().equals(this.getString(R.string.setting_videoplayer_fullscreen_key)))
        {
        	com.allavel.common.Logger.debug(logTag, "--------------newValue = " + newValue);

            SharedPreferences prefs = this.getSharedPreferences(this.getString(R.string.video_progress_settings), Context.MODE_PRIVATE);
        	SharedPreferences.Editor editor = prefs.edit();
        	editor.putBoolean(this.getString(R.string.video_fullscreen_attr), false);
        	editor.commit();
        	handled = true;
        }

        return handled;
    }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Clears the whole third-party-player preference file and blanks the summary. It returns
		// false, so the click is not consumed.
		com.allavel.common.Logger.debug(logTag, "preference.key=====" + preference.getKey());
		if(preference.getKey().equals(getString(R.string.setting_shortvideo_thirdparty_player_key)))
		{
			Preference thirdpartyPlayerPrefs = findPreference(getString(R.string.setting_shortvideo_thirdparty_player_key));
			SharedPreferences sharre = this.getSharedPreferences(this.getString(R.string.video_preference), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharre.edit();
			editor.clear();
			editor.commit();
			thirdpartyPlayerPrefs.setSummary("");
		}
		return false;
	}

	/*
	 * 监听点击Preference，当Preference被点击时会被调用
	 * 
	 * @see
	 * android.preference.PreferenceActivity#onPreferenceTreeClick(android.preference
	 * .PreferenceScreen, android.preference.Preference)
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// A null key, the share machine-code key and any unmatched key go straight to default
		// handling. The third-party key first clears the stored player and shows the "no
		// third-party player" text. The download-directory key first opens DownloadDirDialog.
		// Every branch still ends in the superclass call.
		String key = preference.getKey();
		com.allavel.common.Logger.debug(logTag, "key=====" + key);

		if (key == null) {
			return super.onPreferenceTreeClick(preferenceScreen, preference);
		}else if(key.equals(getString(R.string.setting_cloudshare_machinecode_key))){
			return super.onPreferenceTreeClick(preferenceScreen, preference);
		}else if (preference.getKey().equals(getString(R.string.setting_shortvideo_thirdparty_player_key))) {
			Preference thirdpartyPlayerPrefs = findPreference(getString(R.string.setting_shortvideo_thirdparty_player_key));
			SharedPreferences sharre = this.getSharedPreferences(this.getString(R.string.video_preference), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharre.edit();
			editor.clear();
			editor.commit();
			thirdpartyPlayerPrefs.setSummary(getString(R.string.not_have_thirdparty_player));
			return super.onPreferenceTreeClick(preferenceScreen, preference);
		}else if(preference.getKey().equals(getString(R.string.setting_download_dir_key))){
			new DownloadDirDialog(this).show();
			return super.onPreferenceTreeClick(preferenceScreen, preference);
		}

		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	/**
	 * 若有更改项则刷新preferenceChange
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// For the three list keys the summary is reset to the newly chosen entry's label. The
		// fullscreen and favourite-notice booleans, read with a default of false, are copied into
		// their own preference files under fixed attribute keys.
		com.allavel.common.Logger.debug(logTag, "key------------------" + key);
		// 通过key去获取更改后的值
		if (key
				.equals(getString(R.string.setting_service_entrance_key))) {
			ListPreference preference = (ListPreference) findPreference(getString(R.string.setting_service_entrance_key));
			preference.setSummary(preference.getEntry());
		} else if (key.equals(getString(R.string.setting_videoplayer_fullscreen_key))) {
			// 保存全屏播放设置
			boolean fullscreen = sharedPreferences.getBoolean(
					getString(R.string.setting_videoplayer_fullscreen_key), false);

			com.allavel.common.Logger.debug(logTag, "---newValue = " + fullscreen);

			SharedPreferences prefs = this
					.getSharedPreferences(this
							.getString(R.string.video_progress_settings),
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(
					this.getString(R.string.video_fullscreen_attr), fullscreen);
			editor.commit();

		} else if (key
				.equals(getString(R.string.setting_download_activetask_key))) {
			ListPreference preference = (ListPreference) findPreference(getString(R.string.setting_download_activetask_key));
			preference.setSummary(preference.getEntry());
		}  else if (key
				.equals(getString(R.string.setting_systemconfig_priority_key))) {
			ListPreference preference = (ListPreference) findPreference(getString(R.string.setting_systemconfig_priority_key));
			preference.setSummary(preference.getEntry());
		}else if(key.equals(getString(R.string.setting_favorite_notice_key))){
			// 保存收藏通知设置
			boolean isDisplay = sharedPreferences.getBoolean(
					getString(R.string.setting_favorite_notice_key), false);

			com.allavel.common.Logger.debug(logTag, "---newValue = " + isDisplay);

			SharedPreferences prefs = this
					.getSharedPreferences(this
							.getString(R.string.favorite_notice_settings),
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(
					this.getString(R.string.favorite_notice_attr), isDisplay);
			editor.commit();
		}

	}

	private void loadSystemConfig(Context context) {
		// The loader gets its progress message and its start, error and finish listeners before
		// start() is called; the finish listener also gets the context.
		com.allavel.common.async.AsyncLoader asyncHTTP = new com.allavel.common.async.AsyncLoader(context);
		asyncHTTP.setMessage("正在载入系统配置信息...");
		asyncHTTP.setStartListener(new ConfigLoadStartListener(this));
		asyncHTTP.setErrorListener(new ConfigLoadErrorListener(this));
		asyncHTTP.setFinishListener(new ConfigLoadFinishListener(this, context));
		asyncHTTP.start();
	}
	
	//设置下载目录
	public class DownloadDirDialog extends Dialog {
		/**
		 * Holds the folder currently shown. The dialog's handler receives MSG_LOAD_DIRS carrying a
		 * List<String> of folder names and MSG_SET_DIR carrying a path String.
		 */
		String currentDir = "";
		Context context;
		/**
		 * Message codes used in what: 0 for a folder listing, 1 for a chosen path.
		 */
		private final int MSG_LOAD_DIRS = 0;
	    private final int MSG_SET_DIR = 1;
	    private View headerView = null;
		Handler messageHandler = new DirListHandler(this);
		
		public DownloadDirDialog(Context context){
			super(context, R.style.dialogNoTitle);
			this.context = context;
		}

	    

		/**
		 * Returns the bare names, not full paths, of the non-hidden subfolders of toLoc, in the
		 * order FileUtil.listFiles gives them. It returns an empty list, never null, for a null
		 * path, a non-directory, an empty folder or any exception.
		 */
		final List<String> listSubDirs(String toLoc) {
			List<String> listStr = new ArrayList<String>();
			if (toLoc == null){
				return listStr;
			}
			try {
				File dest = new File(toLoc);
				if (!dest.isDirectory()) {
					return listStr;
				}
				File[] subDir = com.allavel.common.util.FileUtil.listFiles(dest);
				if (subDir == null || subDir.length <= 0){
					return listStr;
				}

				for (int i = 0; i < subDir.length; i++) {
					File file = subDir[i];
					if (!file.isDirectory()) {
						continue;
					}
					if (file.getName().startsWith(".")) {
						continue;
					}
					listStr.add(file.getName());
				}
			} catch (Exception e) {

			}
			return listStr;
		}
		/**
		 * Array adapter whose rows show one folder name each, using the same row layout as the
		 * ".." header.
		 */
		class DirListAdapter extends ArrayAdapter<String> {

			private List<String> items;

			public DirListAdapter(Context context, int textViewResourceId,
					List<String> items) {
				super(context, textViewResourceId, items);
				this.items = items;

			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses convertView when the list supplies one and inflates a new row only
				// otherwise; any exception while binding leaves the row as it is.
				View v = convertView;
				if (v == null) {
					LayoutInflater vi = (LayoutInflater) PreferenceSettingActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.download_dirlist_dialog_row, null);

				}

				String o = null;

				try {
					o = items.get(position);
					if (o != null) {
						TextView dirName = (TextView) v
								.findViewById(R.id.downloadDir_dialog_dirname);
						if (dirName != null) {
							dirName.setText(o);
						}

					}
				} catch (Exception e) {
				}

				return v;
			}
		}

		final void showNewFolderDialog(){
			// The EditText is built on the application context, while the dialog uses the dialog's
			// own context. The confirm listener is handed the EditText so it can read the typed
			// name.
			final EditText folderNameEt = new EditText(PreferenceSettingActivity.this.getApplication());
			new AlertDialog.Builder(context)
					.setIcon(PreferenceSettingActivity.this.getApplicationInfo().icon)
					.setTitle(PreferenceSettingActivity.this.getString(R.string.app_name))
					.setView(folderNameEt)
					.setPositiveButton(R.string.str_ok, new NewFolderConfirmListener(this, folderNameEt))
					.setNegativeButton(R.string.str_cancel, new NewFolderCancelListener(this)).create()
					.show();
		}


	    
	    final void sendDirMessage(String dirPath) {
			// Queues the chosen path as MSG_SET_DIR, so it is handled later on the handler's
			// thread rather than within this call.
			Message msg = Message.obtain(messageHandler);
			msg.obj = dirPath;
			msg.what = this.MSG_SET_DIR;
			msg.sendToTarget();
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.download_dirlist_dialog);
			if(SystemSettings.getDownloadDir() != null)
			{
				// Cuts the stored directory at the first occurrence of the app's subfolder name.
				// For example, "/mnt/sdcard/" followed by that name gives "/mnt/sdcard/".
				currentDir = SystemSettings.getDownloadDir().substring(0, SystemSettings.getDownloadDir().indexOf(PreferenceSettingActivity.this.getString(R.string.kuaishou_downloadDir)));
			}
			
			// For the "tcltv" partner, "/mnt/" is used instead when the folder is missing,
			// unwritable, not a directory or has under 1 GiB (1,073,741,824 bytes) free. The long
			// cast keeps the product from overflowing int: 600,000 blocks × 4096 bytes is
			// 2,457,600,000, beyond 2,147,483,647.
			if("tcltv".equals(PreferenceSettingActivity.this.getString(R.string.partner))){
				File sysDir = new File(currentDir);
				// 目录不可用或空间不足1G时改用/mnt/
				if (!sysDir.exists() || !sysDir.canWrite() || !sysDir.isDirectory()){
					currentDir = "/mnt/";
				} else {
					StatFs sf = new StatFs(sysDir.getAbsolutePath());
					com.allavel.common.Logger.debug(logTag, " sf.getBlockCount() = " + sf.getBlockCount());
					if ((long) sf.getAvailableBlocks() * sf.getBlockSize() < 1024L*1024*1024){
						currentDir = "/mnt/";
					}
				}
			}
			
			TextView currDirText = (TextView) this
					.findViewById(R.id.downloadDir_dialog_tv);
			if (currDirText != null) {
				currDirText.setText(currentDir);
			}

			Button selectDir = (Button) this
					.findViewById(R.id.downloadDir_dialog_selectfolder);
			selectDir.setOnClickListener(new SelectFolderClickListener(this));

			Button cancelDir = (Button) this
					.findViewById(R.id.downloadDir_dialog_cancel);
			cancelDir.setOnClickListener(new CancelClickListener(this));
			
			Button newFolder = (Button) this
					.findViewById(R.id.downloadDir_dialog_newfolder);
			newFolder.setOnClickListener(new NewFolderClickListener(this));

			ListView downloadDirListView = (ListView) this
					.findViewById(R.id.downloadDir_dialog_listview);

			headerView = View.inflate(context,
					R.layout.download_dirlist_dialog_row, null);
			TextView dirName = (TextView) headerView
					.findViewById(R.id.downloadDir_dialog_dirname);
			if (dirName != null) {
				dirName.setText("..");
			}

			// The ".." header takes list position 0, so item positions are shifted by one. It is
			// added before any adapter is set, which older Android versions require.
			downloadDirListView.addHeaderView(headerView);
			downloadDirListView
					.setOnItemClickListener(new DirItemClickListener(this));

			// The listing itself is built right here on the calling thread; only its delivery to
			// the handler, as MSG_LOAD_DIRS, is queued.
			Message msg = Message.obtain(messageHandler);
			msg.obj = listSubDirs(this.currentDir);
			msg.what = this.MSG_LOAD_DIRS;
			msg.sendToTarget();

		}

		@Override
		protected void onStop() {
			// Only logs; nothing is released when the dialog stops.
			com.allavel.common.Logger.info("TAG", "+++++++++++++++++++++++++++");
		}
	}
}
