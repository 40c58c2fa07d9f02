/*
 * Shows a splash image, then after a configurable delay opens the main screen unless back was
 * pressed first. The image is a day or night picture chosen by the current hour and read from a
 * file cached in the app's files directory, with a bundled drawable as fallback. Meanwhile a
 * background thread downloads a JSON background configuration, saves each referenced image to that
 * directory and stores the JSON in shared preferences; parseBgConfig writes the image URLs into
 * GlobalConfig statics, so a config fetched now is read by loadBackground on a later launch.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.allavel.common.GlobalConfig;
import com.allavel.common.HttpUtils;
import com.allavel.common.file.FileUtils;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.util.BitmapUtils;
import com.allavel.common.util.UrlUtils;
import com.allavel.common.util.ValueUtils;
import com.allavel.newindex.activity.IndexMainActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
	
	private ImageView splashView = null;
	/**
	 * Starts at 2000 ms; onCreate replaces it with the display_time string resource, passing this
	 * value as the fallback.
	 */
	private long displayDelay = 2000;
	Bitmap splashBitmap = null;
	/**
	 * Set only by the back key; the delayed launch checks it.
	 */
	boolean keyPressed = false;
	int defaultBgRes = R.drawable.welcome_bg_znds;
	
	private Bitmap loadBackground(Context context, int resId) {
		//parse background settings
		parseBgConfig(getSharedPreferences("com.allavel.vodapp4tv.WelcomeActivity.sharedpre", Context.MODE_PRIVATE).getString("bgconfig", ""));
		
	    // Both URLs must be known; otherwise, or when the chosen file is missing or is a
	    // directory, or decoding runs out of memory, resId is decoded instead. If decodeFile
	    // returns null the result is null and no image is set.
	    Bitmap res = null;
	    if (GlobalConfig.dayBackgroundImage != null && GlobalConfig.nightBackgroundImage != null) {
	    	String today = GlobalConfig.dayBackgroundImage;
			Date d = new Date();
			int hours = d.getHours();
			// Hours 7 to 17 inclusive use the day image, e.g. 17:59 is day while 18:00 and 06:59
			// are night.
			if (hours <= 17 && hours >= 7) {}
			else {
				today = GlobalConfig.nightBackgroundImage;
			}
			// Maps the URL to the same file name cacheBackgroundImages saved it under.
			today = UrlUtils.toFileName(today);
			File file = new File(context.getFilesDir(), today);
			try {
				if (file.exists() && !file.isDirectory()) {
					res = BitmapFactory.decodeFile(file.toString());
				} else {
					res = BitmapUtils.decodeResource(context, resId);
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
				res = BitmapUtils.decodeResource(context, resId);
			} catch (OutOfMemoryError e) {
				res = BitmapUtils.decodeResource(context, resId);
			}
	    } else {
	    	res = BitmapUtils.decodeResource(context, resId);
	    }
	    
	    return res;
	}
	
	public final void fetchBgConfig(final Context context) {
		try {
			// Fills the four placeholders of BG_CONFIG_URL with the package name, partner string,
			// version code and bgfilter string; it is called from the worker thread started in
			// onCreate.
			final String bgconfig = HttpUtils.getUrlContent(
					UrlUtils.replace(
					UrlUtils.replace(
					UrlUtils.replace(
					UrlUtils.replace(
							ApiUrls.BG_CONFIG_URL,
							"{packageName}", context.getPackageName()),
							"{partner}", context.getResources().getString(R.string.partner)),
							"{appVersion}",  ""
							+ context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode),
							"{filter}", context.getResources().getString(R.string.bgfilter)
							));
			
			// Images are cached before the JSON is saved, and a blank response leaves both the
			// files and the stored config untouched.
			if (bgconfig != null && bgconfig.trim().length() != 0) {
				cacheBackgroundImages(context, bgconfig);
				
				getSharedPreferences("com.allavel.vodapp4tv.WelcomeActivity.sharedpre", Context.MODE_PRIVATE)
				.edit()
				.putString("bgconfig", bgconfig).commit();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void cacheBackgroundImages(Context context, String bgconfig) {
		try {
			// parse and cache background images
			parseBgConfig(bgconfig);
			
	    	// Downloads both images again on every call, only when both URLs are set.
	    	if (GlobalConfig.dayBackgroundImage != null && GlobalConfig.nightBackgroundImage != null) {
				String[] images = new String[] {
						GlobalConfig.dayBackgroundImage
						,GlobalConfig.nightBackgroundImage
				};
	    		
				for (int i=0; i<images.length; i++) {
					String filename = images[i];
					if (filename != null && filename.length() != 0) {
						filename = UrlUtils.toFileName(images[i]);
					}
					File file = new File(context.getFilesDir(), filename);
					if (!file.isDirectory()) {
						FileOutputStream fos = null;
						InputStream is = null;
						try {
							// Opening the stream truncates any earlier copy, so the previous image
							// is lost before the download starts; a null stream or an IOException
							// then deletes the file.
							fos = new FileOutputStream(file);
							is = HttpUtils.openStream(images[i]);
							if (is != null) {
								BufferedOutputStream bs = new BufferedOutputStream(fos);
								// Copies in 1024-byte chunks until read returns -1; closing bs
								// flushes it and closes fos, and closeQuietly in finally covers
								// the other paths.
								byte[] b = new byte[1024];
								int len = 0;
								while ((len = is.read(b, 0, 1024)) != -1) {
									bs.write(b, 0, len);
								}
								bs.close();
								is.close();
							} else {
								// 下载失败时不保留空文件
								fos.close();
								file.delete();
							}
						} catch (IOException e) {
							e.printStackTrace();
							file.delete();
						} finally {
							FileUtils.closeQuietly(is);
							FileUtils.closeQuietly(fos);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	private static void parseBgConfig(String bgconfig) {
		try {
			if (bgconfig != null && bgconfig.trim().length() != 0) {
				// Expects a JSON array of objects: id 1 sets the day image and id 2 the night
				// image, later entries overwriting earlier ones. Objects without id or image are
				// skipped, an id with no entry keeps the previous static value, and a JSON error
				// midway keeps whatever was set before it.
				JSONArray bgConfigArray = new JSONArray(bgconfig);
				for (int i=0; i<bgConfigArray.length(); i++) {
					JSONObject bgConfig = bgConfigArray.getJSONObject(i);
					if (bgConfig.has("id")) {
						int id = bgConfig.getInt("id");
						
						// 上午7点~下午6点 & 下午6点~上午7点 两个背景图片
						if (id == 1 && bgConfig.has("image")) {
							GlobalConfig.dayBackgroundImage = bgConfig.getString("image");
						}
						if (id == 2 && bgConfig.has("image")) {
							GlobalConfig.nightBackgroundImage =bgConfig.getString("image");
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			
		}
	}
	
	final void startMainActivity() {
		Intent mainIntent = new Intent();
		//launcher4tv 包名跳转到 MainActivity，否则跳转到首页
		if(getPackageName().contains("com.allavel.launcher4tv")){
			mainIntent.setClass(this, MainActivity.class);
		}else{
			mainIntent.setClass(this, IndexMainActivity.class);
		}
		startActivity(mainIntent);
		finish();
		// The transition animation is set right after startActivity and finish so that it applies
		// to this switch.
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			setContentView(R.layout.welcome_activity);
			
			splashView = (ImageView) findViewById(R.id.welcome_img);
			
			// The delay comes from the display_time resource, with the current 2000 ms passed as
			// the fallback.
			long time = ValueUtils.toLong(getResources().getString(R.string.display_time), displayDelay);
			displayDelay = time;
			
			if (splashView != null) {
				
				splashBitmap = loadBackground(this, defaultBgRes);
				if (splashBitmap != null) {
					splashView.setImageBitmap(splashBitmap);
				}
				
			}
			
			// Posted on the main looper; pressing back before the delay ends is the only thing
			// here that stops the launch.
			new Handler().postDelayed(new Runnable(){
		        public void run() {
		        	if (!keyPressed) {
		        		startMainActivity();
		        	}
		        }
			 }, displayDelay);
		} catch (Exception e) {
			// A setup failure skips the splash and opens the main screen at once; the delayed post
			// is the last step of the try, so a failure before it queues no second launch.
			startMainActivity();
        	e.printStackTrace();
		} catch (OutOfMemoryError e) {
			startMainActivity();
        	e.printStackTrace();
		}
		
		// Starts after loadBackground has already read the stored config, so whatever this fetches
		// shows on a later launch.
		new Thread() {
			public void run() {
				fetchBgConfig(WelcomeActivity.this);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (splashBitmap != null && !splashBitmap.isRecycled()) {
				splashBitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KeyEvent.KEYCODE_BACK; super still receives the event, so the default back
		// handling goes on.
		if (keyCode == 4) {
			keyPressed = true;
		}
	    return super.onKeyDown(keyCode, event);
	}
}
