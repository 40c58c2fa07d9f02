package com.allavel.vodapp4tv;

import android.app.AlertDialog;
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

import com.allavel.common.DataLoader;
import com.allavel.common.HttpUtils;
import com.allavel.common.ImageLoader;
import com.allavel.common.PlayListUtils;
import com.allavel.common.ResolveException;
import com.allavel.common.LogUtils;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.model.NewsAsset;
import com.allavel.common.model.ShortHint;
import com.allavel.common.task.BackgroundTask;
import com.allavel.common.task.ErrorCallback;
import com.allavel.common.task.ProgressTask;
import com.allavel.common.task.SuccessCallback;
import com.allavel.common.util.BitmapUtils;
import com.allavel.common.util.DateUtil;
import com.allavel.common.util.UrlUtils;
import com.allavel.common.util.ValueUtils;
import com.allavel.videoplayer.KanBaVideoView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class KSNewsActivity extends BaseActivity{
 	private final String logTag = "KSNewsActivity";
 	
 	/**
 	 * SharedPreferences file and key under which rememberTopic stores the id of the last chosen
 	 * topic; UiHandler.showTopics reads it back with -1 as the default when nothing was stored
 	 * yet.
 	 */
 	private final String channelHistoryPrefName = "com.allavel.kanba4tv.KSNewsActivity_channel_history";
 	private final String channelHistoryKey = "com.allavel.kanba4tv.KSNewsActivity_channel_history_key";
 	/**
 	 * Prefs file for ZanClickListener's like marks, one boolean per topic id and clip id pair.
 	 */
 	private final String votePrefName = "com.allavel.kanba4tv.KSNewsActivity_vote";
 	
 	/**
 	 * UiHandler switches on literal numbers rather than these names; of this group only
 	 * MSG_PROGRESS (0) and MSG_HIDE_CONTROLS (1) are posted by name, so a changed value here
 	 * changes only those senders, not the handler's cases.
 	 */
 	private final int MSG_PROGRESS = 0;
	private final int MSG_HIDE_CONTROLS = 1;
	private final int STATE_PAUSED = 2;
	private final int STATE_LOADING = 4;
	private final int STATE_STOPPED = 3;
	
	/**
	 * 110 and 111 travel as arg1 rather than as message codes: 110 marks a failed topic load for
	 * RetryClickListener and 111 marks a load-more page for message 12; the values 112 and 113 are
	 * handled directly as message codes.
	 */
	private final int MSG_EXTRA_FIRST = 110;
	private final int MSG_EXTRA_SECOND = 111;
	private final int MSG_EXTRA_THIRD = 112;
	private final int MSG_EXTRA_FOURTH = 113;
	
	/**
	 * MSG_SHOW_TOAST is the code showToast posts and matches the handler's case 9.
	 */
	private final int MSG_SHOW_TOAST = 9;
	private final int MSG_ERROR = 10;
	private final int MSG_CONTROLLER_UPDATE = 7;
	private final int MSG_UPDATE_VOTE = 8;
	private final int MSG_LOAD_MORE = 6;
	private final int MSG_RETRY = 12;
	
	/**
	 * Cleared on every change of the list selection and set again by message 112 five seconds
	 * later; while true, playNext moves the list selection to the playing row even when the list
	 * has focus.
	 */
	boolean forceSelect = false;
	/**
	 * True while a load-more page is in flight: getView sets it before calling loadPage, and
	 * messages 2, 3 and 4 clear it, so the last row drawn again before the page arrives does not
	 * start a second fetch.
	 */
	boolean pendingFlag = false;
	/**
	 * Index of the selected topic view among channelLayout's children; selectTopic reads it to
	 * restyle the old view before overwriting it.
	 */
	int channelIndex = 0;
	int lastIndex = 0;
	 /**
	  * Adapter position of the clip being played; getView highlights this row, and playNext,
	  * PrevClickListener and GridItemClickListener move it.
	  */
	 int selectedIndex = 0;
 	
	Context context = this;
	TextView subjectView = null;
	TextView durationView = null;
	TextView nameView = null;
	TextView urlView = null;
	KanBaVideoView videoView = null;
	private GestureDetector gestureDetector = null;
	TextView resourceNameView = null;
	LinearLayout channelLayout = null;
	LinearLayout loadingLayout = null;
	DataLoader dataLoader = null;
	ImageLoader imageCache = null;
	NewsAdapter adapter = null;
	
	
	/**
	 * Intended play state, kept apart from videoView.isPlaying(): it is set true before a clip has
	 * loaded so the resolve callback knows to start, and onPause copies it into wasPlayingOnPause.
	 */
	boolean playing = true;

	/**
	 * The clip whose referer loadAndPlay resolves; set from the adapter before each loadAndPlay
	 * call.
	 */
	NewsAsset currentAsset = null;
	ShortHint currentChannel = null;
	/**
	 * When true, loadAndPlay resolves the referer through a ProgressTask; the success callback
	 * sets it false, so playItem calls for further parts of the same clip take the direct path
	 * through playItems. Every path that switches to another clip sets it back to true first.
	 */
	boolean useParser = true;
	/**
	 * Parts of the current clip, replaced as a whole by RefererLoadCallback from the task's
	 * background step; currentIndex indexes into it.
	 */
	public LinkedList<PlayItem> playItems = new LinkedList<PlayItem>();
	
	/**
	 * Part of the current clip being played; CompletionListener compares it with playItems.size()
	 * to choose between the next part and the next clip.
	 */
	int currentIndex = 0;
	/**
	 * Position in ms to resume at: onPause saves it and both play paths seek to it after
	 * setVideoURI when positive; each switch to a new clip or part resets it to 0.
	 */
	int seekPosition = 0;
	
	/**
	 * Landscape screen size from onCreate, with the larger dimension always in screenWidth; both
	 * full-screen layouts size from it.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	
	/**
	 * Captured on the first toggleFullScreen, while savedVideoHeight is still 0, together with the
	 * windowed layout params that leaving full screen restores.
	 */
	private int savedVideoWidth = 0;
	private int savedVideoHeight = 0;
	
	View mainLoadingLayout = null;
	View videoLayout = null;
	
	/**
	 * Flipped at the start of toggleFullScreen; onKeyDown, the gesture listener and the handler's
	 * list messages branch on it.
	 */
	boolean isFullScreen = false;
	ViewGroup.LayoutParams savedPageParams = null;
	ViewGroup.LayoutParams savedVideoParams = null;
	
	/**
	 * Set by onPause from playing; onResume restarts the player and the progress loop only when it
	 * is true.
	 */
	boolean wasPlayingOnPause = true;
	
	/**
	 * The selected topic view, set by selectTopic; Back pressed while the clip list has focus
	 * moves the focus here instead of closing the screen.
	 */
	View backFocusView = null;
	
	TextView totalTimeView = null;
	TextView playedTimeView = null;
	SeekBar seekBar = null;
	
	/**
	 * Set by the small full-screen button; when true, full screen stretches the video over the
	 * whole screen instead of keeping its aspect ratio, and it stays true after leaving full
	 * screen.
	 */
	boolean isDefaultScreen = false;
	
	private LinearLayout controllerLayout = null;
	private LinearLayout headLayout = null;
	
	View channelPrevButton = null;
	

	private ImageButton prevButton = null;
	View channelNextButton = null;
	
	
	private ImageButton rewindButton = null;
	ImageButton playButton = null;
	private ImageButton forwardButton = null;
	private ImageButton nextButton = null;
	ImageButton fullscreenButton = null;
	
	private ImageButton settingButton = null;
	private ImageButton finishButton = null;
	
	
	KSGridView newsList = null;
	/**
	 * When true, leaving full screen gives the focus to the clip list instead of the player frame;
	 * each exit resets it to false.
	 */
	boolean focusListOnExit = false;
	
	View topLayout = null;
	View contentLeftLayout = null;
	View contentRightLayout = null;
	
	View videoBgView = null;
	private RelativeLayout titleLayout;
	View loadMoreLayout = null;
	
	/**
	 * Total clip count reported by the server for the current topic, written by PageLoadThread;
	 * getView requests no further page once the adapter holds this many rows.
	 */
	protected int maxItems = 0;
	protected final int maxCount = Integer.MAX_VALUE;

	/**
	 * loadBackground does nothing unless this is true.
	 */
	boolean useBackgroundImage = false;
	
	private ImageView operationBgView;

	private ImageView volumePercentView;

	/**
	 * Used with maxVolume by adjustVolume to read and set the music stream volume.
	 */
	private AudioManager audioManager;
	
	/**
	 * Overlay showing the volume bar; VolumeHandler hides it one second after the last change.
	 */
	View volumeBrightnessLayout = null;
		
	/**
	 * One playable part of an asset: a title, a stream URL and an optional display path. title and url
	 * must not be null, since new String throws on null. urlPath is the only field that may be
	 * null.
	 */
	public final class PlayItem implements Cloneable {
		final String title;// 小标题
		final String url;// 播放地址
		final String urlPath;
		public PlayItem(final String title, final String url, final String urlPath) {
			this.title = new String(title);
			this.url = new String(url);
			if (urlPath != null)
				this.urlPath = new String(urlPath);
			else
				this.urlPath = null;
		}
 
		/**
		 * Shallow copy from Object.clone: the copy shares the same String instances. The catch
		 * branch returns null, which Object.clone only reaches for classes that do not implement
		 * Cloneable.
		 */
		@Override
		public final Object clone() {
			PlayItem o = null;
			try {
				o = (PlayItem) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return o;
		}
	
	}
	
	/**
	 * Builds a ShortHint from one topic JSON object, reading each present key through
	 * ValueUtils.orDefault with a fallback; absent keys leave id and categoryid 0 and the strings
	 * null. The subhead key feeds the extgroup argument. A null or empty object, or any exception
	 * while reading, yields null, and ChannelListLoadThread then drops that entry.
	 */
	public static ShortHint parseChannel(JSONObject jobject) {

		ShortHint channel = null;

		try {
			// The ShortHint is only built after every key was read, so an exception part way
			// leaves channel null rather than half filled.
			if (jobject != null && jobject.length() != 0) {
				
				long id = 0;
				long categoryid = 0;
				String createtime = null;
				String lastmodifytime = null;
				String title = null;
				String specialcontext = null;
				String verImgUrl = null;
				String imgUrl = null;
				String extgroup = null;

				
				if(jobject.has("categoryid")) {
					categoryid = ValueUtils.orDefault(Long.valueOf(jobject.getLong("categoryid")), 0L);
				}
				
				if(jobject.has("id")) {
					id = ValueUtils.orDefault(Long.valueOf(jobject.getLong("id")), 0L);
				}
				
				if(jobject.has("createtime")) {
					// The fallback here is the current time's Date.toString text, unlike the null
					// fallbacks used for the text fields below.
					createtime = ValueUtils.orDefault(jobject.getString("createtime"), new Date().toString());
				}
				
				if(jobject.has("lastmodifytime")) {
					lastmodifytime = ValueUtils.orDefault(jobject.getString("lastmodifytime"), new Date().toString());
				}

				if(jobject.has("title")) {
					title = ValueUtils.orDefault(jobject.getString("title"), null);
				}
				
				if(jobject.has("specialcontext")) {
					specialcontext = ValueUtils.orDefault(jobject.getString("specialcontext"), null);
				}
				
				if(jobject.has("imgurl")) {
					imgUrl = ValueUtils.orDefault(jobject.getString("imgurl"), null);
				}
				
				if(jobject.has("verimgurl")) {
					verImgUrl = ValueUtils.orDefault(jobject.getString("verimgurl"), null);
				}

				if(jobject.has("subhead")) {
					extgroup = ValueUtils.orDefault(jobject.getString("subhead"), null);
				}
				
				// Argument order follows ShortHint's constructor, which takes imgUrl before
				// lastmodifytime and specialcontext before title; swapping them would compile and
				// silently mix the fields.
				channel = new ShortHint(id, categoryid, createtime,
						imgUrl, 
						lastmodifytime, specialcontext, title, verImgUrl,
						extgroup);
				
				
			}
			
		} catch (Exception e) {
		}	
		
		return channel;
	}
	
	
	/**
	 * Adapter over the current topic's clips. The list handed to the constructor is both the
	 * ArrayAdapter's backing list and items, so rows added by the handler through add() are what
	 * getItem and getView read here.
	 */
	public final class NewsAdapter extends ArrayAdapter {

		private List<NewsAsset> items;

		public NewsAdapter(Context context, List<NewsAsset> objects) {
			super(context, R.layout.ksnews_list_item, objects);

			this.items = objects;
		}
		
		/**
		 * Clears the shared list through ArrayAdapter, then items, which is the same list object.
		 */
		@Override
		public void clear() {
			super.clear();
			items.clear();
		}
		

		@Override
		public Object getItem(int position) {
			// Reads items directly; a position outside 0..getCount()-1 throws from List.get.
			return items.get(position);
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated without a parent; recycled rows arrive as convertView and are refilled
				// in full below, since every view set here was set for an earlier clip.
				convertView = getLayoutInflater().inflate(
						R.layout.ksnews_list_item, null);
			}

			// Each lookup may return null when the row layout lacks that id, and each block below
			// checks before use.
			ImageView imageView = (ImageView) convertView.findViewById(R.id.assetPoster);
			TextView contentTv = (TextView) convertView.findViewById(R.id.content_tv);
			TextView timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			TextView timeTv02 = (TextView) convertView.findViewById(R.id.time02_tv);

			final NewsAsset asset = items
					.get(position);
					
			// The placeholder goes in first so a recycled row never keeps the previous clip's
			// poster while the new one loads; an OutOfMemoryError while decoding is caught and the
			// row simply keeps whatever image it had.
			if (imageView != null) {
				try {
					imageView.setImageBitmap(BitmapUtils
							.decodeResource(context,R.drawable.index_loading_bangdan));
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError oe) {
					oe.printStackTrace();
				}			
				
				try {
					String img = asset.getImageUrl();
					// Tagging the ImageView with the poster URL lets AssetPosterLoadCallback find
					// it later with findViewWithTag; when the row is recycled for another clip the
					// tag changes, so a poster arriving late is not put into the wrong row.
					imageView.setTag(img);
					
					// Returns a drawable right away when the loader already has it; otherwise the
					// callback puts it in once loaded.
					Drawable drawable = imageCache
							.loadDrawable(
									context,
									img,
									getResources()
											.getDrawable(
													R.drawable.index_loading_bangdan),
									new AssetPosterLoadCallback(this));

					if (drawable != null)
						imageView.setImageDrawable(drawable);
				} catch (Exception e) {
					LogUtils.error(logTag, "getview loadBitmap microBlog error--");
					e.printStackTrace();
				}
			}

			String programName = asset.getTitle();
			
			if(contentTv != null) {
				// A blank or missing title falls back to the clip's description.
				if(programName == null || programName.trim().length() == 0) {
					programName = asset.getDescription();
				}				
				contentTv.setText(Html.fromHtml(programName));
			}
			
			// timeTv is hidden but still filled; timeTv02 below gets the same formatted text and
			// is the one shown, with -- for a blank time.
			if(timeTv != null) {
				timeTv.setVisibility(View.GONE);
				String str = asset.getTime();
				if(str != null && str.trim().length() != 0) {
					timeTv.setText(
							DateUtil.formatDate(str,
									"yyyy-MM-dd HH:mm"));
				}else {
					timeTv.setText("--");
				}
				
			}
			
			if(timeTv02 != null) {
				timeTv02.setVisibility(View.VISIBLE);
				String str = asset.getTime();
				if(str != null && str.trim().length() != 0) {
					timeTv02.setText(
							DateUtil.formatDate(str,
									"yyyy-MM-dd HH:mm"));
				}else {
					timeTv02.setText("--");
				}
				
			}
			

			// Only the row at selectedIndex gets the now-playing background; notifyDataSetChanged
			// elsewhere redraws rows so the mark follows selectedIndex.
			if (selectedIndex == position)
				convertView
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.ksnewslist_now_selector));
			else
				convertView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ksnewslist_selector));

			// the last visible row triggers loading of the next page
			if (position == (getCount() - 1)
					&& getCount() < maxItems && getCount() < maxCount && currentChannel != null
					&& asset != null && !pendingFlag) {
				// Example: pageSize 10 and a server total of 25: drawing row 9 of 10 rows calls
				// loadPage with clear false, which fetches from start 10; after the third page the
				// adapter holds 25 rows and getCount() < maxItems stops further requests.
				String channelId = "" + currentChannel.getId();
				String assetId = "" + asset.getId();
				// Set before the fetch thread starts so that another getView for this row,
				// arriving before the page does, skips the fetch.
				pendingFlag = true;
				loadPage(channelId, false);
			}
			
			return (convertView);
		}
	}
	
	/**
	 * Builds an NewsAsset from a JSON object. Absent string keys stay "" except lastmodify, which
	 * stays null, and absent numbers stay 0. A null or empty object, or any exception while
	 * reading, yields null.
	 */
	public static NewsAsset parseAsset(
			JSONObject jobject) {
		// Stays null unless every read succeeds and the constructor runs, which the caller in
		// PageLoadThread relies on to skip broken entries.
		NewsAsset asset = null;
		try {
			if (jobject != null && jobject.length() != 0) {

				long id = 0;
				long resourceId = 0;
				String resourcesCode = "";
				String assetCode = "";
				String assetName = "";
				String assetDesc = "";
				String playUrl = "";
				String oplusPhotoPath = "";
				String lastModify = null;
				String createTime = "";
				long lastModifyStamp = 0;
				int topType = 0;
				int topSort = 0;
				int type = 0;
				int count = 0;
				String singer = "";
				int goodVote = 0;
				int badVote = 0;

				if (jobject.has("assetname")) {
					assetName = ValueUtils.orDefault(jobject
							.getString("assetname"), null);
				}

				if (jobject.has("createtime")) {
					createTime = ValueUtils.orDefault(jobject
							.getString("createtime"), null);
				}

				if (jobject.has("id")) {
					id = ValueUtils.orDefault(
							Long.valueOf(jobject.getLong("id")), 0L);
				}

				if (jobject.has("oplusphoto")) {
					oplusPhotoPath = ValueUtils.orDefault(
							jobject.getString("oplusphoto"), null);
				}

				if (jobject.has("playurl")) {
					playUrl = ValueUtils.orDefault(
							jobject.getString("playurl"), null);
				}

				if (jobject.has("assetcode")) {
					assetCode = ValueUtils.orDefault(
							jobject.getString("assetcode"), null);
				}
				if (jobject.has("resourcescode")) {
					resourcesCode = ValueUtils.orDefault(jobject
							.getString("resourcescode"), null);
				}
				if (jobject.has("singer")) {
					singer = ValueUtils.orDefault(
							jobject.getString("singer"), null);
				}

				if (jobject.has("assetdesc")) {
					assetDesc = ValueUtils.orDefault(jobject
							.getString("assetdesc"), null);
				}

				if (jobject.has("lastmodify")) {
					lastModify = ValueUtils.orDefault(jobject
							.getString("lastmodify"), null);
				}

				if (jobject.has("lastmodifystamp")) {
					lastModifyStamp = ValueUtils.orDefault(Long
							.valueOf(jobject.getLong("lastmodifystamp")),
							0L);
				}

				// The fallback given for type is 10, unlike the 0 given for the other numbers.
				if (jobject.has("type")) {
					type = ValueUtils.orDefault(Integer.valueOf(jobject
							.getInt("type")), 10);
				}

				if (jobject.has("count")) {
					count = ValueUtils.orDefault(Integer.valueOf(jobject
							.getInt("count")), 0);
				}

				if (jobject.has("topsort")) {
					topSort = ValueUtils.orDefault(Integer.valueOf(jobject
							.getInt("topsort")), 0);
				}

				// Without a toptype key, topType copies topSort, which is why topsort is read
				// first.
				if (jobject.has("toptype")) {
					topType = ValueUtils.orDefault(Integer.valueOf(jobject
							.getInt("toptype")), 0);
				} else {
					topType = topSort;
				}
				if (jobject.has("resourceid")) {
					// resourceid goes through ValueUtils.toLong; goodvote and badvote are read as
					// long and narrowed to int through ValueUtils.intValue.
					resourceId = ValueUtils.toLong(Long.valueOf(jobject
							.getLong("resourceid")), 0);
				}
				if (jobject.has("goodvote")) {
					goodVote = ValueUtils.intValue(
							Long.valueOf(jobject.getLong("goodvote")), 0);
				}

				if (jobject.has("badvote")) {
					badVote = ValueUtils.intValue(
							Long.valueOf(jobject.getLong("badvote")), 0);
				}

				// Argument order follows NewsAsset's constructor, which takes description before
				// name and the vote counts last.
				asset = new NewsAsset(id, assetCode,
						assetDesc, assetName, count,
						createTime, lastModify, lastModifyStamp,
						oplusPhotoPath, playUrl, resourceId,
						resourcesCode, singer, topType, type, goodVote,
						badVote);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return asset;
	}
	
	
	/**
	 * Shows the default background first, then for a non-blank url dims the image to alpha 20 of
	 * 255 and asks imageCache for the topic picture, applying it at once when cached or later
	 * through BackgroundImageCallback.
	 */
	final void loadBackground(String url) {
		if (useBackgroundImage) {
			ImageView bgImage = (ImageView) findViewById(R.id.bg_img);
			if (bgImage != null) {
				bgImage.setImageDrawable(getResources().getDrawable(R.drawable.appmarket_bg));
				if (url != null && url.trim().length() != 0) {
					bgImage.setAlpha(20);
					Drawable drawable = imageCache.loadDrawable(context, url,
							getResources().getDrawable(R.drawable.appmarket_bg),
							new BackgroundImageCallback(this, bgImage));
					if (drawable != null) {
						bgImage.setImageDrawable(drawable);
					}
				}
			}
		}
	}
	
	/**
	 * Runs a PageLoadThread: clear true fetches from start 0 and replaces the list (message 4),
	 * clear false fetches the page after the rows already in the adapter and appends it (message
	 * 2).
	 */
	final void loadPage(String channelId, boolean clear) {
		new PageLoadThread(this, clear, channelId).start();
	}
	
	/**
	 * Called by SizeChangeListener while in full screen once the video's size is known. fullScreen
	 * true stretches both the frame and the video over the whole screen; false keeps the frame
	 * full screen and centres the video at the largest size with the video's aspect ratio, also
	 * passing that size to setVideoScale.
	 */
	final void applyVideoScale(boolean fullScreen) {
		if (fullScreen) {
			LogUtils.debug(logTag, "setting video scale to screenWidth:" + screenWidth + " screenHeight: " + screenHeight);
			findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
			if (topLayout != null)
				topLayout.setVisibility(View.GONE);
			if (contentLeftLayout != null)
				contentLeftLayout.setVisibility(View.GONE);
			if (contentRightLayout != null)
				contentRightLayout.setVisibility(View.GONE);
			
			// One params object serves both frame and video, so both get exactly screenWidth by
			// screenHeight.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
			videoLayout.setLayoutParams(lp);
			videoView.setLayoutParams(lp);
			
			if (videoLayout != null)
				videoLayout.setVisibility(View.VISIBLE);
			if (videoView != null)
				videoView.setVisibility(View.VISIBLE);
			
			if (videoBgView != null) {
				videoBgView.setBackgroundDrawable(null);
				videoBgView.clearFocus();
			}
			videoView.clearFocus();
			videoView.setFullScreen(true);
		} else {
			findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
			if (topLayout != null)
				topLayout.setVisibility(View.GONE);
			if (contentLeftLayout != null)
				contentLeftLayout.setVisibility(View.GONE);
			if (contentRightLayout != null)
				contentRightLayout.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
			videoLayout.setLayoutParams(lp);
			if (videoLayout != null)
				videoLayout.setVisibility(View.VISIBLE);
			
			int videoWidth = videoView.getVideoWidth();
			int videoHeight = videoView.getVideoHeight();
			int mWidth = screenWidth;
			int mHeight = screenHeight;
			// keep the video's aspect ratio inside the screen
			if (videoWidth > 0 && videoHeight > 0) {
				if (videoWidth * mHeight >= mWidth * videoHeight) {
					// Example: screen 1920x1080 and video 1280x544: 1280*1080 = 1382400 >=
					// 1920*544 = 1044480, so mHeight = 1920*544/1280 = 816, a 1920x816 box centred
					// vertically.
					mHeight = mWidth * videoHeight / videoWidth;
				} else if (videoWidth * mHeight < mWidth * videoHeight) {
					// Example: screen 1920x1080 and video 640x480: 640*1080 = 691200 < 1920*480 =
					// 921600, so mWidth = 1080*640/480 = 1440, a 1440x1080 box centred
					// horizontally.
					mWidth = mHeight * videoWidth / videoHeight;
				}
			}
			
			RelativeLayout.LayoutParams videoLp = new RelativeLayout.LayoutParams(mWidth, mHeight);
			LogUtils.debug(logTag, "setting video scale to mWidth: " + mWidth + " mHeight: " + mHeight);
			videoLp.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoView.setLayoutParams(videoLp);
			if (videoView != null)
				videoView.setVisibility(View.VISIBLE);
			
			if (videoBgView != null) {
				videoBgView.setBackgroundDrawable(null);
				videoBgView.clearFocus();
			}
			videoView.clearFocus();
			videoView.setFullScreen(false);
			videoView.setVideoScale(mWidth, mHeight);
		}
	}
	
	/**
	 * More than five topics show both scroll arrows of the channel bar; five or fewer hide them.
	 */
	final void updateChannelArrows(int count) {
		if (count > 5) {
			if (channelNextButton != null)
				channelNextButton.setVisibility(View.VISIBLE);
			if (channelPrevButton != null)
				channelPrevButton.setVisibility(View.VISIBLE);
		} else {
			if (channelNextButton != null)
				channelNextButton.setVisibility(View.GONE);
			if (channelPrevButton != null)
				channelPrevButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Posts message 9 instead of showing the toast here, so callers need not be on the main
	 * thread; the handler shows it on the main looper.
	 */
	public final void showToast(final String str) {
		Message msg = uiHandler.obtainMessage();
		msg.what = MSG_SHOW_TOAST;
		msg.obj = str;
		msg.sendToTarget();
	}
	
	/**
	 * Steps to the next clip in the list. Past the end of the list it clicks the next topic view,
	 * wrapping to the first topic, so play continues into that topic's clips once its first page
	 * arrives. Example: 10 clips, selectedIndex 9 becomes 10 >= 10, and with channelIndex 2 of 4
	 * topics child 3 is clicked. With a single topic the wrapped click hits the current topic,
	 * which TopicClickListener ignores.
	 */
	public final void playNext() {
		useParser = true;
		// The progress loop stops until the next clip is prepared, and seekPosition 0 starts that
		// clip from its beginning.
		uiHandler.removeMessages(MSG_PROGRESS);
		seekPosition = 0;

		selectedIndex = selectedIndex + 1;
		int count = newsList.getAdapter().getCount();
		if (selectedIndex >= count || selectedIndex <= 0) {
			if (channelLayout != null) {
				// An index past the last topic wraps to 0.
				int index = channelIndex + 1 ;
				index = (index < channelLayout.getChildCount() && index >= 0)? index: 0;

				View childView = channelLayout.getChildAt(index);
				if(childView != null) {
					showToast("即将播放下一个列表");
					childView.performClick();
				}else {
					showToast("播放至最后");							
				}
			}
			
		} else {
			currentAsset = (NewsAsset) newsList.getAdapter().getItem(selectedIndex);
			showToast("即将播放下一个视频");
				
			// In full screen the controls show briefly so the new title is visible, then hide
			// after 5 s.
			if(isFullScreen) {
				showControllers();
				scheduleHideControls();
			}
			
			// Part 0: useParser was set true above, so this resolves the new clip's referer first.
			loadAndPlay(0);
			updateVoteView();			
		}

		// Redraws the rows so the now-playing background moves to the new selectedIndex.
		ArrayAdapter gridAdapter = (ArrayAdapter) newsList.getAdapter();
		if (gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
		
		// Leaves the selection alone while the user is browsing the focused list, unless
		// forceSelect was set 5 s after the last browse.
		if(!newsList.isFocused() || forceSelect)
			newsList.setSelection(selectedIndex);
	}

	/**
	 * Plays another part of the current clip. useParser is left as it is, so after a resolved clip
	 * this takes loadAndPlay's direct path through playItems.
	 */
	public final void playItem(int index){
		currentIndex = index;
		seekPosition = 0;
		loadAndPlay(currentIndex);
	}
	
		
	/**
	 * Shows the buffering view, then either resolves currentAsset's referer in a ProgressTask
	 * (useParser true) or sets the player to part index of playItems and starts it (useParser
	 * false). A blank referer only shows a hint and nothing plays. Any exception, including from a
	 * null currentAsset, is caught and printed.
	 */
	public final void loadAndPlay(int index) {
		playing = true;
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.loading_progress_middle);
		if(ll != null) {
			ll.setVisibility(View.VISIBLE);
			ProgressBar loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
			if(loadingProgress != null) {
				loadingProgress.setVisibility(View.VISIBLE);
			}
			if(resourceNameView != null) {
				videoView.getBufferPercentage();
				resourceNameView.setText("缓冲...");			
			}
		}
		
		
		try {
			String referer = currentAsset.getReferer();
			if (nameView != null)
				nameView.setText(Html.fromHtml(currentAsset.getTitle()));
	
			if (referer == null || referer.trim().length() == 0) {
				showToast("无法获取播放地址");
			} else {
				LogUtils.debug(logTag, "referer = " + referer);
				if(useParser) {
					// The task's background step is RefererLoadCallback; its success callback,
					// RefererErrorCallback, sets the URI and starts playback, and its error
					// callback, RefererFinishCallback, shows a hint and moves to the next clip
					// through playNext. index chooses the part to start with.
					ProgressTask parser = new ProgressTask(
							context);
					parser.setTask(new RefererLoadCallback(this,referer, index));
					parser.setSuccessCallback(new RefererErrorCallback(this,index));
					parser.setErrorCallback(new RefererFinishCallback(this));
					parser.start();
				} else {

					String text = "";

					// A clip with several parts gets a prefix naming the part and the part count;
					// a single part gets none.
					if (playItems.size() > 1) {
						text = playItems.get(index).title + "/共"
								+ playItems.size() + "节";
					}

					String subject = currentAsset.getTitle();
					if (subject == null || subject.trim().length() == 0) {
						if(currentAsset != null) {
							String str = currentAsset.getDescription();
							// With no title, up to the first 40 characters of the description are
							// shown with ... appended.
							if(str != null && str.length() > 40) {
								str = str.substring(0,40);
							}
							text = text +" " +str+ "..."; 
						}
					} else {
						text = text + " " + subject;
					}
					
					subjectView.setText(Html.fromHtml(text));
					if (playItems.get(index).urlPath != null)
						urlView.setText(Html.fromHtml(playItems.get(index).urlPath));
					
					if(playItems == null || playItems.size() == 0)
						return;

					// An index outside playItems falls back to the first part; currentIndex still
					// records the requested index.
					int playIndex = index > 0 && index < playItems.size() ? index : 0;
					String realUrl = playItems.get(playIndex).url;
					LogUtils.debug(logTag, "loading real url -- " + realUrl);
					videoView.setVideoURI(Uri.parse(realUrl));
					currentIndex = index;
					// seekPosition from onPause resumes the part where it stopped.
					if (seekPosition > 0)
						videoView.seekTo(seekPosition);
					else
						seekPosition = 0;

					// playing was set true at the top, so this path always starts the player.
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
	 * Restarts the 5 s timer: removing first means only the last call's timer fires message 1.
	 */
	final void scheduleHideControls() {
		uiHandler.removeMessages(MSG_HIDE_CONTROLS);
		uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
	}
	
	/**
	 * Shown by the handler when the first page of a topic comes back empty; its only button
	 * dismisses the dialog.
	 */
	final void showErrorDialog() {
		
		new AlertDialog.Builder(context)
		.setMessage("连续播放出错，请尝试去 播放设置 中切换为 【软解】播放或稍后重试")
			.setNegativeButton("返回", new ReturnClickListener(this))
			.setTitle("快手提示").show();
	}

	
	/**
	 * Bound to the main looper and built at field initialisation, before onCreate runs, so loader
	 * threads started from onCreate can post to it straight away.
	 */
	Handler uiHandler = new UiHandler(this);
	
	 @Override
	 protected void onCreate(Bundle icicle)  
	 {  
	  super.onCreate(icicle);  
	 
	   setContentView(R.layout.ksnews_activity);
	  
	  try {
			// An analytics event for opening this screen; any exception from it is printed and
			// ignored.
			MobclickAgent.onEvent(this, "channel_btn_click", "zhuanti");															
	 	 } catch (Exception e) {
			  e.printStackTrace();		    
	 	 }
	  
	  newsList = (KSGridView) findViewById(R.id.listview);	
	  newsList.setNextFocuseLeftUp(false);
	  newsList.setNextFocuseRightDown(false);
	  
	  channelNextButton = findViewById(R.id.channel_gt);
	  channelPrevButton = findViewById(R.id.channel_lt);
	   
	  topLayout = findViewById(R.id.top_rl);
	  contentRightLayout = findViewById(R.id.contentright_rl);
	  contentLeftLayout = findViewById(R.id.contentleft_rl);
	  videoView = (KanBaVideoView) findViewById(R.id.VideoView01);
	  loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_middle);
	  resourceNameView = (TextView)findViewById(R.id.request_resourcename);
	  headLayout = (LinearLayout) findViewById(R.id.videoplayer_head_ll);
	  titleLayout = (RelativeLayout) findViewById(R.id.title_rl);
	  controllerLayout =  (LinearLayout) findViewById(R.id.videoplayer_controller_ll);
	  mainLoadingLayout = findViewById(R.id.loading_progress_main_rl);
	  videoLayout = findViewById(R.id.VideoView01_rl);
	  channelLayout = (LinearLayout)findViewById(R.id.channel_ll);
	  subjectView = (TextView)findViewById(R.id.video_subject);
	  urlView = (TextView)findViewById(R.id.video_url_path);
	  durationView = (TextView)findViewById(R.id.videoduration_tv);
	  nameView = (TextView)findViewById(R.id.videoname_tv);
	  seekBar = (SeekBar) findViewById(R.id.seekbar);
	  totalTimeView = (TextView) findViewById(R.id.duration);
	  playedTimeView = (TextView) findViewById(R.id.has_played);
	
	  prevButton = (ImageButton) findViewById(R.id.btn_prev);
	  rewindButton = (ImageButton) findViewById(R.id.btn_rewind);
	  playButton = (ImageButton) findViewById(R.id.btn_play);
	  // Stays disabled until PreparedListener enables it, once the first clip is ready.
	  playButton.setEnabled(false);

	  forwardButton = (ImageButton) findViewById(R.id.btn_forward);
	  nextButton = (ImageButton) findViewById(R.id.btn_next);
	  fullscreenButton = (ImageButton) findViewById(R.id.btn_fullscreen);
	 
	  finishButton = (ImageButton)findViewById(R.id.btn_finish);
	  settingButton = (ImageButton)findViewById(R.id.btn_playersetting);

	  videoBgView = findViewById(R.id.videoview_bg_rl);
	  loadMoreLayout = findViewById(R.id.listview_loadingmore_rl);
	  
	  volumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
	  operationBgView = (ImageView) findViewById(R.id.operation_bg);
	  volumePercentView = (ImageView) findViewById(R.id.operation_percent);
	  
	  audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	  // The stream's top volume step, which adjustVolume uses to scale key presses and the volume
	  // bar.
	  maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);	
	  
	  Display display = getWindowManager().getDefaultDisplay();
	  screenHeight = display.getHeight();
	  screenWidth = display.getWidth();
	  
	  // Swaps the two so the width is always the larger side: a 1080x1920 report becomes
	  // 1920x1080.
	  if (screenHeight > screenWidth) {
		  int val = screenWidth;
		  screenWidth = screenHeight; 
		  screenHeight = val; 
      }
	  
	  // Starts empty; the handler fills it from messages 4 and 2.
	  adapter = new NewsAdapter(context, new ArrayList<NewsAsset>());

	  newsList.setAdapter(adapter);
	  imageCache = ImageLoader.getInstance();
	  // Starts the chain that fills the screen: topics arrive as message 7, showTopics calls
	  // selectTopic, which loads the first page, and message 4 then plays its first clip.
	  loadChannelList();	  
	  
	  View scan = findViewById(R.id.small_btn_fullscreen);
	  if(scan != null) {
		  scan.setOnClickListener(new FullscreenSmallClickListener(this));
	  }
	  
	  ImageButton btnPlay = (ImageButton)findViewById(R.id.small_btn_play);
	  if (btnPlay != null)
	  {
		  btnPlay.setOnClickListener(new SmallPlayClickListener(this, btnPlay));
      }
	  
	  View zanView = findViewById(R.id.zan_rl);
	  if (zanView != null)
	  {
		  zanView.setOnClickListener(new ZanClickListener(this));
      }

	  // isDefaultScreen still holds its initial false here, so the full-screen icon is chosen.
	  if(isDefaultScreen) {
		  fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
	  } else {
		  fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
	  }
	  
	  fullscreenButton.setOnClickListener(new FullscreenClickListener(this));
	  fullscreenButton.setOnFocusChangeListener(new FullscreenFocusListener(this));
 
	  finishButton.setOnClickListener(new FinishClickListener(this));
	  finishButton.setOnFocusChangeListener(new FinishFocusListener(this));
	  
	  prevButton.setOnClickListener(new PrevClickListener(this));
	  prevButton.setOnFocusChangeListener(new PrevFocusListener(this));
	  
	  nextButton.setOnClickListener(new NextClickListener(this));
	  nextButton.setOnFocusChangeListener(new NextFocusListener(this));
	  
	  playButton.setOnClickListener(new PlayClickListener(this));
	  playButton.setOnFocusChangeListener(new PlayFocusListener(this));
		
	  // 187 of 255 leaves the transport buttons partly see-through over the video.
	  int alpha = 187;
	  
	  prevButton.setAlpha(alpha);
	  rewindButton.setAlpha(alpha);
	  playButton.setAlpha(alpha);
	  forwardButton.setAlpha(alpha);
	  nextButton.setAlpha(alpha);
	  
	  rewindButton.setOnClickListener(new RewindClickListener(this));
	  rewindButton.setOnFocusChangeListener(new RewindFocusListener(this));
	  
	  forwardButton.setOnClickListener(new ForwardClickListener(this));
	  forwardButton.setOnFocusChangeListener(new ForwardFocusListener(this));

	  
	  seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
	  	  
	  channelNextButton.setOnClickListener(new ChannelNextClickListener(this));
	  
	  channelPrevButton.setOnClickListener(new ChannelPrevClickListener(this));
	
	  newsList.setOnItemClickListener(new GridItemClickListener(this));
	  newsList.setOnFocusChangeListener(new GridFocusListener(this));
	  newsList.setOnItemSelectedListener(new GridSelectedListener(this));
	 
	  if (videoBgView != null) {
		  videoBgView.setOnClickListener(new VideoBgClickListener(this));
	  }
	 
	 
	  videoView.setOnFocusChangeListener(new VideoFocusListener(this));

	  videoView.setOnClickListener(new VideoClickListener(this));
	  videoView.setOnTouchListener(new VideoTouchListener(this));	 
	  
	  // These player callbacks drive the play chain: completion steps to the next part or clip,
	  // prepared enables the controls and starts the progress loop, errors skip to the next clip.
	  videoView.setOnCompletionListener(new CompletionListener(this));
	  videoView.setOnPreparedListener(new PreparedListener(this));
	  videoView.setOnSeekCompleteListener(new SeekCompleteListener(this));
	  videoView.setOnErrorListener(new ErrorListener(this));
	  videoView.setMySizeChangeLinstener(new SizeChangeListener(this));
	  
	  // The same detector serves this activity's onTouchEvent and the player view's
	  // VideoTouchListener.
	  gestureDetector = new GestureDetector(new GestureListener(this));
	 }  
	 
     @Override
     protected void onDestroy()  
     {  
	   if(playItems != null)
		 playItems.size();
     
       // Stops the 200 ms progress loop and any pending hide, so the handler does not keep posting
       // to this screen's views after it is destroyed.
       if(uiHandler != null) {
    	   uiHandler.removeMessages(MSG_PROGRESS);
    	   uiHandler.removeMessages(MSG_HIDE_CONTROLS);
       }
      
       super.onDestroy();  
     }  
   
	  /**
	   * Runs ChannelListLoadThread, which posts message 12 at once, then 7 with the topics or 3
	   * with arg1 110.
	   */
	  final void loadChannelList() {
		 new ChannelListLoadThread(this).start();
		
	  }
	 
	 int retryCount = 0;
	 
	 int loadCount = 0;
	 
	 
	private int currentVolume = -1;	  
	  private int maxVolume;
	  
	 
	  /**
	   * deltaY is a fraction of the whole range added to the current volume and clamped to
	   * 0..maxVolume. Example: maxVolume 15 and current 7 with 0.1f give (int)(1.5) + 7 = 8. The
	   * volume bar then gets index/maxVolume of operation_full's width: 8 of 15 over 300 px is
	   * 8*300/15 = 160 px, multiplied before dividing so integer division does not round it to 0.
	   */
	  private void adjustVolume(float deltaY){
		  try {
			  currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			  if(currentVolume < 0){
				  currentVolume = 0;
			  }
			
				operationBgView.setImageResource(R.drawable.videoplayer_volumn_bg);
				volumeBrightnessLayout.setVisibility(View.VISIBLE);
	
			  int index = (int) (((float)deltaY) * maxVolume) + currentVolume;
			  if(index > maxVolume) index = maxVolume;
			  else if(index < 0){
				  index = 0;
			  }
			  
			  audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
			  
			  ViewGroup.LayoutParams layoutParams = volumePercentView.getLayoutParams();
			  layoutParams.width = index*
						this.findViewById(R.id.operation_full).getLayoutParams().width
						/ maxVolume;
			  volumePercentView.setLayoutParams(layoutParams);
		  } catch (Exception e) {
			e.printStackTrace();
		}
	 }
	  
	 private Handler volumeHandler = new VolumeHandler(this);
	 
	 /**
	  * Windowed, Back leaves the clip list for the topic bar or closes the screen, and other keys
	  * get default handling. In full screen, Back leaves full screen, or resumes a paused clip
	  * whose controls are shown; with the controls hidden, up and down change the volume, left and
	  * right seek, and media keys pause or resume.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent msg)  
     {
		 boolean result = true;
		 LogUtils.debug(logTag, "onKeyDown");
		 
		 if(!isFullScreen) {
			   if(keyCode == KeyEvent.KEYCODE_BACK) {
				   if(newsList.isFocused() && backFocusView != null) {
					   backFocusView.requestFocus();
					   // If the topic view could not take the focus, Back closes the screen
					   // instead.
					   if(!backFocusView.isFocused()) 
						   finish();
					   return result;
				   }
				   finish();
			   }
			   result = super.onKeyDown(keyCode, msg);
		 }
		 else if(keyCode == KeyEvent.KEYCODE_BACK){
			 // While playing, Back always leaves full screen, whether or not the controls show.
			 if(videoView.isPlaying()) {
				 if(controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE) {
					 toggleFullScreen();
				 }else {
					 toggleFullScreen();
				 }
			 }else {
				 // Paused with the controls shown, Back resumes rather than leaving, and restarts
				 // the progress loop if it was removed.
				 if(controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE) {
					 hideControllers();
					 videoView.start();
						playing = true;
						if (videoBgView != null) {
							videoBgView.setBackgroundDrawable(null);
							videoBgView.clearFocus();
						}
						
						playButton.requestFocus();
						
						playButton
						.setImageResource(R.drawable.videoplayer_controller_pause_bg);
						if (!uiHandler.hasMessages(MSG_PROGRESS))
							uiHandler.sendEmptyMessage(MSG_PROGRESS);
				 } else {
					 toggleFullScreen();					 
				 }
			 }
		 }else if (keyCode == KeyEvent.KEYCODE_MENU) 
        {
			 // This branch is only reached in full screen, since the first branch handles every
			 // key while windowed.
			 if(isFullScreen)
				 toggleFullScreen(); 
        }
		else {
			// With the controls on screen the keys move the focus among the buttons through the
			// default handling.
			if(controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE) {
				result = super.onKeyDown(keyCode, msg);
			}else {
				// Centre and Enter are consumed without action while the controls are hidden.
				if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
				}else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					if(controllerLayout == null || controllerLayout.getVisibility() != View.VISIBLE) {
						  volumeHandler.removeMessages(0);
						  // The volume overlay hides 1 s after the last press; removing the
						  // pending message first restarts that delay.
						  volumeHandler.sendEmptyMessageDelayed(0, 1000);
						  adjustVolume(0.1f);
					}
					
				}
				else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					if(controllerLayout == null || controllerLayout.getVisibility() != View.VISIBLE) {
						  volumeHandler.removeMessages(0);
						  volumeHandler.sendEmptyMessageDelayed(0, 1000);
						  adjustVolume(-0.1f);
					}
				}
				else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					// Seeking shows the controls with the focus on the seek bar, and they hide
					// after 5 s only while playing.
					showControllers();
					if(playing) {
						scheduleHideControls();
					}
					if(videoView != null) {
						playButton.clearFocus();
						seekBar.requestFocus();
						videoView.seekForward();
					}					
				}
				else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					showControllers();
					if(playing) {
						scheduleHideControls();
					}
					if(videoView != null) {
						playButton.clearFocus();
						seekBar.requestFocus();
						videoView.seekBackward();	
					}					
				}
				else if(keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
					// Media keys toggle on the playing flag, which is flipped after either branch;
					// pausing shows the paused label in the loading area and stops the progress
					// loop.
					if(!playing) {
						videoView.start();

						playButton
								.setImageResource(R.drawable.videoplayer_controller_pause_bg);
						scheduleHideControls();
						if (!uiHandler.hasMessages(MSG_PROGRESS))
							uiHandler.sendEmptyMessage(MSG_PROGRESS);
					} else {
						videoView.pause();
						showControllers();
						playButton
								.setImageResource(R.drawable.videoplayer_controller_play_bg);
						uiHandler.removeMessages(MSG_PROGRESS);
						uiHandler.removeMessages(MSG_HIDE_CONTROLS);												
						LinearLayout ll = (LinearLayout) findViewById(R.id.loading_progress_middle);
						if(ll != null && !videoView.isPlaying()) {
							ll.setVisibility(View.VISIBLE);
							TextView resourceNameView01 = (TextView)findViewById(R.id.request_resourcename);
							if(resourceNameView01 != null) {				
								resourceNameView01.setText("暂停中");
								ProgressBar loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
								if(loadingProgress != null) {
									loadingProgress.setVisibility(View.GONE);
								}
							}	
						}
					}
					playing = !playing;
				}
				else {
					result = super.onKeyDown(keyCode, msg);
				}
			}
			
		}
        
        return result;  
    } 
	 

	/**
	 * Saves whether the clip was meant to play and where it stood, then pauses; onResume restarts
	 * from that state.
	 */
	@Override
	protected void onPause() {
		LogUtils.debug(logTag, "onPause");
		super.onPause();
		if (playing)
			wasPlayingOnPause = true;
		else
			wasPlayingOnPause = false;

		videoView.pause();
		playing = false;
		seekPosition = videoView.getCurrentPosition();
	}

	@Override
	protected void onResume() {
		LogUtils.debug(logTag, "onResume");
		// refreshStatus runs before super.onResume.
		refreshStatus();
		super.onResume();
		
		// Only a clip that was playing when the screen paused restarts; a paused clip stays
		// paused.
		if (wasPlayingOnPause) {
			if (!uiHandler.hasMessages(MSG_PROGRESS))
				uiHandler.sendEmptyMessage(MSG_PROGRESS);
			videoView.start();
			playing = true;					
		}						
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event){
		// Gestures that the detector does not consume fall back to the default touch handling.
		boolean result = gestureDetector.onTouchEvent(event);
		LogUtils.debug(logTag, "gesture result is " + result);
		
		if (!result) {  
			return super.onTouchEvent(event);  
		}
        return result; 
    }
	
	/**
	 * Rows asked for per page through the {rows} placeholder in PageLoadThread.
	 */
	int pageSize = 10;
	
	/**
	 * Shows the current clip's like count, or the like label when it is 0, and a small play or
	 * pause icon that matches playing. Does nothing when no clip is current.
	 */
	final void updateVoteView() {
		if(currentAsset != null) {
			TextView zanTotalTv =  (TextView)findViewById(R.id.zan_total_tv);
			if(zanTotalTv != null) {
				int vote = currentAsset.getGoodVote();			
				zanTotalTv.setVisibility(View.VISIBLE);
				if(vote > 0) {
					zanTotalTv.setText("" + vote);
				} else {
					zanTotalTv.setText("赞");
				}
			}
			
			ImageView playBtnSmall =  (ImageView)findViewById(R.id.small_btn_play);
			if(playBtnSmall != null) {
				if(playing)
					playBtnSmall.setImageDrawable(getResources().getDrawable(R.drawable.videoplayer_controller_pause_bg_bak));
				else
					playBtnSmall.setImageDrawable(getResources().getDrawable(R.drawable.videoplayer_controller_play_bg_bak));
			}
		}
		
	}
	
	/**
	 * Shows the transport bar and the title, with the play button's icon following playing; the
	 * play button takes the focus so a D-pad press lands on it.
	 */
	final void showControllers() {
		if(controllerLayout != null) {
			controllerLayout.setVisibility(View.VISIBLE);
			
			if(playing)
				playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			else
				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
			
			playButton.requestFocus();
		}
		
		if(titleLayout != null) {
			titleLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Also drops any pending hide message, so a timer started earlier does not act on controls
	 * shown again later. The controller bar turns INVISIBLE and keeps its space, the title bar
	 * turns GONE.
	 */
	final void hideControllers() {	
		uiHandler.removeMessages(MSG_HIDE_CONTROLS);
		if(controllerLayout != null) {
			controllerLayout.setVisibility(View.INVISIBLE);		
		}
		
		if(titleLayout != null) {
			titleLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Flips isFullScreen and rebuilds the layout for the new mode. Leaving restores the saved
	 * windowed params, shows the lists, restarts playback and the progress loop and moves the
	 * focus back; entering hides the lists, shows the controls and sizes the video as in
	 * applyVideoScale.
	 */
	final void toggleFullScreen(){
		 int videoWidth = videoView.getVideoWidth();
		 int videoHeight = videoView.getVideoHeight();
		 LogUtils.debug(logTag, "videoWidth=" + videoWidth + "videoHeight=" + videoHeight);
		 
		 // A video not yet prepared reports size 0, which is replaced by the screen size so the
		 // ratio below stays defined.
		 if (videoWidth == 0)
			 videoWidth = screenWidth;
		 if(videoHeight == 0)
			 videoHeight = screenHeight;
		 // The windowed params are captured only once, on the first toggle, so later toggles do
		 // not save the full-screen params by mistake.
		 if(savedVideoHeight <= 0) {
			 savedVideoWidth = videoWidth;
			 savedVideoHeight = videoHeight;
			 savedPageParams = videoLayout.getLayoutParams();
			 savedVideoParams = videoView.getLayoutParams();
		 }
		
		 isFullScreen = !isFullScreen;
		 if(!isFullScreen) {
			 View infoView = findViewById(R.id.VideoView01_inforl);
			 if(infoView != null)
				 infoView.setVisibility(View.VISIBLE);
			 
			 hideControllers();
			 
			 NewsAsset asset = currentAsset;
			 updateVoteView();

			 findViewById(R.id.bg_rl).setVisibility(View.GONE);
			 
			 findViewById(R.id.bg_img).setVisibility(View.VISIBLE);
				
				
			 if(durationView != null) {
				 durationView.setVisibility(View.VISIBLE);			
			 }
			 
			 if(topLayout != null) 
				 topLayout.setVisibility(View.VISIBLE);
			 
			 if(contentLeftLayout != null) 
				 contentLeftLayout.setVisibility(View.VISIBLE);
				 
			 if(contentRightLayout != null) {
				 contentRightLayout.setVisibility(View.VISIBLE);
			 }
			 
			 
			 if(videoLayout != null) 
				 videoLayout.setVisibility(View.VISIBLE);
			 
			 if(videoView != null)			 
				 videoView.setVisibility(View.VISIBLE);
			 
			 // Falls back to the current params when nothing was saved.
			 videoLayout.setLayoutParams(savedPageParams == null? videoLayout.getLayoutParams() : savedPageParams);			 
			 videoView.setLayoutParams(savedVideoParams == null? videoView.getLayoutParams() : savedVideoParams);
			 
			 if(videoBgView != null) {
				 videoBgView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksnewslist_selector));
			 }
			 videoView.setFullScreen(false);
				
			 // Redraws the rows so the now-playing mark is current, then scrolls to it.
			 ArrayAdapter gridAdapter = (ArrayAdapter) newsList.getAdapter();
			 if (gridAdapter != null) {
				 gridAdapter.notifyDataSetChanged();
			 }
  			 				
			 newsList.setSelection(selectedIndex);	
			
			
			 // Leaving full screen always resumes play, even if the clip was paused there.
			 playing = true;
			 videoView.start();
			 
			 playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);

			 // The progress loop is posted only when not already pending, so it never runs twice.
			 if (!uiHandler.hasMessages(MSG_PROGRESS))
				 uiHandler.sendEmptyMessage(MSG_PROGRESS);

			 if(focusListOnExit) {
			 	newsList.requestFocus(selectedIndex);
			 }
			 else if(videoBgView != null) {
				 videoBgView.requestFocus();								
			 }
			 
			 focusListOnExit = false;
			 
		 }
		 else{
			 findViewById(R.id.bg_img).setVisibility(View.GONE);
			
			 View infoView = findViewById(R.id.VideoView01_inforl);
			 if(infoView != null)
				 infoView.setVisibility(View.GONE);
			
			 // Controls show on entry and hide after 5 s only when the video is playing.
			 showControllers();
			 if(durationView != null) {
				 durationView.setVisibility(View.GONE);
			 }
			
			 if(videoView.isPlaying())
				 scheduleHideControls();

			findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
			 
			 if(topLayout != null)
				 topLayout.setVisibility(View.GONE);
			
			 if(contentLeftLayout!= null)
				 contentLeftLayout.setVisibility(View.GONE);
			
			 if(contentRightLayout != null)
				 contentRightLayout.setVisibility(View.GONE);				
			
			 // -1 is MATCH_PARENT, so the frame fills the parent in both directions.
			 RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(-1,-1);
			 videoLayout.setLayoutParams(ll);
			 
			 if(videoLayout != null) 
				 videoLayout.setVisibility(View.VISIBLE);
			
			 int mWidth = screenWidth;
			 int mHeight = screenHeight;
			 // isDefaultScreen stretches the video over the whole screen; otherwise the size below
			 // keeps the video's aspect ratio inside the screen.
			 if(isDefaultScreen) {
				 videoView.setFullScreen(true);
				 fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
			 } else {
				 videoView.setFullScreen(false);
				 fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
				
				 if ( videoWidth > 0 && videoHeight > 0 ) {
					 // Example: screen 1920x1080 and video 1440x1080: 1440*1080 = 1555200 <
					 // 1920*1080 = 2073600, so mWidth = 1080*1440/1080 = 1440, pillar-boxed in the
					 // centre.
					 if ( videoWidth * mHeight  >= mWidth * videoHeight ) {
						 mHeight = videoHeight * mWidth / videoWidth;
					 } else if ( videoWidth * mHeight  < mWidth * videoHeight ) {
						 mWidth = mHeight * videoWidth / videoHeight;
					 }
				 }
			 }
			 
			 LogUtils.debug(logTag, "mWidth=" + mWidth + "mHeight=" + mHeight);
			 
			 RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mWidth,mHeight);
			 lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			 videoView.setLayoutParams(lp);
			
			 if(videoView != null) 			 
				 videoView.setVisibility(View.VISIBLE);

			 if(videoBgView != null) {
				 videoBgView.setBackgroundDrawable(null);
				 videoBgView.clearFocus();
			 }
			
			 
			 videoView.clearFocus();
		 }
	 }

  // ---------------------------------------------------------------- the screen's parts
  // (nested, as the soft-decode screens in this package use the same names for their own parts)

  /** The last topic chosen, kept for the next visit (channelHistoryPrefName / channelHistoryKey). */
  final void rememberTopic(ShortHint topic)
  {
    // commit writes the preference synchronously; showTopics reads this id to choose the topic on
    // the next load of the topic bar.
    getSharedPreferences(this.channelHistoryPrefName, Context.MODE_PRIVATE).edit()
        .putLong(this.channelHistoryKey, topic.getId()).commit();
  }

  /** Makes topic view position the current topic, restyles the old one and loads its clips. */
  final void selectTopic(int position, ShortHint topic)
  {
    // Reads channelIndex before it is overwritten, so the old topic view is the one restyled.
    View old = this.channelLayout.getChildAt(this.channelIndex);
    if (old != null)
    {
      old.setSelected(false);
      old.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
    }
    this.channelIndex = position;
    this.currentChannel = topic;
    this.backFocusView = this.channelLayout.getChildAt(position);
    this.backFocusView.setSelected(true);
    this.backFocusView.setBackgroundResource(R.drawable.kanba_gallery_item_bg);
    // The new topic's first clip must be resolved from its referer, so the direct path is switched
    // off.
    this.useParser = true;
    rememberTopic(topic);
    loadBackground(topic.getImgUrl());
    // clear true: message 4 empties the list, and the first clip of the new page starts playing.
    loadPage("" + topic.getId(), true);
  }

  /**
   * The screen's messages: 0 progress (every 200 ms), 1 hide the controls, 4 replace / 2 append
   * the clips in obj, 3 network failure (arg1 110: the topics, 2: the clips; a retry button),
   * 7 the topics in obj, 9 a hint, 12 loading (arg1 111: more clips), 113 hide the duration.
   */
  static final class UiHandler extends Handler
  {
    /**
     * The activity these messages act on; all cases run on the main looper given in the
     * constructor.
     */
    final KSNewsActivity activity;

    UiHandler(KSNewsActivity activity)
    {
      super(android.os.Looper.getMainLooper());
      this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg)
    {
      KSNewsActivity a = this.activity;
      switch (msg.what)
      {
      case 0:
        // The loading view shows whenever the player is not playing, for example while buffering.
        if (a.loadingLayout != null)
          a.loadingLayout.setVisibility(a.videoView.isPlaying() ? View.GONE : View.VISIBLE);
        int duration = (int) a.videoView.getDuration();
        int position = (int) a.videoView.getCurrentPosition();
        // The bar's range is the duration in ms, so SeekBarListener can pass the bar's progress
        // straight to seekTo.
        a.seekBar.setMax(duration);
        a.seekBar.setProgress(position);
        a.playedTimeView.setText(time(position));
        // Before a clip is prepared the duration is 0 and the total time text is left as it was.
        if (duration > 0)
          a.totalTimeView.setText(time(duration));
        // Re-posts itself every 200 ms; the pause paths and onDestroy stop the loop by removing
        // message 0.
        sendEmptyMessageDelayed(0, 200);
        break;
      case 1:
        a.hideControllers();
        break;
      case 4:
        a.adapter.clear();
        a.adapter.notifyDataSetChanged();
      // Case 4 has no break: after the list is emptied the append code below runs, and it sees an
      // empty adapter, so the page counts as the first one.
      case 2:
        a.pendingFlag = false;
        if (a.loadMoreLayout != null)
          a.loadMoreLayout.setVisibility(View.GONE);
        if (a.mainLoadingLayout != null)
          a.mainLoadingLayout.setVisibility(View.GONE);
        if (!a.isFullScreen)
        {
          a.contentLeftLayout.setVisibility(View.VISIBLE);
          a.contentRightLayout.setVisibility(View.VISIBLE);
        }
        a.videoLayout.setVisibility(View.VISIBLE);
        List<NewsAsset> assets = (List<NewsAsset>) msg.obj;
        // Only the first page of a topic starts playback; later pages just add rows.
        boolean initial = a.adapter.getCount() == 0;
        for (NewsAsset asset : assets)
          a.adapter.add(asset);
        a.adapter.notifyDataSetChanged();
        if (initial && !assets.isEmpty())
        {
          a.selectedIndex = 0;
          a.newsList.setSelection(0);
          a.currentAsset = assets.get(0);
          a.updateVoteView();
          a.loadAndPlay(0);
        }
        else if (initial)
        {
          // An empty first page shows the error dialog and nothing plays.
          a.showErrorDialog();
        }
        break;
      case 3:
        a.pendingFlag = false;
        if (a.loadMoreLayout != null)
          a.loadMoreLayout.setVisibility(View.GONE);
        if (a.mainLoadingLayout != null)
          a.mainLoadingLayout.setVisibility(View.GONE);
        android.widget.Toast.makeText(a, a.getString(R.string.network_problem), android.widget.Toast.LENGTH_LONG).show();
        View retry = a.findViewById(R.id.refresh_btn);
        if (retry != null)
        {
          retry.setVisibility(View.VISIBLE);
          retry.requestFocus();
          // arg1 tells the retry what failed: 110 from the topic thread, 2 from the page thread.
          retry.setOnClickListener(new RetryClickListener(a, msg.arg1));
        }
        break;
      case 7:
        showTopics((List<ShortHint>) msg.obj);
        break;
      case 9:
        android.widget.Toast.makeText(a, (String) msg.obj, android.widget.Toast.LENGTH_LONG).show();
        break;
      case 12:
        // A load-more fetch only shows the small spinner; any other load stops playback and swaps
        // the whole content for the main loading view.
        if (msg.arg1 == 111)
        {
          if (a.loadMoreLayout != null)
            a.loadMoreLayout.setVisibility(View.VISIBLE);
          break;
        }
        a.videoView.stopPlayback();
        a.contentLeftLayout.setVisibility(View.GONE);
        a.contentRightLayout.setVisibility(View.GONE);
        a.videoLayout.setVisibility(View.GONE);
        if (a.mainLoadingLayout != null)
          a.mainLoadingLayout.setVisibility(View.VISIBLE);
        break;
      case 112:
        // Sent 5 s after the last list selection change, so playNext moves the list selection
        // again.
        a.forceSelect = true;
        break;
      case 113:
        if (a.durationView != null)
          a.durationView.setVisibility(View.GONE);
        break;
      }
    }

    /** One view per topic on the channel bar; the remembered topic (else the first) is chosen. */
    private void showTopics(List<ShortHint> topics)
    {
      KSNewsActivity a = this.activity;
      // -1 is the default when no topic was remembered, and chosen then stays 0, the first topic.
      long remembered = a.getSharedPreferences(a.channelHistoryPrefName, Context.MODE_PRIVATE).getLong(a.channelHistoryKey, -1);
      int chosen = 0;
      for (int i = 0; i < topics.size(); i++)
      {
        ShortHint topic = topics.get(i);
        View view = View.inflate(a, R.layout.worldcup_newstopic_item, null);
        ((TextView) view.findViewById(R.id.title_tv)).setText(topic.getTitle());
        view.findViewById(R.id.time_tv).setVisibility(View.GONE);
        // Every topic but the first shows a divider before it.
        if (i > 0)
          view.findViewById(R.id.driver_tv).setVisibility(View.VISIBLE);
        view.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
        view.setFocusable(true);
        // View ids equal the topic positions.
        view.setId(i);
        view.setOnClickListener(new TopicClickListener(a, i, topic));
        a.channelLayout.addView(view);
        // A remembered topic that is no longer listed leaves the first topic chosen.
        if (topic.getId() == remembered)
          chosen = i;
      }
      a.updateChannelArrows(topics.size());
      // topics is never empty here, since ChannelListLoadThread sends message 7 only with at least
      // one topic.
      a.selectTopic(chosen, topics.get(chosen));
      a.backFocusView.requestFocus();
    }

    static String time(int millis)
    {
      // Example: 3725000 ms is 3725 s, giving 3725/3600 = 1, 3725/60%60 = 2, 3725%60 = 5, so
      // 01:02:05; Locale.ROOT keeps the digits ASCII.
      int seconds = millis / 1000;
      return String.format(java.util.Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
  }

  /** A topic on the channel bar: choosing another one loads its clips. */
  static final class TopicClickListener implements View.OnClickListener
  {
    final KSNewsActivity activity;
    final int position;
    final ShortHint topic;

    TopicClickListener(KSNewsActivity activity, int position, ShortHint topic)
    {
      this.activity = activity;
      this.position = position;
      this.topic = topic;
    }

    @Override
    public void onClick(View v)
    {
      // Compares references, so clicking the topic already shown does nothing; the wrap in
      // playNext relies on this when there is only one topic.
      if (this.activity.currentChannel != this.topic)
        this.activity.selectTopic(this.position, this.topic);
    }
  }

  /** Loads again what failed: the topics (110) or the current topic's clips. */
  static final class RetryClickListener implements View.OnClickListener
  {
    final KSNewsActivity activity;
    final int what;

    RetryClickListener(KSNewsActivity activity, int what)
    {
      this.activity = activity;
      this.what = what;
    }

    @Override
    public void onClick(View v)
    {
      // With no topic chosen yet there is nothing to reload but the topics.
      v.setVisibility(View.GONE);
      if (this.what == 110 || this.activity.currentChannel == null)
        this.activity.loadChannelList();
      else
        this.activity.loadPage("" + this.activity.currentChannel.getId(), true);
    }
  }

  /** Hides the volume overlay a moment after the last change. */
  static final class VolumeHandler extends Handler
  {
    final KSNewsActivity activity;

    VolumeHandler(KSNewsActivity activity)
    {
      super(android.os.Looper.getMainLooper());
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
      // Posted with a 1 s delay after each volume key, and removed on the next press, so only the
      // last press hides the overlay.
      this.activity.volumeBrightnessLayout.setVisibility(View.GONE);
    }
  }

  /** Fetches the topics (AppConfig.newsTopicsUrl) and hands them to the handler (7; 3/110 on failure). */
  static final class ChannelListLoadThread extends Thread
  {
    final KSNewsActivity activity;

    ChannelListLoadThread(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void run()
    {
      // Message 12 with arg1 0 shows the main loading view and stops playback before the fetch.
      this.activity.uiHandler.obtainMessage(12).sendToTarget();
      // The {partner} placeholder takes the partner string resource.
      String url = UrlUtils.replace(AppConfig.newsTopicsUrl, "{partner}", this.activity.getString(R.string.partner));
      List<ShortHint> topics = new ArrayList<ShortHint>();
      try
      {
        // The reply must be an object with a list array; any other shape throws into the catch
        // below.
        org.json.JSONArray list = new JSONObject(HttpUtils.getUrlContent(url)).getJSONArray("list");
        for (int i = 0; i < list.length(); i++)
        {
          ShortHint topic = parseChannel(list.getJSONObject(i));
          // Topics without a title or with a blank title are dropped.
          if (topic != null && topic.getTitle() != null && topic.getTitle().trim().length() > 0)
            topics.add(topic);
        }
      }
      catch (Exception e)
      {
        // A failure part way discards what was parsed, so the bar never shows a partial topic
        // list.
        topics.clear();
      }
      // An empty list counts as a failure: message 3 with arg1 110 shows the retry button, which
      // reloads the topics.
      if (topics.isEmpty())
        this.activity.uiHandler.obtainMessage(3, 110, 0).sendToTarget();
      else
        this.activity.uiHandler.obtainMessage(7, topics).sendToTarget();
    }
  }

  /**
   * Fetches one page of a topic's clips (AppConfig.newsAssetsUrl; the next page after those
   * shown unless clear) and hands it to the handler (4 replace, 2 append; 3/2 on failure).
   */
  static final class PageLoadThread extends Thread
  {
    final KSNewsActivity activity;
    final boolean clear;
    final String topicId;

    PageLoadThread(KSNewsActivity activity, boolean clear, String topicId)
    {
      this.activity = activity;
      this.clear = clear;
      this.topicId = topicId;
    }

    @Override
    public void run()
    {
      KSNewsActivity a = this.activity;
      // arg1 111 marks a load-more page (small spinner only); 0 shows the main loading view.
      a.uiHandler.obtainMessage(12, this.clear ? 0 : 111, 0).sendToTarget();
      // The offset is the adapter's row count read from this thread: with 20 rows and clear false
      // the URL asks start 20, rows 10.
      int start = this.clear ? 0 : a.adapter.getCount();
      String url = UrlUtils.replace(UrlUtils.replace(UrlUtils.replace(AppConfig.newsAssetsUrl,
          "{topicid}", this.topicId), "{start}", "" + start), "{rows}", "" + a.pageSize);
      List<NewsAsset> assets = new ArrayList<NewsAsset>();
      try
      {
        JSONObject reply = new JSONObject(HttpUtils.getUrlContent(url));
        org.json.JSONArray list = reply.getJSONArray("list");
        for (int i = 0; i < list.length(); i++)
        {
          NewsAsset asset = parseAsset(list.getJSONObject(i));
          if (asset != null)
            assets.add(asset);
        }
        // Without a total in the reply, maxItems becomes this page's count, so after a first page
        // getCount() < maxItems fails in getView and no further page is requested.
        a.maxItems = reply.optInt("total", assets.size());
      }
      catch (Exception e)
      {
        // arg1 2 makes the retry button reload the current topic's first page.
        a.uiHandler.obtainMessage(3, 2, 0).sendToTarget();
        return;
      }
      // The page goes to the handler as message 4 (replace) or 2 (append).
      a.uiHandler.obtainMessage(this.clear ? 4 : 2, assets).sendToTarget();
    }
  }

  /** Resolves a clip's page into its parts ("realUrl": the part to play first). */
  static final class RefererLoadCallback extends BackgroundTask
  {
    final KSNewsActivity activity;
    final String referer;
    final int index;

    RefererLoadCallback(KSNewsActivity activity, String referer, int index)
    {
      this.activity = activity;
      this.referer = referer;
      this.index = index;
    }

    @Override
    public int doInBackground(Context context) throws Exception
    {
      ArrayList<String> urls;
      try
      {
        // Resolves the referer page into a list of stream URLs.
        urls = PlayListUtils.getPlayList(this.referer, this.activity.getApplication(), 1);
      }
      catch (ResolveException e)
      {
        // A ResolveException returns without a realUrl, so the success callback sees null and
        // moves to the next clip.
        return 0;
      }
      LinkedList<PlayItem> parts = new LinkedList<PlayItem>();
      // Part titles count from 1; each part keeps the referer as its urlPath.
      for (int i = 0; i < urls.size(); i++)
        parts.add(this.activity.new PlayItem("第" + (i + 1) + "节", urls.get(i), this.referer));
      // The list is replaced as a whole, so the direct play path never sees a half-built list.
      this.activity.playItems = parts;
      // An index outside the parts picks the first part; an empty play list makes parts.get(0)
      // throw out of doInBackground.
      putResult("realUrl", parts.get(this.index > 0 && this.index < parts.size() ? this.index : 0).url);
      return 0;
    }
  }

  /** Plays the resolved part, or moves on to the next clip when there is none. */
  static final class RefererErrorCallback extends SuccessCallback
  {
    final KSNewsActivity activity;
    final int index;

    RefererErrorCallback(KSNewsActivity activity, int index)
    {
      this.activity = activity;
      this.index = index;
    }

    @Override
    public void onSuccess(Context context, java.util.Map<String, Object> result)
    {
      KSNewsActivity a = this.activity;
      // null when the resolve step returned without a URL.
      String url = (String) result.get("realUrl");
      if (url == null)
      {
        a.showToast("当前节目无法播放...");
        a.playNext();
        return;
      }
      // Further parts of this clip, from CompletionListener through playItem, take the direct path
      // in loadAndPlay.
      a.useParser = false;
      // A clip with several parts gets the part title and part count before its title.
      String subject = a.playItems.size() > 1 ? a.playItems.get(this.index).title + "/共" + a.playItems.size() + "节 " : "";
      a.subjectView.setText(Html.fromHtml(subject + a.currentAsset.getTitle()));
      a.urlView.setText(a.currentAsset.getReferer());
      a.videoView.setVideoURI(Uri.parse(url));
      a.currentIndex = this.index;
      // A saved position from onPause resumes the part where it stopped.
      if (a.seekPosition > 0)
        a.videoView.seekTo(a.seekPosition);
      if (a.playing)
        a.videoView.start();
    }
  }

  /**
   * Any failure of the resolve task: a hint, then the next clip through playNext.
   */
  static final class RefererFinishCallback extends ErrorCallback
  {
    final KSNewsActivity activity;

    RefererFinishCallback(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onError(Context context, Exception e)
    {
      e.printStackTrace();
      this.activity.showToast("当前节目无法播放...");
      this.activity.playNext();
    }
  }

  /** Puts the topic's picture in place once loaded. */
  static final class BackgroundImageCallback implements ImageLoader.ImageLoadCallback
  {
    final KSNewsActivity activity;
    final ImageView imageView;

    BackgroundImageCallback(KSNewsActivity activity, ImageView imageView)
    {
      this.activity = activity;
      this.imageView = imageView;
    }

    @Override
    public void imageLoaded(Drawable drawable, String url)
    {
      // A null drawable leaves the default background in place.
      if (drawable != null)
        this.imageView.setImageDrawable(drawable);
    }
  }

  /** Puts a loaded poster into the row that still shows its clip (tagged with its URL). */
  final class AssetPosterLoadCallback implements ImageLoader.ImageLoadCallback
  {
    final NewsAdapter adapter;

    AssetPosterLoadCallback(NewsAdapter adapter)
    {
      this.adapter = adapter;
    }

    @Override
    public void imageLoaded(Drawable drawable, String url)
    {
      // Searches the grid's rows by the poster URL set as tag in getView; a row recycled for
      // another clip no longer matches, and the image is then dropped.
      View poster = newsList.findViewWithTag(url);
      if (drawable != null && poster instanceof ImageView)
        ((ImageView) poster).setImageDrawable(drawable);
    }
  }

  /**
   * 赞: likes the current clip once (the mark in the votePrefName prefs, per topic and clip), sends
   * it to ApiUrls.VOTE_URL and shows the count with the new like.
   */
  static final class ZanClickListener implements View.OnClickListener
  {
    final KSNewsActivity activity;

    ZanClickListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      final NewsAsset asset = this.activity.currentAsset;
      if (asset == null)
        return;
      // The mark sits in prefs under topicId_clipId, so with topic 12 and clip 345 the key is
      // 12_345, or 0_345 when no topic is chosen.
      android.content.SharedPreferences prefs = this.activity.getSharedPreferences(this.activity.votePrefName, Context.MODE_PRIVATE);
      String key = (this.activity.currentChannel == null ? 0 : this.activity.currentChannel.getId()) + "_" + asset.getId();
      if (prefs.getBoolean(key, false))
      {
        this.activity.showToast("您已经赞过了");
        return;
      }
      // The mark is written before the request is sent, so a second click hints at once even if
      // the request never completes.
      prefs.edit().putBoolean(key, true).commit();
      TextView count = (TextView) this.activity.findViewById(R.id.zan_total_tv);
      if (count != null)
        count.setText("" + (asset.getGoodVote() + 1));
      // The vote request runs on its own thread, off the main thread; its reply is not read.
      new Thread()
      {
        public void run()
        {
          HttpUtils.getUrlContent(UrlUtils.replace(ApiUrls.VOTE_URL, "{videoid}", "" + asset.getId()));
        }
      }.start();
    }
  }

  /** The small full-screen button: full screen filling the screen. */
  static final class FullscreenSmallClickListener implements View.OnClickListener
  {
    final KSNewsActivity activity;

    FullscreenSmallClickListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      // Set before toggling, so the new full screen stretches over the whole screen; it stays true
      // for later toggles.
      this.activity.isDefaultScreen = true;
      if (!this.activity.isFullScreen)
        this.activity.toggleFullScreen();
    }
  }

  /** The small play button: pauses or resumes, as the player really is. */
  static final class SmallPlayClickListener implements View.OnClickListener
  {
    final KSNewsActivity activity;
    final ImageButton button;

    SmallPlayClickListener(KSNewsActivity activity, ImageButton button)
    {
      this.activity = activity;
      this.button = button;
    }

    @Override
    public void onClick(View v)
    {
      KSNewsActivity a = this.activity;
      // Branches on the player's real state rather than on the playing flag.
      if (a.videoView.isPlaying())
      {
        a.videoView.pause();
        this.button.setImageResource(R.drawable.videoplayer_controller_play_bg_bak);
        a.playing = false;
        // Stops the progress loop while paused; resuming posts it again only when not already
        // pending.
        a.uiHandler.removeMessages(0);
      }
      else
      {
        a.videoView.start();
        this.button.setImageResource(R.drawable.videoplayer_controller_pause_bg_bak);
        a.playing = true;
        if (!a.uiHandler.hasMessages(0))
          a.uiHandler.sendEmptyMessage(0);
      }
    }
  }

  /** A focused control shows the controls. */
  static class ControlFocusListener implements View.OnFocusChangeListener
  {
    final KSNewsActivity activity;

    ControlFocusListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
      // Only gaining the focus shows the controls; losing it does nothing.
      if (hasFocus)
        this.activity.showControllers();
    }
  }

  static final class FullscreenFocusListener extends ControlFocusListener
  {
    FullscreenFocusListener(KSNewsActivity activity) { super(activity); }
  }

  static final class FinishFocusListener extends ControlFocusListener
  {
    FinishFocusListener(KSNewsActivity activity) { super(activity); }
  }

  static final class PrevFocusListener extends ControlFocusListener
  {
    PrevFocusListener(KSNewsActivity activity) { super(activity); }
  }

  static final class NextFocusListener extends ControlFocusListener
  {
    NextFocusListener(KSNewsActivity activity) { super(activity); }
  }

  static final class PlayFocusListener extends ControlFocusListener
  {
    PlayFocusListener(KSNewsActivity activity) { super(activity); }
  }

  static final class RewindFocusListener extends ControlFocusListener
  {
    RewindFocusListener(KSNewsActivity activity) { super(activity); }
  }

  static final class ForwardFocusListener extends ControlFocusListener
  {
    ForwardFocusListener(KSNewsActivity activity) { super(activity); }
  }

  /** The player view in focus shows the controls. */
  static final class VideoFocusListener extends ControlFocusListener
  {
    VideoFocusListener(KSNewsActivity activity) { super(activity); }
  }

  static final class FullscreenClickListener implements View.OnClickListener
  {
    final KSNewsActivity activity;

    FullscreenClickListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      // The button takes the focus first, so its focus listener shows the controls before the
      // toggle.
      this.activity.fullscreenButton.requestFocus();
      this.activity.toggleFullScreen();
    }
  }

  static final class FinishClickListener implements View.OnClickListener
  {
    final KSNewsActivity activity;

    FinishClickListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      this.activity.finish();
    }
  }

  /** The clip before the one in the list's selection (not before the first). */
  static final class PrevClickListener implements View.OnClickListener
  {
    final KSNewsActivity activity;

    PrevClickListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      KSNewsActivity a = this.activity;
      if (a.adapter.getCount() == 0)
        return;
      a.useParser = true;
      a.playing = true;
      a.uiHandler.removeMessages(0);
      a.seekPosition = 0;
      // Steps back from the list's selected row rather than from selectedIndex; with no selection
      // getSelectedItemPosition returns -1, and Math.max gives row 0 either way.
      a.selectedIndex = Math.max(0, a.newsList.getSelectedItemPosition() - 1);
      a.currentAsset = (NewsAsset) a.adapter.getItem(a.selectedIndex);
      // Part 0 of the new clip, resolved from its referer since useParser was set true above.
      a.loadAndPlay(0);
      a.updateVoteView();
    }
  }

  static final class NextClickListener implements View.OnClickListener
  {
    final KSNewsActivity activity;

    NextClickListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      this.activity.playNext();
    }
  }

  /** Pauses (showing 暂停中) or resumes. */
  static final class PlayClickListener implements View.OnClickListener
  {
    final KSNewsActivity activity;

    PlayClickListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      KSNewsActivity a = this.activity;
      // Does nothing until a clip has been chosen.
      if (a.currentAsset == null)
        return;
      // Resuming restarts the progress loop and the 5 s hide timer; pausing keeps the controls up
      // by removing the pending hide and shows the paused label in the loading area.
      if (!a.playing)
      {
        a.playing = true;
        a.videoView.start();
        a.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
        a.scheduleHideControls();
        if (!a.uiHandler.hasMessages(0))
          a.uiHandler.sendEmptyMessage(0);
      }
      else
      {
        a.playing = false;
        a.videoView.pause();
        a.showControllers();
        a.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
        a.uiHandler.removeMessages(0);
        a.uiHandler.removeMessages(1);
        if (a.loadingLayout != null)
        {
          a.loadingLayout.setVisibility(View.VISIBLE);
          a.resourceNameView.setText("暂停中");
          a.findViewById(R.id.loading_progress).setVisibility(View.GONE);
        }
      }
    }
  }

  /** Rewind / forward: the controls show, the seek bar takes the focus and the player seeks. */
  static class SeekClickListener implements View.OnClickListener
  {
    final KSNewsActivity activity;
    final boolean forward;

    SeekClickListener(KSNewsActivity activity, boolean forward)
    {
      this.activity = activity;
      this.forward = forward;
    }

    @Override
    public void onClick(View v)
    {
      this.activity.showControllers();
      // The controls hide after 5 s only while playing, so a paused seek keeps them on screen.
      if (this.activity.playing)
        this.activity.scheduleHideControls();
      this.activity.playButton.clearFocus();
      this.activity.seekBar.requestFocus();
      if (this.forward)
        this.activity.videoView.seekForward();
      else
        this.activity.videoView.seekBackward();
    }
  }

  static final class RewindClickListener extends SeekClickListener
  {
    RewindClickListener(KSNewsActivity activity) { super(activity, false); }
  }

  static final class ForwardClickListener extends SeekClickListener
  {
    ForwardClickListener(KSNewsActivity activity) { super(activity, true); }
  }

  /** Letting go of the bar seeks there. */
  static final class SeekBarListener implements SeekBar.OnSeekBarChangeListener
  {
    final KSNewsActivity activity;

    SeekBarListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
    {
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar)
    {
      this.activity.showControllers();
      if (this.activity.playing)
        this.activity.scheduleHideControls();
      // The bar's range is the duration in ms (set by message 0), so its progress is a position in
      // ms.
      this.activity.videoView.seekTo(bar.getProgress());
    }
  }

  /** The channel bar's arrows move the focus to the next / previous topic, round the ends. */
  static class ChannelStepClickListener implements View.OnClickListener
  {
    final KSNewsActivity activity;
    final int step;

    ChannelStepClickListener(KSNewsActivity activity, int step)
    {
      this.activity = activity;
      this.step = step;
    }

    @Override
    public void onClick(View v)
    {
      int count = this.activity.channelLayout.getChildCount();
      // Adding count keeps the sum non-negative for step -1: with 6 topics and channelIndex 0,
      // (0+6-1)%6 = 5. Only the focus moves; the topic loads when clicked.
      if (count > 0)
        this.activity.channelLayout.getChildAt((this.activity.channelIndex + count + this.step) % count).requestFocus();
    }
  }

  static final class ChannelNextClickListener extends ChannelStepClickListener
  {
    ChannelNextClickListener(KSNewsActivity activity) { super(activity, 1); }
  }

  static final class ChannelPrevClickListener extends ChannelStepClickListener
  {
    ChannelPrevClickListener(KSNewsActivity activity) { super(activity, -1); }
  }

  /** A clip clicked in the list plays. */
  static final class GridItemClickListener implements android.widget.AdapterView.OnItemClickListener
  {
    final KSNewsActivity activity;

    GridItemClickListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id)
    {
      KSNewsActivity a = this.activity;
      // The clicked clip plays from its first part, resolved from its referer, and the rows redraw
      // so the now-playing mark moves.
      a.currentAsset = (NewsAsset) a.adapter.getItem(position);
      a.selectedIndex = position;
      a.adapter.notifyDataSetChanged();
      a.useParser = true;
      a.seekPosition = 0;
      a.loadAndPlay(0);
      a.updateVoteView();
      a.showControllers();
    }
  }

  /** The list in focus hides the controls. */
  static final class GridFocusListener implements View.OnFocusChangeListener
  {
    final KSNewsActivity activity;

    GridFocusListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
      if (hasFocus)
        this.activity.hideControllers();
    }
  }

  /** Browsing the list stops playNext from moving the selection for a while (5 s). */
  static final class GridSelectedListener implements android.widget.AdapterView.OnItemSelectedListener
  {
    final KSNewsActivity activity;

    GridSelectedListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id)
    {
      // Each selection clears forceSelect and restarts the 5 s timer for message 112, which sets
      // it again.
      this.activity.forceSelect = false;
      this.activity.uiHandler.removeMessages(112);
      this.activity.uiHandler.sendEmptyMessageDelayed(112, 5000);
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent)
    {
    }
  }

  /** The frame round the player: back from full screen. */
  static final class VideoBgClickListener implements View.OnClickListener
  {
    final KSNewsActivity activity;

    VideoBgClickListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      // Acts only in full screen; in the windowed layout a click on the frame does nothing.
      if (this.activity.isFullScreen)
        this.activity.toggleFullScreen();
    }
  }

  static final class VideoClickListener implements View.OnClickListener
  {
    final KSNewsActivity activity;

    VideoClickListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      this.activity.showControllers();
    }
  }

  static final class VideoTouchListener implements View.OnTouchListener
  {
    final KSNewsActivity activity;

    VideoTouchListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
      // Returns the detector's result, so a tap it consumes in full screen does not also reach the
      // view's click listener.
      return this.activity.gestureDetector.onTouchEvent(event);
    }
  }

  /** In full screen a tap shows or hides the controls. */
  static final class GestureListener extends GestureDetector.SimpleOnGestureListener
  {
    final KSNewsActivity activity;

    GestureListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
      // Returns false while windowed, so the touch is not consumed and normal handling goes on.
      if (!this.activity.isFullScreen)
        return false;
      if (this.activity.controllerLayout.isShown())
        this.activity.hideControllers();
      else
        this.activity.showControllers();
      return true;
    }
  }

  /** A clip's last part ended: the next part, else the next clip. */
  static final class CompletionListener implements android.media.MediaPlayer.OnCompletionListener
  {
    final KSNewsActivity activity;

    CompletionListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onCompletion(android.media.MediaPlayer mp)
    {
      // Example: 3 parts and currentIndex 1 play part 2; with currentIndex 2 the clip is done and
      // playNext moves to the next clip.
      if (this.activity.currentIndex + 1 < this.activity.playItems.size())
        this.activity.playItem(this.activity.currentIndex + 1);
      else
        this.activity.playNext();
    }
  }

  static final class PreparedListener implements android.media.MediaPlayer.OnPreparedListener
  {
    final KSNewsActivity activity;

    PreparedListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onPrepared(android.media.MediaPlayer mp)
    {
      // The first prepared clip enables the play button, which onCreate disabled.
      this.activity.playButton.setEnabled(true);
      if (this.activity.loadingLayout != null)
        this.activity.loadingLayout.setVisibility(View.GONE);
      // Starts the progress loop unless it is already pending.
      if (!this.activity.uiHandler.hasMessages(0))
        this.activity.uiHandler.sendEmptyMessage(0);
    }
  }

  static final class SeekCompleteListener implements android.media.MediaPlayer.OnSeekCompleteListener
  {
    final KSNewsActivity activity;

    SeekCompleteListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onSeekComplete(android.media.MediaPlayer mp)
    {
      // The loading view hides after a seek only when the player is actually playing again.
      if (this.activity.loadingLayout != null && this.activity.videoView.isPlaying())
        this.activity.loadingLayout.setVisibility(View.GONE);
    }
  }

  /** A part that can't be played: the next clip. */
  static final class ErrorListener implements android.media.MediaPlayer.OnErrorListener
  {
    final KSNewsActivity activity;

    ErrorListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public boolean onError(android.media.MediaPlayer mp, int what, int extra)
    {
      this.activity.uiHandler.removeMessages(0);
      this.activity.showToast("当前节目无法播放...");
      this.activity.playNext();
      // Returning true marks the error as handled, which under MediaPlayer's contract keeps the
      // completion listener from also firing and stepping twice.
      return true;
    }
  }

  /** 返回 on the "can't play this list" dialog. */
  static final class ReturnClickListener implements android.content.DialogInterface.OnClickListener
  {
    final KSNewsActivity activity;

    ReturnClickListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which)
    {
      // Only dismisses; the screen stays as it is.
      dialog.dismiss();
    }
  }

  /** The video's size is known: the loading view goes and the chosen scale applies. */
  static final class SizeChangeListener implements com.allavel.videoplayer.MySizeChangeLinstener
  {
    final KSNewsActivity activity;

    SizeChangeListener(KSNewsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void doMyThings()
    {
      // The size arrives once the video is decoded, so the loading view can go; in full screen the
      // layout is redone with the real size, stretched when isDefaultScreen.
      if (this.activity.loadingLayout != null)
        this.activity.loadingLayout.setVisibility(View.GONE);
      if (this.activity.isFullScreen)
        this.activity.applyVideoScale(this.activity.isDefaultScreen);
    }
  }
}
