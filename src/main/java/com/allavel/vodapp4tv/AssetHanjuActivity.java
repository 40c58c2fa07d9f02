/*
 * A series list built on AssetListActivity. It loads its filters through HanjuFilterTask and its
 * pages through HanjuLoadTask, and uses the series layout and logo. It adds a key listener to the
 * grid after the base views exist, and hides the origin row in the filter view. After the base
 * onCreate, originFilterEnabled is turned off and an analytics event is logged.
 */
package com.allavel.vodapp4tv;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

public class AssetHanjuActivity extends AssetListActivity {

	@Override
	protected final void loadFilterData() {
		HanjuFilterTask task = new HanjuFilterTask(this);
		task.start();
	}

	@Override
	public final void initViews() {
		super.initViews();
		// Must follow super.initViews, which sets up assetGridView.
		assetGridView.setOnKeyListener(new HanjuKeyListener(this));
	}

	@Override
	protected final void loadAssets(boolean updateOrAppendData) {
		HanjuLoadTask t = new HanjuLoadTask(this, updateOrAppendData);
		t.start();
	}

	@Override
	public final void initLogo() {
		super.initLogo();
		try {
			ImageView assetListLogo = (ImageView) this.findViewById(R.id.assetlist_logo);
			if (assetListLogo != null) {
				assetListLogo.setImageResource(R.drawable.assetlist_logo_hanju);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected final void initLayout(){
		setContentView(R.layout.assetlist_series_activity);
	}

	@Override
	public final View createFilterView() {
		View dialog = View.inflate(this, R.layout.pianku_filterdialog, null);
		
		//隐藏 来源 选项
		View origin_ll = dialog.findViewById(R.id.origin_ll);
		if(origin_ll != null){
			// A layout without that row simply returns the view unchanged.
			origin_ll.setVisibility(View.GONE);
		}	
		
		return dialog;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		// no type of the library: HanjuLoadTask names the series query itself
		navType = -1;
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, so the base onCreate still runs with the value it had before.
		originFilterEnabled = false;
		
		try {
			// A failure in the analytics call is printed and does not stop the screen.
			MobclickAgent.onEvent(this,
					"channel_btn_click", "hanju");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
