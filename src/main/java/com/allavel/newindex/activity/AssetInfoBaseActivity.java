package com.allavel.newindex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.common.ImageLoader;
import com.allavel.common.LinkParser;
import com.allavel.common.ResourceException;
import com.allavel.common.UserPrefs;
import com.allavel.common.data.AssetQuery;
import com.allavel.common.entity.MediaItem;
import com.allavel.common.epg.EpgQueryHelper;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.model.Asset;
import com.allavel.common.model.AssetItem;
import com.allavel.common.model.PlayUrl;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.service.ServiceController;
import com.allavel.common.task.BackgroundTask;
import com.allavel.common.task.ProgressTask;
import com.allavel.common.task.SuccessCallback;
import com.allavel.common.util.BitmapUtils;
import com.allavel.common.util.DeviceUtils;
import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.AppConfig;
import com.allavel.vodapp4tv.Constants;
import com.allavel.vodapp4tv.DownloadService;
import com.allavel.vodapp4tv.R;
import com.allavel.vodapp4tv.TwoCodeDialogActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the asset detail screen. It loads the asset named by the extras assetId (and
 * assetType): its details, whether it is a favourite and its related assets, and holds what the
 * screen's parts share: the asset, the handler of the relation and vote messages, the vote and
 * the asset's QR code.
 */
public class AssetInfoBaseActivity extends BaseActivity {

	/** Cleared by every click on the screen. */
	boolean idle = true;
	/** The asset shown (also its detail); null until the details have loaded. */
	Asset asset;
	String tag;
	Context context;
	/**
	 * Takes two kinds of messages: the relation ones (AssetRelationHandler: 1 list, 2 text, 3 load
	 * failed, 4 no storage) and the vote ones (VoteResultHandler: a Map of counts, 2 already
	 * voted, 3 vote failed), and hands each to its handler.
	 */
	Handler handler;
	ImageView posterView;
	/** The episode the user last chose (its button or the episode list), then the one being downloaded. */
	AssetItem currentEpisode;
	ServiceConnection serviceConnection;
	/** The bound download service; null while it is not bound. */
	DownloadService downloadService;

	long assetId;
	int assetType;
	private Handler relationHandler;
	private Handler voteHandler;
	/** A vote has been sent and its answer has not come yet. */
	private boolean votePending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		tag = getClass().getSimpleName();
		assetId = getIntent().getLongExtra("assetId", 0);
		assetType = getIntent().getIntExtra("assetType", 0);
		relationHandler = new AssetRelationHandler(this);
		voteHandler = new VoteResultHandler(this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				boolean vote = msg.obj instanceof Map || (msg.what == 2 && msg.obj == null)
						|| (msg.what == 3 && votePending);
				if (vote && msg.what != 2) {
					votePending = false;
				}
				(vote ? voteHandler : relationHandler).handleMessage(msg);
			}
		};
		handler.post(new BindDownloadServiceRunnable(this));
	}

	@Override
	protected void onDestroy() {
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
		super.onDestroy();
	}

	void bindDownloadService() {
		bindService(new Intent(this, DownloadService.class), serviceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * Downloads the episode the user last chose (else the asset's first) from its first source
	 * into the download folder. The first time, it shows the folder and asks.
	 */
	void download() {
		new Thread() {
			public void run() {
				List<AssetItem> items = AssetQuery.query(getApplication(), asset, 0);
				if (items != null && currentEpisode != null && !items.contains(currentEpisode)) {
					// an episode past the first page is looked up by its number
					items = AssetQuery.queryByItem(getApplication(), currentEpisode, null);
				}
				int chosen = items == null ? 0 : Math.max(0, items.indexOf(currentEpisode));
				List<PlayUrl> sources = items == null || items.isEmpty() ? null
						: EpgQueryHelper.getPlayUrls(getApplication(), asset.getAssetType(),
								asset.getAssetId(), items.get(chosen).getItemId(), null);
				if (sources == null || sources.isEmpty()) {
					showMessage(getString(R.string.flvcat_exception_parsefail));
					return;
				}
				currentEpisode = items.get(chosen);
				PlayUrl source = sources.get(0);
				final MediaItem item = new MediaItem(source.getUrl().split("\\|")[0], source.getResourceCode(),
						"", asset.getAssetType() == 10 ? "" : " 第" + currentEpisode.getIdx() + "集");
				final String path = UserPrefs.getDownloadDir();
				runOnUiThread(new Runnable() {
					public void run() {
						if ("1".equals(PreferenceManager.getDefaultSharedPreferences(context).getString(
								"firstsetting_mediafiledir", ""))) {
							startDownload(item, path);
						} else {
							new AlertDialog.Builder(context).setMessage("视频将下载到：" + path)
									.setPositiveButton(R.string.alert_dialog_ok,
											new ConfirmDownloadClickListener(AssetInfoBaseActivity.this, item, path))
									.setNeutralButton("设置目录", new MediaDirSettingClickListener(AssetInfoBaseActivity.this))
									.setNegativeButton(R.string.alert_dialog_cancel, null).show();
						}
					}
				});
			}
		}.start();
	}

	/** Queues the media item's download into the folder path. */
	void startDownload(MediaItem item, String path) {
		ProgressTask task = new ProgressTask(this);
		task.setMessage(getString(R.string.get_video_ing));
		task.setTask(new DownloadTask(this, item, path));
		task.start();
	}

	/** On a worker thread: the stream addresses of the source's page of an episode; null when none. */
	VideoInfo parseMedia(String url, String source, String resolution, String path) {
		try {
			VideoInfo info = new VideoInfo();
			info.setReferer(url);
			info.getUrls().addAll(LinkParser.parseUrls(url, getApplication(), source));
			return info;
		} catch (ResourceException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Loads the asset's details and favourite state, then shows them. */
	void loadAsset() {
		ProgressTask task = new ProgressTask(this);
		task.setMessage(getString(R.string.get_videoinfo_ing));
		task.setTask(new BackgroundTask() {
			@Override
			public int doInBackground(Context ctx) throws Exception {
				Asset loaded = EpgQueryHelper.getAssetInfo(getApplication(), assetType, assetId);
				if (loaded == null) {
					throw new IOException("no details of asset " + assetId);
				}
				putResult("asset", loaded);
				String user = ServiceController.favoriteUser(getApplication());
				ServiceController.syncFavorites(getApplication(), user);
				boolean favorite = false;
				for (Asset item : ServiceController.getFavorites(user)) {
					favorite |= item.getAssetId() == loaded.getAssetId();
				}
				putResult("favorite", Boolean.valueOf(favorite));
				return 0;
			}
		});
		task.setSuccessCallback(new SuccessCallback() {
			@Override
			public void onSuccess(Context ctx, Map<String, Object> result) {
				asset = (Asset) result.get("asset");
				showAsset(((Boolean) result.get("favorite")).booleanValue());
				new ReportStatTask(AssetInfoBaseActivity.this).onSuccess(ctx, result);
			}
		});
		task.setErrorCallback(new AssetErrorCallback(this));
		task.start();
	}

	/** Shows the loaded asset: name, total, poster, favourite button, votes, related assets. */
	void showAsset(boolean favorite) {
		TextView name = (TextView) findViewById(R.id.assetname_tv);
		if (name != null) {
			name.setText(asset.getAssetName());
		}
		TextView total = (TextView) findViewById(R.id.assetTotal);
		if (total != null) {
			total.setText("共" + asset.getTotal() + "集");
		}
		if (posterView != null) {
			Drawable poster = ImageLoader.getInstance().loadDrawable(this, asset.getSmallPhoto(), null,
					new PosterImageCallback(this));
			if (poster != null) {
				posterView.setImageDrawable(poster);
			}
		}
		TextView favoriteText = (TextView) findViewById(R.id.assetinfo_favorite_tv);
		ImageView favoriteImage = (ImageView) findViewById(R.id.assetinfo_favorite_img);
		if (favoriteText != null && favoriteImage != null) {
			boolean series = (asset.getAssetType() == 11 || asset.getAssetType() == 13
					|| asset.getAssetType() == 15) && asset.getFinishState() == 0;
			favoriteText.setText(favorite ? R.string.label_favorited_cancle
					: series ? R.string.label_favorite_btn_series_info : R.string.label_favorite_btn_info);
			favoriteImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					favorite ? R.drawable.btn_icon_fav_on : R.drawable.btn_icon_fav));
		}
		Map<String, String> votes = new HashMap<String, String>();
		votes.put("goodrate", String.valueOf(asset.getGoodRate()));
		votes.put("goodvoter", String.valueOf(asset.getGoodVoter()));
		votes.put("badvoter", String.valueOf(asset.getBadVoter()));
		handler.obtainMessage(0, votes).sendToTarget();
		new Thread(new LoadRelationListRunnable(this, asset.getAssetId(), asset.getAssetType())).start();
	}

	Asset getCurrentAsset() {
		return asset;
	}

	Asset getDetail() {
		return asset;
	}

	/**
	 * Plays the episode: starts the player on it (resourceCode: the source to play from; mode:
	 * the player's break-point dialog) and reports the play.
	 */
	void playItem(AssetItem item, String resourceCode, int mode) {
		ProgressTask task = new ProgressTask(this);
		task.setMessage(getString(R.string.get_video_ing));
		task.setTask(new PlayerLaunchTask(this, item, resourceCode, mode));
		task.setSuccessCallback(new ReportCallback(this));
		task.start();
	}

	/**
	 * Opens the asset's episode list; in mode 0 a chosen episode plays at once, in mode 1 with
	 * the player's break-point dialog.
	 */
	void performAssetAction(Asset item, int mode) {
		Intent intent = new Intent(this, AssetItemActivity.class);
		intent.putExtra("assetId", item.getAssetId());
		intent.putExtra("assetType", item.getAssetType());
		intent.putExtra("mode", mode);
		startActivityForResult(intent, 0);
	}

	/** The episode list hands back the episode the user chose there. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && data.hasExtra("assetItem")) {
			currentEpisode = (AssetItem) data.getSerializableExtra("assetItem");
		}
	}

	/** Loads the asset again. */
	void refresh() {
		loadAsset();
	}

	/** Shows a text from a worker thread. */
	void showMessage(String text) {
		handler.obtainMessage(2, text).sendToTarget();
	}

	/**
	 * Votes on the asset: "1" good (the first option), "2" bad (the second). An asset is voted on
	 * once; a second vote says so.
	 */
	void selectOption(String type) {
		if (asset == null) {
			return;
		}
		SharedPreferences votes = getSharedPreferences(AppConfig.guideAppPackage, MODE_PRIVATE);
		if (votes.getString(String.valueOf(asset.getAssetId()), "").length() > 0) {
			handler.sendEmptyMessage(2);
			return;
		}
		String deviceId = DeviceUtils.getDeviceId(getApplicationContext());
		String mac = UrlUtils.getDefaultUsername(getApplicationContext());
		String usercode = UserPrefs.getUserName(getApplication());
		if (usercode.length() == 0) {
			usercode = mac;
		}
		String url = Constants.VOTE_URL + "&assetid=" + asset.getAssetId() + "&assettype="
				+ asset.getAssetType() + "&type=" + type + "&usercode=" + UrlUtils.encode(usercode, "UTF-8")
				+ "&deviceid=" + UrlUtils.encode(deviceId, "UTF-8") + "&mac=" + UrlUtils.encode(mac, "UTF-8");
		votePending = true;
		new VoteSubmitThread(this, url, type, usercode, deviceId, mac).start();
	}

	/** Shows the vote's "+1" (1 good, 2 bad) for a moment. */
	void onVoted(int type) {
		TextView plusOne = (TextView) findViewById(type == 1 ? R.id.vote_animation_goode_tv
				: R.id.vote_animation_bad_tv);
		if (plusOne != null) {
			plusOne.setVisibility(View.VISIBLE);
			handler.postDelayed(new HideViewRunnable(this, plusOne), 1500);
		}
	}

	/** Shares the asset to a phone: its QR code, which opens it there. */
	void shareAsset(Asset item) {
		String idx;
		if ((item.getType() == 11 || item.getType() == 13 || item.getType() == 16)
				&& item.getFinishState() != 0) {
			idx = "1";
		} else if (item.getType() == 12) {
			idx = String.valueOf(item.getShowTime());
		} else {
			idx = String.valueOf(item.getTotal());
		}
		String code = UrlUtils.replace(Constants.TWO_CODE_URL, "{assettype}", String.valueOf(item.getType()));
		code = UrlUtils.replace(code, "{assetid}", String.valueOf(item.getAssetId()));
		code = UrlUtils.replace(code, "{showtime}", UrlUtils.encode(item.getShowTime(), "UTF-8"));
		code = UrlUtils.replace(code, "{idx}", UrlUtils.encode(idx, "UTF-8"));
		Intent intent = new Intent(this, TwoCodeDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("assetName", item.getName());
		intent.putExtra("twoCodeStr", code);
		intent.putExtra("isdetail", true);
		startActivity(intent);
	}

	/** The related assets' grid: poster (with its reflection), HD mark and episode count. */
	final class RelationAdapter extends ArrayAdapter<Asset> {

		RelationAdapter(AssetInfoBaseActivity activity, List<Asset> list) {
			super(activity, 0, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelationHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.assetinfo_relation_item,
						parent, false);
				holder = new RelationHolder();
				holder.poster = (ImageView) convertView.findViewById(R.id.assetPoster);
				holder.reflection = (ImageView) convertView.findViewById(R.id.assetPoster_reflectedImage);
				holder.hd = convertView.findViewById(R.id.chaoqing);
				holder.total = (TextView) convertView.findViewById(R.id.assettotal_tv);
				convertView.setTag(holder);
			} else {
				holder = (RelationHolder) convertView.getTag();
			}
			Asset item = getItem(position);
			holder.total.setText(item.getAssetName() + " 共" + item.getTotal() + "集");
			holder.hd.setVisibility(item.getHd() == 2 ? View.VISIBLE : View.GONE);
			holder.poster.setTag(item.getSmallPhoto());
			holder.poster.setImageDrawable(null);
			holder.reflection.setImageDrawable(null);
			Drawable poster = ImageLoader.getInstance().loadDrawable(context, item.getSmallPhoto(), null,
					new RelationImageCallback(holder, holder.reflection));
			if (poster != null) {
				holder.poster.setImageDrawable(poster);
				holder.reflection.setImageBitmap(BitmapUtils.toBitmap(poster));
			}
			return convertView;
		}
	}

	final class RelationHolder {
		final AssetInfoBaseActivity outer = AssetInfoBaseActivity.this;
		ImageView poster;
		ImageView reflection;
		View hd;
		TextView total;
	}
}
