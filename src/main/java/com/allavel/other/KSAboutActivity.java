/*
 * Shows an about screen for an AppInfo taken from the intent or built from the app's own resources
 * and package info, and wires a detect button and a complain button to their listeners. onCreate
 * posts the AppInfo to infoHandler, which fills the labels once setup has finished.
 * ServiceCheckThread probes each entry of serviceUrls in turn with checkUrl and sends one message
 * per entry to resultHandler; initDialogViews inflates the dialog whose rows those results
 * correspond to. buildComplaint gathers device, version and display details into JSON, posts it,
 * and returns the reply or null.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.common.AppManager;
import com.allavel.common.HttpUtils;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.model.AppInfo;
import com.allavel.common.util.ParamEncoder;
import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.ApiUrls;
import com.allavel.vodapp4tv.R;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class KSAboutActivity extends BaseActivity {

	private String TAG = "KSAboutActivity";
	Context context = null;

	private AppInfo appInfo = null;
	private AppManager appManager = null;
	String machineCode = null;
	
	/**
	 * Codes 1 to 9 line up with serviceUrls indexes 0 to 8, because ServiceCheckThread sends
	 * ++count as what, so MSG_SERVICE_CONFIG (1) matches index 0 and MSG_SERVICE5 (9) matches
	 * index 8.
	 */
	private final int MSG_SERVICE_CONFIG = 1;
	private final int MSG_URL = 2;
	private final int MSG_SINGLE_ASSET_PREFIX = 3;
	private final int MSG_SERVICE = 4;
	private final int MSG_SERVICE1 = 5;
	private final int MSG_SERVICE2 = 6;
	private final int MSG_SERVICE3 = 7;
	private final int MSG_SERVICE4 = 8;
	private final int MSG_SERVICE5 = 9;
	String lastUrl = null;

	AlertDialog.Builder dialogBuilder = null;
	
	/**
	 * One text, state and bar view per probed URL, in the same order as serviceUrls; all of them
	 * stay null until initDialogViews runs.
	 */
	TextView serviceConfigText = null;
	TextView serviceConfigState = null;
	TextView serviceConfigBar = null;
	TextView urlText = null;
	TextView urlState = null;
	TextView urlBar = null;
	TextView singleAssetPrefixText = null;
	TextView singleAssetPrefixState = null;
	TextView singleAssetPrefixBar = null;
	TextView serviceText = null;
	TextView serviceState = null;
	TextView serviceBar = null;
	TextView service1Text = null;
	TextView service1State = null;
	TextView service1Bar = null;
	TextView service2Text = null;
	TextView service2State = null;
	TextView service2Bar = null;
	TextView service3Text = null;
	TextView service3State = null;
	TextView service3Bar = null;
	TextView service4Text = null;
	TextView service4State = null;
	TextView service4Bar = null;
	TextView service5Text = null;
	TextView service5State = null;
	TextView service5Bar = null;
	View dialogView = null;
	String packageName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ksabout_activity);

		context = this;

		appManager = AppManager
				.getInstance();

		// The ksAppInfo extra wins when present; otherwise every field is filled from string
		// resources, the application icon, ApiUrls.APP_URL and the installed package info.
		appInfo = (AppInfo) (getIntent()
				.getSerializableExtra("ksAppInfo"));
		if (appInfo == null) {
			appInfo = new AppInfo();
			appInfo.setAppName(getString(R.string.app_name));
			appInfo.setPartner(getString(R.string.partner));
			appInfo.setIcon((int) this.getApplicationInfo().icon);
			appInfo.setDescription(getString(R.string.app_description));
			appInfo.setAppUrl(ApiUrls.APP_URL);
			try {
				// Package info is fetched once per field; if the package is not found, the name
				// and version name become empty strings and the version code is left unset.
				appInfo.setPackageName(getPackageManager().getPackageInfo(getPackageName(),
						0).packageName);
				appInfo.setVersionName(getPackageManager().getPackageInfo(getPackageName(),
						0).versionName);
				appInfo.setVersionCode(getPackageManager().getPackageInfo(getPackageName(),
						0).versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				appInfo.setPackageName("");
				appInfo.setVersionName("");
			}
		}

		if (appInfo != null) {
			// The labels are filled through infoHandler rather than directly, so the update runs
			// only after onCreate returns, by which time machineCode below has been assigned.
			Message msg = Message.obtain(infoHandler);
			msg.what = 0;
			msg.obj = appInfo;
			msg.sendToTarget();
		}
		
		machineCode = UrlUtils.getMachineCode(this.getApplication());
		
		Button detectBtn = (Button) findViewById(R.id.ksapp_detectione_btn);
		// Either button may be missing from the layout; a missing one simply gets no listener.
		if (detectBtn != null)
			detectBtn.setOnClickListener(new DetectionClickListener(
					this));
		
		Button complainBtn = (Button) findViewById(R.id.ksapp_complain_btn);
		if (complainBtn != null)
			complainBtn.setOnClickListener(new ComplainClickListener(
					this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		refreshStatus();
	}

	// inflates the detection dialog and looks up its rows
	static void initDialogViews(KSAboutActivity activity) {
		// Each call replaces dialogView and all 27 row fields (nine rows of three views). If the
		// activity already holds a view with the kshelp_activity_dialog id, inflate attaches the
		// layout to it and returns that parent rather than the new layout's root.
		activity.dialogView = ((LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.kshelp_activity_dialog,
						(ViewGroup) activity.findViewById(R.id.kshelp_activity_dialog));
		activity.serviceConfigText = (TextView) activity.dialogView.findViewById(R.id.text_serviceconfig);
		activity.serviceConfigState = (TextView) activity.dialogView.findViewById(R.id.state_serviceconfig);
		activity.serviceConfigBar = (TextView) activity.dialogView.findViewById(R.id.bar_serviceconfig);
		activity.urlText = (TextView) activity.dialogView.findViewById(R.id.text_url);
		activity.urlState = (TextView) activity.dialogView.findViewById(R.id.state_url);
		activity.urlBar = (TextView) activity.dialogView.findViewById(R.id.bar_url);
		activity.singleAssetPrefixText = (TextView) activity.dialogView.findViewById(R.id.text_singleassetserviceprefix);
		activity.singleAssetPrefixState = (TextView) activity.dialogView.findViewById(R.id.state_singleassetserviceprefix);
		activity.singleAssetPrefixBar = (TextView) activity.dialogView.findViewById(R.id.bar_singleassetserviceprefix);
		activity.serviceText = (TextView) activity.dialogView.findViewById(R.id.text_service);
		activity.serviceState = (TextView) activity.dialogView.findViewById(R.id.state_service);
		activity.serviceBar = (TextView) activity.dialogView.findViewById(R.id.bar_service);
		activity.service1Text = (TextView) activity.dialogView.findViewById(R.id.text_service1);
		activity.service1State = (TextView) activity.dialogView.findViewById(R.id.state_service1);
		activity.service1Bar = (TextView) activity.dialogView.findViewById(R.id.bar_service1);
		activity.service2Text = (TextView) activity.dialogView.findViewById(R.id.text_service2);
		activity.service2State = (TextView) activity.dialogView.findViewById(R.id.state_service2);
		activity.service2Bar = (TextView) activity.dialogView.findViewById(R.id.bar_service2);
		activity.service3Text = (TextView) activity.dialogView.findViewById(R.id.text_service3);
		activity.service3State = (TextView) activity.dialogView.findViewById(R.id.state_service3);
		activity.service3Bar = (TextView) activity.dialogView.findViewById(R.id.bar_service3);
		activity.service4Text = (TextView) activity.dialogView.findViewById(R.id.text_service4);
		activity.service4State = (TextView) activity.dialogView.findViewById(R.id.state_service4);
		activity.service4Bar = (TextView) activity.dialogView.findViewById(R.id.bar_service4);
		activity.service5Text = (TextView) activity.dialogView.findViewById(R.id.text_service5);
		activity.service5State = (TextView) activity.dialogView.findViewById(R.id.state_service5);
		activity.service5Bar = (TextView) activity.dialogView.findViewById(R.id.bar_service5);
	}
	
	// 1 = HTTP 200, 2 = timed out, 0 = failed (other response code or no connection)
	public static int checkUrl(String urlStr) {
		int code = 0;
		HttpURLConnection con = null;
		try {
			URL url = new URL(urlStr);
			con = (HttpURLConnection) url.openConnection();
			// The connect and read timeouts are each 15 seconds, so a slow host can block the
			// calling thread for that long or more; ServiceCheckThread calls this off the UI
			// thread.
			con.setConnectTimeout(15 * 1000);
			con.setReadTimeout(15 * 1000);
			con.connect();
			code = con.getResponseCode() == HttpURLConnection.HTTP_OK ? 1 : 0;
		} catch (SocketTimeoutException e) {
			code = 2;
			e.printStackTrace();
		} catch (Exception e) {
			code = 0;
			e.printStackTrace();
		} finally {
			if (con != null)
				con.disconnect();
		}
		return code;
	}

	/**
	 * Turns the codes from checkUrl into their strings; any other value, including STATE_LOADING
	 * (3), gives an empty string.
	 */
	static String getStateText(KSAboutActivity activity, int state) {
		String text = "";
		switch (state) {
			case 0:
				text = activity.getString(R.string.connectfailure);
				break;
			case 1:
				text = activity.getString(R.string.connectsuccess);
				break;
			case 2:
				text = activity.getString(R.string.connecttimeout);
				break;
			default:
				break;
		}
		return text;
	}

	/**
	 * The first three values match checkUrl's return codes and serve as the case labels in
	 * ServiceCheckThread; STATE_LOADING lies outside what checkUrl returns.
	 */
	private final int STATE_FAILURE = 0;
	private final int STATE_SUCCESS = 1;
	private final int STATE_TIMEOUT = 2;
	private final int STATE_LOADING = 3;
	/**
	 * Order matters: index plus one becomes the message code, so inserting or reordering entries
	 * changes which MSG_ constant each result matches.
	 */
	public String[] serviceUrls = new String[] {
		ApiUrls.SERVICE_CONFIG_URL,
		ApiUrls.API_URL,
		ApiUrls.SINGLE_ASSET_SERVICE_PREFIX,
		"http://service.vodhost.example/test.jsp?sourceUrl=www.vodsite.example&hd=1",
		"http://service1.vodhost.example/test.jsp?sourceUrl=www.vodsite.example&hd=1",
		"http://service2.vodhost.example/test.jsp?sourceUrl=www.vodsite.example&hd=1",
		"http://service3.vodhost.example/test.jsp?sourceUrl=www.vodsite.example&hd=1",
		"http://service4.vodhost.example/test.jsp?sourceUrl=www.vodsite.example&hd=1",
		"http://service5.vodhost.example/test.jsp?sourceUrl=www.vodsite.example&hd=1",
	};
	
	/**
	 * Probes the URLs one at a time, so each result waits for every earlier check to finish or
	 * time out. count starts at 0 and is incremented before use, so the first message carries what
	 * 1.
	 */
	final class ServiceCheckThread extends Thread {
		private String url;
		private int count;

		public ServiceCheckThread() {
		}

		@Override
		public final void run() {
			int code = 0;
			for(int i=0;i<serviceUrls.length;i++) {
				code = checkUrl(serviceUrls[i]);
				switch(code) {
					case STATE_FAILURE: {
						url = getString(R.string.connectfailure);
						break;
					}
					case STATE_SUCCESS: {
						url = getString(R.string.connectsuccess);
						break;
					}
					case STATE_TIMEOUT: {
						url = getString(R.string.connecttimeout);
						break;
					}
				}
				Message m = Message.obtain(resultHandler);
				m.what = ++count;
				// obj carries the resolved address of the URL's host (or UnknownHost) and arg1 the
				// raw checkUrl code; the host lookup is a second blocking call made after the
				// check.
				m.obj = resolveHost(serviceUrls[i]);
				m.arg1 = code;
				m.sendToTarget();
			}
		}
	}
	
	private static String resolveHost(String url) {
		String ip = "UnknownHost";
		try {
			url = new URL(url).getHost();
			try {
				ip = InetAddress.getByName(url).getHostAddress();
			} catch(UnknownHostException e) {
			}
		} catch(Exception e1) {
		}
		return ip;
	}
	
	/**
	 * Both handlers are created while the activity is constructed, so they bind to that thread's
	 * looper and run their messages there.
	 */
	Handler resultHandler = new AboutStatusHandler(this);
	
	Handler infoHandler = new AboutInfoHandler(this);
	
	/**
	 * Returns the reply that HttpUtils.post gets from COMPLAIN_URL, or null when that reply is
	 * null or empty or the JSON could not be built.
	 */
	public final String buildComplaint(final int complainttype, String content) {
		String ret = null;
		String uuid = "";
		String imei = "";
		try {
			// If any read here throws, including a null device id reaching hashCode, imei is reset
			// to empty and uuid stays empty, and the report is still sent.
			TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			imei = TelephonyMgr.getDeviceId();
			
			String m_szImsi = TelephonyMgr.getSimSerialNumber();
			// Appending an empty string turns a null SIM serial into the text null, so hashCode
			// below cannot throw; the same applies to androidId.
			m_szImsi = m_szImsi + "";
			
			String androidId = "" + Settings.Secure.getString(getContentResolver(), 
	                Settings.Secure.ANDROID_ID);  

			// The Android ID hash forms the high 64 bits; the device id hash is shifted into the
			// upper half of the low 64 bits and OR-ed with the SIM hash. With hashes 7, 1 and 2
			// this gives 00000000-0000-0007-0000-000100000002.
			uuid = new UUID(androidId.hashCode(), ((long)imei.hashCode() << 32) | m_szImsi.hashCode()).toString();
		} catch(Exception e) {
			imei = "";
		}
		
		try {
			// Content is URL-encoded before it goes into the JSON, so the server gets the encoded
			// text inside that value; UTF-8 is a required charset, so the catch is not expected to
			// run.
			content = java.net.URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);  
		String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
		
		String version = null;
		try {
			// Joins the version name and version code with a dot, so 2.1 and 15 give 2.1.15; on
			// failure version stays null, and org.json then leaves the version key out.
			version = (getPackageManager().getPackageInfo(getPackageName(), 0).versionName + "." + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Builds semicolon-separated key=value pairs, such as
		// density=1.5;densityDpi=240;scaledDensity=1.5 followed by the dpi and pixel sizes.
		String displayInfo = "density=" + dm.density;
		displayInfo += (";densityDpi=" + dm.densityDpi);
		displayInfo += (";scaledDensity=" + dm.scaledDensity);
		displayInfo += (";xdpi=" + dm.xdpi);
		displayInfo += (";ydpi=" + dm.ydpi);
		displayInfo += (";heightPixels=" + dm.heightPixels);
		displayInfo += (";widthPixels=" + dm.widthPixels);
		
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("complaincontent", content);
			jobj.put("appcode", getApplicationInfo().packageName);
			jobj.put("complaintype", complainttype);
			jobj.put("deviceid", imei);
			jobj.put("model", android.os.Build.MODEL);
			jobj.put("manufacturer", android.os.Build.MANUFACTURER);
			jobj.put("mac", m_szWLANMAC);
			jobj.put("uuid", uuid);
			jobj.put("patner", getString(R.string.partner));
			jobj.put("version", version);
			jobj.put("osversion", android.os.Build.VERSION.RELEASE);
			jobj.put("displayinfo", displayInfo);
			// The JSON is pretty-printed with an indent of four, and ParamEncoder.encode then
			// turns it into the post body.
			String jsonStr = jobj.toString(4);
			String json4url = ParamEncoder.encode(jsonStr);

			ret = HttpUtils.post(ApiUrls.COMPLAIN_URL, json4url);
			// An empty reply is reported the same way as no reply.
			if (ret == null || ret.length() <= 0)
				ret = null;
		} catch (JSONException e) {
		}

		return ret;
	}
}
