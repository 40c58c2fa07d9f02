/*
 * Shows a grid of more apps with the same row layout as the editor, but with no edit marks.
 * onCreate queues the initial message on the handler, starts an AppListMoreLoader on a new thread,
 * and sets an item click listener on the grid. The adapter binds each AppItem's icon and name.
 * Icons come from a resource id for some types, and otherwise from the item's drawable or from
 * BitmapLoader by URL.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.common.BitmapLoader;
import com.allavel.common.model.AppItem;
import com.allavel.common.ksactivity.BaseActivity;

import java.util.List;

/**
 * 更多APP列表Activity
 */
public class MainAppListMoreActivity extends BaseActivity {
	String tag = "MainAppListEditorActivity";
	private final int initialFlag = 1;

	private BitmapLoader imageLoader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_applist_more_activity);
		imageLoader = BitmapLoader.getInstance();

		// Queued before the loader thread starts, as in the editor screen.
		myHandler.sendEmptyMessage(initialFlag);

		//自定义应用程序列表
		new Thread(new AppListMoreLoader(this)).start();

		GridView gv = (GridView)this.findViewById(R.id.main_applist_gv);
		if(gv!=null){
			gv.setOnItemClickListener(new AppListMoreItemClickListener(this));
		}
	}

	/**
	 * Created while the activity is constructed, so it exists before onCreate sends to it.
	 */
	Handler myHandler = new AppListMoreHandler(this);

	/**
	 * Holds the given list and serves getItem and getView from it.
	 */
	final class MoreAppListAdapter extends ArrayAdapter {
		private List<AppItem> items = null;

		public MoreAppListAdapter(Context context, List<AppItem> objects) {
			super(context, R.layout.main_applist_row, objects);
			this.items = objects;
		}

		@Override
		public final void clear() {
			this.items.clear();
			super.clear();
		}

		@Override
		public final Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public final View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;

			// A row is inflated only when no recycled view is passed in.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) MainAppListMoreActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.main_applist_row, null);
			}

			AppItem item = items.get(position);

			if (item != null) {
				//show logo bg
				ImageView applogo_bg_iv = (ImageView) view.findViewById(R.id.applogo_bg_iv);
				// Reset on each bind, because resource-icon types overwrite this background view.
				applogo_bg_iv.setImageResource(R.drawable.main_applist_icon_bg);

				//显示应用Logo
				ImageView applogo_iv = (ImageView) view.findViewById(R.id.applogo_iv);
				applogo_iv.setImageDrawable(null); //避免重用的视图显示旧图片
				if (applogo_iv != null) {
					// Unlike the editor, type 3 also counts as a resource icon here. So types 0, 2
					// and 3 draw their icon in the background view, and all others load into the
					// logo view.
					if(item.getType()==0||item.getType()==2||item.getType()==3){
						applogo_bg_iv.setImageResource(item.getIconResId());
					}else{
						if(item.getIconDrawable()==null){
							// Tags the view with the URL being requested before the load is
							// started.
							applogo_iv.setTag(item.getIconUrl());
							// Uses the loading bitmap as a placeholder and passes a callback bound
							// to this view. A non-null return is shown at once.
							Bitmap bm = imageLoader.loadBitmap(item.getIconUrl(),
									((BitmapDrawable) getResources().getDrawable(R.drawable.assetrow_loading_bg)).getBitmap(),
									new AppListMoreIconCallback(this, applogo_iv));
							if (bm != null)
								applogo_iv.setImageBitmap(bm);
						}else{
							applogo_iv.setImageDrawable(item.getIconDrawable());
						}
					}
				}

				//APP名称
				TextView appname_tv = (TextView) view.findViewById(R.id.appname_tv);
				if (appname_tv != null)
					appname_tv.setText(item.getName());

				//编辑标识
				view.findViewById(R.id.app_editor_iv).setVisibility(View.GONE);
			}

			return view;
		}
	}
}
