/*
 * Builds one of several settings screens, chosen by the integer extra "settingType" read in
 * onCreate: user and cloud account (0), player (1), display (3), other (4) and download (5). Each
 * branch inflates its layout, fills value labels from UserPrefs and attaches listener objects.
 * Those listeners receive the activity and call back into its static helpers such as
 * showItemsDialog, showLoginDialog, showCloudManagerDialog and showServiceUrlDialog. Fields such
 * as serviceEntrances, editMode, deleteButtons, detectState and loginDialog are the state shared
 * by these helpers, the three list adapters and the background threads. The entrance list load,
 * the line speed test and the machine-code load run on their own Thread objects, while login and
 * cloud-user loading go through ProgressTask with success and error callbacks.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.allavel.cloud.user.VipUser;
import com.allavel.common.LogUtils;
import com.allavel.common.ServiceEntranceManager;
import com.allavel.common.UserPrefs;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.task.ProgressTask;
import com.allavel.common.util.BitmapUtils;
import com.allavel.common.util.UrlUtils;
import com.allavel.common.util.ValueUtils;
import com.allavel.login.LoginManager;
import com.allavel.common.data.DataClient;
import com.allavel.vodapp4tv.ApiUrls;
import com.allavel.vodapp4tv.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Most behaviour lives in small listener and thread classes that take this activity as a
 * constructor argument; this class holds the state they read and write and the static helpers they
 * call.
 */
public class SettingDetailActivity extends BaseActivity {
	
	/**
	 * Bundle from the "userinfo" intent extra, captured in onResume only while pendingUserLogin is
	 * 1; its "usename" entry is shown as the user name.
	 */
	private Bundle userInfo;
	String[] unusedArray;
	
	List<VipUser> cloudUsers;
	/**
	 * Filled from the priority string array in the player branch of onCreate; the stored priority
	 * is an index into it, and the priority row offers the same array as its choices.
	 */
	String[] priorityEntries;
	/**
	 * Obtained from Frontia right after Frontia.init in onCreate; onActivityResult forwards
	 * results to it only once it is set.
	 */
	FrontiaAuthorization authorization;
	
	DataClient dataLoader;
	/**
	 * Entrances listed by the line dialog; showServiceUrlDialog and detectServiceUrls both do
	 * nothing while this is null or empty.
	 */
	List<ServiceEntranceManager.Entrance> serviceEntrances;
	/**
	 * Replaced by a new dialog on each showLoginDialog call; the login button's listener is given
	 * only the activity, so this field is how it reaches the current dialog.
	 */
	Dialog loginDialog;
	Dialog cloudDialog;
	
	/**
	 * Choices for on/off rows: index 0 means off, index 1 means on.
	 */
	String[] switchValues = new String[] {"关闭", "开启"};
	/**
	 * Index 0 is hardware decoding and index 1 software; onCreate shows index 1 when UserPrefs
	 * reports soft decoding.
	 */
	String[] decodeModes = new String[] {"硬解", "软解"};
	
	String[] choiceValues = new String[]{"1", "2", "3"};
	/**
	 * Every delete icon that CloudUserAdapter draws is appended here, so code outside the adapter
	 * can reach all of them at once.
	 */
	List<ImageView> deleteButtons = new ArrayList<ImageView>();
	/**
	 * Read by CloudUserAdapter at draw time to decide whether delete icons are shown;
	 * showCloudManagerDialog resets it to false each time that dialog opens.
	 */
	boolean editMode = false;
	/**
	 * Set to this at the start of onCreate; adapters and dialogs use it as their Context, so it is
	 * null before then.
	 */
	SettingDetailActivity self = null;
	TextView machineCodeView = null;
	
	/**
	 * Position of the row that MachineNameAdapter most recently drew as the current machine name;
	 * it changes only as rows are drawn.
	 */
	int currentMachineIndex = 0;
	
	/**
	 * Static, so it outlives this instance: onResume applies the "userinfo" extra only while this
	 * is 1, then sets it back to 0 so the login is applied once.
	 */
	public static int pendingUserLogin = 0;
	
    Handler handler = new SettingDetailHandler(this);
	
	boolean detecting = true;
	// 线路检测状态，为 11 时列表显示检测结果
	int detectState = 10;
	// set to stop a running speed test between two entrances
	volatile boolean cancelled = false;
	Context appContext;
	Dialog registerDialog;
	LoginManager loginManager;
	
    /**
     * Runs EntranceListLoader on a new plain thread that holds this activity; within onCreate only
     * the player screen calls it.
     */
    final void startBackgroundLoad() {
		Thread t = new Thread(new EntranceListLoader(this)); 
		t.start(); 
	}
	/**
	 * Draws service entrances for the line-selection dialog; what each row's detection area shows
	 * depends on the activity-wide detectState, not on per-row flags.
	 */
	final private class ServiceUrlAdapter extends ArrayAdapter {

		private List<ServiceEntranceManager.Entrance> serviceEntrances;
		
		public ServiceUrlAdapter(Context context, List objects) {
			super(
				context, 
				R.layout.serviceurl_listitem,
				objects
			);
			
			// Keeps the same list that was passed to super, so get(position) here and the
			// adapter's own items refer to the same entrance objects.
			serviceEntrances = objects;
		}
		
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			 View ret = convertView;

	    	 // Reuses a recycled row when the list hands one in; otherwise inflates a new row from
	    	 // the row layout.
	    	 if(ret == null) {
	       		 //return a new view
				LayoutInflater inflater = (LayoutInflater)self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				ret = inflater.inflate(R.layout.serviceurl_listitem, null);
	    	 } 
	    		    	 
	    	 /*Set the view content*/  
	    	 ServiceEntranceManager.Entrance serviceurl = serviceEntrances.get(position);
	         if(serviceurl != null) {
	         		TextView serviceName = (TextView)ret.findViewById(R.id.servicename);
	         		
	         		if(serviceName != null) {
	         			serviceName.setText(serviceurl.getName());
	         		}
	         		
	         		View progressllview = ret.findViewById(R.id.progressll);
	         		
	         		// Outside detection mode the progress area is hidden and each drawn entrance
	         		// is reset to state 1, so a redraw does not show results from an earlier test.
	         		if(detectState != 11) {
	         			progressllview.setVisibility(View.GONE);
	         			serviceurl.setState(1);
    		 	 	}else {
	         			progressllview.setVisibility(View.VISIBLE);
	         			
	         			ProgressBar progressbar = (ProgressBar)ret.findViewById(R.id.progressbar);
		         		TextView statetext = (TextView)ret.findViewById(R.id.statetext);
		         		
		         		if(statetext !=  null) {
		         			
		         			// State -1 shows a line-failure message; state 2 shows the elapsed
		         			// time, e.g. a cost of 120 gives "耗时120ms"; any other state, including
		         			// the reset value 1, shows the spinner and a checking message.
		         			int state = serviceurl.getState();
		         			
		         			if(state == -1) {
		         				if(progressbar != null) {
		         					progressbar.setVisibility(View.GONE);
		         				}
		         				statetext.setText("线路连接失败");
		         			}else if(state == 2) {
		         				if(progressbar !=  null) {
		         					progressbar.setVisibility(View.GONE);
		         				}
		         				statetext.setText("耗时" + serviceurl.getCostTime() + "ms");
		         			}else {
		         				if(progressbar !=  null) {
		         					progressbar.setVisibility(View.VISIBLE);
		         				}
		         				statetext.setText("正在检测...");
		         			}
		         		}
	         		}
	         }
	         return ret;
		}
	}
	
	/**
	 * Wires the download rows and fills their labels. The download screen calls it, and so does
	 * the other screen on the pad package only, so each view may be absent and is null-checked.
	 */
	private void initDownloadViews() {
		RelativeLayout downloadliststhrwbout = null;
		
		downloadliststhrwbout = (RelativeLayout)findViewById(R.id.setting_download_activetask_rl);
		if(downloadliststhrwbout != null) {
			downloadliststhrwbout.setOnClickListener(new SettingItemClickListener2(this));
		}
		
		RelativeLayout downloadDirThrowback = null;
		downloadDirThrowback = (RelativeLayout)findViewById(R.id.setting_download_dir_rl);
		if(downloadDirThrowback != null) {
			downloadDirThrowback.setOnClickListener(new DownloadDirClickListener(this));
		}
		
		TextView downloadDirTextview = (TextView)findViewById(R.id.setting_download_dir);

		if(downloadDirTextview != null) {
			String dir = UserPrefs.getDownloadDir();
			
			LogUtils.debug("SettingDetailActivity", "currDownloadDir = " + dir);
			
			// A null or blank stored directory is reset by passing null to UserPrefs, then read
			// back so the label shows whatever UserPrefs now holds.
			if(dir == null || "".equals(dir.trim())) {
				UserPrefs.setDownloadDir(this, null);
				dir = UserPrefs.getDownloadDir();
			}
			
			// When the path ends with the app's download folder name, only the parent folder is
			// shown, always ending in a slash: "/sdcard/" followed by that name is displayed as
			// "/sdcard/".
			if(dir.endsWith(getString(R.string.kuaishou_downloadDir))) {
				dir = dir.substring(0, dir.lastIndexOf(getString(R.string.kuaishou_downloadDir)));
				
				if(!dir.endsWith("/")) {
					dir = dir + "/";
				}
			}
			
			LogUtils.debug("SettingDetailActivity", "currDownloadDir = " + dir);
			
			downloadDirTextview.setText(dir);
		}
		
		TextView currentTaskTextView = (TextView)findViewById(R.id.setting_download_activetask_value_tv);
		
		if(currentTaskTextView !=  null) {
			// The active task count is shown as plain decimal text.
			int count = UserPrefs.getActiveTaskCount(this);
			
			currentTaskTextView.setText(count + "");
		}
	}
	
	/**
	 * Shows a plain list dialog whose click listener gets the type code, so one listener class
	 * serves every row. In onCreate the codes are 1 priority, 2 full screen, 3 decoder, 6 display
	 * switch and 7 start/end skip.
	 */
	static void showItemsDialog(SettingDetailActivity activity, int type, String[] items) {
		new AlertDialog.Builder(activity).setItems(items, new SettingOptionClickListener(activity, type)).show();
	}
	
	static void login(SettingDetailActivity activity, Dialog dialog) {
		AutoCompleteTextView userNameView = (AutoCompleteTextView) dialog.findViewById(R.id.username_actv);
		EditText passwordView = (EditText) dialog.findViewById(R.id.password_edt);
		String userName = userNameView.getText().toString();
		String password = passwordView.getText().toString();
		LogUtils.debug("SettingDetailActivity", "username=" + userName);
		// Both fields need at least one non-space character, so "  " counts as empty and only a
		// toast is shown; the values that are sent are not trimmed.
		if (userName != null && userName.trim().length() != 0 && password != null && password.trim().length() != 0) {
			// ProgressTask shows the waiting message while LoginTask runs; LoginResultCallback
			// receives the typed user name and this dialog, and LoginErrorCallback receives only
			// the activity.
			ProgressTask task = new ProgressTask(activity);
			task.setMessage("登录中,请稍等...");
			task.setTask(new LoginTask(activity, userName, password));
			task.setSuccessCallback(new LoginResultCallback(activity, userName, dialog));
			task.setErrorCallback(new LoginErrorCallback(activity));
			task.start();
		} else {
			Toast.makeText(activity.getBaseContext(), "登录失败,用户名密码没有填全", Toast.LENGTH_SHORT).show();
		}
	}
	
	static void detectServiceUrls(SettingDetailActivity activity, ListView listView) {
		// A speed test starts only when entrances exist and the list view already has an adapter;
		// otherwise the call does nothing.
		if (activity.serviceEntrances != null && activity.serviceEntrances.size() != 0 && listView != null && listView.getAdapter() != null) {
			new ServiceSpeedTestThread(activity, listView).start();
		}
	}
	
	static void showCloudManagerDialog(SettingDetailActivity activity, CloudUserAdapter adapter) {
		// Rows built for this dialog start with their delete icons hidden until the edit button
		// changes the mode.
		activity.editMode = false;
		View contentView;
		// Inflation errors, running out of memory included, are only logged, and no dialog is
		// shown.
		try {
			contentView = View.inflate(activity, R.layout.cloud_manager, null);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return;
		}
		Dialog dialog = new Dialog(activity, R.style.Translucent_NoTitle);
		dialog.setContentView(contentView);
		dialog.setOnDismissListener(new SettingDialogDismissListener(activity));
		if (contentView != null) {
			ListView userList = (ListView) contentView.findViewById(R.id.clouduserlist);
			if (adapter != null) {
				userList.setAdapter(adapter);
			}
			// The item click, edit toggle and add button listeners are each given the dialog.
			userList.setOnItemClickListener(new CloudUserItemClickListener(activity, userList, dialog));
			Button editButton = (Button) contentView.findViewById(R.id.clouduserlist_edit);
			if (editButton != null) {
				editButton.setOnClickListener(new CloudUserEditToggleListener(activity, contentView, dialog));
			}
			Button addButton = (Button) contentView.findViewById(R.id.clouduser_add);
			if (addButton != null) {
				addButton.setOnClickListener(new DialogDismissClickListener(activity, dialog));
			}
		}
		// A Dialog keeps a single dismiss listener, so this call replaces
		// SettingDialogDismissListener set above, and SettingOptionDismissListener is the one that
		// runs on dismiss.
		dialog.setOnDismissListener(new SettingOptionDismissListener(activity));
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// The window gets its height and width from the dp_500 and dp_700 dimension resources and
		// is centred on screen.
		attributes.height = (int) activity.getResources().getDimension(R.dimen.dp_500);
		attributes.width = (int) activity.getResources().getDimension(R.dimen.dp_700);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(attributes);
		dialog.show();
	}
	
	static void showCloudExplainDialog(SettingDetailActivity activity) {
		LayoutInflater inflater = LayoutInflater.from(activity.self);
		View contentView;
		try {
			contentView = inflater.inflate(R.layout.cloud_explain, null);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return;
		}
		// The title is the machine-code title resource, a space, then the device's machine code.
		TextView titleView = (TextView) contentView.findViewById(R.id.title_tv);
		if (titleView != null) {
			titleView.setText(activity.getString(R.string.setting_cloudshare_machinecode_title) + " "
					+ UrlUtils.getMachineCode(activity.getApplication()));
		}
		// 机器码二维码
		ImageView machineCodeImage = (ImageView) contentView.findViewById(R.id.cloud_machinecode_image);
		if (machineCodeImage != null) {
			// The QR image encodes the same machine code; if generating it fails or runs out of
			// memory, the image stays empty and the dialog still opens.
			try {
				machineCodeImage.setImageBitmap(UrlUtils.createQrCode(UrlUtils.getMachineCode(activity.getApplication())));
				machineCodeImage.setBackgroundColor(Color.WHITE);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		ImageView downloadCodeImage = (ImageView) contentView.findViewById(R.id.twocode_down_img);
		if (downloadCodeImage != null) {
			downloadCodeImage.setImageBitmap(BitmapUtils.decodeResource(activity.self, R.drawable.app_downn_kanpian));
		}
		Button nextButton = (Button) contentView.findViewById(R.id.btn_next);
		if (nextButton != null) {
			nextButton.setOnClickListener(new CloudExplainClickListener(activity, contentView));
		}
		// The next button's listener receives only the content view, while the login button's
		// listener below receives this dialog.
		Dialog dialog = new Dialog(activity.self, R.style.Translucent_NoTitle);
		dialog.setContentView(contentView);
		Button loginButton = (Button) contentView.findViewById(R.id.btn_login_fortv);
		if (loginButton != null) {
			loginButton.setOnClickListener(new DialogDismissClickListener2(activity, dialog));
		}
		dialog.show();
	}
	
	/**
	 * Loads the cloud accounts bound to this device through ProgressTask; CloudUserTask does the
	 * work, and the success and error callbacks each receive the activity.
	 */
	final void loginCloudAccount() {
		ProgressTask task = new ProgressTask(this);
		task.setMessage("正在载入当前设备绑定的快手账号");
		task.setTask(new CloudUserTask(this));
		task.setSuccessCallback(new CloudUserResultCallback(this));
		task.setErrorCallback(new CloudUserErrorCallback(this));
		task.start();
	}
	
	static void showServiceUrlDialog(SettingDetailActivity activity) {
		// serviceEntrances is filled only by the background load started on the player screen. Until
		// that load finishes, or on any other screen, nothing is shown.
		if (activity.serviceEntrances != null && activity.serviceEntrances.size() != 0) {
			// The list is built in code with a white background and a new ServiceUrlAdapter over
			// the shared serviceEntrances, so a detection run changes the very objects the rows
			// draw.
			ListView listView = new ListView(activity.self);
			listView.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
			listView.setAdapter(activity.new ServiceUrlAdapter(activity.self, activity.serviceEntrances));
			AlertDialog dialog = new AlertDialog.Builder(activity.self).setView(listView).create();
			dialog.setButton("检测", new DetectButtonClickListener(activity, dialog, listView));
			dialog.show();
			dialog.setCancelable(true);
			// The item click, key and dismiss listeners are attached after show(), and each
			// receives the activity.
			listView.setOnItemClickListener(new ServiceEntranceItemClickListener(activity, dialog));
			dialog.setOnKeyListener(new SettingDialogKeyListener(activity, dialog));
			dialog.setOnDismissListener(new SettingDismissListener(activity));
		}
	}
	
	/** The cloud manager's "add" button: explains how to add a cloud user. */
	final void onDialogDismissed() {
		showCloudExplainDialog(this);
	}

	/** The cloud explanation's "for TV" button: logs in on the TV. */
	static void onDialogCancel(SettingDetailActivity activity) {
		showLoginDialog(activity);
	}

	static void showLoginDialog(SettingDetailActivity activity) {
		// Each call builds a new login dialog and stores it in loginDialog, replacing any earlier
		// one.
		activity.loginDialog = new Dialog(activity, R.style.Translucent_NoTitle);
		activity.loginDialog.setContentView(R.layout.userlogin);
		AutoCompleteTextView userNameView = (AutoCompleteTextView) activity.loginDialog.findViewById(R.id.username_actv);
		userNameView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		userNameView.dismissDropDown();
		Button registerButton = (Button) activity.loginDialog.findViewById(R.id.register_btn);
		// 只有 pad 版显示注册按钮
		if (activity.getPackageName().equals("com.allavel.vodapp4pad")) {
			if (registerButton != null) {
				registerButton.setVisibility(View.VISIBLE);
			}
		} else if (registerButton != null) {
			registerButton.setVisibility(View.GONE);
		}
		EditText passwordView = (EditText) activity.loginDialog.findViewById(R.id.password_edt);
		activity.getSharedPreferences("KuaiShouUserServiceHistory", Context.MODE_PRIVATE);
		// Tapping either field runs a listener for the soft keyboard, while the keyboard is hidden
		// right after the dialog is shown.
		userNameView.setOnClickListener(new ShowSoftInputListener(activity));
		passwordView.setOnClickListener(new ShowSoftInputOnClickListener(activity));
		((Button) activity.loginDialog.findViewById(R.id.login_btn)).setOnClickListener(new LoginButtonClickListener(activity));
		LogUtils.debug("SettingDetailActivity", activity.getPackageName());
		Button registerClickButton = (Button) activity.loginDialog.findViewById(R.id.register_btn);
		if (registerClickButton != null) {
			registerClickButton.setOnClickListener(new RegisterDialogClickListener(activity));
		}
		activity.loginDialog.show();
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(userNameView.getWindowToken(), 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every activity result is passed on to Frontia's authorization once onCreate has obtained
		// it.
		if (authorization != null) {
			authorization.onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		self = this;
		appContext = getApplicationContext();
		// A missing extra gives 0, the user screen; values other than 0, 1, 3, 4 and 5 match no
		// case and set no layout.
		int settingType = this.getIntent().getIntExtra("settingType", 0);
		
		/*百度云分享*/
		Frontia.init(this, ApiUrls.FRONTIA_API_KEY);
		authorization = Frontia.getAuthorization();
		switch (settingType) {
			case 0:
	
				this.setContentView(R.layout.setting_user_activity);
				Long btime = new Date().getTime();// 获取当前时间戳
				TextView userName = null;
				ImageView vip = null;
				RelativeLayout loginback = null;
				RelativeLayout logoutback = null;
				RelativeLayout adduserback = null;
				userName = (TextView) findViewById(R.id.setting_cloudshare_username);
				vip = (ImageView) findViewById(R.id.vip);
				adduserback = (RelativeLayout) findViewById(R.id.setting_adduser_rl);
				loginback = (RelativeLayout) findViewById(R.id.setting_changeuser_rl);
				logoutback = (RelativeLayout) findViewById(R.id.setting_logoutuser_rl);

				String curUser = null;
				curUser = UserPrefs.getUserName(getApplication());
				Long etime = UserPrefs.getVipEndTime(getApplication());
				// The VIP icon appears only when the stored end time is non-zero and later than
				// now; e.g. an end time one hour ahead shows it, while 0 or a past time sets the
				// VIP status to 1 instead.
				if (userName != null && curUser != null && curUser.length() > 0) {
					userName.setText(curUser);
					/* 是否是vip用户 */
					if (etime != 0 && etime > btime)
						vip.setVisibility(View.VISIBLE);
					else
						UserPrefs.setVipStatus(
								getApplication(), 1);
				}

				if (adduserback != null) {
					// The select_setting extra chooses the starting focus: "cloudshare_explain"
					// focuses the add-user row, and "cloudshare_username" focuses the change-user
					// row and also loads the bound cloud account at once.
					String select_setting = this.getIntent().getStringExtra("select_setting");
					if(select_setting != null){
						if(select_setting.equals("cloudshare_explain")){
							adduserback.requestFocus();
						}
					}
					
					adduserback.setOnClickListener(new CloudSettingClickListener(this));
				}
				if (loginback != null) {
					String selectSetting = this.getIntent().getStringExtra("select_setting");
					if(selectSetting != null){
						if(selectSetting.equals("cloudshare_username")){
							loginback.requestFocus();
							loginCloudAccount();
						}
					}
					loginback.setOnClickListener(new ChangeUserClickListener(this));
				}
				// With no stored user name the logout row is hidden, although its listener is
				// still attached below.
				if (curUser == null || curUser.equals("")) {
					if (logoutback != null) {
						logoutback.setVisibility(View.GONE);
					}
				}

				if (logoutback != null) {
					logoutback.setOnClickListener(new LogoutClickListener(this, logoutback, userName, vip));
				}
				/* 友盟事件统计 */
				try {
					// Analytics errors are logged and do not stop the screen from opening.
					MobclickAgent.onEvent(this, "setting_btn_click", "user");
				} catch (Exception e) {
					e.printStackTrace();
				}
	
				break;
	
			case 1:
	
				this.setContentView(R.layout.setting_player_activity);
	
				RelativeLayout startEndBack = null;
				RelativeLayout fullScreenBack = null;
				RelativeLayout videoplayerback = null;
				TextView priorityTextView = null;
	
				/*
				 * 设置优先级
				 */
				priorityTextView = (TextView) findViewById(R.id.ssetting_system_priority_value_tv);
				if (priorityTextView != null) {
					priorityEntries = this.getResources()
							.getStringArray(R.array.setting_systemconfig_priority_entries);
					
					// The stored priority string is parsed as an index into priorityEntries, e.g.
					// "2" shows the third entry.
					int defaultPrioryIndex = ValueUtils.parseInt(UserPrefs.getPriority(this.getApplication()), 0);
					priorityTextView.setText(priorityEntries[defaultPrioryIndex]);
				}
	
				/*
				 * 设置片头片尾跳过
				 */
				TextView startEndSwitch =  (TextView)findViewById(R.id.setting_player_startend_switch_tv);
	
				if (startEndSwitch != null) {
					if(UserPrefs.isSkipPreambles(self)) {
						startEndSwitch.setText("已开启");
					}else {
						startEndSwitch.setText("已关闭");
					}
				}
				
				/**
				 * 全屏开关
				 */
				TextView fullScreenTextView =  (TextView)findViewById(R.id.setting_player_fullscreen_switch_tv);
				
	
				if (fullScreenTextView != null) {
					if(UserPrefs.isFullScreen(this.getApplication())) {
						fullScreenTextView.setText("已开启");
					}else {
						fullScreenTextView.setText("已关闭");
					}
				}
				
				/**
				 * 设置解码方式
				 */
	
				TextView videoplayerTextView =  (TextView)findViewById(R.id.setting_player__videoplayer_switch_tv);
	
				if (videoplayerTextView != null) {
					
					if(UserPrefs.isSoftDecode(getApplication())) {
						videoplayerTextView.setText(decodeModes[1]);
					}else {
						videoplayerTextView.setText(decodeModes[0]);
					}
					
				}
	
				startEndBack = (RelativeLayout) findViewById(R.id.setting_player_startend_rl);
	
				if (startEndBack != null) {
					startEndBack.requestFocus();
					// The start/end row takes the first focus; each row passes its own type code
					// and its choice array to the items dialog.
					startEndBack.setOnClickListener(new ShowItemsClickListener(this, 7, switchValues));
				}
				
				fullScreenBack = (RelativeLayout) findViewById(R.id.setting_player_fullscreen_rl);
	
				if (fullScreenBack != null) {
					fullScreenBack.setOnClickListener(new ShowItemsClickListener(this, 2, switchValues));
				}
				
				videoplayerback = (RelativeLayout) findViewById(R.id.setting_player_videoplayer_rl);
	
				if (videoplayerback != null) {
					videoplayerback.setOnClickListener(new ShowItemsClickListener(this, 3, decodeModes));
				}
	
				TextView entry = (TextView)findViewById(R.id.setting_system_entrance_value_tv);
	
				if(entry != null) {
					
					String entryUrl = UserPrefs.getEntryUrl(this.getApplication());
						
					// An empty entry URL, or one equal to the default, shows the default entrance
					// name; any other URL is shown as it is.
					if (entryUrl == null || entryUrl.equals("")
							|| entryUrl.equals(ServiceEntranceManager.DEFAULT_ENTRY_URL)) {
						entry.setText(ServiceEntranceManager.DEFAULT_ENTRY_NAME);
					} else {
						entry.setText(entryUrl);
					}
					
				}
	
				// The entrance list load starts here, so it is already running by the time the
				// entrance row's dialog needs serviceEntrances.
				startBackgroundLoad();
	
				RelativeLayout system_entrance_rl = (RelativeLayout) findViewById(R.id.setting_system_entrance_rl);
				RelativeLayout system_priority_rl = (RelativeLayout) findViewById(R.id.setting_system_priority_rl);
	
				if (system_entrance_rl != null) {
					system_entrance_rl.setOnClickListener(new ServerSelectClickListener(this));
				}
	
				if (system_priority_rl != null) {
					system_priority_rl.setOnClickListener(new ShowItemsClickListener(this, 1, priorityEntries));
				}
	
				/* 友盟事件统计 */
				try {
					MobclickAgent.onEvent(this, "setting_btn_click", "player");
				} catch (Exception e) {
					e.printStackTrace();
				}
	
				break;
	
			case 3:
	
				this.setContentView(R.layout.setting_display_activity);
	
				findViewById(R.id.setting_cloudshare_username);
				RelativeLayout switchBack = null;
				RelativeLayout machineNameBack = null;
				TextView switchTextView = null;
				
				switchBack = (RelativeLayout) findViewById(R.id.setting_display_switch_rl);
				switchTextView = (TextView) findViewById(R.id.setting_dispaly_switch_value_tv);
	
				if (switchTextView != null) {
					
					if(UserPrefs.isDisplaySwitchOn(self)) {
						switchTextView.setText("已开启");
					}else {
						switchTextView.setText("已关闭");
					}
					
				}
	
				if (switchBack != null) {
					switchBack.requestFocus();
					switchBack.setOnClickListener(new ShowItemsClickListener(this, 6, switchValues));
				}
	
				//设置机器名
				machineNameBack = (RelativeLayout) findViewById(R.id.setting_display_modify_rl);
	
				if (machineNameBack != null) {
					machineNameBack.setOnClickListener(new MachineNameClickListener(this));
				}
	
				TextView machineNameTitleTextView = (TextView) findViewById(R.id.setting_dispaly_machineName_title_tv);
				if (machineNameTitleTextView != null) {
					String machineName = UserPrefs.getMachineName(self, "");
					// An empty stored name, or the literal "null", is replaced in UserPrefs by the
					// default name resource, or by the device model when that resource is itself
					// blank or "null".
					if(machineName == null || machineName.trim().equals("") || machineName.trim().equals("null".trim())) {
						String machineNameTitle = this.getString(R.string.setting_default_machinename);
						
						if(machineNameTitle == null || machineNameTitle.trim().equals("") || machineNameTitle.trim().equals("null".trim())) {
							UserPrefs.setMachineName(self, Build.MODEL);
						}else {
							UserPrefs.setMachineName(self, machineNameTitle);
						}
					}
					
					// The label template's "{machineName}" placeholder is filled with the stored
					// name, with the device model as fallback.
					machineNameTitleTextView.setText(
						UrlUtils.replace(
							this.getResources().getString(R.string.setting_display_machineName),
							"{machineName}", 
							UserPrefs.getMachineName(self, Build.MODEL)
						)
					);			
				}
	
				try {
					MobclickAgent.onEvent(this, "setting_btn_click", "display");
				} catch (Exception e) {
					e.printStackTrace();
				}
	
				break;
	
			case 4:
	
				this.setContentView(R.layout.setting_other_activity);
				
				RelativeLayout versionBack = null;
				RelativeLayout cacheBack = null;
				RelativeLayout favriteBack = null;
				RelativeLayout aboutBack = null;
				TextView favriteTextView = null;
				TextView versionTextView = null;
	
				favriteTextView = (TextView) findViewById(R.id.setting_other_favorite_value_tv);
				versionTextView = (TextView) findViewById(R.id.setting_other_version_value_tv);
	
	
				if (favriteTextView != null) {
					
					if(UserPrefs.isFavoriteSwitchOn(self)) {
						favriteTextView.setText("已开启");
					}else {
						favriteTextView.setText("已关闭");
					}
				}
				
				if(versionTextView != null) {
					try {
						// The package's versionName fills the "{versionname}" placeholder; a
						// failed lookup is only logged and leaves the label as the layout set it.
						versionTextView.setText(
							UrlUtils.replace(
								this.getString(R.string.versionname_text), 
								"{versionname}", 
								this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName
							)
						);
						
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}
	
				favriteBack = (RelativeLayout) findViewById(R.id.setting_other_favorite_rl);
	
				if (favriteBack != null) {
					favriteBack.setOnClickListener(new SettingItemClickListener(this));
				}			
				
				versionBack = (RelativeLayout) findViewById(R.id.setting_other_version_rl);
	
				if (versionBack != null) {
					versionBack.requestFocus();
					versionBack.setOnClickListener(new VersionCheckClickListener(this));
				}
	
				cacheBack = (RelativeLayout) findViewById(R.id.setting_other_cachemanager_rl);
	
				if (cacheBack != null) {
					cacheBack.setOnClickListener(new ClearCacheClickListener(this));
				}
	
				aboutBack = (RelativeLayout) findViewById(R.id.setting_other_about_rl);
	
				if (aboutBack != null) {
					aboutBack.setOnClickListener(new OpenAboutClickListener(this));
				}
				
				RelativeLayout downloadDirThrowback = null;
				downloadDirThrowback = (RelativeLayout)findViewById(R.id.setting_download_dir_rl);
				
				RelativeLayout downloadliststhrwbout = null;
				downloadliststhrwbout = (RelativeLayout)findViewById(R.id.setting_download_activetask_rl);
				
				// The other screen shows the download rows only under the pad package; elsewhere
				// they are hidden and initDownloadViews is not called.
				if(getPackageName().equals("com.allavel.vodapp4pad")) {
					if(downloadDirThrowback != null) {
						downloadDirThrowback.setVisibility(View.VISIBLE);
					}
					
					if(downloadliststhrwbout !=  null) {
						downloadliststhrwbout.setVisibility(View.VISIBLE);
					}
					
					initDownloadViews();
				} else {
					if(downloadDirThrowback != null) {
						downloadDirThrowback.setVisibility(View.GONE);
					}
					
					if(downloadliststhrwbout != null) {
						downloadliststhrwbout.setVisibility(View.GONE);
					}
				}
				
				try {
					MobclickAgent.onEvent(this, "setting_btn_click", "other");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
				case 5:
					this.setContentView(R.layout.setting_download_activity);
					
					initDownloadViews();
					
					try {
						MobclickAgent.onEvent(this, "setting_btn_click", "download");
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				break;
			}
		
		/**
		 * 设备号机器码
		 */
		machineCodeView = (TextView)findViewById(R.id.setting_machinecode);
		
		// Runs after the switch, so machineCodeView comes from whichever layout was set; the
		// thread is started only after that field is assigned.
		new MachineCodeLoadThread(this).start();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.debug("SettingDetailActivity", "onKeyDown---");
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Intent intent = this.getIntent();
		// Acts only on a login recorded through the static flag, and resets the flag so a later
		// resume with the same intent does not apply it again.
		if(intent.getBundleExtra("userinfo") != null && pendingUserLogin == 1) {
			userInfo = intent.getBundleExtra("userinfo");
			pendingUserLogin = 0;
			/*云分享用户登录后，执行*/
			Long btime = new Date().getTime();//获取当前时间戳
			ImageView vip = null;
			RelativeLayout loginback = null;
			vip = (ImageView) findViewById(R.id.vip);
			Long etime = UserPrefs.getVipEndTime(SettingDetailActivity.this.getApplication());
			TextView userName = null;
            userName = (TextView)findViewById(R.id.setting_cloudshare_username);
            if(userName != null) {
            	userName.setText( userInfo.get("usename").toString());
        	    }
            // Same VIP rule as in onCreate, applied here only when the vip view exists.
            if(vip != null){
            	if(etime != 0 && etime > btime)
            		vip.setVisibility(View.VISIBLE);
            	else
            	    UserPrefs.setVipStatus(
            			SettingDetailActivity.this.getApplication(), 1);
            }
			// The logout row is made visible now that a user has logged in.
			loginback = (RelativeLayout) findViewById(R.id.setting_logoutuser_rl);
			
		 	if(loginback != null) {
		 		loginback.setVisibility(View.VISIBLE);
		 	}
		}
		
		refreshStatus();
	}
	/**
	 * Draws cloud users by user name, with each row's delete icon shown according to editMode at
	 * draw time.
	 */
	final class CloudUserAdapter extends ArrayAdapter<VipUser> {
		
		private List<VipUser> cloudUsers;
		
		public CloudUserAdapter(Context context, List<VipUser> objects) {
			super(
				context, 
				R.layout.cloud_manager_row,
				objects
			);
			
			cloudUsers = objects;
		}
		
	    @Override
	    public final View getView(int position, View convertView, ViewGroup parent) { 
	    	 View ret = convertView;
	    	 
	    	 if(ret == null) {
	       		 //return a new view
				LayoutInflater inflater = (LayoutInflater)SettingDetailActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				ret = inflater.inflate(R.layout.cloud_manager_row, null);
	    	 } 
	    		    	 
	    	 /*Set the view content*/  
	    	 VipUser user = this.getItem(position);
	         if(ret != null) {
	         	 ImageView action = (ImageView)ret.findViewById(R.id.clouduser_delete);
	         	 
	         	 if(action != null) {
	         		deleteButtons.add(action);
	         	 
	         		// In edit mode the icon is made visible; otherwise the row keeps whatever
	         		// visibility it already had.
	         		if(editMode) {
	         			action.setVisibility(View.VISIBLE);
	         		}

	         	 }	         	 
	         				         	
	         	 TextView title = (TextView)ret.findViewById(R.id.clouduser_name);	 
		         
				if(title != null) {
					title.setText(user.getUserName());
				}	    		 
	         }
	         
	         return ret;
	    }
	    
	 }

	/**
	 * Lists candidate machine names and marks the one equal to the stored name as the one in use.
	 */
	final class MachineNameAdapter extends ArrayAdapter<String> {
		
		private List<String> machineNames;
		
		public MachineNameAdapter(Context context, List<String> objects) {
			super(
				context, 
				R.layout.setting_display_modify_row,
				objects
			);
			
			machineNames = objects;
		}
		
	    @Override
	    public final View getView(int position, View convertView, ViewGroup parent) { 
	    	 View ret = convertView;
	    	 
	    	 if(ret == null) {
	       		 //return a new view
				LayoutInflater inflater = (LayoutInflater)SettingDetailActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				ret = inflater.inflate(R.layout.setting_display_modify_row, null);
	    	 } 
	    		    	 
	    	 /*Set the view content*/  
	    	 String machineName = machineNames.get(position);
	         if(ret != null) {
	         	 TextView machineNameTextView = (TextView)ret.findViewById(R.id.machinename);	 
		         
				if(machineNameTextView != null) {
					machineNameTextView.setText(machineName);
				}	
				
				TextView isUsingTextView = (TextView)ret.findViewById(R.id.iscurrent);	 
		         
				if(isUsingTextView != null) {
					
					// The stored name falls back to the first list entry, so with nothing stored
					// the first row is marked current; e.g. with names [A, B] and stored "B", row
					// 1 is marked and currentMachineIndex becomes 1.
					String machineNameTitle = UserPrefs.getMachineName(self, machineNames.get(0));
					
					if(machineNameTitle.equals(machineName)) {
						isUsingTextView.setText("当前");
						
						currentMachineIndex = position;
					}else {
						isUsingTextView.setText("");
					}
				}
	         }
	         
	         return ret;
	    }
	    
	 }
}
