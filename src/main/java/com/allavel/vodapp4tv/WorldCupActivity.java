/*
 * A TV screen that shows a bar of channels, a paged grid of clips and a video player, and switches
 * between a windowed and a full-screen layout. onCreate binds the views, measures the screen in
 * landscape, attaches the grid adapter and starts a background thread for the channels; loader
 * threads and showToast report back through the shared handler as numbered messages. Choosing a
 * clip sets currentItem and currentPosition and calls playChannel. On a first load, playChannel
 * resolves the play address through a ProgressTask, and later calls take parts from urls; a
 * finished part moves to the next part or, through playNext, to the next clip or channel. Keys,
 * touches and buttons share the playing, fullscreen and seekPosition fields, and messages 0 and 1
 * are queued or cancelled around play, pause and the auto-hide of the controls.
 */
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
import com.allavel.common.HttpUtils;
import com.allavel.common.ImageLoader;
import com.allavel.common.WebViewContentSnifferImpl;
import com.allavel.common.LogUtils;
import com.allavel.common.model.Channel;
import com.allavel.common.model.NewsAsset;
import com.allavel.common.task.ErrorCallback;
import com.allavel.common.task.ProgressTask;
import com.allavel.common.task.SuccessCallback;
import com.allavel.common.util.BitmapUtils;
import com.allavel.common.util.DateUtil;
import com.allavel.common.util.NetworkUtils;
import com.allavel.common.util.UrlUtils;
import com.allavel.common.util.ValueUtils;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.videoplayer.KanBaVideoView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds all the screen's state. Most nested listeners, threads and callbacks are static classes
 * that get the activity in their constructor and change its fields directly, so each field below
 * can be written from several places.
 */
public class WorldCupActivity extends BaseActivity {
	private LinearLayout controllerLayout;
	private LinearLayout headLayout;
	private ImageView operationBgImage;
	private ImageView operationPercentImage;
	/**
	 * Read once in onCreate; adjustVolume reads and sets the music stream through it and scales
	 * each step against maxVolume.
	 */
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
	/**
	 * playNext reads this: when true, it moves the grid selection even while the grid has focus.
	 * WorldCupGridItemSelectedListener sets it back to false on every selection.
	 */
	boolean keepSelection = false;
	boolean seekPending = false;
	/**
	 * Index of the child in channelList taken as the current channel; playNext and the channel
	 * arrows step from it.
	 */
	int channelIndex_cur = 0;
	int savedIndex = 0;
	/**
	 * Grid position of the clip being played. getView highlights this row, and playNext, the prev
	 * button and item clicks move it.
	 */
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
	ImageLoader imageLoader = null;
	AssetAdapter adapter = null;
	/**
	 * The intended play state, which keys and buttons flip. onPause copies it into resumeOnReturn
	 * and then forces it false.
	 */
	boolean playing = true;
	NewsAsset currentItem = null;
	Channel listInfo = null;
	/**
	 * True means playChannel must first resolve the clip's play address;
	 * WorldCupPlayUrlResolvedCallback sets it false so that later calls play from urls directly.
	 * Every move to a new clip sets it true again.
	 */
	boolean firstLoad = true;
	/**
	 * The parts of the current clip. channelIndex indexes the part that is playing, and the
	 * completion listener compares channelIndex + 1 with its size.
	 */
	public LinkedList<PlayItem> urls = new LinkedList<PlayItem>();
	int channelIndex = 0;
	/**
	 * Position to resume at, in the player's units. onPause stores the current position here,
	 * playChannel and the resolved callback seek to it only when it is positive, and every switch
	 * to a new clip or part resets it to 0.
	 */
	int seekPosition = 0;
	/**
	 * Both dimensions are set in onCreate so that screenWidth is always the longer side.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * Captured together with both saved layout params on the first toggleFullscreen only; once the
	 * height is positive they are never captured again, so leaving full screen always restores the
	 * first windowed layout.
	 */
	private int savedVideoWidth = 0;
	private int savedVideoHeight = 0;
	View loadingMainLayout;
	boolean fullscreen = false;
	ViewGroup.LayoutParams savedLayoutParams = null;
	ViewGroup.LayoutParams savedVideoParams = null;
	/**
	 * Set by onPause from playing; onResume restarts playback only when it is true.
	 */
	boolean resumeOnReturn = true;
	/**
	 * When Back is pressed in the windowed layout while the grid has focus, focus moves here
	 * instead of the activity finishing, but only if this is not null.
	 */
	View focusBackView = null;
	TextView durationText, playedText;
	SeekBar seekBar;
	/**
	 * When true, full screen fills the whole screen instead of keeping the aspect ratio, and the
	 * full-screen button shows the other icon. Only the small full-screen button sets it.
	 */
	boolean defaultScreen = false;

	private ImageButton prevButton, rewindButton, forwardButton, nextButton;
	ImageButton playButton;
	ImageButton fullscreenButton;
	private ImageButton settingButton;
	private ImageButton finishButton;
	/**
	 * On leaving full screen, focus goes to the grid at currentPosition when this is set,
	 * otherwise to the video frame; each exit clears it. markFocusPending sets it.
	 */
	boolean focusPending = false;
	View channelNextButton, channelPrevButton;
	View videoBgLayout;
	View loadingMoreLayout;
	/**
	 * Total clip count from the last page reply; getView fetches another page only while the
	 * adapter holds fewer rows than this.
	 */
	protected int totalCount = 0;
	protected final int maxCount = Integer.MAX_VALUE;
	
	/**
	 * Receives every message posted in this file: 0 and 1 around playback and the controls, 2, 3,
	 * 4, 7 and 12 from the loader threads, 9 from showToast and 112 from list browsing.
	 */
	Handler handler = new WorldCupHandler2(this);
	/**
	 * Stream volume read at the start of each adjustVolume call; it stays -1 until the first call.
	 */
	private int savedVolume = -1;

	/**
	 * One playable part of a clip. title appears as the part label in the title line, url goes to
	 * the video view, and description, which may be null, fills urlView.
	 */
	public final class PlayItem implements Cloneable {
		final String title;
		final String url;
		final String description;
		/**
		 * Copying through new String(...) dereferences title and url, so a null for either throws
		 * NullPointerException; only description may be null.
		 */
		public PlayItem(String title, String url, String description) {
			this.title = new String(title);
			this.url = new String(url);
			if (description != null) this.description = new String(description);
			else this.description = null;
		}
		/**
		 * Object.clone makes a shallow copy, so both copies share their immutable strings. Because
		 * the class implements Cloneable, the catch branch cannot run and the method never returns
		 * null in practice.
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

	/**
	 * Adapter for the clip grid. items is the same list given to ArrayAdapter, so getCount,
	 * getItem and clear all work on one list that the loader results fill.
	 */
	public final class AssetAdapter extends ArrayAdapter {

		private List<NewsAsset> items;
		// Start offset of the page last requested from the last row, or -1 for none.
		volatile int pendingStart = -1;
		public AssetAdapter(Context context, List<NewsAsset> items) {
			super(context, R.layout.ksnews_list_item, items);
			this.items = items;
		}

		/**
		 * Resetting pendingStart lets a fresh list ask for its second page again even if an
		 * earlier list had already asked for the same offset.
		 */
		public final void clear() {
			super.clear();
			items.clear();
			pendingStart = -1;
		}

		public final Object getItem(int index) {
			return items.get(index);
		}

		/**
		 * Rows are recycled through convertView, so every field is rewritten on each call,
		 * including the poster, the highlight and the visibilities. Binding the last row may also
		 * start the next page load.
		 */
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
					// The placeholder is set first so a recycled row never briefly shows the
					// poster of the clip it showed before.
					poster.setImageBitmap(BitmapUtils.decodeResource(context, R.drawable.asset_loading_horizontal));

					final String photoUrl = asset.getImageUrl();
					// The URL tag is what WorldCupPosterCallback searches for, so a poster that
					// arrives late lands only in a row that still shows this clip.
					poster.setTag(photoUrl);
					// A non-null return is shown at once; otherwise the placeholder stays until
					// the callback delivers the image.
					Drawable cachedImage = imageLoader.loadDrawable(context, photoUrl, getResources().getDrawable(R.drawable.asset_loading_horizontal), new WorldCupPosterCallback(this));

					if (cachedImage != null) {
						poster.setImageDrawable(cachedImage);
					}
				} catch (Exception e) {
					LogUtils.error(TAG, "getview loadBitmap microBlog error--");
					e.printStackTrace();
				}
			}

			if (content != null) {
				// A blank title falls back to the description, and either goes through
				// Html.fromHtml so markup in it renders instead of showing as tags.
				String description = asset.getTitle();
				if (description == null || description.trim().length() == 0) {
					description = asset.getDescription();
				}

				content.setText(Html.fromHtml(description));
			}

			// The first time field is filled but always hidden; time02_tv is the visible one. A
			// blank time shows "--" instead of being formatted.
			if (time != null) {
				time.setVisibility(View.GONE);
				String str_date = asset.getTime();
				if (str_date == null || str_date.trim().length() == 0) {
					time.setText("--");
				} else {
					str_date = DateUtil.formatDate(str_date, "yyyy-MM-dd HH:mm");
					time.setText(str_date);
				}

			}

			if (time2 != null) {
				time2.setVisibility(View.VISIBLE);
				String str_date = asset.getTime();
				if (str_date == null || str_date.trim().length() == 0) {
					time2.setText("--");
				} else {
					str_date = DateUtil.formatDate(str_date, "yyyy-MM-dd HH:mm");
					time2.setText(str_date);
				}

			}
			
			// Only the row at currentPosition gets the "now playing" background, so callers call
			// notifyDataSetChanged after they move currentPosition.
			if (currentPosition == position) {
				view.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksnewslist_now_selector));
			} else {
				view.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksnewslist_selector));
			}

			// last row reached: load the next page of the list
			if (position == this.getCount() - 1) {
				// Example with 20 rows loaded and totalCount 45: binding row 19 sets pendingStart
				// to 20 and fetches start=20. Binding row 19 again before the page arrives is
				// skipped because pendingStart is already 20. After the append, row 39 fetches
				// start=40, and at 45 rows the count check stops further loads. A failed load
				// resets pendingStart to -1 so that the next bind retries.
				if (this.getCount() < totalCount && this.getCount() < maxCount) {
					if (listInfo != null && asset != null && pendingStart != this.getCount()) {
						pendingStart = this.getCount();
						String str_pageIndex = asset.getId() + "";
						loadAssets(WorldCupActivity.this, listInfo.getSourceUrl(), false);
					}
				}
			}
			
			return view;
		}

	}

	/**
	 * Clears the resume position and returns 0, so it can be used inside an expression.
	 */
	static int resetSeekPosition(WorldCupActivity activity) {
		activity.seekPosition = 0;
		return 0;
	}

	/**
	 * Builds a NewsAsset from one list entry, or returns null for a null or empty object. A key
	 * that is absent keeps its starting value: empty text, null lastmodify, zero numbers. A key
	 * that is present with the wrong type makes the getter throw, and the catch turns the whole
	 * entry into null.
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

				assetname = jso.has("assetname") ? ValueUtils.defaultString(jso.getString("assetname"), null) : assetname;
				createtime = jso.has("createtime") ? ValueUtils.defaultString(jso.getString("createtime"), null) : createtime;
				id = jso.has("id") ? ValueUtils.toLong(jso.getLong("id"), 0L) : id;
				// The poster URL comes from the "oplusphoto" key.
				photoUrl = jso.has("oplusphoto") ? ValueUtils.defaultString(jso.getString("oplusphoto"), null) : photoUrl;
				playurl = jso.has("playurl") ? ValueUtils.defaultString(jso.getString("playurl"), null) : playurl;
				assetcode = jso.has("assetcode") ? ValueUtils.defaultString(jso.getString("assetcode"), null) : assetcode;
				resourcescode = jso.has("resourcescode") ? ValueUtils.defaultString(jso.getString("resourcescode"), null) : resourcescode;
				singer = jso.has("singer") ? ValueUtils.defaultString(jso.getString("singer"), null) : singer;
				assetdesc = jso.has("assetdesc") ? ValueUtils.defaultString(jso.getString("assetdesc"), null) : assetdesc;
				lastmodify = jso.has("lastmodify") ? ValueUtils.defaultString(jso.getString("lastmodify"), null) : lastmodify;
				lastmodifystamp = jso.has("lastmodifystamp") ? ValueUtils.toLong(jso.getLong("lastmodifystamp"), 0L) : lastmodifystamp;

				type = jso.has("type") ? ValueUtils.intValue(jso.getInt("type"), 10) : type;
				count = jso.has("count") ? ValueUtils.intValue(jso.getInt("count"), 0) : count;
				topsort = jso.has("topsort") ? ValueUtils.intValue(jso.getInt("topsort"), 0) : topsort;
				toptype = jso.has("toptype") ? ValueUtils.intValue(jso.getInt("toptype"), 0) : topsort;
				resourceid = jso.has("resourceid") ? ValueUtils.intValue(jso.getLong("resourceid"), 0) : resourceid;
				goodvote = jso.has("goodvote") ? ValueUtils.intValue(jso.getLong("goodvote"), 0) : goodvote;
				badvote = jso.has("badvote") ? ValueUtils.intValue(jso.getLong("badvote"), 0) : badvote;
				
				// The constructor takes its arguments in this exact order, which differs from the
				// order in which they were read above.
				asset = new NewsAsset(id, assetcode, assetdesc, assetname, count, createtime, lastmodify, lastmodifystamp, photoUrl, playurl, resourceid, resourcescode, singer, toptype, type, goodvote, badvote);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asset = null;
		}
		return asset;
	}

	/**
	 * Hides the volume overlay. Each volume key removes the pending hide and posts it again 1000
	 * ms out, so the overlay stays up while the key repeats and disappears one second after the
	 * last press.
	 */
	private Handler volumeHandler = new WorldCupVolumeHandler(this);

	/**
	 * Adds percent of the maximum to the current music volume, clamps the result to 0..maxVolume
	 * and sizes the overlay bar to match. Example: maxVolume 15, current 7, percent 0.1 gives
	 * (int)1.5 = 1, so 8; percent -0.1 gives (int)-1.5 = -1, so 6, because the cast truncates
	 * toward zero. Any exception is printed and ignored.
	 */
	private void adjustVolume(float percent) {
		try {
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (savedVolume < 0)
				savedVolume = 0;
			operationBgImage.setImageResource(R.drawable.videoplayer_volumn_bg);
			volumeOperationView.setVisibility(View.VISIBLE);

			int v = (int) (((float) maxVolume) * percent) + savedVolume;
			if (v > maxVolume) {
				v = maxVolume;
			} else if (v < 0) {
				v = 0;
			}

			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
			ViewGroup.LayoutParams lp = operationPercentImage.getLayoutParams();
			// The bar width is the full bar's width times v / maxVolume; with a full width of 300
			// and v = 8 of 15 it is 160.
			lp.width = findViewById(R.id.operation_full).getLayoutParams().width * v / maxVolume;
			operationPercentImage.setLayoutParams(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the default backdrop, then asks for the detail version of the image, appending the type
	 * parameter with "&" when the URL already has a query and with "?" otherwise.
	 * ImageView.setAlpha takes 0..255, so 20 makes the image faint. A blank or null URL keeps the
	 * default backdrop.
	 */
	static void showBackgroundImage(WorldCupActivity activity, String imageUrl) {
		ImageView bgImage = (ImageView) activity.findViewById(R.id.bg_img);
		if (bgImage != null) {
			bgImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.appmarket_bg));
			if (imageUrl != null && imageUrl.trim().length() != 0) {
				String detailUrl = imageUrl.contains("?") ? imageUrl + "&type=detail" : imageUrl + "?type=detail";
				bgImage.setAlpha(20);
				Drawable cachedImage = activity.imageLoader.loadDrawable(activity.context, detailUrl, activity.getResources().getDrawable(R.drawable.appmarket_bg), new ImageLoadCallback(activity, bgImage));
				if (cachedImage != null) {
					bgImage.setImageDrawable(cachedImage);
				}
			}
		}
	}

	/**
	 * Each call starts its own thread, and nothing here stops two loads from overlapping. With
	 * refresh the fetch starts at 0 and the result replaces the list (message 4); otherwise it
	 * starts at the adapter's count and is appended (message 2).
	 */
	static void loadAssets(WorldCupActivity activity, String listUrl, boolean refresh) {
		new WorldCupLoadAssetsThread(activity, refresh, listUrl).start();
	}

	/**
	 * Both branches hide the side panels and size the video container to the whole screen. With
	 * stretch the video view fills it too; otherwise it keeps its aspect ratio, centred. Example
	 * on 1280x720: a 640x480 video gives 640*720 < 1280*480, so the width becomes 720*640/480 =
	 * 960 and the view is 960x720. A 1920x800 video gives the width branch, so the height becomes
	 * 1280*800/1920 = 533.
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
	 * Flips fullscreen and lays the screen out for the new state. Entering hides the panels, shows
	 * the controls and sizes the video. Leaving restores the saved layout, restarts playback and
	 * returns focus. A video size of 0 falls back to the screen size, so the aspect maths never
	 * divides by zero.
	 */
	final void toggleFullscreen() {
		int videoWidth = videoView.getVideoWidth(), videoHeight = videoView.getVideoHeight();
		LogUtils.debug(TAG, "videoWidth=" + videoWidth + "videoHeight=" + videoHeight);
		videoWidth = videoWidth == 0 ? screenWidth : videoWidth;
		videoHeight = videoHeight == 0 ? screenHeight : videoHeight;
		// Only the first call saves sizes and layout params; later calls find savedVideoHeight
		// positive and keep the first windowed layout.
		if (savedVideoHeight <= 0) {
			savedVideoWidth = videoWidth;
			savedVideoHeight = videoHeight;
			savedLayoutParams = videoLayout.getLayoutParams();
			savedVideoParams = videoView.getLayoutParams();
		}
		fullscreen = fullscreen ? false : true;
		// fullscreen has already been flipped, so false here means the screen is leaving full
		// screen.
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
			// When nothing was saved, the current params are set again unchanged.
			videoLayout.setLayoutParams(savedLayoutParams == null ? videoLayout.getLayoutParams() : savedLayoutParams);
			videoView.setLayoutParams(savedVideoParams == null ? videoView.getLayoutParams() : savedVideoParams);
			if (videoBgLayout != null) {
				videoBgLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksnewslist_selector));
			}
			// Redrawing the grid moves the highlight to a clip that playNext may have started
			// while the grid was hidden.
			ArrayAdapter adapter = (ArrayAdapter) gridView.getAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			gridView.setSelection(currentPosition);
			// Leaving full screen always resumes playback, even when it was paused there.
			playing = true;
			videoView.start();
			playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			// Message 0 is posted only when none is queued, so at most one is pending; the same
			// guard is used wherever playback starts.
			if (!handler.hasMessages(0)) {
				handler.sendEmptyMessage(0);
			}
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

			// The auto-hide is scheduled only while the video is playing, so a paused video keeps
			// its controls on screen.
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
			// With defaultScreen the video takes the full screen size. Otherwise it keeps its
			// aspect ratio by the same arithmetic as setVideoScale: on 1280x720 a 4:3 video
			// becomes 960x720, centred by CENTER_IN_PARENT.
			if (defaultScreen) {
				fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
			} else {
				fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
				if (videoWidth > 0 && videoHeight > 0) {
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

	/**
	 * The fetch runs off the main thread; the result comes back as message 7 with the channel
	 * list, or as message 3 with arg1 110.
	 */
	final void loadChannels() {
		new WorldCupLoadChannelsThread(this).start();

	}

	/**
	 * The arrows appear only when there are more than five channels; five or fewer hide them.
	 */
	static void showChannelArrows(WorldCupActivity activity, int channelCount) {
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

	/**
	 * Shows the current clip's positive vote count, or a fixed label when there are no votes, and
	 * sets the small play button's icon from playing. Nothing changes while currentItem is null.
	 */
	final void refreshPlayState() {
		if (currentItem != null) {
			TextView zanView = (TextView) findViewById(R.id.zan_total_tv);

			if (zanView != null) {
				int allVote = currentItem.getGoodVote();
				zanView.setVisibility(View.VISIBLE);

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
	 * Removing message 1 cancels any auto-hide that scheduleHide queued, so it cannot fire after
	 * this call.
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

	/**
	 * The play/pause icon follows the playing flag rather than the player's state, and the play
	 * button takes focus so that D-pad keys land on the controls.
	 */
	final void showControllers() {

		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.VISIBLE);
			if (playing) {
				playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			} else {
				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
			}
			playButton.requestFocus();
		}
		if (headLayout != null) {
			headLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Removing first and then posting restarts the five-second countdown, so only the most recent
	 * request counts.
	 */
	final void scheduleHide() {
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 5000);
	}

	/**
	 * Always returns true so that callers can pass the result on as a handled flag.
	 */
	static boolean markFocusPending(WorldCupActivity activity) {
		activity.focusPending = true;
		return true;
	}

	/**
	 * Starts a part of the current clip from its beginning; the completion listener uses it to
	 * move to the next part.
	 */
	public final void setChannelIndex(int givenIndex) {
		channelIndex = givenIndex;
		seekPosition = 0;
		playChannel(channelIndex);
	}

	/**
	 * Posting the text as message 9 makes the method usable from background threads such as the
	 * resolve callbacks; the handler does the showing.
	 */
	public final void showToast(String msg) {
		Message message = handler.obtainMessage();
		message.what = MSG_TOAST;
		message.obj = msg;
		message.sendToTarget();
	}

	/**
	 * Advances to the next clip in the grid and plays its first part, resolving the address again
	 * because firstLoad is set. At the end of the grid it clicks the next channel in the bar
	 * instead, wrapping to the first channel.
	 */
	public final void playNext() {
		firstLoad = true;
		handler.removeMessages(0);
		seekPosition = 0;

		currentPosition++;
		int count = gridView.getAdapter().getCount();
		// Example with 3 clips: moving from position 1 to 2 plays clip 2, while moving from 2 to 3
		// fails the check and switches channel. With 5 channels and channelIndex_cur 4, the next
		// index 5 wraps to 0.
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
		// While the user browses a focused grid, the selection stays where they put it; otherwise
		// it follows the new clip.
		if (!gridView.isFocused() || keepSelection) {
			gridView.setSelection(currentPosition);
		}
	}

	/**
	 * Shows the buffering overlay and then plays part givenIndex of currentItem. On a first load,
	 * the clip's referer goes to ResolvePlayUrlTask in a ProgressTask and the method returns; the
	 * success or error callback carries on. Later calls build the title and play straight from
	 * urls. A blank referer only shows a toast. Exceptions are printed and swallowed.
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
				// The returned buffer percentage is not used; the overlay shows a fixed text.
				videoView.getBufferPercentage();
				loadingMiddleResourceName.setText("缓冲...");
			}
		}
		try {
			String urlStr = currentItem.getReferer();
			if (urlStr == null || urlStr.trim().length() == 0) {
				showToast("无法获取播放地址");
				return;
			}
			LogUtils.debug(TAG, "referer = " + urlStr);
			if (firstLoad) {
				ProgressTask handler = new ProgressTask(context);
				handler.setTask(new ResolvePlayUrlTask(this, urlStr, givenIndex));
				handler.setSuccessCallback(new WorldCupPlayUrlResolvedCallback(this, givenIndex));
				handler.setErrorCallback(new WorldCupPlayUrlErrorCallback(this));
				handler.start();
				return;
			} else {
				String currentTitle = "";
				// With more than one part, the title starts with the part's title and the part
				// count; a single part adds no prefix.
				if (urls.size() > 1) {
					currentTitle = urls.get(givenIndex).title + ("/" + "共" + urls.size() + "节");

				}
				String content = currentItem.getTitle();

				if (content != null && content.trim().length() != 0) {
					currentTitle += content;
				} else if (currentItem != null) {
					String subject = currentItem.getDescription();
					// A description over 40 characters is cut to its first 40, and "..." is
					// appended whatever the length.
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
					// Only indexes 1..size-1 are used as given; 0 or any out-of-range index plays
					// the first part.
					if (givenIndex > 0 && givenIndex < urls.size()) {
						playIndex = givenIndex;
					}
					String realUrl = urls.get(playIndex).url;
					LogUtils.debug(TAG, "loading real url -- " + realUrl);
					videoView.setVideoURI(Uri.parse(realUrl));
					channelIndex = givenIndex;
					// Only a positive position is sought to; a new clip or part always starts from
					// 0.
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

	/**
	 * Binds the views, measures the screen, attaches the adapter and starts the channel load, then
	 * wires every listener. The listeners are attached after loadChannels starts, but none of them
	 * is needed before its result arrives as a message.
	 */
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
		// The play button stays disabled until WorldCupVideoPreparedListener enables it, so it
		// cannot act before a video is ready.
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
		// The sizes are swapped when the display reports portrait: a 720x1280 report becomes
		// screenWidth 1280 and screenHeight 720, so all scaling assumes landscape.
		if (screenHeight > screenWidth) {
			int tempSwitch = screenWidth;
			screenWidth = screenHeight;
			screenHeight = tempSwitch;
		}

		// The adapter exists before any loader thread starts, because WorldCupLoadAssetsThread
		// reads its count to choose the next page offset.
		adapter = new AssetAdapter(context, new ArrayList<NewsAsset>());
		gridView.setAdapter(adapter);
		imageLoader = ImageLoader.getInstance();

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

		// ImageView alpha runs from 0 to 255, so 187 leaves the controller buttons partly
		// transparent.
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
		// One detector serves both the activity's own touches and those on the video view.
		gestureDetector = new GestureDetector(new WorldCupGestureListener(this));

	}

	/**
	 * Removing messages 0 and 1 keeps the playback and auto-hide messages from running after the
	 * activity is gone.
	 */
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

	/**
	 * In the windowed layout, Back moves focus from the grid to focusBackView or finishes; every
	 * other key gets the default handling. In full screen, Back leaves full screen, except that a
	 * paused video with its controls showing resumes instead. Menu leaves full screen. While the
	 * controls are visible, keys get default handling so that the D-pad moves between buttons.
	 * Otherwise up and down change the volume by 10% of the maximum, left and right seek, and the
	 * media keys pause or resume.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean preDispatchResult = true;
		LogUtils.debug(TAG, "onKeyDown");
		if (!fullscreen) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Returning here keeps the activity open; focus moves off the grid instead.
				if (gridView.isFocused() && focusBackView != null) {
					focusBackView.requestFocus();
					return preDispatchResult;
				}
				finish();
			}
			preDispatchResult = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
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
			// Volume is changed only while the controls are hidden, since up and down otherwise
			// move focus between the controls.
			if (controllerLayout == null || controllerLayout.getVisibility() != View.VISIBLE) {
				volumeHandler.removeMessages(0);
				volumeHandler.sendEmptyMessageDelayed(0, 1000);
				adjustVolume(0.1f);
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (controllerLayout == null || controllerLayout.getVisibility() != View.VISIBLE) {
				volumeHandler.removeMessages(0);
				volumeHandler.sendEmptyMessageDelayed(0, 1000);
				adjustVolume(-0.1f);
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Left and right also move focus to the seek bar, so repeated presses keep stepping
			// once the controls are showing.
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
			// Resume or pause follows the playing flag, which is flipped after the branch. Pausing
			// also shows the overlay with a paused label and no spinner, but only once the player
			// reports it is no longer playing.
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
			playing = !playing;

		} else {
			preDispatchResult = super.onKeyDown(keyCode, event);
		}

		return preDispatchResult;
	}

	/**
	 * Records whether to resume, then pauses and saves the position. The saved position is used by
	 * the next playChannel or resolve callback, not by onResume.
	 */
	protected void onPause() {
		LogUtils.debug(TAG, "onPause");
		super.onPause();
		if (playing) {
			resumeOnReturn = true; 
		} else {
			resumeOnReturn = false;
		}
		videoView.pause();
		playing = false;
		seekPosition = videoView.getCurrentPosition();

	}

	/**
	 * Restarts playback only if it was playing when the activity paused; a video the user had
	 * paused stays paused.
	 */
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

	/**
	 * The gesture detector gets the first chance; only an event it does not consume goes to the
	 * default handling.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = gestureDetector.onTouchEvent(event);
		LogUtils.debug(TAG, "gesture result is " + result);
		if (!result) {
			result = super.onTouchEvent(event);

		}
		return result;
	}

	// ---------------------------------------------------------------- the screen's parts

	/** Decides how clip pages are parsed (ResolvePlayUrlTask); none is set up here. */
	WebViewContentSnifferImpl.Manager snifferManager = null;

	/** Shows the current channel's name under the player. */
	final void setResourceName(String name) {
		// A null name leaves the previous text; markup in the name renders through Html.fromHtml.
		if (nameView != null && name != null) {
			nameView.setText(Html.fromHtml(name));
		}
	}

	/** Fetches the channels (worldcup4tv.jsp searchIndexs) for the handler: 7, or 3/110 on failure. */
	static final class WorldCupLoadChannelsThread extends Thread {
		final WorldCupActivity activity;

		WorldCupLoadChannelsThread(WorldCupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Without a network, no request is made and the failure message is sent at once.
			if (!NetworkUtils.isNetworkAvailable(activity.getApplication())) {
				activity.handler.obtainMessage(3, 110, 0).sendToTarget();
				return;
			}
			// Message 12 is sent before the request, with arg1 0.
			activity.handler.obtainMessage(12).sendToTarget();
			// The partner placeholder in the request address is replaced with the app's partner
			// string resource.
			String url = UrlUtils.replace(
					"http://api.example/webservice/tv/worldcup4tv.jsp?action=searchIndexs&start=0&rows=5&partner={partner}",
					"{partner}", activity.getString(R.string.partner));
			List<Channel> channels = new ArrayList<Channel>();
			// Missing fields in an entry take optLong's 0 or a null string rather than failing.
			// Any exception from the request or the parse empties the list, so a partial result is
			// never delivered.
			try {
				org.json.JSONArray list = new JSONObject(HttpUtils.getUrlContent(url)).getJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					JSONObject item = list.getJSONObject(i);
					Channel channel = new Channel();
					channel.setId(item.optLong("id"));
					channel.setContentId(item.optString("contentid1", null));
					channel.setImageUrl(item.optString("imageurl", null));
					channel.setText(item.optString("text", null));
					channels.add(channel);
				}
			} catch (Exception e) {
				channels.clear();
			}
			// An empty reply is reported the same way as a failure.
			if (channels.isEmpty()) {
				activity.handler.obtainMessage(3, 110, 0).sendToTarget();
			} else {
				activity.handler.obtainMessage(7, channels).sendToTarget();
			}
		}
	}

	/**
	 * Fetches a page of a channel's clips from its list address (the first page on refresh, else
	 * the page after those shown) for the handler: 4 replaces, 2 appends; 3/2 on failure.
	 */
	static final class WorldCupLoadAssetsThread extends Thread {
		/**
		 * Page size; the offset arithmetic in getView relies on pages following one another from
		 * the adapter's count.
		 */
		static final int ROWS = 20;
		final WorldCupActivity activity;
		final boolean refresh;
		final String listUrl;

		WorldCupLoadAssetsThread(WorldCupActivity activity, boolean refresh, String listUrl) {
			this.activity = activity;
			this.refresh = refresh;
			this.listUrl = listUrl;
		}

		@Override
		public void run() {
			WorldCupActivity a = activity;
			// Message 12 goes out before the request, with arg1 0 for a refresh and 111 for a next
			// page.
			a.handler.obtainMessage(12, refresh ? 0 : 111, 0).sendToTarget();
			// The next page starts right after the rows already in the adapter: 40 rows shown
			// means start=40.
			int start = refresh ? 0 : a.adapter.getCount();
			List<NewsAsset> assets = new ArrayList<NewsAsset>();
			try {
				// The parameters are joined with "&", so listUrl must already carry a query
				// string; for 40 rows shown the request ends with "&start=40&rows=20".
				JSONObject reply = new JSONObject(HttpUtils.getUrlContent(listUrl + "&start=" + start + "&rows=" + ROWS));
				org.json.JSONArray list = reply.getJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					// Entries that parseAsset rejects are dropped, so a page can hold fewer than
					// ROWS clips.
					NewsAsset asset = parseAsset(list.getJSONObject(i));
					if (asset != null) {
						assets.add(asset);
					}
				}
				// Without a "total" field, the total becomes this page's size, so getView stops
				// paging unless the adapter holds fewer rows than that.
				a.totalCount = reply.optInt("total", assets.size());
			} catch (Exception e) {
				// Clearing pendingStart lets the next bind of the last row try the same page
				// again.
				a.adapter.pendingStart = -1;
				a.handler.obtainMessage(3, 2, 0).sendToTarget();
				return;
			}
			a.handler.obtainMessage(refresh ? 4 : 2, assets).sendToTarget();
		}
	}

	/** Plays the resolved part, or moves on when the clip has none. */
	static final class WorldCupPlayUrlResolvedCallback extends SuccessCallback {
		final WorldCupActivity activity;
		final int index;

		WorldCupPlayUrlResolvedCallback(WorldCupActivity activity, int index) {
			this.activity = activity;
			this.index = index;
		}

		@Override
		public void onSuccess(Context context, java.util.Map<String, Object> result) {
			WorldCupActivity a = activity;
			// The resolved address comes under the "realUrl" key. A null means the clip cannot
			// play, so a toast is shown and playback moves to the next clip.
			String url = (String) result.get("realUrl");
			if (url == null) {
				a.showToast("当前节目无法播放...");
				a.playNext();
				return;
			}
			// Clearing firstLoad makes later playChannel calls for this clip play from urls
			// without resolving again.
			a.firstLoad = false;
			// With more than one part, the title starts with the part label and count, as in
			// playChannel.
			String title = a.urls.size() > 1 ? a.urls.get(index).title + "/共" + a.urls.size() + "节 " : "";
			a.titleView.setText(Html.fromHtml(title + a.currentItem.getTitle()));
			a.urlView.setText(a.currentItem.getReferer());
			a.videoView.setVideoURI(Uri.parse(url));
			a.channelIndex = index;
			// A saved position is sought to only when positive, so a new clip starts at 0.
			if (a.seekPosition > 0) {
				a.videoView.seekTo(a.seekPosition);
			}
			if (a.playing) {
				a.videoView.start();
			}
		}
	}

	/**
	 * Treats a failed resolve like an unplayable clip: a toast is shown and playback moves on
	 * through playNext.
	 */
	static final class WorldCupPlayUrlErrorCallback extends ErrorCallback {
		final WorldCupActivity activity;

		WorldCupPlayUrlErrorCallback(WorldCupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onError(Context context, Exception e) {
			e.printStackTrace();
			activity.showToast("当前节目无法播放...");
			activity.playNext();
		}
	}

	/** Puts a loaded poster into the row that still shows its clip (tagged with its URL). */
	final class WorldCupPosterCallback implements ImageLoader.ImageLoadCallback {
		final AssetAdapter adapter;

		WorldCupPosterCallback(AssetAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void imageLoaded(Drawable drawable, String url) {
			// findViewWithTag searches the grid's current rows, so a row recycled for another
			// clip, and now tagged with another URL, is left alone.
			View poster = gridView.findViewWithTag(url);
			if (drawable != null && poster instanceof ImageView) {
				((ImageView) poster).setImageDrawable(drawable);
			}
		}
	}

	/** Hides the volume overlay a moment after the last change. */
	static final class WorldCupVolumeHandler extends Handler {
		final WorldCupActivity activity;

		WorldCupVolumeHandler(WorldCupActivity activity) {
			super(android.os.Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.volumeOperationView.setVisibility(View.GONE);
		}
	}

	/** A focused control shows the controls. */
	static class WorldCupControlFocusListener implements View.OnFocusChangeListener {
		final WorldCupActivity activity;

		WorldCupControlFocusListener(WorldCupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				activity.showControllers();
			}
		}
	}

	static final class WorldCupFullscreenFocusListener extends WorldCupControlFocusListener {
		WorldCupFullscreenFocusListener(WorldCupActivity activity) { super(activity); }
	}

	static final class WorldCupFinishFocusListener extends WorldCupControlFocusListener {
		WorldCupFinishFocusListener(WorldCupActivity activity) { super(activity); }
	}

	static final class WorldCupPrevFocusListener extends WorldCupControlFocusListener {
		WorldCupPrevFocusListener(WorldCupActivity activity) { super(activity); }
	}

	static final class WorldCupNextFocusListener extends WorldCupControlFocusListener {
		WorldCupNextFocusListener(WorldCupActivity activity) { super(activity); }
	}

	static final class WorldCupPlayFocusListener extends WorldCupControlFocusListener {
		WorldCupPlayFocusListener(WorldCupActivity activity) { super(activity); }
	}

	static final class WorldCupRewindFocusListener extends WorldCupControlFocusListener {
		WorldCupRewindFocusListener(WorldCupActivity activity) { super(activity); }
	}

	static final class WorldCupForwardFocusListener extends WorldCupControlFocusListener {
		WorldCupForwardFocusListener(WorldCupActivity activity) { super(activity); }
	}

	static final class WorldCupVideoFocusListener extends WorldCupControlFocusListener {
		WorldCupVideoFocusListener(WorldCupActivity activity) { super(activity); }
	}

	/**
	 * The button takes focus before the toggle, so it stays focused once the layout changes.
	 */
	static final class WorldCupFullscreenClickListener implements View.OnClickListener {
		final WorldCupActivity activity;

		WorldCupFullscreenClickListener(WorldCupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.fullscreenButton.requestFocus();
			activity.toggleFullscreen();
		}
	}

	/**
	 * Sets defaultScreen before entering full screen, so the video is stretched over the whole
	 * screen; in full screen the click changes nothing else.
	 */
	static final class WorldCupSmallFullscreenClickListener implements View.OnClickListener {
		final WorldCupActivity activity;

		WorldCupSmallFullscreenClickListener(WorldCupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.defaultScreen = true;
			if (!activity.fullscreen) {
				activity.toggleFullscreen();
			}
		}
	}

	static final class WorldCupFinishClickListener implements View.OnClickListener {
		final WorldCupActivity activity;

		WorldCupFinishClickListener(WorldCupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** The clip before the one in the list's selection (not before the first). */
	static final class WorldCupPrevClickListener implements View.OnClickListener {
		final WorldCupActivity activity;

		WorldCupPrevClickListener(WorldCupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Steps back from the grid's selection, not from currentPosition: a selection at 3
			// plays clip 2, and a selection at 0 replays clip 0. An empty grid does nothing.
			WorldCupActivity a = activity;
			if (a.adapter.getCount() == 0) {
				return;
			}
			a.firstLoad = true;
			a.playing = true;
			a.handler.removeMessages(0);
			a.seekPosition = 0;
			a.currentPosition = Math.max(0, a.gridView.getSelectedItemPosition() - 1);
			a.currentItem = (NewsAsset) a.adapter.getItem(a.currentPosition);
			a.playChannel(0);
			a.refreshPlayState();
		}
	}

	static final class WorldCupNextClickListener implements View.OnClickListener {
		final WorldCupActivity activity;

		WorldCupNextClickListener(WorldCupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Plays the next clip, or the next channel at the end of the grid, through playNext.
			activity.playNext();
		}
	}

	/** Pauses or resumes. */
	static final class WorldCupPlayClickListener implements View.OnClickListener {
		final WorldCupActivity activity;

		WorldCupPlayClickListener(WorldCupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			WorldCupActivity a = activity;
			// Ignored until a clip has been chosen.
			if (a.currentItem == null) {
				return;
			}
			a.playing = !a.playing;
			// Resuming restarts the auto-hide and the message 0 loop. Pausing keeps the controls
			// up and cancels both messages.
			if (a.playing) {
				a.videoView.start();
				a.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
				a.scheduleHide();
				if (!a.handler.hasMessages(0)) {
					a.handler.sendEmptyMessage(0);
				}
			} else {
				a.videoView.pause();
				a.showControllers();
				a.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
				a.handler.removeMessages(0);
				a.handler.removeMessages(1);
			}
		}
	}

	/** Rewind / forward: the controls show, the seek bar takes the focus and the player seeks. */
	static class WorldCupSeekClickListener implements View.OnClickListener {
		final WorldCupActivity activity;
		final boolean forward;

		WorldCupSeekClickListener(WorldCupActivity activity, boolean forward) {
			this.activity = activity;
			this.forward = forward;
		}

		@Override
		public void onClick(View v) {
			activity.showControllers();
			if (activity.playing) {
				activity.scheduleHide();
			}
			activity.playButton.clearFocus();
			activity.seekBar.requestFocus();
			if (forward) {
				activity.videoView.fastForward();
			} else {
				activity.videoView.rewind();
			}
		}
	}

	static final class WorldCupRewindClickListener extends WorldCupSeekClickListener {
		WorldCupRewindClickListener(WorldCupActivity activity) { super(activity, false); }
	}

	static final class WorldCupForwardClickListener extends WorldCupSeekClickListener {
		WorldCupForwardClickListener(WorldCupActivity activity) { super(activity, true); }
	}

	/** Letting go of the bar seeks there. */
	static final class WorldCupSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		final WorldCupActivity activity;

		WorldCupSeekBarChangeListener(WorldCupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar bar) {
		}

		/**
		 * Only releasing the bar acts; its progress goes to seekTo unchanged, so the bar's range
		 * must be in the player's position units.
		 */
		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			activity.showControllers();
			if (activity.playing) {
				activity.scheduleHide();
			}
			activity.videoView.seekTo(bar.getProgress());
		}
	}

	/** The channel bar's arrows move the focus to the next / previous channel, round the ends. */
	static class WorldCupChannelStepListener implements View.OnClickListener {
		final WorldCupActivity activity;
		final int step;

		WorldCupChannelStepListener(WorldCupActivity activity, int step) {
			this.activity = activity;
			this.step = step;
		}

		@Override
		public void onClick(View v) {
			int count = activity.channelList.getChildCount();
			if (count > 0) {
				activity.channelList.getChildAt((activity.channelIndex_cur + count + step) % count).requestFocus();
			}
		}
	}

	static final class WorldCupChannelNextClickListener extends WorldCupChannelStepListener {
		WorldCupChannelNextClickListener(WorldCupActivity activity) { super(activity, 1); }
	}

	static final class WorldCupChannelPrevClickListener extends WorldCupChannelStepListener {
		WorldCupChannelPrevClickListener(WorldCupActivity activity) { super(activity, -1); }
	}

	/** A clip clicked in the list plays. */
	static final class WorldCupGridItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		final WorldCupActivity activity;

		WorldCupGridItemClickListener(WorldCupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// The clip starts from its first part with a fresh resolve, and notifyDataSetChanged
			// moves the highlight to the new position.
			WorldCupActivity a = activity;
			a.currentItem = (NewsAsset) a.adapter.getItem(position);
			a.currentPosition = position;
			a.adapter.notifyDataSetChanged();
			a.firstLoad = true;
			a.seekPosition = 0;
			a.playChannel(0);
			a.refreshPlayState();
			a.showControllers();
		}
	}

	/** The list in focus hides the controls. */
	static final class WorldCupGridFocusListener implements View.OnFocusChangeListener {
		final WorldCupActivity activity;

		WorldCupGridFocusListener(WorldCupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				activity.hideControllers();
			}
		}
	}

	/** Browsing the list stops playNext from moving the selection for a while (5 s, message 112). */
	static final class WorldCupGridItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
		final WorldCupActivity activity;

		WorldCupGridItemSelectedListener(WorldCupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
			activity.keepSelection = false;
			// Each selection restarts the five-second delay, so only the last selection in a burst
			// counts.
			activity.handler.removeMessages(112);
			activity.handler.sendEmptyMessageDelayed(112, 5000);
		}

		@Override
		public void onNothingSelected(android.widget.AdapterView<?> parent) {
		}
	}

	/** The small play button: pauses or resumes, as the player really is. */
	static final class WorldCupSmallPlayClickListener implements View.OnClickListener {
		final WorldCupActivity activity;
		final ImageButton button;

		WorldCupSmallPlayClickListener(WorldCupActivity activity, ImageButton button) {
			this.activity = activity;
			this.button = button;
		}

		@Override
		public void onClick(View v) {
			// Goes by the player's real state rather than the playing flag, then brings the flag
			// in line with it.
			if (activity.videoView.isPlaying()) {
				activity.videoView.pause();
				activity.playing = false;
				button.setImageResource(R.drawable.videoplayer_controller_play_bg_bak);
				activity.handler.removeMessages(0);
			} else {
				activity.videoView.start();
				activity.playing = true;
				button.setImageResource(R.drawable.videoplayer_controller_pause_bg_bak);
				if (!activity.handler.hasMessages(0)) {
					activity.handler.sendEmptyMessage(0);
				}
			}
		}
	}

	/** The frame round the player: back from full screen. */
	static final class WorldCupVideoBgClickListener implements View.OnClickListener {
		final WorldCupActivity activity;

		WorldCupVideoBgClickListener(WorldCupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// A click on the frame only leaves full screen; in the windowed layout it does
			// nothing.
			if (activity.fullscreen) {
				activity.toggleFullscreen();
			}
		}
	}

	static final class WorldCupVideoClickListener implements View.OnClickListener {
		final WorldCupActivity activity;

		WorldCupVideoClickListener(WorldCupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Any click on the video shows the controls; it does not pause or resume.
			activity.showControllers();
		}
	}

	static final class WorldCupVideoTouchListener implements View.OnTouchListener {
		final WorldCupActivity activity;

		WorldCupVideoTouchListener(WorldCupActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning the detector's result lets a touch it does not consume reach the view's
			// click handling.
			return activity.gestureDetector.onTouchEvent(event);
		}
	}

	/** A clip's part ended: the next part, else the next clip. */
	static final class WorldCupVideoCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
		final WorldCupActivity activity;

		WorldCupVideoCompletionListener(WorldCupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCompletion(android.media.MediaPlayer mp) {
			// Example with 3 parts: finishing part 1 starts part 2 from its beginning, and
			// finishing part 2 calls playNext.
			if (activity.channelIndex + 1 < activity.urls.size()) {
				activity.setChannelIndex(activity.channelIndex + 1);
			} else {
				activity.playNext();
			}
		}
	}

	/** Ready: the play button works and the progress loop runs. */
	static final class WorldCupVideoPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
		final WorldCupActivity activity;

		WorldCupVideoPreparedListener(WorldCupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPrepared(android.media.MediaPlayer mp) {
			// Enabling the play button here pairs with its disabling in onCreate; the buffering
			// overlay is hidden and message 0 is posted only when none is queued.
			activity.playButton.setEnabled(true);
			View loading = activity.findViewById(R.id.loading_progress_middle);
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (!activity.handler.hasMessages(0)) {
				activity.handler.sendEmptyMessage(0);
			}
		}
	}
}
