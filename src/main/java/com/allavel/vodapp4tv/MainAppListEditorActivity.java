/*
 * Lets the user mark apps in a grid as chosen or not, and saves those marks when the screen is
 * left with the back key. In onCreate, the handler gets the initial message and an
 * AppListEditorLoader is started on a new thread. Listeners are then set on the grid's items and
 * on the finish button. The adapter draws one row per AppItem: an icon, the name, and a selected
 * or unselected edit mark. When back is pressed, every item in the grid's adapter is read and
 * written to UserPrefs, both as a true or false flag under its id and as a joined string of the
 * chosen ids.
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
import com.allavel.common.UserPrefs;
import com.allavel.common.model.AppItem;
import com.allavel.common.ksactivity.BaseActivity;

import java.util.List;

/**
 * 自定义APP列表编辑Activity
 */
public class MainAppListEditorActivity extends BaseActivity {
	String tag = "MainAppListEditorActivity";
	private final int initialState = 1;
	String selectedIds = "";
	private int resultCode = RESULT_CANCELED;
	private BitmapLoader imageLoader = null;
	Context context = this;

	@Override
	public void onBackPressed() {
		// set before the default handling finishes the screen, which sends the result
		setResult(RESULT_FIRST_USER);
		super.onBackPressed();

		// Any exception thrown while reading the grid or writing prefs is printed and ignored, so
		// going back never crashes the screen.
		try{
			GridView gv = (GridView)this.findViewById(R.id.main_applist_gv);
			if(gv!=null && gv.getAdapter() != null){
				// Reset first, so a second back press builds the string again from scratch and
				// does not append to an earlier one.
				selectedIds = "";
				for (int i=0; i<gv.getAdapter().getCount(); i++){
					AppItem item = (AppItem)gv.getAdapter().getItem(i);
					if(item != null){
                        if(item.getSelectState()==1){
                            // Only a select state of exactly 1 counts as chosen here. Each id is
                            // wrapped in its own pair of bars, so chosen ids a and b give
                            // "|a||b|".
                            selectedIds += "|"+item.getId()+"|";
                            UserPrefs.putBoolean(getApplicationContext(), item.getId(), true);
                        }else{
                        	UserPrefs.putBoolean(getApplicationContext(), item.getId(), false);
                        }
                    }
				}
			}
			// Runs even when the grid or its adapter is missing; in that case an empty string is
			// stored.
			UserPrefs.putString(getApplicationContext(), AppConstants.SELECTED_APPS_KEY, selectedIds);
			resultCode = RESULT_FIRST_USER;
			finish();
		}catch(Exception e){e.printStackTrace();}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_applist_editor_activity);
		imageLoader = BitmapLoader.getInstance();

		// The initial message is queued before the loader thread starts.
		myHandler.sendEmptyMessage(initialState);

		//自定义应用程序列表
		new Thread(new AppListEditorLoader(this)).start();

		GridView gv = (GridView)this.findViewById(R.id.main_applist_gv);
		if(gv!=null){
			gv.setOnItemClickListener(new AppListEditorItemClickListener(this));
		}
		// At this point resultCode is still RESULT_CANCELED, so that is the result unless a later
		// setResult call replaces it.
		setResult(resultCode);

		TextView main_applist_editor_finish = (TextView)this.findViewById(R.id.main_applist_editor_finish);
		if(main_applist_editor_finish != null){
			main_applist_editor_finish.setOnClickListener(new AppListEditorFinishListener(this));
		}
	}

	/**
	 * Field initialisers run during construction, so the handler already exists when onCreate
	 * sends its first message.
	 */
	Handler myHandler = new AppListEditorHandler(this);

	/**
	 * Keeps its own reference to the list it was given; getItem and getView read from that list.
	 */
	final class EditorAppListAdapter extends ArrayAdapter {
		private List<AppItem> items = null;

		public EditorAppListAdapter(Context context, List<AppItem> objects) {
			super(context, R.layout.main_applist_row, objects);
			this.items = objects;
		}

		/**
		 * Empties the held list, then runs the base clear.
		 */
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

			// A new row is inflated only when there is no recycled view to reuse.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) MainAppListEditorActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.main_applist_row, null);
			}

			AppItem item = items.get(position);

			if (item != null) {
				//show logo bg
				ImageView applogo_bg_iv = (ImageView) view.findViewById(R.id.applogo_bg_iv);
				// The background is reset on every bind. Types 0 and 2 overwrite it with their own
				// icon, so a recycled row would otherwise keep that icon.
				applogo_bg_iv.setImageResource(R.drawable.main_applist_icon_bg);

				//显示应用Logo
				ImageView applogo_iv = (ImageView) view.findViewById(R.id.applogo_iv);
				applogo_iv.setImageDrawable(null); //避免重用的视图显示旧图片
				if (applogo_iv != null) {
					// Types 0 and 2 take their icon from a resource id and draw it in the
					// background view, leaving the logo view empty.
					if(item.getType()==0||item.getType()==2){
						applogo_bg_iv.setImageResource(item.getIconResId());
					}else{
						if(item.getIconDrawable()==null){
							// Tags the view with the URL it was last asked to show, before the
							// load starts.
							applogo_iv.setTag(item.getIconUrl());
							// A loading bitmap is passed in along with a callback bound to this
							// view. A non-null return is shown at once.
							Bitmap bm = imageLoader.loadBitmap(item.getIconUrl(),
									((BitmapDrawable) getResources().getDrawable(R.drawable.assetrow_loading_bg)).getBitmap(),
									new AppListEditorIconCallback(this, applogo_iv));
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
				if(item.getSelectState()==0){
					ImageView app_editor_iv = (ImageView) view.findViewById(R.id.app_editor_iv);
					app_editor_iv.setImageResource(R.drawable.main_applist_edit_icon_unselected);
				}
				else{
					ImageView app_editor_iv = (ImageView) view.findViewById(R.id.app_editor_iv);
					app_editor_iv.setImageResource(R.drawable.main_applist_edit_icon_selected);
				}
			}

			return view;
		}
	}
}
