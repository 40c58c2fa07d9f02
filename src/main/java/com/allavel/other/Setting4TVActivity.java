/*
 * Builds a TV settings screen made of focusable rows. The item size is scaled from the display
 * against a 1280x720 reference. The "launcher" intent extra chooses a six-row layout or a four-row
 * layout. Four parallel arrays (frames, rows, default colours and shape drawables) are then filled
 * by row index. Each row that is found gets a focus listener and a click listener that both carry
 * its index, and a SettingLoadThread is started once all of that is bound.
 */
package com.allavel.other;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.vodapp4tv.R;

public class Setting4TVActivity extends BaseActivity {
	
	/**
	 * Set to this in onCreate, so it refers to the running activity.
	 */
	Setting4TVActivity instance = null;

	int itemWidth, itemHeight;
	
	FrameLayout[] frameLayouts = new FrameLayout[6];
	
	private RelativeLayout[] rowLayouts = new RelativeLayout[6];
	
	int[] rowColors = new int[6];
	
	Drawable[] rowDrawables = new Drawable[6];
	
	TextView machineCodeView = null;
	
	Handler handler = new SettingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The 300x200 item is scaled from a 1280x720 reference, multiplying before dividing so
		// integer division loses little. For example, a 1920x1080 display gives 300*1920/1280 =
		// 450 wide and 200*1080/720 = 300 high.
		itemWidth = 300 * dm.widthPixels / 1280;
		itemHeight = 200  * dm.heightPixels / 720;
		
		// When the "launcher" extra is absent or false, the four-row layout and its listeners are
		// used.
		if(getIntent().getBooleanExtra("launcher", false)){
			setContentView(R.layout.setting_activity4launcher);
			initLauncherViews();
		}else{
			setContentView(R.layout.setting_activity);
			initViews();
		}
		
		// Started only after the layout, the views and the arrays are bound.
		new SettingLoadThread(this).start();
		
	}
	
	private void initLauncherViews() {
		
		machineCodeView = (TextView) findViewById(R.id.setting_machinecode);		
		
		// Launcher order is cloud, player, system, display, other, download. The same index i
		// picks a row's frame, layout, colour and drawable, and it is the index given to that
		// row's listeners.
		frameLayouts[0] = (FrameLayout)findViewById(R.id.setting_cloud_fl);
		frameLayouts[1] = (FrameLayout)findViewById(R.id.setting_player_fl);
		frameLayouts[2] = (FrameLayout)findViewById(R.id.setting_system_fl);
		frameLayouts[3] = (FrameLayout)findViewById(R.id.setting_display_fl);
		frameLayouts[4] = (FrameLayout)findViewById(R.id.setting_other_fl);
		frameLayouts[5] = (FrameLayout)findViewById(R.id.setting_download_fl);
		
		rowLayouts[0] = (RelativeLayout)findViewById(R.id.setting_cloud_rl);
		rowLayouts[1] = (RelativeLayout)findViewById(R.id.setting_player_rl);
		rowLayouts[2] = (RelativeLayout)findViewById(R.id.setting_system_rl);
		rowLayouts[3] = (RelativeLayout)findViewById(R.id.setting_display_rl);
		rowLayouts[4] = (RelativeLayout)findViewById(R.id.setting_other_rl);
		rowLayouts[5] = (RelativeLayout)findViewById(R.id.setting_download_rl);
		
		rowColors[0] = getResources().getColor(R.color.setting_cloud_default);
		rowColors[1] = getResources().getColor(R.color.setting_player_default);
		rowColors[2] = getResources().getColor(R.color.setting_system_default);
		rowColors[3] = getResources().getColor(R.color.setting_display_default);
		rowColors[4] = getResources().getColor(R.color.setting_other_default);
		rowColors[5] = getResources().getColor(R.color.setting_download_default);
		
		rowDrawables[0] = getResources().getDrawable(R.drawable.setting_user_shape);
		rowDrawables[1] = getResources().getDrawable(R.drawable.setting_player_shape);
		rowDrawables[2] = getResources().getDrawable(R.drawable.setting_system_shape);
		rowDrawables[3] = getResources().getDrawable(R.drawable.setting_display_shape);
		rowDrawables[4] = getResources().getDrawable(R.drawable.setting_other_shape);
		rowDrawables[5] = getResources().getDrawable(R.drawable.setting_download_shape);
		
		// findViewById gives null for a row the inflated layout lacks, and such a row gets no
		// listeners.
		for(int i=0; i<rowLayouts.length; i++){
			RelativeLayout row = rowLayouts[i];
			if(row!=null){
				row.setOnFocusChangeListener(new LauncherItemFocusListener(this, i, row));
				row.setOnClickListener(new LauncherItemClickListener(this, i));
			}
		}
		
	}

	private void initViews() {
		
		machineCodeView = (TextView) findViewById(R.id.setting_machinecode);		
		
		frameLayouts[0] = (FrameLayout)findViewById(R.id.setting_cloud_fl);
		frameLayouts[1] = (FrameLayout)findViewById(R.id.setting_player_fl);
		// In this layout index 2 is the "other" row and index 3 the "system" row, the reverse of
		// the launcher order. The same index therefore names a different row in each layout.
		frameLayouts[2] = (FrameLayout)findViewById(R.id.setting_other_fl);
		frameLayouts[3] = (FrameLayout)findViewById(R.id.setting_system_fl);
		
		rowLayouts[0] = (RelativeLayout)findViewById(R.id.setting_cloud_rl);
		rowLayouts[1] = (RelativeLayout)findViewById(R.id.setting_player_rl);
		rowLayouts[2] = (RelativeLayout)findViewById(R.id.setting_other_rl);
		rowLayouts[3] = (RelativeLayout)findViewById(R.id.setting_system_rl);
		
		rowColors[0] = getResources().getColor(R.color.setting_cloud_default);
		rowColors[1] = getResources().getColor(R.color.setting_player_default);
		rowColors[2] = getResources().getColor(R.color.setting_other_default);
		rowColors[3] = getResources().getColor(R.color.setting_system_default);
		
		rowDrawables[0] = getResources().getDrawable(R.drawable.setting_user_shape);
		rowDrawables[1] = getResources().getDrawable(R.drawable.setting_player_shape);
		rowDrawables[2] = getResources().getDrawable(R.drawable.setting_other_shape);
		rowDrawables[3] = getResources().getDrawable(R.drawable.setting_system_shape);
		
		// All six slots are visited, but only the first four are filled in this layout, so slots 4
		// and 5 are null and skipped.
		for(int i=0; i<rowLayouts.length; i++){
			RelativeLayout row = rowLayouts[i];
			if(row!=null){
				row.setOnFocusChangeListener(new SettingItemFocusListener(this, i, row));
				row.setOnClickListener(new SettingItemClickListener(this, i));
			}
		}
		
	}
	


}
