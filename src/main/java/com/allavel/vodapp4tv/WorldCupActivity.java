package com.allavel.vodapp4tv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allavel.common.AppHelper;
import com.allavel.common.AsyncImageLoader;
import com.allavel.common.LogUtils;
import com.allavel.common.async.AsyncTaskRunner;
import com.allavel.common.entity.AssetList;
import com.allavel.common.entity.NewsAsset;
import com.allavel.common.util.BitmapUtils;
import com.allavel.common.util.DateUtils;
import com.allavel.common.util.ValueUtils;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.videoplayer.KanBaVideoView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class WorldCupActivity extends BaseActivity {
	private LinearLayout controllerLayout;
	private LinearLayout headLayout;
	private ImageView operationBgImage;
	private ImageView operationPercentImage;
	private AudioManager audioManager;
	private int maxVolume;

	private final String TAG = "WorldCupActivity";
	private final String channelHistoryName = "com.allavel.kanba4tv.KSNewsActivity_channel_history";
	private final String channelHistoryKey = "com.allavel.kanba4tv.KSNewsActivity_channel_history_key";
	private final String voteKey = "com.allavel.kanba4tv.KSNewsActivity_vote";

	private final int MODE_NONE = 0;
	private final int MODE_ONE = 1;
	private final int MODE_TWO = 2;
	private final int MODE_FOUR = 4;
	private final int MODE_THREE = 3;
	private final int STATE_LOADING = 110, STATE_READY = 111, STATE_ERROR = 112, STATE_DONE = 113;
	private final int MSG_TOAST = 9;

	private final int MSG_TICK = 10;
	private final int KEY_CODE_SEVEN = 7;
	private final int KEY_CODE_EIGHT = 8;
	private final int KEY_CODE_SIX = 6;
	private final int KEY_CODE_TWELVE = 12;
	KSGridView gridView;
	boolean keepSelection = false;
	boolean seekPending = false;
	int channelIndex_cur = 0;
	int savedIndex = 0;
	int currentPosition = 0;

	Context context = this;
	TextView titleView = null;
	TextView durationView = null;
	TextView nameView = null;
	TextView urlView = null;

	KanBaVideoView videoView = null;
	private GestureDetector gestureDetector = null;
	TextView resourceNameView = null;
	LinearLayout channelList = null;
	LinearLayout loadingMiddleLayout = null;
	View topLayout, contentLeftLayout, contentRightLayout;
	View volumeOperationView;
	View videoLayout;

	AppHelper helper = null;
	AsyncImageLoader imageLoader = null;
	AssetAdapter adapter = null;
	boolean playing = true;
	NewsAsset currentItem = null;
	AssetList listInfo = null;
	boolean firstLoad = true;
	public LinkedList<PlayItem> urls = new LinkedList<PlayItem>();
	int channelIndex = 0;
	int seekPosition = 0;
	int screenWidth = 0;
	int screenHeight = 0;
	private int savedVideoWidth = 0;
	private int savedVideoHeight = 0;
	View loadingMainLayout;
	boolean fullscreen = false;
	ViewGroup.LayoutParams savedLayoutParams = null;
	ViewGroup.LayoutParams savedVideoParams = null;
	boolean resumeOnReturn = true;
	View focusBackView = null;
	TextView durationText, playedText;
	SeekBar seekBar;
	boolean defaultScreen = false;

	private ImageButton prevButton, rewindButton, forwardButton, nextButton;
	ImageButton playButton;
	ImageButton fullscreenButton;
	private ImageButton settingButton;
	private ImageButton finishButton;
	boolean focusPending = false;
	View channelNextButton, channelPrevButton;
	View videoBgLayout;
	View loadingMoreLayout;
	protected int totalCount = 0;
	protected final int maxCount = Integer.MAX_VALUE;
	
	Handler handler = new WorldCupHandler2(this);
	private int savedVolume = -1;

	/**
	 * Holds one playable part of an item. title and url must be non-null because new String(null)
	 * throws NullPointerException; description may be null.
	 */
	public final class PlayItem implements Cloneable {
		final String title;
		final String url;
		final String description;
		public PlayItem(String title, String url, String description) {
			this.title = new String(title);
			this.url = new String(url);
			if (description != null) this.description = new String(description);
			else this.description = null;
		}
		/**
		 * Shallow copy. All fields are final Strings, so the copy shares them.
		 */
		public final Object clone( ) {
			try {
				final PlayItem object = (PlayItem) super.clone( );
				return( object );
			}
			catch( CloneNotSupportedException e ) {
				e.printStackTrace( );
				return( null );
			}
		}
	}

	public final class AssetAdapter extends ArrayAdapter {

		private List<NewsAsset> items;
		public AssetAdapter(Context context, List<NewsAsset> items) {
			super(context, R.layout.ksnews_list_item, items);
			this.items = items;
		}

		/**
		 * Clears both the ArrayAdapter storage and the items list, because getItem and getView
		 * read from items and not from the superclass.
		 */
		public final void clear() {
			super.clear();
			items.clear();
		}

		public final Object getItem(int index) {
			return items.get(index);
		}

		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.ksnews_list_item, null);
			}

			ImageView poster = (ImageView) view.findViewById(R.id.assetPoster);
			TextView content = (TextView) view.findViewById(R.id.content_tv);
			TextView time = (TextView) view.findViewById(R.id.time_tv);
			TextView time2 = (TextView) view.findViewById(R.id.time02_tv);

			final NewsAsset asset = items.get(position);
			if (poster != null) {
				try {
					// Rows are recycled through convertView. The placeholder is set first so a row
					// never keeps the previous asset's poster while the new one loads.
					poster.setImageBitmap(BitmapUtils.loadBitmap(context, R.drawable.asset_loading_horizontal));

					final String photoUrl = asset.getPhotoUrl();
					poster.setTag(photoUrl);
					Drawable cachedImage = imageLoader.loadThumbnail(context, photoUrl, getResources().getDrawable(R.drawable.asset_loading_horizontal), new WorldCupPosterCallback(this));

					// A non-null result is an image already available, shown at once. Otherwise
					// the placeholder stays until the callback runs.
					if (cachedImage != null) {
						poster.setImageDrawable(cachedImage);
					}
				} catch (Exception e) {
					LogUtils.error(TAG, "getview loadBitmap microBlog error--");
					e.printStackTrace();
				}
			}

			if (content != null) {
				String description = asset.getTitle();
				// A blank title falls back to the description for the row text.
				if (description == null || description.trim().length() == 0) {
					description = asset.getDescription();
				}

				content.setText(Html.fromHtml(description));
			}

			if (time != null) {
				time.setVisibility(View.GONE);
				String str_date = asset.getTime();
				if (str_date == null || str_date.trim().length() == 0) {
					time.setText("--");
				} else {
					str_date = DateUtils.formatDate(str_date, "yyyy-MM-dd HH:mm");
					time.setText(str_date);
				}

			}

			if (time2 != null) {
				time2.setVisibility(View.VISIBLE);
				String str_date = asset.getTime();
				if (str_date == null || str_date.trim().length() == 0) {
					time2.setText("--");
				} else {
					str_date = DateUtils.formatDate(str_date, "yyyy-MM-dd HH:mm");
					time2.setText(str_date);
				}

			}
			
			// Highlights the row at currentPosition, the item being played. Callers run
			// notifyDataSetChanged after changing currentPosition so rows are rebound.
			if (currentPosition == position) {
				view.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksnewslist_now_selector));
			} else {
				view.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksnewslist_selector));
			}

			// last row reached: load the next page of the list
			if (position == this.getCount() - 1) {
				if (this.getCount() < totalCount && this.getCount() < maxCount) {
					if (listInfo != null && asset != null) {
						String str_amid = listInfo.getId() + "";
						String str_pageIndex = asset.getId() + "";
						loadAssets(WorldCupActivity.this, str_amid, false);
					}
				}
			}
			
			return view;
		}

	}

	static int resetSeekPosition(WorldCupActivity activity) {
		activity.seekPosition = 0;
		return 0;
	}

	/**
	 * Returns null for a null or empty object, or if any present field fails to convert. A missing
	 * key keeps its default: "" for most strings, null for lastmodify, and 0 for the numbers.
	 */
	public static NewsAsset parseAsset(JSONObject jso) {
		NewsAsset asset = null;
		try {
			if (jso != null && jso.length() != 0) {
				String assetname = "", createtime = "", photoUrl = "", playurl = "", assetdesc = "", assetcode = "", singer = "";
				String resourcescode = "";
				String lastmodify = null;
				long id = 0, lastmodifystamp = 0, resourceid = 0;
				int count = 0, type = 0, topsort = 0, toptype = 0;
				int goodvote = 0, badvote = 0;

				assetname = jso.has("assetname") ? ValueUtils.stringOrDefault(jso.getString("assetname"), null) : assetname;
				createtime = jso.has("createtime") ? ValueUtils.stringOrDefault(jso.getString("createtime"), null) : createtime;
				id = jso.has("id") ? ValueUtils.longOrDefault(jso.getLong("id"), 0L) : id;
				photoUrl = jso.has("oplusphoto") ? ValueUtils.stringOrDefault(jso.getString("oplusphoto"), null) : photoUrl;
				playurl = jso.has("playurl") ? ValueUtils.stringOrDefault(jso.getString("playurl"), null) : playurl;
				assetcode = jso.has("assetcode") ? ValueUtils.stringOrDefault(jso.getString("assetcode"), null) : assetcode;
				resourcescode = jso.has("resourcescode") ? ValueUtils.stringOrDefault(jso.getString("resourcescode"), null) : resourcescode;
				singer = jso.has("singer") ? ValueUtils.stringOrDefault(jso.getString("singer"), null) : singer;
				assetdesc = jso.has("assetdesc") ? ValueUtils.stringOrDefault(jso.getString("assetdesc"), null) : assetdesc;
				lastmodify = jso.has("lastmodify") ? ValueUtils.stringOrDefault(jso.getString("lastmodify"), null) : lastmodify;
				lastmodifystamp = jso.has("lastmodifystamp") ? ValueUtils.longOrDefault(jso.getLong("lastmodifystamp"), 0L) : lastmodifystamp;

				type = jso.has("type") ? ValueUtils.intOrDefault(jso.getInt("type"), 10) : type;
				count = jso.has("count") ? ValueUtils.intOrDefault(jso.getInt("count"), 0) : count;
				topsort = jso.has("topsort") ? ValueUtils.intOrDefault(jso.getInt("topsort"), 0) : topsort;
				toptype = jso.has("toptype") ? ValueUtils.intOrDefault(jso.getInt("toptype"), 0) : topsort;
				resourceid = jso.has("resourceid") ? ValueUtils.longAsIntOrDefault(jso.getLong("resourceid"), 0) : resourceid;
				goodvote = jso.has("goodvote") ? ValueUtils.longAsIntOrDefault(jso.getLong("goodvote"), 0) : goodvote;
				badvote = jso.has("badvote") ? ValueUtils.longAsIntOrDefault(jso.getLong("badvote"), 0) : badvote;
				
				asset = new NewsAsset(id, assetcode, assetdesc, assetname, count, createtime, lastmodify, lastmodifystamp, photoUrl, playurl, resourceid, resourcescode, singer, toptype, type, goodvote, badvote);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asset = null;
		}
		return asset;
	}

	private Handler volumeHandler = new WorldCupVolumeHandler(this);

	private void adjustVolume(float percent) {
		try {
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (savedVolume < 0)
				savedVolume = 0;
			operationBgImage.setImageResource(R.drawable.videoplayer_volumn_bg);
			volumeOperationView.setVisibility(View.VISIBLE);

			// The step is a fraction of the maximum added to the current level, truncated and
			// clamped to 0..maxVolume. Example: maxVolume 15, percent 0.1 gives (int)1.5 = 1, so
			// level 7 becomes 8. Any positive percent below 1/maxVolume truncates to 0 and changes
			// nothing.
			int v = (int) (((float) maxVolume) * percent) + savedVolume;
			if (v > maxVolume) {
				v = maxVolume;
			} else if (v < 0) {
				v = 0;
			}

			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
			ViewGroup.LayoutParams lp = operationPercentImage.getLayoutParams();
			// The percent bar is scaled from the full bar's width. Example: full width 300, level
			// 8 of 15 gives 300*8/15 = 160.
			lp.width = findViewById(R.id.operation_full).getLayoutParams().width * v / maxVolume;
			operationPercentImage.setLayoutParams(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void showBackgroundImage(WorldCupActivity activity, String imageUrl) {
		ImageView bgImage = (ImageView) activity.findViewById(R.id.bg_img);
		if (bgImage != null) {
			bgImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.appmarket_bg));
			if (imageUrl != null && imageUrl.trim().length() != 0) {
				// Appends the type=detail parameter with '&' if the URL already has a query,
				// otherwise with '?'.
				String detailUrl = imageUrl.contains("?") ? imageUrl + "&type=detail" : imageUrl + "?type=detail";
				// Alpha 20 of 255 keeps the background image faint behind the content.
				bgImage.setAlpha(20);
				Drawable cachedImage = activity.imageLoader.loadDrawable(activity.context, detailUrl, activity.getResources().getDrawable(R.drawable.appmarket_bg), new WorldCupBackgroundCallback(activity, bgImage));
				if (cachedImage != null) {
					bgImage.setImageDrawable(cachedImage);
				}
			}
		}
	}

	static void loadAssets(WorldCupActivity activity, String listId, boolean refresh) {
		new WorldCupLoadAssetsThread(activity, refresh, listId).start();
	}

	/**
	 * With stretch the video is sized to the whole screen, ignoring its aspect ratio. Without it
	 * the video is letterboxed and centered in a full-screen container.
	 */
	static void setVideoScale(WorldCupActivity activity, boolean stretch) {
		if (stretch) {
			LogUtils.debug(activity.TAG, "setting video scale to screenWidth:" + activity.screenWidth + " screenHeight: " + activity.screenHeight);
			activity.findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
			if (activity.topLayout != null) {
				activity.topLayout.setVisibility(View.GONE);
			}
			if (activity.contentLeftLayout != null) {
				activity.contentLeftLayout.setVisibility(View.GONE);
			}
			if (activity.contentRightLayout != null) {
				activity.contentRightLayout.setVisibility(View.GONE);
			}
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(activity.screenWidth, activity.screenHeight);
			activity.videoLayout.setLayoutParams(lp);
			activity.videoView.setLayoutParams(lp);
			if (activity.videoLayout != null) {
				activity.videoLayout.setVisibility(View.VISIBLE);
			}
			if (activity.videoView != null) {
				activity.videoView.setVisibility(View.VISIBLE);
			}
			if (activity.videoBgLayout != null) {
				activity.videoBgLayout.setBackgroundDrawable(null);
				activity.videoBgLayout.clearFocus();
			}
			activity.videoView.clearFocus();
		} else {
			activity.findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
			if (activity.topLayout != null) {
				activity.topLayout.setVisibility(View.GONE);
			}
			if (activity.contentLeftLayout != null) {
				activity.contentLeftLayout.setVisibility(View.GONE);
			}
			if (activity.contentRightLayout != null) {
				activity.contentRightLayout.setVisibility(View.GONE);
			}
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(activity.screenWidth, activity.screenHeight);
			activity.videoLayout.setLayoutParams(lp);
			if (activity.videoLayout != null) {
				activity.videoLayout.setVisibility(View.VISIBLE);
			}
			int videoWidth = activity.videoView.getVideoWidth();
			int videoHeight = activity.videoView.getVideoHeight();
			int mWidth = activity.screenWidth;
			int mHeight = activity.screenHeight;
			// keep the video's aspect ratio inside the screen
			if (videoWidth > 0 && videoHeight > 0) {
				// Compares aspect ratios by cross-multiplying, with no float division. Example on
				// a 1920x1080 screen: a 1280x536 video gives 1280*1080=1382400 >=
				// 1920*536=1029120, so the height becomes 1920*536/1280=804. A 640x480 video gives
				// 691200 < 921600, so the width becomes 1080*640/480=1440.
				if (videoWidth * mHeight >= mWidth * videoHeight) {
					mHeight = mWidth * videoHeight / videoWidth;
				} else if (videoWidth * mHeight < mWidth * videoHeight) {
					mWidth = mHeight * videoWidth / videoHeight;
				}
			}
			RelativeLayout.LayoutParams videoLp = new RelativeLayout.LayoutParams(mWidth, mHeight);
			LogUtils.debug(activity.TAG, "setting video scale to mWidth: " + mWidth + " mHeight: " + mHeight);
			videoLp.addRule(RelativeLayout.CENTER_IN_PARENT);
			activity.videoView.setLayoutParams(videoLp);
			if (activity.videoView != null) {
				activity.videoView.setVisibility(View.VISIBLE);
			}
			if (activity.videoBgLayout != null) {
				activity.videoBgLayout.setBackgroundDrawable(null);
				activity.videoBgLayout.clearFocus();
			}
			activity.videoView.clearFocus();
		}
	}

	/**
	 * Each call flips fullscreen. Entering it hides the list panels and sizes the video: it fills
	 * the screen when defaultScreen is set and keeps its ratio otherwise. Leaving it restores the
	 * saved params, restarts playback and returns focus.
	 */
	final void toggleFullscreen() {
		int videoWidth = videoView.getVideoWidth(), videoHeight = videoView.getVideoHeight();
		LogUtils.debug(TAG, "videoWidth=" + videoWidth + "videoHeight=" + videoHeight);
		// A zero dimension, for example before the video reports its size, falls back to the
		// screen size. The ratio then equals the screen's and the video fills it.
		videoWidth = videoWidth == 0 ? screenWidth : videoWidth;
		videoHeight = videoHeight == 0 ? screenHeight : videoHeight;
		// Sizes and layout params are captured only while savedVideoHeight is still 0 or below, so
		// only the first toggle records them. Every later return from fullscreen restores those
		// first non-fullscreen params, not whatever was set by the previous toggle.
		if (savedVideoHeight <= 0) {
			savedVideoWidth = videoWidth;
			savedVideoHeight = videoHeight;
			savedLayoutParams = videoLayout.getLayoutParams();
			savedVideoParams = videoView.getLayoutParams();
		}
		fullscreen = fullscreen ? false : true;
		if (!fullscreen) {
			// un-fullscreen
			View inforl = findViewById(R.id.VideoView01_inforl);
			if (inforl != null) {
				inforl.setVisibility(View.VISIBLE);
			}
			hideControllers();

			NewsAsset item = currentItem;
			refreshPlayState();
			findViewById(R.id.bg_rl).setVisibility(View.GONE);
			findViewById(R.id.bg_img).setVisibility(View.VISIBLE);

			if (durationView != null) {
				durationView.setVisibility(View.VISIBLE);
			}
			if (topLayout != null) {
				topLayout.setVisibility(View.VISIBLE);
			}

			if (contentLeftLayout != null) {
				contentLeftLayout.setVisibility(View.VISIBLE);
			}
			if (contentRightLayout != null) {
				contentRightLayout.setVisibility(View.VISIBLE);
			}
			if (videoLayout != null) {
				videoLayout.setVisibility(View.VISIBLE);
			}
			if (videoView != null) {
				videoView.setVisibility(View.VISIBLE);
			}
			videoLayout.setLayoutParams(savedLayoutParams == null ? videoLayout.getLayoutParams() : savedLayoutParams);
			videoView.setLayoutParams(savedVideoParams == null ? videoView.getLayoutParams() : savedVideoParams);
			if (videoBgLayout != null) {
				videoBgLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksnewslist_selector));
			}
			ArrayAdapter adapter = (ArrayAdapter) gridView.getAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			gridView.setSelection(currentPosition);
			playing = true;
			videoView.start();
			playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			// Message 0 is posted only when none is queued, so at most one is pending.
			if (!handler.hasMessages(0)) {
				handler.sendEmptyMessage(0);
			}
			// focusPending, set by markFocusPending, sends focus back to the grid row instead of
			// the video frame. It is cleared here so it applies to one exit only.
			if (focusPending) {
				gridView.requestFocus(currentPosition);
			} else if (videoBgLayout != null) {
				videoBgLayout.requestFocus();
			}
			focusPending = false;
		} else {
			// toggle fullscreen
			findViewById(R.id.bg_img).setVisibility(View.GONE);
			View inforl = findViewById(R.id.VideoView01_inforl);
			if (inforl != null) {
				inforl.setVisibility(View.GONE);
			}
			showControllers();

			if (durationView != null) {
				durationView.setVisibility(View.GONE);
			}

			if (videoView.isPlaying()) {
				scheduleHide();

			}

			findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);

			if (topLayout != null) {
				topLayout.setVisibility(View.GONE);
			}
			if (contentLeftLayout != null) {
				contentLeftLayout.setVisibility(View.GONE);
			}
			if (contentRightLayout != null) {
				contentRightLayout.setVisibility(View.GONE);
			}

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			videoLayout.setLayoutParams(lp);
			if (videoLayout != null) {
				videoLayout.setVisibility(View.VISIBLE);
			}
			int mWidth = screenWidth;
			int mHeight = screenHeight;
			if (defaultScreen) {
				fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
			} else {
				fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
				if (videoWidth > 0 && videoHeight > 0) {
					// Same letterbox rule as setVideoScale. A wider video keeps the full screen
					// width and shrinks its height, and a taller one keeps the full height and
					// shrinks its width. A result is always at most screenWidth x screenHeight.
					if (videoWidth * mHeight >= mWidth * videoHeight) {
						mHeight = mWidth * videoHeight / videoWidth;
					} else if (videoWidth * mHeight < mWidth * videoHeight) {
						mWidth = mHeight * videoWidth / videoHeight;
					}
				}
			}
			LogUtils.debug(TAG, "mWidth=" + mWidth + "mHeight=" + mHeight);
			lp = new RelativeLayout.LayoutParams(mWidth, mHeight);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoView.setLayoutParams(lp);
			if (videoView != null) {
				videoView.setVisibility(View.VISIBLE);
			}

			if (videoBgLayout != null) {
				videoBgLayout.setBackgroundDrawable(null);
				videoBgLayout.clearFocus();
			}
			videoView.clearFocus();

		}
	}

	final void loadChannels() {
		new WorldCupLoadChannelsThread(this).start();

	}

	static void showChannelArrows(WorldCupActivity activity, int channelCount) {
		// Arrows are shown only when there are more than 5 channels.
		if (channelCount > 5) {
			if (activity.channelNextButton != null) {
				activity.channelNextButton.setVisibility(View.VISIBLE);
			}
			if (activity.channelPrevButton != null) {
				activity.channelPrevButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (activity.channelNextButton != null) {
				activity.channelNextButton.setVisibility(View.GONE);
			}
			if (activity.channelPrevButton != null) {
				activity.channelPrevButton.setVisibility(View.GONE);
			}
		}
	}

	final void refreshPlayState() {
		if (currentItem != null) {
			TextView zanView = (TextView) findViewById(R.id.zan_total_tv);

			if (zanView != null) {
				int allVote = currentItem.getVoteCount();
				zanView.setVisibility(View.VISIBLE);

				// The count is shown only when positive. Otherwise the fixed label text is shown.
				if (allVote > 0) {
					zanView.setText(allVote + "");
				} else {
					zanView.setText("赞");
				}

			}

			ImageView playBtn = (ImageView) findViewById(R.id.small_btn_play);

			if (playBtn != null) {

				if (playing) {
					playBtn.setImageDrawable(getResources().getDrawable(R.drawable.videoplayer_controller_pause_bg_bak));
				} else {
					playBtn.setImageDrawable(getResources().getDrawable(R.drawable.videoplayer_controller_play_bg_bak));
				}
			}

		}
	}

	/**
	 * Removes any pending delayed hide (message 1) as well, so a hide queued earlier cannot fire
	 * after the controllers are shown again.
	 */
	final void hideControllers() {
		handler.removeMessages(1);
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.INVISIBLE);
		}
		if (headLayout != null) {
			headLayout.setVisibility(View.GONE);
		}
	}

	final void showControllers() {

		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.VISIBLE);
			if (playing) {
				playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			} else {
				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
			}
			// The play button takes focus whenever the controllers appear.
			playButton.requestFocus();
		}
		if (headLayout != null) {
			headLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Removing before sending keeps a single hide pending, pushed back to 5000 ms after the latest
	 * call.
	 */
	final void scheduleHide() {
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 5000);
	}

	static boolean markFocusPending(WorldCupActivity activity) {
		activity.focusPending = true;
		return true;
	}

	/**
	 * A newly chosen part starts from the beginning, not from the saved seek position.
	 */
	public final void setChannelIndex(int givenIndex) {
		channelIndex = givenIndex;
		seekPosition = 0;
		playChannel(channelIndex);
	}

	/**
	 * Goes through the handler as a MSG_TOAST message instead of touching views directly.
	 */
	public final void showToast(String msg) {
		Message message = handler.obtainMessage();
		message.what = MSG_TOAST;
		message.obj = msg;
		message.sendToTarget();
	}

	/**
	 * Advances to the next item in the list and plays its first part. Past the end of the list it
	 * clicks the next channel, wrapping to channel 0. firstLoad is set so the next item's URL is
	 * resolved again.
	 */
	public final void playNext() {
		firstLoad = true;
		handler.removeMessages(0);
		seekPosition = 0;

		currentPosition++;
		int count = gridView.getAdapter().getCount();
		if (currentPosition < count && currentPosition > 0) {
			currentItem = (NewsAsset) gridView.getAdapter().getItem(currentPosition);
			showToast("即将播放下一个视频");
			if (fullscreen) {
				showControllers();
				scheduleHide();

			}
			playChannel(0);

			NewsAsset item = currentItem;
			refreshPlayState();
		} else if (channelList != null) {
			int nextChannelIndex = channelIndex_cur + 1;
			// Wraps to the first channel after the last one.
			if (nextChannelIndex >= channelList.getChildCount() || nextChannelIndex < 0) {
				nextChannelIndex = 0;
			}
			View nextChannelItem = channelList.getChildAt(nextChannelIndex);
			if (nextChannelItem != null) {
				showToast("即将播放下一个列表");
				nextChannelItem.performClick();
			} else {
				showToast("播放至最后");
			}
		}

		ArrayAdapter adapter = (ArrayAdapter) gridView.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Moves the selection only when the grid is not being navigated, or when keepSelection
		// asks for it.
		if (!gridView.isFocused() || keepSelection) {
			gridView.setSelection(currentPosition);
		}
	}

	/**
	 * On first load the item's URL is handed to ResolvePlayUrlTask and the method returns at once.
	 * Otherwise it plays the entry givenIndex of urls and updates the title.
	 */
	public final void playChannel(final int givenIndex) {
		playing = true;
		LinearLayout loadingMiddleLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);

		if (loadingMiddleLayout != null) {
			loadingMiddleLayout.setVisibility(View.VISIBLE);

			ProgressBar pb = (ProgressBar) findViewById(R.id.loading_progress);

			if (pb != null) {
				pb.setVisibility(View.VISIBLE);

			}
			TextView loadingMiddleResourceName = resourceNameView;
			if (loadingMiddleResourceName != null) {
				videoView.getBufferPercentage();
				loadingMiddleResourceName.setText("缓冲...");
			}
		}
		try {
			String urlStr = currentItem.getPlayUrl();
			// A blank play URL stops here with a toast, before any resolving or playback.
			if (urlStr == null || urlStr.trim().length() == 0) {
				showToast("无法获取播放地址");
				return;
			}
			LogUtils.debug(TAG, "referer = " + urlStr);
			if (firstLoad) {
				AsyncTaskRunner handler = new AsyncTaskRunner(context);
				handler.setTask(new ResolvePlayUrlTask(this, urlStr, givenIndex));
				handler.setSuccessCallback(new WorldCupPlayUrlResolvedCallback(this, givenIndex));
				handler.setErrorCallback(new WorldCupPlayUrlErrorCallback(this));
				handler.start();
				return;
			} else {
				String currentTitle = "";
				if (urls.size() > 1) {
					// The part title and part count are added only when the item has more than one
					// part.
					currentTitle = urls.get(givenIndex).title + ("/" + "共" + urls.size() + "节");

				}
				String content = currentItem.getTitle();

				if (content != null && content.trim().length() != 0) {
					currentTitle += content;
				} else if (currentItem != null) {
					String subject = currentItem.getDescription();
					// Descriptions longer than 40 characters are cut to their first 40.
					if (subject != null && subject.length() > 40)
						subject = subject.substring(0, 40);
					currentTitle += " " + subject + "...";
				}
				titleView.setText(Html.fromHtml(currentTitle));
				if (urls.get(givenIndex).description != null) {
					urlView.setText(Html.fromHtml(urls.get(givenIndex).description));
				}

				if (urls != null && urls.size() != 0) {
					int playIndex = 0;
					// An index out of range, or 0, plays the first entry.
					if (givenIndex > 0 && givenIndex < urls.size()) {
						playIndex = givenIndex;
					}
					String realUrl = urls.get(playIndex).url;
					LogUtils.debug(TAG, "loading real url -- " + realUrl);
					videoView.setVideoURI(Uri.parse(realUrl));
					channelIndex = givenIndex;
					// Resumes from seekPosition, which onPause records. A value of 0 or less
					// starts at the beginning.
					if (seekPosition > 0) {
						videoView.seekTo(seekPosition);
					} else {
						seekPosition = 0;
					}
					if (playing) {
						videoView.start();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ksnews_activity);
		gridView = (KSGridView) findViewById(R.id.listview);
		gridView.setNextFocuseLeftUp(false);
		gridView.setNextFocuseRightDown(false);
		channelNextButton = findViewById(R.id.channel_gt);
		channelPrevButton = findViewById(R.id.channel_lt);
		topLayout = findViewById(R.id.top_rl);
		contentRightLayout = findViewById(R.id.contentright_rl);
		contentLeftLayout = findViewById(R.id.contentleft_rl);
		videoView = (KanBaVideoView) findViewById(R.id.VideoView01);
		loadingMiddleLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
		resourceNameView = (TextView) findViewById(R.id.request_resourcename);

		headLayout = (LinearLayout) findViewById(R.id.videoplayer_head_ll);

		controllerLayout = (LinearLayout) findViewById(R.id.videoplayer_controller_ll);
		loadingMainLayout = findViewById(R.id.loading_progress_main_rl);
		videoLayout = findViewById(R.id.VideoView01_rl);
		channelList = (LinearLayout) findViewById(R.id.channel_ll);
		titleView = (TextView) findViewById(R.id.video_subject);
		urlView = (TextView) findViewById(R.id.video_url_path);
		durationView = (TextView) findViewById(R.id.videoduration_tv);
		nameView = (TextView) findViewById(R.id.videoname_tv);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		durationText = (TextView) findViewById(R.id.duration);
		playedText = (TextView) findViewById(R.id.has_played);
		prevButton = (ImageButton) findViewById(R.id.btn_prev);
		rewindButton = (ImageButton) findViewById(R.id.btn_rewind);
		playButton = (ImageButton) findViewById(R.id.btn_play);
		// The play button starts disabled. Nothing in onCreate enables it.
		playButton.setEnabled(false);
		forwardButton = (ImageButton) findViewById(R.id.btn_forward);
		nextButton = (ImageButton) findViewById(R.id.btn_next);
		fullscreenButton = (ImageButton) findViewById(R.id.btn_fullscreen);
		finishButton = (ImageButton) findViewById(R.id.btn_finish);
		settingButton = (ImageButton) findViewById(R.id.btn_playersetting);

		videoBgLayout = findViewById(R.id.videoview_bg_rl);
		loadingMoreLayout = findViewById(R.id.listview_loadingmore_rl);
		volumeOperationView = findViewById(R.id.operation_volume_brightness);
		operationBgImage = (ImageView) findViewById(R.id.operation_bg);
		operationPercentImage = (ImageView) findViewById(R.id.operation_percent);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		Display d = getWindowManager().getDefaultDisplay();
		screenHeight = d.getHeight();
		screenWidth = d.getWidth();
		// Width is always made the longer side, so every size computed from
		// screenWidth/screenHeight assumes landscape whatever orientation the display reported.
		if (screenHeight > screenWidth) {
			int tempSwitch = screenWidth;
			screenWidth = screenHeight;
			screenHeight = tempSwitch;
		}

		// The adapter starts empty. Rows arrive through loadChannels and loadAssets.
		adapter = new AssetAdapter(context, new ArrayList<NewsAsset>());
		gridView.setAdapter(adapter);
		imageLoader = AsyncImageLoader.getInstance();

		loadChannels();
        
		View smallBtnFullScreen = findViewById(R.id.small_btn_fullscreen);
		if (smallBtnFullScreen != null) {
			smallBtnFullScreen.setOnClickListener(new WorldCupSmallFullscreenClickListener(this));
		}
		ImageButton smallPlayBtn = (ImageButton) findViewById(R.id.small_btn_play);
		if (smallPlayBtn != null) {
			smallPlayBtn.setOnClickListener(new WorldCupSmallPlayClickListener(this, smallPlayBtn));
		}
		View refVoteLayout = findViewById(R.id.zan_rl);
		if (refVoteLayout != null) {
			refVoteLayout.setOnClickListener(new WorldCupRef(this));
		}

		if (defaultScreen) {
			fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
		} else {
			fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
		}

		fullscreenButton.setOnClickListener(new WorldCupFullscreenClickListener(this));
		fullscreenButton.setOnFocusChangeListener(new WorldCupFullscreenFocusListener(this));

		finishButton.setOnClickListener(new WorldCupFinishClickListener(this));
		finishButton.setOnFocusChangeListener(new WorldCupFinishFocusListener(this));

		prevButton.setOnClickListener(new WorldCupPrevClickListener(this));
		prevButton.setOnFocusChangeListener(new WorldCupPrevFocusListener(this));

		nextButton.setOnClickListener(new WorldCupNextClickListener(this));
		nextButton.setOnFocusChangeListener(new WorldCupNextFocusListener(this));
		playButton.setOnClickListener(new WorldCupPlayClickListener(this));
		playButton.setOnFocusChangeListener(new WorldCupPlayFocusListener(this));

		prevButton.setAlpha(187);
		rewindButton.setAlpha(187);
		playButton.setAlpha(187);
		forwardButton.setAlpha(187);
		nextButton.setAlpha(187);
		rewindButton.setOnClickListener(new WorldCupRewindClickListener(this));
		rewindButton.setOnFocusChangeListener(new WorldCupRewindFocusListener(this));
		forwardButton.setOnClickListener(new WorldCupForwardClickListener(this));
		forwardButton.setOnFocusChangeListener(new WorldCupForwardFocusListener(this));
		seekBar.setOnSeekBarChangeListener(new WorldCupSeekBarChangeListener(this));

		channelNextButton.setOnClickListener(new WorldCupChannelNextClickListener(this));
		channelPrevButton.setOnClickListener(new WorldCupChannelPrevClickListener(this));

		gridView.setOnItemClickListener(new WorldCupGridItemClickListener(this));
		gridView.setOnFocusChangeListener(new WorldCupGridFocusListener(this));
		gridView.setOnItemSelectedListener(new WorldCupGridItemSelectedListener(this));
		if (videoBgLayout != null) {
			videoBgLayout.setOnClickListener(new WorldCupVideoBgClickListener(this));
		}
		videoView.setOnFocusChangeListener(new WorldCupVideoFocusListener(this));
		videoView.setOnClickListener(new WorldCupVideoClickListener(this));
		videoView.setOnTouchListener(new WorldCupVideoTouchListener(this));
		videoView.setOnCompletionListener(new WorldCupVideoCompletionListener(this));
		videoView.setOnPreparedListener(new WorldCupVideoPreparedListener(this));

		videoView.setOnSeekCompleteListener(new WorldCupSeekListener(this));

		videoView.setOnErrorListener(new WorldCupErrorListener(this));
		gestureDetector = new GestureDetector(new WorldCupGestureListener(this));

	}

	protected void onDestroy() {
		if (urls != null) {
			urls.size();

		}
		if (handler != null) {
			handler.removeMessages(0);
			handler.removeMessages(1);			
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean preDispatchResult = true;
		LogUtils.debug(TAG, "onKeyDown");
		// Outside fullscreen, Back on the grid first moves focus to focusBackView. Only a second
		// Back, or Back elsewhere, finishes the activity.
		if (!fullscreen) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (gridView.isFocused() && focusBackView != null) {
					focusBackView.requestFocus();
					return preDispatchResult;
				}
				finish();
			}
			preDispatchResult = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In fullscreen, Back always leaves fullscreen while playing. While paused with the
			// controllers showing, it resumes playback instead and stays in fullscreen.
			if (videoView.isPlaying()) {
				if (controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE) {
					toggleFullscreen();

				} else {
					toggleFullscreen();

				}
			} else {
				if (controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE) {
					hideControllers();
					videoView.start();
					playing = true;
					if (videoBgLayout != null) {
						videoBgLayout.setBackgroundDrawable(null);
						videoBgLayout.clearFocus();
					}
					playButton.requestFocus();
					playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
					if (!handler.hasMessages(0)) {
						handler.sendEmptyMessage(0);
					}

				} else {
					toggleFullscreen();

				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (fullscreen) {
				toggleFullscreen();
			}
		} else if (controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE) {
			preDispatchResult = super.onKeyDown(keyCode, event);

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			// consumed without action
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if (controllerLayout == null || controllerLayout.getVisibility() != View.VISIBLE) {
				// The delayed volume message is re-armed on every press, so it fires 1 s after the
				// last press.
				volumeHandler.removeMessages(0);
				volumeHandler.sendEmptyMessageDelayed(0, 1000);
				// Each press changes the volume by 10% of the maximum, and only while the
				// controllers are hidden.
				adjustVolume(0.1f);
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (controllerLayout == null || controllerLayout.getVisibility() != View.VISIBLE) {
				volumeHandler.removeMessages(0);
				volumeHandler.sendEmptyMessageDelayed(0, 1000);
				adjustVolume(-0.1f);
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Left and right show the controllers and seek, moving focus from play to the seek
			// bar.
			showControllers();
			if (playing) {
				scheduleHide();
			}
			if (videoView != null) {
				playButton.clearFocus();
				seekBar.requestFocus();
				videoView.fastForward();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			showControllers();
			if (playing) {
				scheduleHide();
			}
			if (videoView != null) {
				playButton.clearFocus();
				seekBar.requestFocus();
				videoView.rewind();
			}
		} else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			if (!playing) {
				videoView.start();
				playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
				scheduleHide();
				if (!handler.hasMessages(0)) {
					handler.sendEmptyMessage(0);
				}
			} else {
				videoView.pause();

				showControllers();
				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);

				handler.removeMessages(0);
				handler.removeMessages(1);
				LinearLayout loadingMiddleLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
				// Shows the paused label only if the view actually stopped. The spinner is hidden
				// because nothing is loading.
				if(loadingMiddleLayout!=null && !videoView.isPlaying()){
					loadingMiddleLayout.setVisibility(View.VISIBLE);
					TextView loadingMiddleResourceName = (TextView) findViewById(R.id.request_resourcename);
					if (loadingMiddleResourceName != null) {
						loadingMiddleResourceName.setText("暂停中");
						ProgressBar pb = (ProgressBar) findViewById(R.id.loading_progress);
						if (pb != null) {
							pb.setVisibility(View.GONE);
						}
					}
				}
			}
			// Flipped after the branch, so both branches above test the value from before the key
			// press.
			playing = !playing;

		} else {
			preDispatchResult = super.onKeyDown(keyCode, event);
		}

		return preDispatchResult;
	}

	protected void onPause() {
		LogUtils.debug(TAG, "onPause");
		super.onPause();
		// Remembers whether playback was running so onResume restarts only what was playing.
		// playing is then forced false while the activity is paused.
		if (playing) {
			resumeOnReturn = true; 
		} else {
			resumeOnReturn = false;
		}
		videoView.pause();
		playing = false;
		// Saved after pausing so the position is the one playback stopped at.
		seekPosition = videoView.getCurrentPosition();

	}

	protected void onResume() {
		LogUtils.debug(TAG, "onResume");
		super.onResume();
		if (resumeOnReturn) {
			if (!handler.hasMessages(0)) {
				handler.sendEmptyMessage(0);
			}
			videoView.start();
			playing = true;
		}


	}

	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector gets the event first. The default handling runs only if the
		// detector did not consume it.
		boolean result = gestureDetector.onTouchEvent(event);
		LogUtils.debug(TAG, "gesture result is " + result);
		if (!result) {
			result = super.onTouchEvent(event);

		}
		return result;
	}
	
}
