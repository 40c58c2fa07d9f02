/*
 * Shows a centred QR-code dialog for one asset: the title comes from the "assetName" extra wrapped
 * in 《 》, the code is generated at 300×300 from the "twoCodeStr" extra, and the hint text depends
 * on the "isdetail" flag. Failing to build the code, or any exception during view setup, finishes
 * the activity. The OK button's listener gets the views built here, and onDestroy recycles the
 * bitmaps this activity holds.
 */
package com.allavel.vodapp4tv;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.LogUtils;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.util.UrlUtils;
import com.google.zxing.WriterException;

public class TwoCodeDialogActivity extends BaseActivity {
	private String logTag = "TwoCodeDialogActivity";
	
	boolean pending = false;
	Bitmap cachedBitmap = null;
	Bitmap qrBitmap = null;
	Bitmap extraBitmap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.log(logTag, "onCreate-----");
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.twocode_dialog);
			
			TextView title = (TextView) findViewById(R.id.twocode_title);
			if (title != null) {
				title.setText("《 " + getIntent().getStringExtra("assetName") + " 》");
			}
			
			ImageView kanpianView = (ImageView) findViewById(R.id.kanpian_img);
			if (kanpianView != null) {
				kanpianView.setVisibility(View.GONE);
			}
			
			ImageView twoCodeView = (ImageView) findViewById(R.id.twocode_img);
			if (twoCodeView != null) {
				// WriterException, OutOfMemoryError and any other exception all end as a null
				// bitmap, which the check below turns into finishing with a toast.
				try {
					qrBitmap = UrlUtils.createQrCode(getIntent().getStringExtra("twoCodeStr"), 300, 300);
				} catch (WriterException e) {
					qrBitmap = null;
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					qrBitmap = null;
					e.printStackTrace();
				} catch (Exception e) {
					qrBitmap = null;
					e.printStackTrace();
				}
				if (qrBitmap == null) {
					finish();
					Toast.makeText(this, "二维码生成失败，请重试！", Toast.LENGTH_LONG).show();
				}
				if (qrBitmap != null) {
					twoCodeView.setImageBitmap(qrBitmap);
				}
			}
			
			TextView hint = (TextView) findViewById(R.id.twocode_hint);
			if (hint != null) {
				// Without the extra, isdetail defaults to false and the pause hint is shown.
				if (getIntent().getBooleanExtra("isdetail", false)) {
					hint.setText(getString(R.string.label_twocode_hint));
				} else {
					hint.setText(getString(R.string.label_twocode_pause_hint));
				}
			}
			
			TextView okBtn = (TextView) findViewById(R.id.twocode_btn);
			if (okBtn != null) {
				okBtn.requestFocus();
				
				// Views that were not found are passed as null; kanpianView has already been
				// hidden at this point.
				okBtn.setOnClickListener(new TwoCodeButtonClickListener(this, kanpianView, title, okBtn, twoCodeView, hint));
			}
		} catch (Exception e) {
			// A failure anywhere in the view setup finishes the activity, but the window setup
			// below still runs.
			finish();
			e.printStackTrace();
		}
		
		// Only gravity changes: the screen metrics are read and the window's existing attributes
		// are written back as they are, so the dialog is centred.
		DisplayMetrics dm = new DisplayMetrics(); 
		WindowManager wm = getWindowManager();//获得Windowmanager对象
		wm.getDefaultDisplay().getMetrics(dm);//把屏幕信息放到DisplayMetrics中
		Window mWindow = this.getWindow();//得到Window对象
		WindowManager.LayoutParams lp = mWindow.getAttributes();//获取Window上的LayoutParams
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setAttributes(lp);
	}

	@Override
	protected void onDestroy() {
		LogUtils.log(logTag, "onDestroy-----");
		super.onDestroy();
		
		// Each bitmap is recycled only when it exists and is not yet recycled, and a garbage
		// collection is then requested.
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
		}
		
		if (qrBitmap != null && !qrBitmap.isRecycled()) {
			qrBitmap.recycle();
		}
		
		if (extraBitmap != null && !extraBitmap.isRecycled()) {
			extraBitmap.isRecycled();
		}
		System.gc();
	}

	@Override
	protected void onStop() {
		LogUtils.log(logTag, "onStop-----");
		super.onStop();
		
	}
}
