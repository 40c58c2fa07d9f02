/*
 * Plays a channel's clips on a TV-style screen. The screen has a grid of clips, a row of channel
 * views, a Vitamio video view with an on-screen controller, full-screen switching and D-pad
 * volume. FetchResThread loads pages of clips from playlistUrl and posts them to the handler, and
 * the adapter asks for the next page when it draws its last row. Picking a clip sets currentAsset
 * and calls loadAndPlay. That call either resolves the real address through a ProgressTask or
 * plays straight from episodes. The completion and error listeners then move on to the next
 * episode or to playNext. The listeners, the handler and the fetch threads all share playing,
 * fullscreen, selectedIndex, channelIndex, totalCount and fetchingPage, so a change to one path
 * must keep the others in step.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.AdapterView;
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
import com.allavel.common.LogUtils;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.model.Channel;
import com.allavel.common.model.NewsAsset;
import com.allavel.common.task.ProgressTask;
import com.allavel.common.util.BitmapUtils;
import com.allavel.common.util.DateUtil;
import com.allavel.common.util.UrlUtils;
import com.allavel.common.util.ValueUtils;
import com.allavel.videoplayer.VitamioVideoView;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorldCup4SWActivity extends BaseActivity {

	private final String logTag = "WorldCup4SWActivity";
	private final String channelHistoryName = "com.allavel.kanba4tv.KSNewsActivity_channel_history";
	private final String channelHistoryKey = "com.allavel.kanba4tv.KSNewsActivity_channel_history_key";
	/**
	 * Name of the SharedPreferences file in which LikeClickListener records, per channel and clip,
	 * that a like was already sent.
	 */
	private final String voteName = "com.allavel.kanba4tv.KSNewsActivity_vote";
	private final int zeroCode = 0;
	private final int oneCode = 1;
	private final int twoCode = 2;
	private final int fourCode = 4;
	private final int threeCode = 3;
	private final int msgBase110 = 110;
	private final int msgBase111 = 111;
	private final int msgBase112 = 112;
	private final int msgBase113 = 113;
	private final int nineCode = 9;
	private final int tenCode = 10;
	private final int sevenCode = 7;
	private final int eightCode = 8;
	private final int sixCode = 6;
	private final int twelveCode = 12;
	
	/**
	 * Cleared by GridItemSelectedListener on every grid move. When true, playNext moves the grid
	 * selection even while the grid has focus.
	 */
	boolean autoSelectOnFocus = false;
	boolean initialized = false;
	/**
	 * Index of the highlighted child of channelList. The channel arrows wrap it around both ends,
	 * and playNext clicks the child at channelIndex + 1.
	 */
	int channelIndex = 0;
	/**
	 * The channel index before the last arrow move; its view is unselected so that only one
	 * channel stays highlighted.
	 */
	int lastIndex= 0;
	/**
	 * Grid position of the clip being played. AssetAdapter paints this row with the "now"
	 * background, playNext advances it, and leaving full screen scrolls back to it.
	 */
	int selectedIndex = 0;
	
	Context context = this;
	TextView subjectText = null;
	TextView durationText = null;
	TextView nameText = null;
	TextView urlText = null;
	VitamioVideoView videoView = null;
	private GestureDetector gestureDetector = null;
	TextView resourceNameText = null;
	LinearLayout channelList = null;
	LinearLayout loadingLayout = null;
	KSGridView gridView = null;
	DataLoader dataLoader = null;
	ImageLoader imageLoader = null;
	AssetAdapter assetAdapter = null;
	boolean playing = true; //是否在播放
	NewsAsset currentAsset = null;
	/**
	 * Channel whose page number FetchResThread advances after each successful page; its id also
	 * forms part of the like key.
	 */
	Channel pageRequest = null;
	View channelNextView;
	View channelPrevView;
	View topLayout;
	View contentLeftLayout;
	View contentRightLayout;
	/**
	 * When true, loadAndPlay resolves the asset's referer through RealUrlLoader. When false, it
	 * plays straight from episodes. Every handler that switches to a different clip sets it to
	 * true before calling loadAndPlay.
	 */
	boolean needsResolve = true; //是否需要解析
			
	/**
	 * Read by loadAndPlay for the address, title and subtitle of an episode, and by the completion
	 * listener to decide whether another episode of the same clip follows.
	 */
	public LinkedList<Episode> episodes = new LinkedList<Episode>();

	/**
	 * One playable part of a clip. The constructor copies its strings with new String, so a null
	 * title or url throws NullPointerException, while a null subtitle is kept as null.
	 */
	public final class Episode implements Cloneable { //单集对象
		final String title;
		final String url;
		final String subtitle;
		public Episode(String title, String url, String subtitle) { 
			this.title = new String(title); 
			this.url = new String(url); 
			if(subtitle != null)
				this.subtitle = new String(subtitle);
			else
				this.subtitle = null;
		}
		/**
		 * Object.clone makes a shallow copy; the fields are final strings, so the copy shares them
		 * with the original.
		 */
		@Override
		public final Object clone() {
			Episode o = null;
			try {
				o = (Episode) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			} 
			return o; 
		} 
	}

	/**
	 * Index into episodes of the part now playing. The completion listener plays currentEpisode +
	 * 1 while that is below episodes.size().
	 */
	int currentEpisode = 0; //当前单集索引
	/**
	 * Playback position saved by onPause. loadAndPlay seeks to it only when it is above 0, and
	 * every switch to another clip or episode resets it to 0.
	 */
	int resumePosition = 0; 
		
	// 屏幕尺寸
	int screenWidth = 0;
	int screenHeight = 0;
	// 首次切换全屏时记录的视频尺寸
    private int savedVideoWidth = 0;
    private int savedVideoHeight = 0;
	
	// 加载中界面
    View loadingMainLayout = null;
	// 视频播放容器
	View videoContainer = null;
	// 全屏？
	boolean fullscreen = false;
	// 默认播放容器尺寸
	ViewGroup.LayoutParams savedContainerParams = null;
	// 默认播放尺寸
	ViewGroup.LayoutParams savedVideoParams = null;

	/**
	 * Copy of playing taken in onPause, so that onResume restarts playback only if it was running
	 * before. It starts true, so the first onResume after onCreate also calls start().
	 */
	boolean resumeOnPlay = true;
	
	// 默认焦点对象
	View defaultFocusView = null;
	
	// 总时长标识
	TextView durationLabel = null;
	
	// 已播放标识
	TextView playedLabel = null;
	
	// 滚动条
	SeekBar seekBar = null;
	
	// 全屏时是否铺满屏幕（不保持视频比例）
	boolean defaultScreenMode = false;
		
	//播放窗口提示区域
	private LinearLayout headLayout;
	
	//播放器操作区域
	private LinearLayout controllerLayout;
	
	// 上一个按键
	private ImageButton prevButton = null;
	
	// 后退按键
	private ImageButton rewindButton = null;
		
	// 播放按键
	ImageButton playButton = null;
	
	// 快进按键
	private ImageButton forwardButton = null;
	
	// 下一个按键
	private ImageButton nextButton = null;
	
	// 全屏播放按钮
	ImageButton fullscreenButton = null;
	
	// 视频设置按钮
	private ImageButton settingsButton = null;
	
	// 完成按键
	private ImageButton finishButton = null;
	
	/**
	 * When true, leaving full screen gives focus to the grid instead of videoBgLayout.
	 * toggleFullscreen clears it after use.
	 */
	boolean focusOnListPending = false;

	View videoBgLayout = null;
	View loadMoreLayout = null;
	
	/**
	 * Written by FetchResThread from the reply's "total"; the adapter stops asking for pages once
	 * it holds this many items.
	 */
	protected int totalCount = 0;
	/**
	 * Set on the UI thread in getView before a page thread starts, and cleared by that thread.
	 * While it is set, drawing the last row starts no second page fetch. It is volatile because
	 * two threads touch it.
	 */
	volatile boolean fetchingPage = false;
	/**
	 * Upper limit on loaded items. At Integer.MAX_VALUE, totalCount is the bound that actually
	 * stops paging.
	 */
	protected final int maxCount = Integer.MAX_VALUE;
	
	/**
	 * Shown code sends it 0 whenever playback starts or resumes and removes 0 on pause and
	 * destroy. It also receives 1 five seconds after scheduleHideController, 9 with toast text,
	 * 112, 113, and 12, 2, 4 and 3 from the page thread.
	 */
	Handler handler = new WorldCupHandler(this);
	
	//播放器操作提示
	private View volumeOperationView;
	private ImageView operationBgImage;
	private ImageView operationPercentImage;
	

	private AudioManager audioManager;
	// 系统最大音量
	private int maxVolume;
	
	/**
	 * Looks up every view, reads the screen size, starts the playlist fetch and wires all
	 * listeners. Playback itself begins later, when a clip is chosen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.worldcup4sw_activity);
		// When checkVitamioLibs reports false, the method returns here, so no view is looked up
		// and no listener is set.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		
		gridView = (KSGridView)findViewById(R.id.listview);
		gridView.setNextFocuseLeftUp(false);
		gridView.setNextFocuseRightDown(false);
		channelNextView = findViewById(R.id.channel_gt);
		channelPrevView = findViewById(R.id.channel_lt);
		topLayout = findViewById(R.id.top_rl);
		contentRightLayout = findViewById(R.id.contentright_rl);
		contentLeftLayout = findViewById(R.id.contentleft_rl);
		videoView = (VitamioVideoView)findViewById(R.id.VideoView01);
		loadingLayout = (LinearLayout)findViewById(R.id.loading_progress_middle);
		resourceNameText = (TextView)findViewById(R.id.request_resourcename);
		headLayout = (LinearLayout)findViewById(R.id.videoplayer_head_ll);
		controllerLayout = (LinearLayout)findViewById(R.id.videoplayer_controller_ll);
		loadingMainLayout = findViewById(R.id.loading_progress_main_rl);
		videoContainer = findViewById(R.id.VideoView01_rl);
		channelList = (LinearLayout)findViewById(R.id.channel_ll);
		subjectText = (TextView) findViewById(R.id.video_subject);
		urlText = (TextView)findViewById(R.id.video_url_path);
		durationText = (TextView)findViewById(R.id.videoduration_tv);
		nameText = (TextView)findViewById(R.id.videoname_tv);
		seekBar = (SeekBar)findViewById(R.id.seekbar);
		durationLabel = (TextView)findViewById(R.id.duration);
		playedLabel = (TextView)findViewById(R.id.has_played);
		prevButton = (ImageButton)findViewById(R.id.btn_prev);
		rewindButton = (ImageButton)findViewById(R.id.btn_rewind);
		playButton = (ImageButton)findViewById(R.id.btn_play);	
		playButton.setEnabled(false); //资源未加载完不准点击
		forwardButton = (ImageButton)findViewById(R.id.btn_forward);
		nextButton = (ImageButton)findViewById(R.id.btn_next);
		fullscreenButton = (ImageButton)findViewById(R.id.btn_fullscreen);
		finishButton = (ImageButton)findViewById(R.id.btn_finish);
		settingsButton = (ImageButton)findViewById(R.id.btn_playersetting);
		videoBgLayout = findViewById(R.id.videoview_bg_rl);
		loadMoreLayout = findViewById(R.id.listview_loadingmore_rl);
		volumeOperationView = findViewById(R.id.operation_volume_brightness);
		operationBgImage = (ImageView) findViewById(R.id.operation_bg);
		operationPercentImage = (ImageView) findViewById(R.id.operation_percent);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// maxVolume is the top step of the music stream, on which adjustVolume bases its step and
		// clamp.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		// 保证宽度为较长的一边
		if(screenHeight > screenWidth) {
			int tmp = screenHeight;
			screenHeight = screenWidth;
			screenWidth = tmp;
		}
		
		// The adapter starts empty. Pages of clips reach it later through handler messages posted
		// by FetchResThread.
		assetAdapter = new AssetAdapter(context, new ArrayList<NewsAsset>());
		gridView.setAdapter(assetAdapter);
		imageLoader = ImageLoader.getInstance();		
	
		fetchPlaylist();	
		
		View fullScreenView = findViewById(R.id.small_btn_fullscreen);
		if(fullScreenView != null)
			fullScreenView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The small full-screen button chooses the stretch mode before entering full
					// screen. If the screen is already full, it only changes the mode.
					defaultScreenMode = true;
					if(!fullscreen) {
						toggleFullscreen();
					}
				}
							
			});
		final ImageButton smallPlayBtn = (ImageButton)findViewById(R.id.small_btn_play);
		if(smallPlayBtn != null)
			smallPlayBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This toggles on the player's real state and keeps the playing flag in step.
					if(videoView.isPlaying()) {
						videoView.pause();
						playing = false;
						smallPlayBtn.setImageDrawable(getResources().getDrawable(R.drawable.videoplayer_controller_play_bg_bak));	
						// Message 0 is removed on every pause and sent again on every start, so
						// one is pending only while playing.
						handler.removeMessages(0);
					}
					else {
						videoView.start();
						playing = true;
						smallPlayBtn.setImageDrawable(getResources().getDrawable(R.drawable.videoplayer_controller_pause_bg_bak));	
						if(!handler.hasMessages(0))
							handler.sendEmptyMessage(0);
					}
				}
			});		
		
		// 赞
		View likeButton = findViewById(R.id.zan_rl);
		if(likeButton != null) {
			likeButton.setOnClickListener(new LikeClickListener(this));
		}
		
		// 全屏播放
		if(defaultScreenMode)
			fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
		else
			fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
		fullscreenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Focusing the button first runs its focus listener, which shows the controller,
				// before the screen mode flips.
				fullscreenButton.requestFocus();
				toggleFullscreen();
			}
			
		});		
		fullscreenButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					showController();
				}
			}
		});

		finishButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		finishButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					showController();
				}				
			}
		});
		
		//seekbar上一个
		prevButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// With no adapter or no clips there is nothing to step back to.
				if(gridView.getAdapter() == null || gridView.getAdapter().getCount() == 0)
					return;
			    needsResolve = true;
				playing = true;
				handler.removeMessages(0);
				resumePosition = 0;
				// Steps back from the grid's selected position, not from selectedIndex. With no
				// selection, getSelectedItemPosition returns -1, so -2 is clamped to 0, and
				// position 0 replays item 0.
				int currentIndex = gridView.getSelectedItemPosition()-1;
				if(currentIndex < 0) currentIndex = 0;
				selectedIndex = currentIndex;
				currentAsset = (NewsAsset)gridView.getAdapter().getItem(currentIndex);
				// Episode 0 with needsResolve true means the asset's referer is resolved again
				// from the start.
				loadAndPlay(0);
				refreshLikeButton();
			}
		});
		prevButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {	
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					showController();
				}							
			}
		});
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playNext();
			}
		});
		nextButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					showController();
				}	
			}
		});
		playButton.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {					
				if(currentAsset == null)
					return;
				// Toggles on the playing flag, not on the player's state; the pause branch also
				// cancels message 1 so that the controller stays up while paused.
				if (!playing) {
					playing = true;
					videoView.start();
					playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
					scheduleHideController();
					if(!handler.hasMessages(0)) {
						handler.sendEmptyMessage(0);
					}		
				}
				else {
					playing = false;
					videoView.pause();
					showController();
					playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
					handler.removeMessages(0);
					handler.removeMessages(1);
					// Looks up the same view as the loadingLayout field. While paused, the middle
					// loading panel reads "暂停中" with its spinner hidden; loadAndPlay shows the
					// spinner again.
					LinearLayout loadingLayout = (LinearLayout)findViewById(R.id.loading_progress_middle);
					if(loadingLayout != null && !videoView.isPlaying()) {					
						loadingLayout.setVisibility(View.VISIBLE);				
						TextView tv = (TextView)findViewById(R.id.request_resourcename);
						if(tv != null) {
							tv.setText("暂停中");
							ProgressBar pb = (ProgressBar)findViewById(R.id.loading_progress);
							if(pb != null) {
								pb.setVisibility(View.GONE);
							}
						}
					}						
				}
			}
		});
		playButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {	
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					showController();
				}							
			}
		});
		// ImageView.setAlpha(int) takes 0 to 255, so 187 draws these buttons at about 73% opacity
		// (187 / 255 ≈ 0.73).
		prevButton.setAlpha(187); 
		rewindButton.setAlpha(187);
		playButton.setAlpha(187);
		forwardButton.setAlpha(187);
		nextButton.setAlpha(187);
		// Rewind and forward keep the controller up and, while playing, restart its five-second
		// timer. They then move focus from the play button to the seek bar before asking the view
		// to jump.
		rewindButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showController();
				if(playing)
					scheduleHideController();
				if(videoView == null)
					return;
				playButton.clearFocus();
				seekBar.requestFocus();
				videoView.rewind();
			}
		});
		rewindButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					showController();
				}
			}
		});
				
		forwardButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showController();
				if(playing)
					scheduleHideController();
				if(videoView == null)
					return;
				playButton.clearFocus();
				seekBar.requestFocus();
				videoView.forward();
			}
		});
		forwardButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					showController();
				}
			}
		});
		
		// Only releasing the thumb seeks: the bar's progress is passed straight to seekTo as a
		// position, and moves during dragging do nothing.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				showController();
				if(playing)
					scheduleHideController();
				videoView.seekTo(seekBar.getProgress());			
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});
		
		// 下一个频道
		channelNextView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// This advances up to the last child and then wraps to 0, so with 6 children the
				// order is 0,1,2,3,4,5,0.
				if((channelList.getChildCount()-1)>=channelIndex+1){									
					lastIndex = channelIndex;
					channelIndex = channelIndex+1;
					final View lastChannelView = channelList.getChildAt(lastIndex);
					final View currentChannelView = channelList.getChildAt(channelIndex);
					lastChannelView.setSelected(false);
					currentChannelView.setSelected(true);
					currentChannelView.requestFocus();
				}else{
					if(channelList.getChildCount()>0){
						lastIndex = channelIndex;
						channelIndex = 0;
						final View lastChannelView = channelList.getChildAt(lastIndex);
						final View currentChannelView = channelList.getChildAt(channelIndex);
						lastChannelView.setSelected(false);
						currentChannelView.setSelected(true);
						currentChannelView.requestFocus();
					}
				}
				
			}
		});
		// 上一个频道
		channelPrevView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors the next arrow: stepping back from 0 wraps to the last child, so with 6
				// children the order is 3, 2, 1, 0, 5. Neither arrow clicks the channel view; they
				// only move the highlight and focus.
				if((channelIndex-1)>=0){
					lastIndex = channelIndex;
					channelIndex = channelIndex-1;
					final View lastChannelView = channelList.getChildAt(lastIndex);
					final View currentChannelView = channelList.getChildAt(channelIndex);				
					lastChannelView.setSelected(false);
					currentChannelView.setSelected(true);
					currentChannelView.requestFocus();
				}else{
					if(channelList.getChildCount()>0){
						lastIndex = channelIndex;
						channelIndex = channelList.getChildCount()-1;
						final View lastChannelView = channelList.getChildAt(lastIndex);
						final View currentChannelView = channelList.getChildAt(channelIndex);				
						lastChannelView.setSelected(false);
						currentChannelView.setSelected(true);
						currentChannelView.requestFocus();
					}
				}
				
			}
		});
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (gridView.getAdapter() == null) 
					return;
				// The item is taken before selectedIndex changes. notifyDataSetChanged then
				// redraws the rows so that the new position gets the "now" background.
				currentAsset = (NewsAsset) gridView.getAdapter().getItem(position); 
				selectedIndex = position;
				ArrayAdapter adapter = (ArrayAdapter)gridView.getAdapter();
				if(adapter != null) 
					adapter.notifyDataSetChanged();
				if (currentAsset != null) {
					needsResolve = true;
					loadAndPlay(0);
					refreshLikeButton();
					showController();
				}
			}
		});
		// The controller hides whenever the grid takes focus, so list browsing and the controller
		// are not shown together.
		gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					hideController();
				}						
			} 
		});
		gridView.setOnItemSelectedListener(new GridItemSelectedListener(this));
		// In full screen, clicking the background around the video returns to the windowed layout.
		if(videoBgLayout != null) {
			videoBgLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(fullscreen) {
						toggleFullscreen();
					}
				}
			});
		}
		videoView.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					showController();
			}
		});
		
		videoView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showController();
			}
		});
		
		// The listener reads gestureDetector at touch time, so assigning the detector further down
		// is enough.
		videoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (gestureDetector.onTouchEvent(event))
					return true;
				return false;
			}
		});
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnSeekCompleteListener(new VideoSeekCompleteListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));
		
		// Only a single tap in full screen is consumed, and it shows or hides the controller.
		// Outside full screen it returns false so the touch reaches the view's own click handling.
		gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			// 全屏时单击切换控制器显示
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if(fullscreen) {
					if (!controllerLayout.isShown()){
						showController();
					}else{
						hideController();
					}
				} else {
					return false;
				}
				return true;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
		});
		
	}

	
	/**
	 * Removes the pending messages 0 and 1 so that none is handled after the activity is gone; the
	 * other message kinds are left queued.
	 */
	@Override
	protected void onDestroy() {
		if(episodes != null) {
			episodes.size();
		}
		if(handler != null) {
			handler.removeMessages(0);
			handler.removeMessages(1);
		}
		super.onDestroy();
	}
	
	/**
	 * Outside full screen, only Back is handled here. In full screen, Back and Menu leave full
	 * screen, and Back while paused with the controller up resumes instead. While the controller
	 * is shown, any other key goes to the default handling so the D-pad moves between controls.
	 * Otherwise the D-pad keys change volume, jump forward or back, and the media keys toggle
	 * playback.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.debug(logTag, "onKeyDown");
		if(!fullscreen) {
			if(keyCode == KeyEvent.KEYCODE_BACK) {
				// Back on a focused grid moves focus to defaultFocusView and is consumed.
				// Otherwise the activity finishes and the key still goes on to super.
				if(gridView.isFocused() 
						&& defaultFocusView != null) {
					defaultFocusView.requestFocus();
					return true;
				}
				else
					finish();
			}
			return super.onKeyDown(keyCode, event);
		}
		
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(videoView.isPlaying()) {
				if(controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE) {
					toggleFullscreen();
				}
				else {
					toggleFullscreen();
				}
			}
			else {
				// Paused with the controller visible, Back resumes playback and hides the
				// controller instead of leaving full screen.
				if(controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE) {
					hideController();
					videoView.start();
					playing = true;
					if(videoBgLayout != null) {
						videoBgLayout.setBackgroundDrawable(null);
						videoBgLayout.clearFocus();
					}
					playButton.requestFocus();
					playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);	
					if(!handler.hasMessages(0))
						handler.sendEmptyMessage(0);
					
				}	
				else
					toggleFullscreen();
			}
		}
		else if(keyCode == KeyEvent.KEYCODE_MENU) {
			if(fullscreen)
				toggleFullscreen();			
		}
		else if(controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE) {			
			return super.onKeyDown(keyCode, event);
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER
			|| keyCode == KeyEvent.KEYCODE_ENTER) {
			// 确认键直接消费，不做处理
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Each press sets off a new one-second timer for the volume panel, so the panel closes
            // one second after the last press. The volume moves by a tenth of its maximum.
            if (controllerLayout == null || controllerLayout.getVisibility() != View.VISIBLE) {
                // 删除上一条未完成的消息
                volumeHandler.removeMessages(0);
                volumeHandler.sendEmptyMessageDelayed(0, 1000);
                adjustVolume(0.1f);
            }
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (controllerLayout == null || controllerLayout.getVisibility() != View.VISIBLE) {
                // 删除上一条未完成的消息
                volumeHandler.removeMessages(0);
                volumeHandler.sendEmptyMessageDelayed(0, 1000);
                adjustVolume(-0.1f);
            }
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			showController();			
			if(playing)
				scheduleHideController();
			if(videoView != null) {
				playButton.clearFocus();
				seekBar.requestFocus();
				videoView.forward();
			}
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			showController();
			if(playing)
				scheduleHideController();
			if(videoView != null) {
				playButton.clearFocus();
				seekBar.requestFocus();
				videoView.rewind();
			}
		}
		else if(keyCode == KeyEvent.KEYCODE_HEADSETHOOK
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
				|| keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			if (!playing) {
				videoView.start();
				playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
				scheduleHideController();
				if(!handler.hasMessages(0)) {
					handler.sendEmptyMessage(0);
				}				
			}
			else {
				videoView.pause();
				showController();
				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
				handler.removeMessages(0);
				handler.removeMessages(1);
				LinearLayout loadingLayout = (LinearLayout)findViewById(R.id.loading_progress_middle);
				if(loadingLayout != null && !videoView.isPlaying()) {					
					loadingLayout.setVisibility(View.VISIBLE);				
					TextView tv = (TextView)findViewById(R.id.request_resourcename);
					if(tv != null) {
						tv.setText("暂停中");
						ProgressBar pb = (ProgressBar)findViewById(R.id.loading_progress);
						if(pb != null) {
							pb.setVisibility(View.GONE);
					    }
					}						
				}	
			}
			// Both branches leave the flag unchanged and flip it here, so pause checks the old
			// value true and play checks the old value false.
			playing = !playing;
		}
		else
			return super.onKeyDown(keyCode, event);		
		return true;
	}

	// 音量Handler
	private Handler volumeHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
            operationPercentImage.setVisibility(View.VISIBLE);
			volumeOperationView.setVisibility(View.GONE);
		}
		
	};
	
	// 保存系统音量
	private int savedVolume = -1;
	
	/**
	 * Adds rate × maxVolume, truncated toward zero, to the current music volume and clamps the
	 * result to 0..maxVolume. With a maximum of 15 and a volume of 7: +0.1 gives (int)1.5 = 1, so
	 * 8; -0.1 gives (int)-1.5 = -1, so 6. The bar width is volume × full width / maxVolume, so 8
	 * of 15 on a 300 px bar gives 160 px. A maximum of 0 makes that division throw after the
	 * volume is set, and the catch absorbs it.
	 */
	private void adjustVolume(float rate) {
		try {
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            savedVolume = savedVolume >= 0 ? savedVolume : 0;
			operationBgImage.setImageResource(R.drawable.videoplayer_volumn_bg);
			volumeOperationView.setVisibility(View.VISIBLE);
			
            int volume = (int)(maxVolume * rate) + savedVolume;
            volume = volume > maxVolume ? maxVolume : volume < 0 ? 0 : volume;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            
            ViewGroup.LayoutParams lp =  operationPercentImage.getLayoutParams();
            lp.width = volume * findViewById(R.id.operation_full).getLayoutParams().width / maxVolume;
            operationPercentImage.setLayoutParams(lp);		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
			
	/**
	 * Saves whether playback was running and where it stood, then pauses. onResume uses the flag;
	 * loadAndPlay later seeks to the saved position.
	 */
	@Override
	protected void onPause() {
		LogUtils.debug(logTag, "onPause");
		super.onPause();
		if(playing)
			resumeOnPlay = true;
		else
			resumeOnPlay = false;
		videoView.pause();
		playing = false;
		resumePosition = (int) videoView.getCurrentPosition();
	}

	/**
	 * Restarts only if playback was running at onPause. The position is not applied here; the view
	 * resumes from where it paused.
	 */
	@Override
	protected void onResume() {
		LogUtils.debug(logTag, "onResume");
		super.onResume();
		if(resumeOnPlay) {
			if(!handler.hasMessages(0))
				handler.sendEmptyMessage(0);
			videoView.start();
			playing = true;			
		}	
	}

	// 刷新赞按钮
	final void refreshLikeButton() {
		if(currentAsset != null) {
			TextView zanTV = (TextView)findViewById(R.id.zan_total_tv);
			if (zanTV != null) {
				int zanTotal = currentAsset.getGoodVote();
				zanTV.setVisibility(View.VISIBLE);
				if(zanTotal > 0)
					zanTV.setText("" + zanTotal);
				else
					zanTV.setText("赞");
			}		
			ImageView imgV = (ImageView)findViewById(R.id.small_btn_play);
			if(imgV != null) {
				if(playing)
					imgV.setImageDrawable(getResources().getDrawable(R.drawable.videoplayer_controller_pause_bg_bak));	
				else
					imgV.setImageDrawable(getResources().getDrawable(R.drawable.videoplayer_controller_play_bg_bak));	
			}			
		}
	}
		
	/**
	 * Touches that the gesture detector does not consume fall through to the activity's default
	 * handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = gestureDetector.onTouchEvent(event);
		LogUtils.debug(logTag, "gesture result is " + result);
		if (!result) {
		    result = super.onTouchEvent(event);			
		}
		return result;
	}
	
	final void fetchPlaylist() {
		new ListFetchThread(this).start();
	}

	// 加载背景图片
	final void loadBackgroundImage(String imageUrl) {
		ImageView bgImage = (ImageView) findViewById(R.id.bg_img);
		if(bgImage != null) {
			bgImage.setImageDrawable(getResources().getDrawable(R.drawable.appmarket_bg));
			if(imageUrl != null && imageUrl.trim().length() != 0) {
				String detailUrl = imageUrl.contains("?") ? imageUrl + "&type=detail" : imageUrl + "?type=detail";
				bgImage.setAlpha(20);
				Drawable drawable = imageLoader.loadDrawable(context, detailUrl,
						getResources().getDrawable(R.drawable.appmarket_bg),
						new BackgroundImageCallback(this, bgImage));
				if(drawable != null) {
					bgImage.setImageDrawable(drawable);
				}
			}
		}
	}

	// 启动拉取视频列表的线程
	final void fetchAssets(String page, boolean reload) {
		new FetchResThread(this, reload, page).start();
	}

	// 全屏下设置视频尺寸：stretch为true时铺满屏幕，否则保持视频比例
	final void applyVideoScale(boolean stretch) {
		if(stretch) {
			LogUtils.debug(logTag, "setting video scale to screenWidth:" + screenWidth + " screenHeight: " + screenHeight);
			findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
			if(topLayout != null)
				topLayout.setVisibility(View.GONE);
			if(contentLeftLayout != null)
				contentLeftLayout.setVisibility(View.GONE);
			if(contentRightLayout != null)
				contentRightLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
			videoContainer.setLayoutParams(lp);
			videoView.setLayoutParams(lp);
			if(videoContainer != null)
				videoContainer.setVisibility(View.VISIBLE);
			if(videoView != null)
				videoView.setVisibility(View.VISIBLE);
			if(videoBgLayout != null) {
				videoBgLayout.setBackgroundDrawable(null);
				videoBgLayout.clearFocus();
			}
			videoView.clearFocus();
		}
		else {
			findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
			if(topLayout != null)
				topLayout.setVisibility(View.GONE);
			if(contentLeftLayout != null)
				contentLeftLayout.setVisibility(View.GONE);
			if(contentRightLayout != null)
				contentRightLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
			videoContainer.setLayoutParams(lp);
			if(videoContainer != null)
				videoContainer.setVisibility(View.VISIBLE);
			// Fits the video inside the screen, keeping its ratio and centring it. On 1280 x 720,
			// a 640 x 480 video fails the width test (460800 < 614400) and becomes 960 x 720. A
			// 1920 x 800 video passes it and becomes 1280 x 533. An unknown size of 0 keeps the
			// full screen.
			int vWidth = videoView.getVideoWidth();
			int vHeight = videoView.getVideoHeight();
			int w = screenWidth, h = screenHeight;
			if(vWidth > 0 && vHeight > 0) {
				if(vWidth * h >= w * vHeight) { // 宽度满
					h = w * vHeight / vWidth;
				} else if(vWidth * h < w * vHeight) {
					w = h * vWidth / vHeight;
				}
			}
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(w, h);
			LogUtils.debug(logTag, "setting video scale to mWidth: " + w + " mHeight: " + h);
			lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoView.setLayoutParams(lp2);
			if(videoView != null)
				videoView.setVisibility(View.VISIBLE);
			if(videoBgLayout != null) {
				videoBgLayout.setBackgroundDrawable(null);
				videoBgLayout.clearFocus();
			}
			videoView.clearFocus();
		}
	}

	// 频道多于5个时显示左右切换箭头
	final void updateChannelArrows(int channelCount) {
		if(channelCount > 5) {
			if(channelNextView != null)
				channelNextView.setVisibility(View.VISIBLE);
			if(channelPrevView != null)
				channelPrevView.setVisibility(View.VISIBLE);
		}
		else {
			if(channelNextView != null)
				channelNextView.setVisibility(View.GONE);
			if(channelPrevView != null)
				channelPrevView.setVisibility(View.GONE);
		}
	}
	 
	/**
	 * Flips between the windowed layout and full screen. A video size not yet known (0) counts as
	 * the screen size, which fills the screen.
	 */
	final void toggleFullscreen() {
		int vWidth = videoView.getVideoWidth();
		int vHeight = videoView.getVideoHeight();		
		LogUtils.debug(logTag, "videoWidth=" + vWidth + "videoHeight=" + vHeight);	    
	    if (vWidth == 0)
	    	vWidth = screenWidth;
	    if (vHeight == 0)
	    	vHeight = screenHeight;
		// The windowed layout parameters are saved on the first call only, so later calls restore
		// the layout the screen first had and not a full-screen one.
		if (savedVideoHeight <= 0) {
			savedVideoWidth = vWidth;
			savedVideoHeight = vHeight;
			savedContainerParams = videoContainer.getLayoutParams();
			savedVideoParams = videoView.getLayoutParams();
		}
		fullscreen = !fullscreen;
		// Leaving full screen restores the panels and the saved layout parameters, scrolls the
		// grid back to selectedIndex, and always resumes playback with message 0. Focus then goes
		// to the grid or the video frame.
		if(!fullscreen) { // 恢复窗口设置
			View infopl = findViewById(R.id.VideoView01_inforl);
			if(infopl != null) {
				infopl.setVisibility(View.VISIBLE);
			}
			hideController();
			// 刷新赞按钮
			NewsAsset currentAsset = this.currentAsset;
			refreshLikeButton();

			View bgRL = findViewById(R.id.bg_rl);
			bgRL.setVisibility(View.GONE);
			View bgImg = findViewById(R.id.bg_img);
			bgImg.setVisibility(View.VISIBLE);
			if(durationText != null)
				durationText.setVisibility(View.VISIBLE);
			if(topLayout != null)
				topLayout.setVisibility(View.VISIBLE);
			if(contentLeftLayout != null)
				contentLeftLayout.setVisibility(View.VISIBLE);
			if(contentRightLayout != null)
				contentRightLayout.setVisibility(View.VISIBLE);
			if(videoContainer != null)
				videoContainer.setVisibility(View.VISIBLE);
			if(videoView != null)
				videoView.setVisibility(View.VISIBLE);
			videoContainer.setLayoutParams(savedContainerParams == null ? videoContainer.getLayoutParams() : savedContainerParams);
			videoView.setLayoutParams(savedVideoParams == null ? videoView.getLayoutParams() : savedVideoParams);
			if(videoBgLayout != null) {
				videoBgLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksnewslist_selector));		
			}			
			ArrayAdapter adapter = (ArrayAdapter)gridView.getAdapter();
			if(adapter != null) 
				adapter.notifyDataSetChanged();
			gridView.setSelection(selectedIndex);
			playing = true;
			videoView.start();
			playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);	
			if(!handler.hasMessages(0))
				handler.sendEmptyMessage(0);
			if(focusOnListPending)
				gridView.requestFocus(selectedIndex);
			else if(videoBgLayout != null)
				videoBgLayout.requestFocus();
			focusOnListPending = false;
		}
		else {
			View bgImg = findViewById(R.id.bg_img);
			bgImg.setVisibility(View.GONE);
			View infopl = findViewById(R.id.VideoView01_inforl);
			if(infopl != null) {
				infopl.setVisibility(View.GONE);
			}
			showController();
			if(durationText != null)
				durationText.setVisibility(View.GONE);
			if(videoView.isPlaying()) {
				scheduleHideController();
			}
			
			View bgRL = findViewById(R.id.bg_rl);
			bgRL.setVisibility(View.VISIBLE);

			if(topLayout != null)
				topLayout.setVisibility(View.GONE);
			if(contentLeftLayout != null)
				contentLeftLayout.setVisibility(View.GONE);
			if(contentRightLayout != null)
				contentRightLayout.setVisibility(View.GONE);
			
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			videoContainer.setLayoutParams(lp);
	        if(videoContainer != null)
	        	videoContainer.setVisibility(View.VISIBLE);

            int w = screenWidth, h = screenHeight;
	        if(defaultScreenMode) {
	        	// 铺满屏幕
				fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
			} else {
				// 保持视频比例
				fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
				if(vWidth > 0 && vHeight > 0) {
					if(vWidth * h >= w * vHeight) { // 宽度满
						h = w * vHeight / vWidth;
					} else if(vWidth * h < w * vHeight) {
						w = h * vWidth / vHeight;
					}
				}
			}
			LogUtils.debug(logTag, "mWidth=" + w + "mHeight=" + h);
	        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(w,h);
	        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
	        videoView.setLayoutParams(lp2);
	        if(videoView != null)
	        	videoView.setVisibility(View.VISIBLE);
	        if(videoBgLayout != null) {
	        	videoBgLayout.setBackgroundDrawable(null);
	    		videoBgLayout.clearFocus();	
	        }
	        videoView.clearFocus();
		}		
	}

	// 隐藏控制器
	final void hideController() {
		handler.removeMessages(1);
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.INVISIBLE);
		}
		if(headLayout != null)
			headLayout.setVisibility(View.GONE);
	}

	// 显示控制器
	final void showController() {
		// Every call moves focus to the play button, including calls made from another control's
		// focus listener. The play button's icon follows playing.
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.VISIBLE);
			if (playing)
				playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);	
			else
				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);					
			playButton.requestFocus();
		}
		if(headLayout != null)
			headLayout.setVisibility(View.VISIBLE);			
	}

	/**
	 * Removing before sending keeps only one message 1 pending, so each call restarts the
	 * five-second count.
	 */
	final void scheduleHideController() {
		handler.removeMessages(1);			
		handler.sendEmptyMessageDelayed(1, 5000);
	}
		
	/**
	 * Leaves needsResolve as it is, so after one resolve the next episode plays straight from
	 * episodes.
	 */
	public final void selectEpisode(int epIndex) {
		currentEpisode = epIndex;
		resumePosition = 0;
		loadAndPlay(currentEpisode);
	}
	
	// 弹出消息
	public final void showToast(String content) {
		// Going through the handler lets worker threads ask for a toast; message 9 carries the
		// text in obj.
		Message msg = handler.obtainMessage();
		msg.what = 9;
		msg.obj = content;
		msg.sendToTarget();		
	}
	
	// 播放下一个
	public final void playNext() {
	    needsResolve = true;
		handler.removeMessages(0);
		resumePosition = 0;
		int currentIndex = selectedIndex+1;
		selectedIndex = currentIndex;
		int lastIndex = gridView.getAdapter().getCount();
		if((currentIndex<lastIndex) && (currentIndex>0)){					
			currentAsset = (NewsAsset)gridView.getAdapter().getItem(currentIndex);
			showToast("即将播放下一个视频");
			if(fullscreen) {
				showController();
				scheduleHideController();
			}
			loadAndPlay(0);
			NewsAsset currentAsset = this.currentAsset;
			refreshLikeButton();
		}
		else if(channelList != null) {
			int channelindex_t = channelIndex+1;
		
			if(channelindex_t >= channelList.getChildCount() || channelindex_t < 0) {
				channelindex_t = 0;
			}
			View nextChannelView = channelList.getChildAt(channelindex_t);
			if(nextChannelView != null) {
				showToast("即将播放下一个列表");
				nextChannelView.performClick();
			}
			else
				showToast("播放至最后");
		}
		ArrayAdapter adapter = (ArrayAdapter)gridView.getAdapter();
		if(adapter != null) 
			adapter.notifyDataSetChanged();
		
		// The grid is scrolled to the new clip unless the user has focus on it and
		// autoSelectOnFocus is false.
		if(!gridView.isFocused() || autoSelectOnFocus) {
			gridView.setSelection(selectedIndex);
		}
	}
	
	/**
	 * Shows the buffering panel, then starts the clip in currentAsset. A missing referer stops
	 * with a toast. When needsResolve is set, a ProgressTask runs RealUrlLoader with
	 * PlayUrlCallback and ErrorCallback, all given episodeIndex. Otherwise the episode already in
	 * episodes is played directly. Any exception, such as a null currentAsset, is printed and
	 * swallowed.
	 */
	public final void loadAndPlay(int episodeIndex) {
		playing = true;
		LinearLayout loadingLayout = (LinearLayout)findViewById(R.id.loading_progress_middle);
		if(loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);				
			ProgressBar pb = (ProgressBar)findViewById(R.id.loading_progress);
			if(pb != null) {
				pb.setVisibility(View.VISIBLE);
		    }
			if(resourceNameText != null) {
				videoView.getBufferPercentage();
				resourceNameText.setText("缓冲...");
			}
		}
		try {			
			String referer = currentAsset.getReferer();
			if(referer == null || referer.trim().length() == 0) {
				showToast("无法获取播放地址");
				return;
			}
			LogUtils.debug(logTag, "referer = " + referer);
			if (needsResolve) {
				ProgressTask ext = new ProgressTask(context);
				ext.setTask(new RealUrlLoader(this, referer, episodeIndex));
				ext.setSuccessCallback(new PlayUrlCallback(this, episodeIndex));				
				ext.setErrorCallback(new ErrorCallback(this));
				ext.start();
			}
			else {
				// Builds the subject line. With several episodes it starts "title/共N节". It then
				// adds the description or, without one, the name cut to 40 characters followed by
				// "...", so a 50-character name shows its first 40.
				String title = "";
				if(episodes.size() > 1)
					title = episodes.get(episodeIndex).title + "/" + "共" + episodes.size() + "节";
				String desc = currentAsset.getDescription();
				if(desc == null || desc.trim().length() == 0) {
					if(currentAsset != null) {
						desc = currentAsset.getName();
						if(desc != null && desc.length() > 40)
							desc = desc.substring(0, 40);
						title += (" " + desc + "...");
					}
				} else
					title += (" " + (currentAsset==null?"":desc));						
				subjectText.setText(Html.fromHtml(title));
				if(episodes.get(episodeIndex).subtitle != null)
					urlText.setText(Html.fromHtml(episodes.get(episodeIndex).subtitle));
				if(episodes == null || episodes.size() == 0)
					return;
				// An index of 0 or less, or one past the end, plays the first episode;
				// currentEpisode still records the index passed in.
				int index = episodeIndex;
				if(index <= 0 || index >= episodes.size())
					index = 0;
				String url = episodes.get(index).url;
				LogUtils.debug(logTag, "loading real url" + " -- " + url);
				videoView.setVideoURI(Uri.parse(url));
				currentEpisode = episodeIndex;
				if(resumePosition > 0) {
					videoView.seekTo(resumePosition);
				}
				else
					resumePosition = 0;
				if(playing)
					videoView.start();
			}
		}
		 catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a NewsAsset from one list item. Absent keys keep the defaults set below, toptype
	 * falls back to topsort, and a null or empty object gives null. A value of the wrong type,
	 * such as a non-numeric "id", throws inside the try, and the method returns null.
	 */
	public static NewsAsset parseAsset(JSONObject jItem) {
		NewsAsset asset = null;
		try {
			if(jItem != null && jItem.length() != 0) {
				String cSubjectName = "";// 名称
				String assetDesc = ""; // 描述
				String smallPoster = "";// 小海报
				String playURL = ""; // 播放路径
				String createTime = ""; // 创建时间
				String assetcode = "";
				String topName = "";
				String lastModify = null; // 修改时间
				String resourcescode = "";
				int count = 0; // 集数
				int type = 0; 
				int topsort = 0; 
				long resourceid = 0;
				long id = 0; // 当前媒体ID

								
				if(jItem.has("assetname"))
					cSubjectName = ValueUtils.defaultString(jItem.getString("assetname"), null);						
				if(jItem.has("createtime"))
					createTime = ValueUtils.defaultString(jItem.getString("createtime"), null);							
				if(jItem.has("id")) 
					id = ValueUtils.toLong(jItem.getLong("id"), 0L);
				if(jItem.has("oplusphoto"))
					smallPoster = ValueUtils.defaultString(jItem.getString("oplusphoto"), null);
				if(jItem.has("playurl"))
					playURL = ValueUtils.defaultString(jItem.getString("playurl"), null);
				if(jItem.has("assetcode"))
					assetcode = ValueUtils.defaultString(jItem.getString("assetcode"), null);						
				if(jItem.has("resourcescode"))
					resourcescode = ValueUtils.defaultString(jItem.getString("resourcescode"), null);	
				if(jItem.has("singer"))
					topName = ValueUtils.defaultString(jItem.getString("singer"), null);
				if(jItem.has("assetdesc"))
					assetDesc = ValueUtils.defaultString(jItem.getString("assetdesc"), null);
				if(jItem.has("lastmodify"))
					lastModify = ValueUtils.defaultString(jItem.getString("lastmodify"), null);	
				long lastModifyStamp = 0;
				if(jItem.has("lastmodifystamp"))
					lastModifyStamp = ValueUtils.toLong(jItem.getLong("lastmodifystamp"), 0L);
				if(jItem.has("type"))
					type = ValueUtils.intValue(jItem.getInt("type"), 10);
				if(jItem.has("count"))
					count = ValueUtils.intValue(jItem.getInt("count"), 0);	
				if(jItem.has("topsort"))
					topsort = ValueUtils.intValue(jItem.getInt("topsort"), 0);
				// 没有toptype时沿用topsort
				int topType = topsort;
				if(jItem.has("toptype"))
					topType = ValueUtils.intValue(jItem.getInt("toptype"), 0);
				if(jItem.has("resourceid"))
					resourceid = ValueUtils.intValue(jItem.getLong("resourceid"), 0);						
				int goodVote = 0;
				if(jItem.has("goodvote"))
					goodVote = ValueUtils.intValue(jItem.getLong("goodvote"), 0);	
				int badVote = 0;
				if(jItem.has("badvote"))
					badVote = ValueUtils.intValue(jItem.getLong("badvote"), 0);
				asset = new NewsAsset(id, assetcode, assetDesc, cSubjectName, count, createTime, lastModify, lastModifyStamp, smallPoster, playURL, resourceid, resourcescode, topName,
						topType, type, goodVote, badVote);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return asset;
	}

	/**
	 * Adapter over the loaded clips. It keeps its own reference to the list passed in, and getItem
	 * and getView read that list directly.
	 */
	public final class AssetAdapter extends ArrayAdapter {
		
		private List<NewsAsset> assets;
		
		public AssetAdapter(Context context, List<NewsAsset> assets) {
			super(context, R.layout.ksnews_list_item, assets);
			this.assets = assets;	
		}
		
		@Override
		public final void clear() {
			super.clear();
			assets.clear();
		}
		
		@Override
		public final Object getItem(int position) {
			return assets.get(position);
		}
		
		@Override
		public final View getView(int position, View v, ViewGroup viewGroup) {
			// Rows are reused. Each poster is tagged with its image URL so that a late-loading
			// image lands only in a row still showing that URL.
			if(v == null) {	
				v = getLayoutInflater().inflate(R.layout.ksnews_list_item, null);
			} 
		
			ImageView assetPoster = (ImageView)v.findViewById(R.id.assetPoster);
			TextView assetDescText = (TextView)v.findViewById(R.id.content_tv);
			TextView assetCreateTimeText = (TextView)v.findViewById(R.id.time_tv);	
			TextView assetCreateTimeText2= (TextView)v.findViewById(R.id.time02_tv);
			
			
			NewsAsset currentAsset = assets.get(position);
			if(assetPoster != null) {
                try {
                    // The placeholder is set first so that a reused row does not keep showing the
                    // previous clip's poster while the new one loads.
                    assetPoster.setImageBitmap(BitmapUtils.decodeResource(context, R.drawable.asset_loading_horizontal));
                    String icon = currentAsset.getImageUrl();
                    assetPoster.setTag(icon);
                    Drawable thumbnailDrawable = imageLoader.loadDrawable(context,
                                    icon, getResources().getDrawable(
                                    R.drawable.asset_loading_horizontal),
                            new PosterImageCallback(this));
                    if(thumbnailDrawable != null) {
                        assetPoster.setImageDrawable(thumbnailDrawable);
                    }

                } catch (Exception e) {
                    LogUtils.error(logTag, "getview loadBitmap microBlog error--");
                    e.printStackTrace();
                }
            }

			if(assetDescText != null) {
				String assetDesc = currentAsset.getDescription();
				if(assetDesc == null || assetDesc.trim().length() == 0) {
					assetDesc = currentAsset.getName();
				}
				assetDescText.setText(Html.fromHtml(assetDesc));
			}

			// Only the second time view is shown; the first is hidden but filled the same way,
			// with "--" when the clip has no time.
			if(assetCreateTimeText != null) {
				assetCreateTimeText.setVisibility(View.GONE);
				String time = currentAsset.getTime();
				if(time != null && time.trim().length() != 0)
					assetCreateTimeText.setText(DateUtil.formatDate(time, "yyyy-MM-dd HH:mm"));
				else
					assetCreateTimeText.setText("--");
			}

			if(assetCreateTimeText2 != null) {
				assetCreateTimeText2.setVisibility(View.VISIBLE);
				String time = currentAsset.getTime();
				if(time != null && time.trim().length() != 0)
					assetCreateTimeText2.setText(DateUtil.formatDate(time, "yyyy-MM-dd HH:mm"));
				else
					assetCreateTimeText2.setText("--");
			}
			if(selectedIndex == position) {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksnewslist_now_selector));
			}
			else {
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksnewslist_selector));
			}
			
			// 显示到最后一项时继续拉取
			int lastIndex = getCount()-1;
			// Drawing the last row asks for the next page, but only while fewer than totalCount
			// items are loaded, a page request exists and no page fetch is running. reload false
			// appends rather than replacing.
			if(position == lastIndex
					&& getCount() < totalCount
					&& getCount() < maxCount
					&& pageRequest != null
					&& currentAsset != null
					&& !fetchingPage) {
				// The page number is the one FetchResThread stored after its last success: after
				// page 0 loads, it is 1, which requests start=20.
				String page = "" + pageRequest.getPageNumber();
				String assetId = "" + currentAsset.getId();
				fetchingPage = true;
				fetchAssets(page, false);
			}
			return v;
		}
	}

	// ---------------------------------------------------------------- the screen's parts
	// (nested, as the news screens in this package use the same names for their own parts)

	/** The address of the current channel's clip list (set by loadPlaylist). */
	String playlistUrl = null;

	/** Loads a channel's clip list from its first page; reload replaces the clips shown. */
	final void loadPlaylist(String sourceUrl, boolean reload) {
		playlistUrl = sourceUrl;
		if (pageRequest != null) {
			pageRequest.setPageNumber(0);
		}
		fetchAssets("0", reload);
	}

	/** Shows the channel's subject over the clip list. */
	final void showSubject(String subject) {
		TextView subjectName = (TextView) findViewById(R.id.video_subject_name);
		// A null subject leaves the previous text in place.
		if (subjectName != null && subject != null) {
			subjectName.setText(Html.fromHtml(subject));
		}
	}

	/** Shows the current clip's name under the player for a while (113 hides it again). */
	final void showEpisodeInfo() {
		if (currentAsset == null) {
			return;
		}
		if (nameText != null) {
			nameText.setText(Html.fromHtml(currentAsset.getTitle()));
		}
		if (durationText != null) {
			durationText.setVisibility(View.VISIBLE);
		}
		// Removing before sending keeps only one message 113 pending, so each call restarts the
		// five-second count.
		handler.removeMessages(113);
		handler.sendEmptyMessageDelayed(113, 5000);
	}

	/**
	 * Fetches one page (rows clips from page * rows) of the current channel's clip list and hands
	 * it to the handler: 4 replaces the list (reload), 2 appends; 12 shows the loading state
	 * first, 3 with arg1 2 reports a failure. The reply's "total" bounds the paging.
	 */
	final class FetchResThread extends Thread {
		/**
		 * Page size: page n asks for start = n × 20, so page 2 sends start=40&rows=20.
		 */
		static final int ROWS = 20;
		final WorldCup4SWActivity activity;
		final boolean reload;
		final String page;

		FetchResThread(WorldCup4SWActivity activity, boolean reload, String page) {
			this.activity = activity;
			this.reload = reload;
			this.page = page;
		}

		@Override
		public void run() {
			// The channel is captured before the request, so its page number is advanced on the
			// same channel even if pageRequest changes meanwhile.
			Channel channel = activity.pageRequest;
			int pageNumber = ValueUtils.parseInt(page, 0);
			// Message 12 carries arg1 0 for a reload and 111 for an append.
			activity.handler.obtainMessage(12, reload ? 0 : 111, 0).sendToTarget();
			// With no playlistUrl, the response is null, and building the JSONObject throws, which
			// takes the failure path.
			String response = activity.playlistUrl == null ? null
					: HttpUtils.getUrlContent(activity.playlistUrl + "&start=" + pageNumber * ROWS + "&rows=" + ROWS);
			ArrayList<NewsAsset> assets = new ArrayList<NewsAsset>();
			try {
				// Items that parseAsset rejects are skipped. Without "total", the count of this
				// page's clips is used.
				JSONObject reply = new JSONObject(response);
				JSONArray list = reply.getJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					NewsAsset asset = parseAsset(list.getJSONObject(i));
					if (asset != null) {
						assets.add(asset);
					}
				}
				activity.totalCount = reply.optInt("total", assets.size());
			} catch (Exception e) {
				// On failure, the flag is cleared before message 3 is posted and the page number
				// stays unchanged, so drawing the last row can ask for the same page again.
				activity.fetchingPage = false;
				activity.handler.obtainMessage(3, 2, 0).sendToTarget();
				return;
			}
			if (channel != null) {
				channel.setPageNumber(pageNumber + 1);
			}
			// On success, the page number is advanced before the clips are posted, and the flag is
			// cleared only after posting.
			activity.handler.obtainMessage(reload ? 4 : 2, assets).sendToTarget();
			activity.fetchingPage = false;
		}
	}

	/** Puts the channel's background picture in place once loaded. */
	final class BackgroundImageCallback implements ImageLoader.ImageLoadCallback {
		final WorldCup4SWActivity activity;
		final ImageView imageView;

		BackgroundImageCallback(WorldCup4SWActivity activity, ImageView imageView) {
			this.activity = activity;
			this.imageView = imageView;
		}

		@Override
		public void imageLoaded(Drawable drawable, String url) {
			// A null drawable leaves the bundled background in place.
			if (drawable != null) {
				imageView.setImageDrawable(drawable);
			}
		}
	}

	/** Puts a loaded poster into the list row that still shows its clip (tagged with its URL). */
	final class PosterImageCallback implements ImageLoader.ImageLoadCallback {
		final AssetAdapter adapter;

		PosterImageCallback(AssetAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void imageLoaded(Drawable drawable, String url) {
			// The row is found by its tag at callback time. If the row was reused for another URL,
			// no ImageView matches and the image is dropped.
			View poster = gridView.findViewWithTag(url);
			if (drawable != null && poster instanceof ImageView) {
				((ImageView) poster).setImageDrawable(drawable);
			}
		}
	}

	/**
	 * Browsing the list holds back playNext's moving of the selection; 5 s after the last move
	 * (message 112) it may move it again.
	 */
	final class GridItemSelectedListener implements AdapterView.OnItemSelectedListener {
		final WorldCup4SWActivity activity;

		GridItemSelectedListener(WorldCup4SWActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Removing before sending restarts the five-second window: moves at 0 s and 3 s leave
			// a single message 112 due at 8 s.
			activity.autoSelectOnFocus = false;
			activity.handler.removeMessages(112);
			activity.handler.sendEmptyMessageDelayed(112, 5000);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * 赞: likes the current clip once (the mark in the voteName prefs, per channel and clip), sends
	 * the vote to ApiUrls.VOTE_URL and shows the count with the new like.
	 */
	final class LikeClickListener implements View.OnClickListener {
		final WorldCup4SWActivity activity;

		LikeClickListener(WorldCup4SWActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			final NewsAsset asset = activity.currentAsset;
			if (asset == null) {
				return;
			}
			final SharedPreferences prefs = activity.getSharedPreferences(voteName, Context.MODE_PRIVATE);
			// The key joins the channel id and clip id: channel 3, clip 42 gives "3_42", and with
			// no channel, "0_42".
			final String key = (activity.pageRequest == null ? 0 : activity.pageRequest.getId()) + "_" + asset.getId();
			if (prefs.getBoolean(key, false)) {
				activity.showToast("您已经赞过了");
				return;
			}
			// The mark is committed before the request is sent, so a second click is refused even
			// if the request fails. The shown count is goodVote + 1; the asset's own count is not
			// changed.
			prefs.edit().putBoolean(key, true).commit();
			TextView count = (TextView) activity.findViewById(R.id.zan_total_tv);
			if (count != null) {
				count.setText("" + (asset.getGoodVote() + 1));
			}
			// The vote goes out on its own thread so that the network call stays off the UI
			// thread; its reply is not read.
			new Thread() {
				public void run() {
					HttpUtils.getUrlContent(UrlUtils.replace(ApiUrls.VOTE_URL, "{videoid}", "" + asset.getId()));
				}
			}.start();
		}
	}

	/** A clip ended: the next one. */
	final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
		final WorldCup4SWActivity activity;

		VideoCompletionListener(WorldCup4SWActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			// With 3 episodes, the end of part 1 plays part 2 and the end of part 2 calls
			// playNext; with no episodes, playNext is called at once.
			if (activity.currentEpisode + 1 < activity.episodes.size()) {
				activity.selectEpisode(activity.currentEpisode + 1);
			} else {
				activity.playNext();
			}
		}
	}

	/** Ready: playing starts, with the progress loop and the controls. */
	final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
		final WorldCup4SWActivity activity;

		VideoPreparedListener(WorldCup4SWActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// The play button, disabled in onCreate, is usable from the first prepared clip on. In
			// full screen the video is rescaled now that its real size is known.
			activity.playButton.setEnabled(true);
			if (activity.loadingLayout != null) {
				activity.loadingLayout.setVisibility(View.GONE);
			}
			if (activity.fullscreen) {
				activity.applyVideoScale(activity.defaultScreenMode);
			}
			if (!activity.handler.hasMessages(0)) {
				activity.handler.sendEmptyMessage(0);
			}
		}
	}

	final class VideoSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
		final WorldCup4SWActivity activity;

		VideoSeekCompleteListener(WorldCup4SWActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			// The loading panel stays up after a seek while paused, since it then shows the "暂停中"
			// state.
			if (activity.loadingLayout != null && activity.videoView.isPlaying()) {
				activity.loadingLayout.setVisibility(View.GONE);
			}
		}
	}

	/** A clip that can't be played: the user is told and the next one plays. */
	final class VideoErrorListener implements MediaPlayer.OnErrorListener {
		final WorldCup4SWActivity activity;

		VideoErrorListener(WorldCup4SWActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Message 0 is cancelled before moving on. Returning true marks the error as handled;
			// under MediaPlayer's listener contract, false would also call the completion
			// listener, which here calls playNext too.
			activity.handler.removeMessages(0);
			activity.showToast("当前节目无法播放...");
			activity.playNext();
			return true;
		}
	}
}
