package com.allavel.vodapp4tv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.common.ImageLoader;
import com.allavel.common.UserPrefs;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.model.Asset;
import com.allavel.common.service.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourites (the bound cloud account's, else this device's), synced with the cloud
 * service: open one, delete one with a long press, reload.
 */
public class FavoriteActivity extends BaseActivity {

	static String TAG = "FavoriteActivity";

	/** The favourites shown. */
	List<Asset> favorites = new ArrayList<Asset>();
	/** The grid position to select after a reload. */
	int selectedPosition;
	/** A long press deletes (the screen's hint says so). */
	boolean editMode = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_activity);
		GridView grid = (GridView) findViewById(R.id.favoriteassetlist_gv);
		grid.setOnItemClickListener(new FavoriteItemClickListener(this));
		grid.setOnItemLongClickListener(new FavoriteItemLongClickListener(this, grid));
		findViewById(R.id.clouduser_refresh_btn).setOnClickListener(new FavoriteClearClickListener(this));
		findViewById(R.id.back_btn).setOnClickListener(new CloudBindInfoHideListener(this));
		findViewById(R.id.clouduser_setting_btn).setOnClickListener(
				new CloudShareClickListener2(this, UserPrefs.getCloudUsername(getApplication())));
		loadFavorites(true);
	}

	/** Loads the favourites on a worker thread; sync asks the cloud service first. */
	void loadFavorites(boolean sync) {
		new Thread(new LoadFavoritesTask(this, sync)).start();
	}

	static void showToast(FavoriteActivity activity, String message) {
		activity.runOnUiThread(new ShowToastTask(activity, message));
	}

	/** On a worker thread: takes the last synced favourites and shows them. */
	static void refreshFavoriteData(FavoriteActivity activity) {
		final List<Asset> list = ServiceController.getFavorites(
				ServiceController.favoriteUser(activity.getApplication()));
		activity.favorites = list;
		activity.runOnUiThread(new RefreshFavoritesTask(activity));
	}

	/** The favourites' grid: poster (tagged with its URL) and name. */
	final class FavoriteAdapter extends ArrayAdapter<Asset> {

		final FavoriteActivity activity = FavoriteActivity.this;

		FavoriteAdapter(Context context, List<Asset> list) {
			super(context, 0, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return posterRow(convertView, parent, R.layout.favorite_assetrow, getItem(position),
					new AssetImageCallback(this));
		}
	}

	/**
	 * A grid row of the layout (the favourites' or the history's): the asset's name and its
	 * poster, tagged with its URL so the callback finds it.
	 */
	static View posterRow(View convertView, ViewGroup parent, int layout, Asset item,
			ImageLoader.ImageLoadCallback callback) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.assetname_tv)).setText(item.getAssetName());
		ImageView poster = (ImageView) convertView.findViewById(R.id.assetPoster);
		poster.setTag(item.getSmallPhoto());
		Drawable cached = ImageLoader.getInstance().loadDrawable(parent.getContext(), item.getSmallPhoto(),
				null, callback);
		poster.setImageDrawable(cached);
		return convertView;
	}
}
