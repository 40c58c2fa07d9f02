/*
 * Settings screen for playback, downloads and cloud sharing. onCreate starts a SettingInitRunnable
 * on a new thread, then finds each setting row and, when it is present, attaches a listener object
 * that receives this activity. Cloud actions such as loading bound accounts, logging in and
 * fetching the machine code each run through a ProgressTaskDialog, which is given separate task,
 * success and failure objects built around the activity. Fields like editMode, loggedIn,
 * deleteButtons and handler hold the state that these dialogs and the adapter share.
 * fetchMachineCode gathers device identifiers, sends them to the activation URL, stores the
 * response JSON enlarged with those identifiers in a package-named preferences file and returns
 * CommonUtil.getMachineCode.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Gravity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.CloudManager;
import com.allavel.common.DeviceUtil;
import com.allavel.common.LogUtil;
import com.allavel.common.NetUtil;
import com.allavel.common.dialog.ProgressTaskDialog;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.util.CommonUtil;
import com.allavel.user.model.UserInfo;
import com.allavel.vodapp4tv.Constants;
import com.allavel.vodapp4tv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class KuaishouSettingActivity extends BaseActivity {
    
	String[] settingNames, settingKeys, settingValues;
	String[] switchNames = {"关闭", "开启"};
	String[] decodeNames = {"硬解", "软解"};
	String[] priorityValues = {"1", "2", "3"};
	/**
	 * CloudUserAdapter appends each delete icon it binds; a recycled row is appended again, so the
	 * list can hold the same ImageView more than once.
	 */
	List<ImageView> deleteButtons = new ArrayList<ImageView>();
	/**
	 * Reset to false each time showCloudManager opens; while it is true, the adapter makes delete
	 * icons visible.
	 */
	boolean editMode = false; //编辑模式
	/**
	 * Starts true, so showMachineCode takes the ProgressTaskDialog path unless something sets it
	 * to false.
	 */
	boolean loggedIn = true;
	List<UserInfo> userList;
	/**
	 * Preferences key under which fetchMachineCode stores the activation JSON.
	 */
	public static String ACTIVE_INFO_KEY="ACTIVEINFO";
	List<CloudManager.Account> cloudUsers;
	KuaishouSettingActivity activity = this;
	
  /** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.kuaishou_setting_activity);
        super.onCreate(savedInstanceState);

        // The runnable runs alongside the rest of onCreate; nothing here waits for it.
        Thread thread =  new Thread(new SettingInitRunnable(KuaishouSettingActivity.this));

		thread.start();

        //下载开关设置
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.setting_download);
        if(linearLayout != null) {
	        String switchMode = getString(R.string.download_switch);
	        // Shows the download row only when the download_switch string resource reads exactly
	        // "true"; otherwise the row keeps its layout visibility.
	        if ("true".equals(switchMode))
	        	linearLayout.setVisibility(View.VISIBLE);
        }
        
        //插件与播放器服务入口
        linearLayout = (LinearLayout) findViewById(R.id.service_entrance);
        if(linearLayout != null) {
        	// Each row here and below is optional: the null check skips a row missing from the
        	// layout, and every listener receives the activity.
        	linearLayout.setOnClickListener(new ServiceEntranceClickListener(this));
        }
        
        linearLayout = (LinearLayout) findViewById(R.id.priority);
    	if(linearLayout != null) {
    		linearLayout.setOnClickListener(new PriorityClickListener(this));
    	}
    	
		linearLayout = (LinearLayout) findViewById(R.id.videoplayer_fullscreen);
    	if(linearLayout != null) {
    		linearLayout.setOnClickListener(new FullscreenClickListener(this));
    	}
		linearLayout = (LinearLayout) findViewById(R.id.thirdparty_videoplayer);
    	if(linearLayout != null) {
    		linearLayout.setOnClickListener(new ThirdPartyPlayerClickListener(this));
    	}
		linearLayout = (LinearLayout) findViewById(R.id.download_activetask);
    	if(linearLayout != null) {
    		linearLayout.setOnClickListener(new ActiveTaskClickListener(this));
    	}

		linearLayout = (LinearLayout) findViewById(R.id.download_dir);
    	if(linearLayout != null) {
    		linearLayout.setOnClickListener(new DownloadDirClickListener(this));
    	}
    	
        linearLayout = (LinearLayout)findViewById(R.id.cloudshare_explain);
        if (linearLayout != null) {
            // The explain row always takes focus first. The select_setting extra can then move
            // focus to the username row, which also starts loading the bound cloud accounts.
            linearLayout.requestFocus();
            if("cloudshare_explain".equals(getIntent().getStringExtra("select_setting"))) {
                linearLayout.requestFocus();
            } else if("cloudshare_username".equals(getIntent().getStringExtra("select_setting"))) {
                LinearLayout usernameLayout =  (LinearLayout) findViewById(R.id.cloudshare_username);
                if(usernameLayout != null) {
                    usernameLayout.requestFocus();
                }

                bindCloudAccount();
            }
            linearLayout.setOnClickListener(new CloudExplainClickListener(this));
            linearLayout.setOnFocusChangeListener(new CloudExplainFocusListener(this));
        }
        
        linearLayout = (LinearLayout) findViewById(R.id.cloudshare_username);
    	if(linearLayout != null) {
    		linearLayout.setOnClickListener(new CloudUsernameClickListener(this));
    	}
    	
        //版本更新开关设置
        linearLayout = (LinearLayout)findViewById(R.id.kuaishou_version_update);
        if(linearLayout != null) {
        	linearLayout.setOnClickListener(new VersionUpdateClickListener(this));
        }
        
        //缓存目录管理
        linearLayout = (LinearLayout)findViewById(R.id.kuaishou_cachedir_manager);
        if(linearLayout != null) {
        	linearLayout.setOnClickListener(new CacheDirClickListener(this));
        }
        
        //关于快手
        linearLayout = (LinearLayout)findViewById(R.id.kuaishou_about);
        if(linearLayout != null) { 
        	linearLayout.setOnClickListener(new AboutClickListener(this));
        }
        
        
    }
    
    /**
     * Shows a progress dialog while LoadCloudAccountsTask runs, then hands control to the success
     * or failure object; all three receive this activity.
     */
    final void bindCloudAccount() {
        
        final ProgressTaskDialog dialog = new ProgressTaskDialog(this);
        dialog.setMessage("正在载入当前设备绑定的云账号");
        dialog.setTask(new LoadCloudAccountsTask(this));
        dialog.setOnSuccess(new LoadCloudAccountsSuccess(this));
        dialog.setOnFailure(new LoadCloudAccountsFailure(this));
        dialog.start();
    }

    /**
     * Passes the setting index to the listener so that a chosen item can be applied to the right
     * setting.
     */
    void showItemsDialog(int index, String[] items) {
        new AlertDialog.Builder(this).setItems(items, new SettingItemsClickListener(this, index)).show();
    }

    /**
     * Reads both fields from the given login dialog. A LoginTask starts only when the username and
     * password are non-blank after trimming, and the success handler gets the credentials and that
     * dialog.
     */
    void login(Dialog dialog) {
        AutoCompleteTextView usernameView = (AutoCompleteTextView) dialog.findViewById(R.id.username_actv);
        EditText passwordView = (EditText) dialog.findViewById(R.id.password_edt);
        String username = usernameView.getText().toString();
        String password = passwordView.getText().toString();
        // Only the username is logged; the password is not.
        LogUtil.debug("KuaishouSettingActivity", "username=" + username);
        if (username != null && username.trim().length() != 0 && password != null && password.trim().length() != 0) {
            ProgressTaskDialog taskDialog = new ProgressTaskDialog(this);
            taskDialog.setMessage("登录中,请稍等...");
            taskDialog.setTask(new LoginTask(this, username, password));
            taskDialog.setOnSuccess(new LoginSuccess(this, username, password, dialog));
            taskDialog.setOnFailure(new LoginFailure(this));
            taskDialog.start();
        } else {
            // Input of only spaces in either field lands here and shows a short toast instead of
            // contacting the server.
            Toast.makeText(getBaseContext(), "登录失败,用户名密码没有填全", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the cloud account dialog around the given adapter; a null adapter leaves the list
     * empty. editMode is cleared so that rows open without delete icons.
     */
    void showCloudManager(CloudUserAdapter adapter) {
        editMode = false;
        View view = View.inflate(this, R.layout.cloud_manager, null);
        Dialog dialog = new Dialog(this, R.style.KuaishouDialog);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new CloudManagerDismissListener(this));
        if (view != null) {
            ListView listView = (ListView) view.findViewById(R.id.clouduserlist);
            if (adapter != null) {
                listView.setAdapter(adapter);
            }
            listView.setOnItemClickListener(new CloudUserItemClickListener(this, listView, dialog));
            Button editButton = (Button) view.findViewById(R.id.clouduserlist_edit);
            if (editButton != null) {
                editButton.setOnClickListener(new CloudUserEditClickListener(this, view));
            }
            Button addButton = (Button) view.findViewById(R.id.clouduser_add);
            if (addButton != null) {
                addButton.setOnClickListener(new CloudUserAddClickListener(this, dialog));
            }
        }
        // A Dialog holds a single dismiss listener, so this replaces the one set above, and only
        // CloudListDismissListener runs on dismiss.
        dialog.setOnDismissListener(new CloudListDismissListener(this));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Sets a fixed size of 700 by 500 pixels, not scaled by display density.
        attributes.height = 500;
        attributes.width = 700;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(attributes);
        dialog.show();
    }

    /**
     * With loggedIn set, the machine code comes from MachineCodeTask; otherwise a local dialog
     * shows the code as a bitmap and in its title.
     */
    void showMachineCode() {
        if (loggedIn) {
            ProgressTaskDialog taskDialog = new ProgressTaskDialog(this);
            taskDialog.setMessage("正在获取本机云设备码..");
            taskDialog.setTask(new MachineCodeTask(this));
            taskDialog.setOnSuccess(new MachineCodeSuccess(this));
            taskDialog.setOnFailure(new MachineCodeFailure(this));
            taskDialog.start();
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.cloud_explain, null);
            ImageView codeImage = (ImageView) view.findViewById(R.id.cloud_machinecode_image);
            if (codeImage != null) {
                try {
                    // Encoding errors are only printed, so the dialog still opens without the
                    // image.
                    codeImage.setImageBitmap(CommonUtil.encodeAsBitmap(CommonUtil.getMachineCode(getApplication())));
                    codeImage.setBackgroundColor(Color.WHITE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Button nextButton = (Button) view.findViewById(R.id.btn_next);
            if (nextButton != null) {
                nextButton.setOnClickListener(new CloudExplainNextClickListener(this, view));
            }
            Dialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.setting_cloudshare_machinecode_title) + " "
                    + CommonUtil.getMachineCode(getApplication())).setView(view).create();
            dialog.show();
            // The login button is wired after show, with the dialog passed to its listener.
            Button loginButton = (Button) view.findViewById(R.id.btn_login_fortv);
            if (loginButton != null) {
                loginButton.setOnClickListener(new TvLoginClickListener(this, dialog));
            }
        }
    }

    void showLoginDialog() {
        // Login form dialog. The username field's IME action moves to the next field, and the soft
        // keyboard is hidden once the dialog is visible.
        Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setContentView(R.layout.userlogin);
        AutoCompleteTextView usernameView = (AutoCompleteTextView) dialog.findViewById(R.id.username_actv);
        usernameView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        usernameView.dismissDropDown();
        EditText passwordView = (EditText) dialog.findViewById(R.id.password_edt);
        getSharedPreferences("KuaiShouUserServiceHistory", Context.MODE_PRIVATE);
        usernameView.setOnClickListener(new UsernameClickListener(this));
        passwordView.setOnClickListener(new PasswordClickListener(this));
        ((Button) dialog.findViewById(R.id.login_btn)).setOnClickListener(new LoginClickListener(this, dialog));
        dialog.show();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(usernameView.getWindowToken(), 0);
    }
    
    
	/**
	 * Initialized along with the other fields, before onCreate runs.
	 */
	Handler handler = new SettingHandler(KuaishouSettingActivity.this);
	
	/**
	 * Row adapter for cloud users; rows are read through getItem, and the users list is also kept
	 * in a field.
	 */
	final class CloudUserAdapter extends ArrayAdapter<UserInfo>{
		private List<UserInfo> users;
		public CloudUserAdapter(Context context, List<UserInfo> users) {
			super(context, R.layout.cloud_manager_row, users);
			this.users = users;
		}
		
		final public View getView(final int position, View convertView, final ViewGroup parent) {
			View view = convertView;
			
			if(view == null) {
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.cloud_manager_row, null);
			}
			
			if(view != null) {

				UserInfo user = (UserInfo) getItem(position);
				ImageView iv = (ImageView)view.findViewById(R.id.clouduser_delete);
				
				if(iv != null) {
					deleteButtons.add(iv);
					// Visibility is only ever set to VISIBLE here; with editMode false, a row
					// keeps the icon's existing visibility.
					if (editMode) iv.setVisibility(View.VISIBLE);

				}
				
				TextView tv = (TextView) view.findViewById(R.id.clouduser_name);
				if (tv != null) {
					tv.setText(user.getName());
				}
			}
			
			return view;
		}
	}
	
	/**
	 * Builds the activation request from device data and sends it with NetUtil. A non-blank reply
	 * is saved before CommonUtil is asked for the machine code. A package lookup failure, a
	 * network exception or a JSON error returns null instead.
	 */
	final String fetchMachineCode(Context context) {
		String qqPartner = getString(R.string.partner); 
        String deviceManufacturer = "";
        String deviceVersion = "";
        String deviceId = "";
        String deviceModel = Build.MODEL;
        String macAddress="";
        String packageName = null;
        String machineCode = null;
    	deviceManufacturer = android.os.Build.MANUFACTURER;
    	deviceVersion = android.os.Build.VERSION.RELEASE;
    	
    	String uuid = "";
		if(uuid.trim().length()==0) {
			uuid=DeviceUtil.getUuid(context);
		}
		// Replaces a null or blank id from DeviceUtil with a random UUID, which is kept only
		// inside the stored activation JSON, so it may differ from call to call.
		if(uuid==null||uuid.trim().length()==0) {
			uuid = UUID.randomUUID().toString();
		}
    	
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Takes the MAC address from the current Wi-Fi connection info.
		macAddress = wifiMan.getConnectionInfo().getMacAddress();
		try {
			packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
			String activeInfoName = packageName+".activeinfo";
		} catch(PackageManager.NameNotFoundException e) {
			return machineCode;
		}
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
		// A null or blank device id falls back to the current time in milliseconds as a string, so
		// the request always carries some id.
		deviceId = tm.getDeviceId();
		if (deviceId==null || deviceId.trim().length()==0) {
			deviceId = String.valueOf(System.currentTimeMillis());
		}

		
		// Substitutes the placeholders into the activation URL one at a time. Package name,
		// partner, device id, model and manufacturer are URL-encoded as GBK, while version, uuid
		// and mac go in unencoded.
		String requestUrl = Constants.APP_ACTIVE_URL;
		requestUrl = CommonUtil.replace(requestUrl, "{packageName}", CommonUtil.urlEncode(packageName, "GBK"));
		requestUrl = CommonUtil.replace(requestUrl, "{partner}", CommonUtil.urlEncode(qqPartner, "GBK"));
		requestUrl = CommonUtil.replace(requestUrl, "{deviceId}", CommonUtil.urlEncode(deviceId, "GBK"));
		requestUrl = CommonUtil.replace(requestUrl, "{model}", CommonUtil.urlEncode(deviceModel, "GBK"));
		requestUrl = CommonUtil.replace(requestUrl, "{manufacturer}", CommonUtil.urlEncode(deviceManufacturer, "GBK"));
		requestUrl = CommonUtil.replace(requestUrl, "{version}", deviceVersion);
		requestUrl = CommonUtil.replace(requestUrl, "{token}", CommonUtil.urlEncode("","GBK"));
		requestUrl = CommonUtil.replace(requestUrl, "{uuid}", uuid);
		requestUrl = CommonUtil.replace(requestUrl, "{mac}", macAddress);
		// The timestamp parameter makes each request URL distinct.
		requestUrl+="&t="+System.currentTimeMillis();
		// Writes the full request URL, with all device identifiers, to the debug log.
		LogUtil.debug("KuaishouSettingActivity", "appActiveUrl = " + requestUrl);
		String responseJson;
		try {
			//获取服务器返回信息
			responseJson = NetUtil.getContent(requestUrl);
		} catch(Exception e) {
			return machineCode;
		}
	
		// A null or blank reply skips storage, yet the method still falls through to return the
		// machine code.
		if((responseJson != null) && (responseJson.trim().length() > 0)) {
			//程序激活返回信息保存到宿主程序存储区域.
			String hostProgramInfo;
			try {
				// The reply must be a JSON object. Six local values are added, overwriting any
				// same-named keys, and the result is serialized with four-space indentation.
				JSONObject clientDataJSONObj = new JSONObject(responseJson);
				clientDataJSONObj.put("deviceId", deviceId);
				clientDataJSONObj.put("packageName", packageName);
				clientDataJSONObj.put("partner", qqPartner);
				clientDataJSONObj.put("lastVisitTime", System.currentTimeMillis());
				clientDataJSONObj.put("uuid", uuid);
				clientDataJSONObj.put("mac", macAddress);
				hostProgramInfo = clientDataJSONObj.toString(4);
			} catch (JSONException e) {
				return machineCode;
			}
			
			// 存储程序激活[token][key]
			String prefsName;
			try {
				// Names the preferences file after the package, e.g. package a.b gives
				// a.b.activeinfo.
				prefsName = context.getPackageManager().getPackageInfo(
				        context.getPackageName(), 0).packageName
				        + ".activeinfo";
			} catch (PackageManager.NameNotFoundException e) {
				return machineCode;
			}
	
			SharedPreferences prefs = context.getSharedPreferences(prefsName,
			        Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEdit = prefs.edit();
	
			prefsEdit.putString(ACTIVE_INFO_KEY, hostProgramInfo);
			// commit writes the preference synchronously on the calling thread.
			prefsEdit.commit();

		}
		// Takes the returned code from CommonUtil using the base context, not directly from the
		// server reply.
		machineCode = CommonUtil.getMachineCode(this.getBaseContext());
		LogUtil.debug("KuaishouSettingActivity", "my machinCode = " + machineCode);
		return machineCode;
	}
	


}
