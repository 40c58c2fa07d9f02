package com.allavel.newindex.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.common.ImageLoader;
import com.allavel.common.UserPrefs;
import com.allavel.common.epg.EpgQueryHelper;
import com.allavel.common.model.Advertisement;
import com.allavel.common.model.Asset;
import com.allavel.common.model.FilmInfo;
import com.allavel.kanba4tv.Kanba4tvActivity;
import com.allavel.newindex.model.IndexData;
import com.allavel.vodapp4tv.KSNews4SWActivity;
import com.allavel.vodapp4tv.KSNewsActivity;
import com.allavel.vodapp4tv.FavoriteActivity;
import com.allavel.vodapp4tv.FavoriteUpdateReceiver;
import com.allavel.vodapp4tv.HistoryActivity;
import com.allavel.vodapp4tv.AppMarketActivity;
import com.allavel.vodapp4tv.BangDanActivity;
import com.allavel.vodapp4tv.KSLiveActivity;
import com.allavel.vodapp4tv.PreEducationAssetActivity;
import com.allavel.vodapp4tv.DownloadServiceActivity;
import com.allavel.vodapp4tv.AssetHanjuActivity;
import com.allavel.vodapp4tv.AssetList4ShaoerActivity;
import com.allavel.vodapp4tv.AssetListActivity;
import com.allavel.vodapp4tv.AssetUSActivity;
import com.allavel.vodapp4tv.HotActivity;
import com.allavel.other.SetWallpaperActivity;
import com.allavel.other.SettingDetailActivity;
import com.allavel.vodapp4tv.R;
import com.allavel.vodapp4tv.SeriesAssetActivity;
import com.allavel.vodapp4tv.SingleAssetActivity;

import org.mortbay.ijetty.util.KServerUtil;
import com.allavel.vodapp4tv.SearchActivity;

import java.io.File;
import java.util.List;

/**
 * The main screen: a clock, four tabs (home, hot, channel, setting) whose tiles lead to the
 * other screens, and the index data from the server (vertical ads, hot assets, ranking films).
 */
public class IndexMainActivity extends IndexBaseActivity {

	static final int[] TAB_IDS = { R.id.index_home_tv, R.id.index_hot_tv, R.id.index_channel_tv,
			R.id.index_setting_tv };
	static final int[] HOT_IDS = { R.id.index_hot01_rl, R.id.index_hot02_rl, R.id.index_hot03_rl,
			R.id.index_hot04_rl, R.id.index_hot05_rl, R.id.index_hot06_rl };
	static final int[] FILM_IDS = { R.id.index_homebangdan01_img, R.id.index_homebangdan02_img };

	/** Where the images of the index are kept between starts. */
	File cache;
	Handler handler;
	TextView timeView, dateView, weekView;
	IndexData indexData;
	/** Tells of new episodes of the favourites. */
	FavoriteUpdateReceiver favoriteUpdateReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_main);
		cache = new File(getCacheDir(), "index");

		timeView = (TextView) findViewById(R.id.index_time_tv);
		dateView = (TextView) findViewById(R.id.index_month_tv);
		weekView = (TextView) findViewById(R.id.index_week_tv);
		handler = new TimeUpdateHandler(this);
		handler.sendEmptyMessage(10);

		for (int i = 0; i < TAB_IDS.length; i++) {
			final int page = i;
			View tab = findViewById(TAB_IDS[i]);
			View.OnClickListener showPage = new View.OnClickListener() {
				public void onClick(View v) {
					showPage(page);
				}
			};
			tab.setOnClickListener(showPage);
			tab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						showPage(page);
					}
				}
			});
		}
		showPage(0);

		// the tiles and the screens they open
		tile(R.id.index_homefavority_rl, FavoriteActivity.class);
		tile(R.id.index_homehistory_rl, HistoryActivity.class);
		tile(R.id.index_homekanba_rl, Kanba4tvActivity.class);
		// the soft-decode setting picks the news screen when the tile is clicked, as it picks the player
		findViewById(R.id.index_homeksnews_rl).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openIntent(new Intent(IndexMainActivity.this, UserPrefs.isSoftDecode(IndexMainActivity.this)
						? KSNews4SWActivity.class : KSNewsActivity.class));
			}
		});
		tile(R.id.index_homebangdan01_rl, BangDanActivity.class);
		tile(R.id.index_homebangdan02_rl, BangDanActivity.class);
		tile(R.id.index_channelkslive_rl, KSLiveActivity.class);
		tile(R.id.index_settingappmarket_rl, AppMarketActivity.class);
		tile(R.id.index_download, DownloadServiceActivity.class);
		tile(R.id.index_homepianku_rl, AssetListActivity.class);
		tile(R.id.index_homesearch_rl, SearchActivity.class);
		tile(R.id.index_channelhanju_rl, AssetHanjuActivity.class);
		tile(R.id.index_channelmeiju_rl, AssetUSActivity.class);
		tile(R.id.index_channelchildren_rl, AssetList4ShaoerActivity.class);
		tile(R.id.index_hotall_rl, HotActivity.class);
		tile(R.id.index_settinguser_rl, SettingDetailActivity.class, "settingType", 0);
		tile(R.id.index_settingplayer_rl, SettingDetailActivity.class, "settingType", 1);
		tile(R.id.index_settingdisplay_rl, SettingDetailActivity.class, "settingType", 3);
		tile(R.id.index_settingother_rl, SettingDetailActivity.class, "settingType", 4);
		tile(R.id.index_settingdownload_rl, SettingDetailActivity.class, "settingType", 5);
		tile(R.id.index_settingwallpaper_rl, SetWallpaperActivity.class);
		new InitThread(this).start();
		favoriteUpdateReceiver = new FavoriteUpdateReceiver(this);
		registerReceiver(favoriteUpdateReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	/** Makes a tile open a screen. */
	void tile(int id, final Class<?> screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openIntent(new Intent(IndexMainActivity.this, screen));
			}
		});
	}

	/** Makes a tile open a screen with an int extra (e.g. the kind of settings it shows). */
	void tile(int id, final Class<?> screen, final String extra, final int value) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openIntent(new Intent(IndexMainActivity.this, screen).putExtra(extra, value));
			}
		});
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(10);
		unregisterReceiver(favoriteUpdateReceiver);
		super.onDestroy();
	}

	/**
	 * Shows the tab page at index, hiding the others.
	 */
	void showPage(int index) {
		ViewGroup pages = (ViewGroup) findViewById(R.id.index_viewpager);
		for (int i = 0; i < pages.getChildCount(); i++) {
			pages.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
	}

	/**
	 * The index is loaded once; a failed load leaves the tiles empty.
	 */
	boolean needsInit() {
		return indexData == null;
	}

	/**
	 * Runs on InitThread: fetches the index and shows it on the UI thread.
	 */
	void initData() {
		final IndexData data = EpgQueryHelper.getIndexData(this);
		if (data == null) {
			return;
		}
		runOnUiThread(new Runnable() {
			public void run() {
				indexData = data;
				showIndexData(data);
			}
		});
	}

	void showIndexData(IndexData data) {
		List<Advertisement> ads = data.getVerticalAds();
		if (ads != null && !ads.isEmpty()) {
			final Advertisement ad = ads.get(0);
			View tile = findViewById(R.id.index_ad01_rl);
			((TextView) tile.findViewById(R.id.item_name_tv_new)).setText(ad.getText());
			loadImage((ImageView) tile.findViewById(R.id.aditeminfo), ad.getImageUrl());
			tile.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openAd(ad);
				}
			});
		}

		List<Asset> assets = data.getAssets();
		for (int i = 0; assets != null && i < assets.size() && i < HOT_IDS.length; i++) {
			Asset asset = assets.get(i);
			View tile = findViewById(HOT_IDS[i]);
			((TextView) tile.findViewById(R.id.item_name_tv)).setText(asset.getAssetName());
			((TextView) tile.findViewById(R.id.item_total_tv)).setText("共" + asset.getTotal() + "集");
			loadImage((ImageView) tile.findViewById(R.id.poster_img), asset.getSmallPhoto());
			final Intent detail = new Intent(this, asset.getAssetType() == 10 ? SingleAssetActivity.class
					: asset.getAssetType() == 15 ? PreEducationAssetActivity.class : SeriesAssetActivity.class);
			detail.putExtra("assetId", asset.getAssetId());
			detail.putExtra("assetType", asset.getAssetType());
			tile.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openIntent(detail);
				}
			});
		}

		List<FilmInfo> films = data.getFilms();
		for (int i = 0; films != null && i < films.size() && i < FILM_IDS.length; i++) {
			ImageView filmView = (ImageView) findViewById(FILM_IDS[i]);
			filmView.setContentDescription(films.get(i).getFilmName());
			loadImage(filmView, films.get(i).getFilmImg());
		}
	}

	/**
	 * An ad opens its action (within its package, when it names one), else its package's
	 * launcher screen.
	 */
	void openAd(Advertisement ad) {
		Intent intent = null;
		String action = ad.getAction();
		String packageName = ad.getPackageName();
		if (action != null && action.length() != 0) {
			intent = new Intent(action);
			if (packageName != null && packageName.length() != 0) {
				intent.setPackage(packageName);
			}
		} else if (packageName != null && packageName.length() != 0) {
			intent = getPackageManager().getLaunchIntentForPackage(packageName);
		}
		openIntent(intent);
	}

	private void loadImage(final ImageView view, String url) {
		view.setTag(url);
		Drawable cached = ImageLoader.getInstance().loadDrawable(this, url, null,
				new ImageLoader.ImageLoadCallback() {
					public void imageLoaded(Drawable drawable, String imageUrl) {
						// The view may have been given another image meanwhile.
						if (drawable != null && imageUrl.equals(view.getTag())) {
							view.setImageDrawable(drawable);
						}
					}
				});
		if (cached != null) {
			view.setImageDrawable(cached);
		}
	}
}
