/*
 * Builds a settings screen of five coloured tiles. onCreate records a stats event, inflates the
 * layout and calls initViews. initViews looks up each tile's frame and focusable row and hides the
 * fifth (applist) tile when it is present, wiring the remaining four rows into left/right focus
 * loops. Each row then gets its default colour and its own focus and click listeners, both given
 * the row's index. Every onResume posts a delayed message to the handler. captureView is a
 * standalone static helper.
 */
package com.allavel.other;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.vodapp4tv.R;

public class KSVODSetting extends BaseActivity {

	/**
	 * Set to this activity in onCreate.
	 */
	KSVODSetting instance = null;
	/**
	 * All four arrays share one index order: 0 cloud, 1 player, 2 other, 3 system, 4 applist, so
	 * slot i in each refers to the same tile.
	 */
	FrameLayout[] settingFrames = new FrameLayout[5];
	RelativeLayout[] settingRows = new RelativeLayout[5];

	int[] settingColors = new int[5];
	Drawable[] settingIcons = new Drawable[5];

	private TextView titleView = null;
	int focusedIndex, lastFocusedIndex, pendingIndex;

	/**
	 * Turns on the view's drawing cache, builds it and returns it. Returns null when view is null
	 * or when building throws.
	 */
	public static Bitmap captureView(View view) {
		Bitmap bitmap = null;
		try {
			if(view != null){
				view.setDrawingCacheEnabled(true);
				view.buildDrawingCache();
				bitmap = view.getDrawingCache();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	private void initViews(){
		settingFrames[0] = (FrameLayout)findViewById(R.id.setting_cloud_fl);
		settingFrames[1] = (FrameLayout)findViewById(R.id.setting_player_fl);
		settingFrames[2] = (FrameLayout)findViewById(R.id.setting_other_fl);
		settingFrames[3] = (FrameLayout)findViewById(R.id.setting_system_fl);
		settingFrames[4] = (FrameLayout)findViewById(R.id.setting_applist_fl);

		// The last slot is the applist frame (index 4).
		FrameLayout fl_tmp = settingFrames[settingFrames.length - 1];
		View sharow_tmp = findViewById(R.id.setting_applistshadow_fl);
		// When the applist tile exists it is hidden, leaving four tiles, so focus is made to wrap:
		// cloud's left goes to system and system's right to cloud; other's left goes to player and
		// player's right to other.
		if (fl_tmp != null){
			fl_tmp.setVisibility(View.GONE);
			if (sharow_tmp != null){
				sharow_tmp.setVisibility(View.GONE);
			}
			//云点播
			View nextl_tmp = findViewById(R.id.setting_cloud_rl);
			// These rows are not null-checked, so the layout must contain them whenever the
			// applist frame exists.
			nextl_tmp.setNextFocusLeftId(R.id.setting_system_rl);
			//其它
			nextl_tmp = findViewById(R.id.setting_other_rl);
			nextl_tmp.setNextFocusLeftId(R.id.setting_player_rl);
			//系统
			nextl_tmp = findViewById(R.id.setting_system_rl);
			nextl_tmp.setNextFocusRightId(R.id.setting_cloud_rl);
			//播放
			nextl_tmp = findViewById(R.id.setting_player_rl);
			nextl_tmp.setNextFocusRightId(R.id.setting_other_rl);
		}

		settingRows[0] = (RelativeLayout)findViewById(R.id.setting_cloud_rl);
		settingRows[1] = (RelativeLayout)findViewById(R.id.setting_player_rl);
		settingRows[2] = (RelativeLayout)findViewById(R.id.setting_other_rl);
		settingRows[3] = (RelativeLayout)findViewById(R.id.setting_system_rl);
		settingRows[4] = (RelativeLayout)findViewById(R.id.setting_applist_rl);

		settingColors[0] = getResources().getColor(R.color.setting_cloud_default);
		settingColors[1] = getResources().getColor(R.color.setting_player_default);
		settingColors[2] = getResources().getColor(R.color.setting_other_default);
		settingColors[3] = getResources().getColor(R.color.setting_system_default);
		settingColors[4] = getResources().getColor(R.color.setting_applist_default);
		
		settingIcons[0] = getResources().getDrawable(R.drawable.setting_user_shape);
		settingIcons[1] = getResources().getDrawable(R.drawable.setting_player_shape);
		settingIcons[2] = getResources().getDrawable(R.drawable.setting_other_shape);
		settingIcons[3] = getResources().getDrawable(R.drawable.setting_system_shape);
		settingIcons[4] = getResources().getDrawable(R.drawable.setting_applist_shape);
		
		ImageView img_other_shadow = (ImageView)findViewById(R.id.setting_othershadow_img);
		ImageView img_system_shadow = (ImageView)findViewById(R.id.setting_systemshadow_img);
		ImageView img_app_shadow = (ImageView)findViewById(R.id.setting_applistshadow_img);
		
		// Rows absent from the layout are skipped; index i passed to each listener matches slot i
		// of the colour and icon arrays.
		for (int i=0; i<settingRows.length; i++){
			if (settingRows[i] != null){
				settingRows[i].setBackgroundColor(settingColors[i]);
				settingRows[i].setOnFocusChangeListener(new SettingFocusListener(KSVODSetting.this, i, settingRows[i]));
				settingRows[i].setOnClickListener(new SettingClickListener(KSVODSetting.this, i));
			}
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The stats call is wrapped so a failure there cannot stop the activity from being
			// created.
			com.allavel.common.EventStats.onEvent(this, "channel_btn_click", "shezhi");
		} catch (Exception e) {
			e.printStackTrace();
		}

		instance = this;
		// setContentView must run before initViews, because every findViewById there searches the
		// inflated layout.
		setContentView(R.layout.ksvod_setting);
		initViews();
	}
	
	@Override
	protected void onResume() {
		// Message code 1 is delayed 1000 ms and queued again on every resume, not only the first.
		handler.sendEmptyMessageDelayed(1, 1000);
		super.onResume();
	}

    /**
     * Created when the activity object is constructed, bound to this activity.
     */
    Handler handler = new SettingHandler(KSVODSetting.this);
    int retryCount;
}
