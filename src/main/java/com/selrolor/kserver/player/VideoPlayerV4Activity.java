/*
 * Full-screen video player driven by its launch intent and by later intents carrying a COMMAND
 * extra. onResume handles each intent once: without a command it plays videoUrl either as a JSON
 * array of objects with an flvurl field, stepped through by playJsonEpisode, or as one direct URI,
 * or it splits videoLink on '|' and sends each link to an HTTP request in playEpisode. With a
 * command it maps the parsed PlayerCommand to button clicks, volume steps, muting or a new
 * CommandServer. The controller bar hides five seconds after the last interaction through handler
 * messages, and the volume overlay's timer runs on volumeHideHandler.
 */
package com.selrolor.kserver.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.allavel.common.ksactivity.BaseActivity;
import com.selrolor.kserver.R;
import com.selrolor.kserver.net.PlayerCommand;

public class VideoPlayerV4Activity extends BaseActivity
{

	TextView durationText = null;

	TextView hasPlayedText = null;

	SeekBar seekBar = null;

	boolean seekActive = false;

	/**
	 * Set true by showController even when controllerLayout is null, but cleared by hideController
	 * only when that layout exists.
	 */
	boolean controllerVisible = true;

	private ImageButton rewindButton = null;// 快退按钮

	ImageButton playButton = null;// 暂停按钮

	private ImageButton forwardButton = null;// 快进按钮

	ImageButton fullscreenButton = null;// 全屏按钮

	private ImageButton finishButton = null;

	VideoView videoView = null;

	private TextView subjectText = null;

	private TextView urlPathText = null;

	private GestureDetector gestureDetector = null;

	private Intent intent;

	/**
	 * Static so the static switchScreenMode can read it; onCreate fills both sides so that the
	 * short side is never larger than the long one.
	 */
	static int screenShortSide = 0;// 屏幕短边

	static int screenLongSide = 0;// 屏幕长边

	LinearLayout headLayout;

	// 电影列表
	public LinkedList<MovieInfo> movieInfos = new LinkedList<MovieInfo>();

	int movieIndex = -1;

	private int seekPosition = 0;

	boolean isFullScreen = false;// 是否全屏

	/**
	 * Flipped by the play/pause and stop keys, apart from the view's own isPlaying state.
	 */
	boolean playing = true;// true正在播放，false暂停

	boolean seekWaiting = false;

	boolean preparing = false;

	/**
	 * Set when the left or right key seeks while the controller is hidden, and cleared by
	 * adjustKeySeek.
	 */
	boolean seekingByKey = false;// 是否是拖动状态

	boolean errorOccurred = false;

	private AudioManager audioManager;// 音量管理器，通过它来管理声音大小

	private int maxVolume;// 最大音量

	private boolean muted = false;// 是否静音

	String videoUrl;

	LinearLayout controllerLayout;

	LinearLayout loadingLayout = null;

	TextView statusText;

	TextView commandText;

	/**
	 * Each element is expected to be a JSON object with an flvurl string; it is replaced when
	 * onResume parses videoUrl.
	 */
	private JSONArray jsonVideos = new JSONArray();

	/**
	 * Empty until videoLink is split, so playEpisode on an empty list goes straight to the
	 * finished branch.
	 */
	private String[] videoLinks = {};

	int currentEpisodeIndex;

	int currentJsonIndex;

	Handler handler = new PlayerHandler(this);
	/**
	 * Static reference set in onCreate and cleared in onDestroy, so it is null once the activity
	 * is destroyed.
	 */
	public static VideoPlayerV4Activity instance;
	/**
	 * While this is non-null, reaching the end of either episode list keeps the activity open
	 * instead of finishing.
	 */
	CommandServer connectionTask;

	private int initialVolume = -1;// 初始音量

	double startFraction;

	View volumeBrightnessView;

	private ImageView operationBg;

	private ImageView operationPercent;

	/**
	 * Receives message 0 one second after each volume change; each change removes the pending
	 * message first, so only the latest delay counts.
	 */
	private Handler volumeHideHandler = new HideIconHandler(this);

	/**
	 * Makes onResume process each intent only once; onNewIntent clears it for the new intent.
	 */
	private boolean intentHandled = false;// 当前intent是否已处理

	/**
	 * 
	 * 
	 * <p>
	 * <b>名称：</b>playEpisode
	 * </p>
	 * <p>
	 * <b>功能描述：</b>播放指定位置的剧集
	 * </p>
	 */
	void playEpisode(int episodeIndex)
	{
		currentEpisodeIndex = episodeIndex;

		// An index past the last link ends the list; with a command server running the activity
		// stays open for further commands.
		if (episodeIndex >= videoLinks.length)
		{
			if (connectionTask == null)
			{
				showToastMessage("播放完毕");// 播放完毕
				finish();
			}
		} else
		{
			if (episodeIndex > 0)
			{
				// Only later episodes, and only while the loading panel is hidden, change the
				// status, so the first episode keeps the message set in onResume.
				if (loadingLayout.getVisibility() == View.GONE)
				{
					loadingLayout.setVisibility(View.VISIBLE);
					statusText.setText("准备播放下一节");
				}
			}

			// 有多集的情况下才显示集数
			if (videoLinks.length > 1)
			{
				String subject = intent.getStringExtra("title");
				subject = (subject == null) ? "" : subject;
				// One-based count, e.g. index 1 of three links shows the title then 第2节/共3节.
				subjectText.setText(subject + " 第" + (currentEpisodeIndex + 1) + "节/共"
						+ videoLinks.length + "节");
			}

			String hd = intent.getStringExtra("hd");
			// With no hd extra the quality parameter is "1".
			hd = (hd == null) ? "1" : hd;

			String url = "http://api.example/flvcatServlet?hd=" + hd
					+ "&packagename=com.example.player&sourceUrl=";
			try
			{
				// The link is URL-encoded as UTF-8 so characters such as & or ? stay inside the
				// sourceUrl parameter.
				url = url + URLEncoder.encode(videoLinks[episodeIndex], "UTF-8");

				com.b.a.a.a httpClient = new com.b.a.a.a();
				// No playback starts in this method; the request's callback is an XmlUrlCallback
				// bound to this activity.
				httpClient.a(url, new XmlUrlCallback(this));
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				showErrorAndFinish("encode video url error.");
				// showErrorAndFinish does nothing unless the loading panel is visible, so finish
				// is called here as well to close in every case.
				finish();
			}

		}
	}

	// 0：全屏显示；1：按视频比例显示
	static void switchScreenMode(VideoPlayerV4Activity activity, int mode)
	{
		// Mode 0 stretches the video to the long by short screen sides; mode 1 fits it inside
		// those sides while keeping its aspect ratio; any other value changes nothing. Both modes
		// save the choice.
		switch (mode)
		{
			case 0:
				activity.setFullScreenPreference(true);
				activity.videoView.setFullScreen(true);
				activity.videoView.setVideoScale(screenLongSide, screenShortSide);
				activity.fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
				break;
			case 1:
			{
				activity.setFullScreenPreference(false);
				int videoWidth = activity.videoView.getVideoWidth();
				int videoHeight = activity.videoView.getVideoHeight();
				int width = screenLongSide;
				int height = screenShortSide;
				// 保持视频宽高比
				if (videoWidth > 0 && videoHeight > 0)
				{
					// Cross-multiplying compares the two ratios without floating point: video
					// 1920x800 on 1280x720 gives 1382400 >= 1024000, so height = 1280*800/1920 =
					// 533; video 400x300 gives the else branch and width = 720*400/300 = 960.
					if (videoWidth * height >= width * videoHeight)
					{
						height = width * videoHeight / videoWidth;
					} else if (videoWidth * height < width * videoHeight)
					{
						width = height * videoWidth / videoHeight;
					}
				}
				// An unknown size, zero or negative, leaves the full long and short sides in
				// place.
				activity.videoView.setFullScreen(false);
				activity.videoView.setVideoScale(width, height);
				activity.fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 
	 * 
	 * <p>
	 * <b>名称：</b>showToastMessage
	 * </p>
	 * <p>
	 * <b>功能描述：</b>显示一条消息
	 * </p>
	 * 
	 * @param msg
	 */
	void showToastMessage(String msg)
	{
		// Goes through the handler so the toast is shown on the main thread, which lets any thread
		// call this method.
		Message message = Message.obtain(handler);
		message.what = PlayerHandler.SHOW_TOAST;
		message.obj = msg;
		message.sendToTarget();
	}

	/**
	 * 
	 * 
	 * <p>
	 * <b>名称：</b>setFullScreenPreference
	 * </p>
	 * <p>
	 * <b>功能描述：</b>将是否全屏保存到设置
	 * </p>
	 * 
	 * @param b
	 */
	private void setFullScreenPreference(boolean b)
	{
		isFullScreen = b;

		// Saved with commit in the app-private preference file named by video_progress_settings,
		// under the key video_fullscreen_attr.
		SharedPreferences sharedPerferences = getSharedPreferences(getString(R.string.video_progress_settings),
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPerferences.edit();

		editor.putBoolean(getString(R.string.video_fullscreen_attr), isFullScreen);

		editor.commit();
	}

	void playJsonEpisode(int newIndex)
	{
		currentJsonIndex = newIndex;

		try
		{
			// A null array or an index at or past the end takes the same finish rule as
			// playEpisode.
			if (jsonVideos != null && newIndex < jsonVideos.length())
			{
				if (newIndex > 0)
				{
					if (loadingLayout.getVisibility() == View.GONE)
					{
						loadingLayout.setVisibility(View.VISIBLE);
						statusText.setText("准备播放下一节");
					}
				}

				// 有多集的情况下才显示集数
				if (jsonVideos.length() > 1)
				{
					String subject = intent.getStringExtra("title");
					subject = (subject == null) ? "" : subject;
					subjectText.setText(subject + " 第" + (newIndex + 1) + "节/共"
							+ jsonVideos.length() + "节");
				}

				// A missing flvurl key makes get throw JSONException, which the catch below turns
				// into an error and exit.
				JSONObject videoJsonObject = (JSONObject) jsonVideos.get(newIndex);
				String url = (String) videoJsonObject.get("flvurl");

				if (url != null)
				{
					// Stopping before setting the new URI and starting lets each episode replace
					// the previous one in the same view.
					videoView.stopPlayback();
					videoView.setVideoURI(Uri.parse(url));
					videoView.start();
				} else
				{
					showErrorAndFinish("not found video url.");
				}
			} else
			{
				if (connectionTask == null)
				{
					showToastMessage("播放完毕");// 播放完毕
					finish();
				}
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
			showErrorAndFinish("json error.");
		}
	}

	static void startEpisodeLoadTask(VideoPlayerV4Activity activity, int index)
	{
		// Loads the episode on a new thread so the main thread is not blocked; it is static so
		// helper classes can call it with the activity.
		new Thread(new EpisodeLoadTask(activity, index)).start();
	}

	/**
	 * 
	 * 
	 * <p>
	 * <b>名称：</b>showErrorAndFinish
	 * </p>
	 * <p>
	 * <b>功能描述：</b>加载中时隐藏加载提示，显示错误并退出
	 * </p>
	 * 
	 * @param string
	 */
	private void showErrorAndFinish(String string)
	{
		// Acts only while the loading panel is visible; once it is hidden, errors are neither
		// shown nor close the activity.
		if (loadingLayout.getVisibility() == View.VISIBLE)
		{
			loadingLayout.setVisibility(View.GONE);
			Toast.makeText(getApplication(), string, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void setVolumeLevel(int newVolume)
	{
		try
		{
			operationBg.setImageResource(R.drawable.videoplayer_volumn_bg);
			volumeBrightnessView.setVisibility(View.VISIBLE);

			// Clamped to 0..maxVolume, e.g. with maxVolume 15 a request of 16 becomes 15 and -1
			// becomes 0.
			newVolume = Math.max(0, Math.min(newVolume, maxVolume));
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);

			// 变更进度条，不显示为0的可能是由于最小音量的关系
			ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
			// Scales the full bar's width by volume over maxVolume, e.g. 300 px at 5 of 15 gives
			// 100 px; multiplying before dividing keeps integer precision.
			lp.width = findViewById(R.id.serv_operation_full).getLayoutParams().width * newVolume
					/ maxVolume;
			operationPercent.setLayoutParams(lp);

			// Removing the pending message and sending a new one restarts the one-second timer on
			// every change.
			volumeHideHandler.removeMessages(0);
			volumeHideHandler.sendEmptyMessageDelayed(0, 1000);
		} catch (Exception e)
		{
			// Any exception is only printed, and the volume change is otherwise dropped.
			e.printStackTrace();
		}
	}

	// a seek by the arrow keys is over
	final void adjustKeySeek()
	{
		seekingByKey = false;
	}

	final void hideController()
	{
		// Any pending auto-hide is removed, since the bar is being hidden now.
		handler.removeMessages(PlayerHandler.HIDE_CONTROLLER);
		if (controllerLayout != null)
		{
			controllerLayout.setVisibility(View.GONE);
			if (headLayout != null)
			{
				headLayout.setVisibility(View.GONE);
			}
			controllerVisible = false;
		}
	}

	final void showController()
	{
		if (controllerLayout != null)
		{
			// Focus moves to the play button only when the bar goes from hidden to shown, not on
			// every call.
			if (controllerLayout.getVisibility() == View.GONE)
			{
				controllerLayout.setVisibility(View.VISIBLE);
				playButton.requestFocus();
				if (headLayout != null)
				{
					headLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		controllerVisible = true;
	}

	final void scheduleHideController()
	{
		// Removing first means only the latest call counts: the bar hides five seconds after the
		// last interaction.
		handler.removeMessages(PlayerHandler.HIDE_CONTROLLER);
		handler.sendEmptyMessageDelayed(PlayerHandler.HIDE_CONTROLLER, 5000);
	}

	public final VideoView getVideoView()
	{
		return videoView;
	}

	public final void setVolumeByRatio(double rate)
	{
		try
		{
			operationBg.setImageResource(R.drawable.videoplayer_volumn_bg);
			volumeBrightnessView.setVisibility(View.VISIBLE);

			// No clamping here, so rate must lie in 0..1; e.g. rate 0.5 with maxVolume 15 gives
			// (int)7.5 = 7.
			int newVolume = (int) (rate * maxVolume);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);

			// 变更进度条，不显示为0的可能是由于最小音量的关系
			ViewGroup.LayoutParams layoutParams = operationPercent.getLayoutParams();
			layoutParams.width = findViewById(R.id.serv_operation_full).getLayoutParams().width
					* newVolume / maxVolume;
			operationPercent.setLayoutParams(layoutParams);

			volumeHideHandler.removeMessages(0);
			volumeHideHandler.sendEmptyMessageDelayed(0, 1000);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final LinearLayout getLoadingLayout()
	{
		return loadingLayout;
	}

	public final TextView getStatusText()
	{
		return statusText;
	}

	public final TextView getSubjectText()
	{
		return subjectText;
	}

	public final ImageButton getPlayButton()
	{
		return playButton;
	}

	public final AudioManager getAudioManager()
	{
		return audioManager;
	}

	public final int getMaxVolume()
	{
		return maxVolume;
	}

	public final void resetPlayback()
	{
		// 重新设定该播放计划
		seekPosition = 0;
		// Clears the seek state and marks playback on before reloading on a background thread
		// through ResumeScheduler.
		seekWaiting = false;
		playing = true;
		startBackgroundLoad();
	}

	public final void startBackgroundLoad()
	{
		new Thread(new ResumeScheduler(this)).start();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Published before the views are set up, so other classes can reach the activity through
		// instance from here on.
		instance = this;

		// 获取屏幕尺寸
		Display display = getWindowManager().getDefaultDisplay();

		int width = display.getWidth();
		int height = display.getHeight();

		screenShortSide = height;
		screenLongSide = width;

		// 保持短边小于长边
		if (screenShortSide > screenLongSide)
		{
			// Swapped so the short side is never the larger one in any orientation, e.g. a
			// portrait 720x1280 display gives long 1280 and short 720.
			int tmp = screenLongSide;
			screenLongSide = screenShortSide;
			screenShortSide = tmp;
		}

		setContentView(R.layout.serv_videoplayer_activity_v4);

		headLayout = (LinearLayout) findViewById(R.id.serv_videoplayer_head_ll);
		controllerLayout = (LinearLayout) findViewById(R.id.serv_videoplayer_controller_ll);
		
		intent = getIntent();

		// Added to this thread's message queue, so it runs when the main thread goes idle after
		// setup.
		Looper.myQueue().addIdleHandler(new IdleListener(this));

		subjectText = (TextView) findViewById(R.id.serv_video_subject);
		urlPathText = (TextView) findViewById(R.id.serv_video_url_path);

		videoView = (VideoView) findViewById(R.id.serv_VideoView01);

		durationText = (TextView) findViewById(R.id.serv_duration);
		hasPlayedText = (TextView) findViewById(R.id.serv_has_played);

		rewindButton = (ImageButton) findViewById(R.id.serv_btn_rewind);
		playButton = (ImageButton) findViewById(R.id.serv_btn_play);
		playButton.setEnabled(false);
		forwardButton = (ImageButton) findViewById(R.id.serv_btn_forward);
		fullscreenButton = (ImageButton) findViewById(R.id.serv_btn_fullscreen);
		finishButton = (ImageButton) findViewById(R.id.serv_btn_finish);

		loadingLayout = (LinearLayout) findViewById(R.id.serv_loading_progress_middle);
		statusText = (TextView) findViewById(R.id.serv_request_resourcename);
		commandText = (TextView) findViewById(R.id.serv_command_text);

		if (isFullScreen)
		{
			fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
		} else
		{
			fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
		}

		fullscreenButton.setOnClickListener(new FullScreenClickListener(this));

		fullscreenButton.setOnFocusChangeListener(new FocusChangeListener(this));

		finishButton.setOnClickListener(new CancelClickListener(this));
		finishButton.setOnFocusChangeListener(new FocusChangeListener2(this));

		playButton.setOnClickListener(new PlayPauseClickListener(this));
		playButton.setOnFocusChangeListener(new FocusChangeListener3(this));
		// Alpha 187 out of 255 makes the three transport buttons partly transparent.
		rewindButton.setAlpha(187);
		playButton.setAlpha(187);
		forwardButton.setAlpha(187);
		rewindButton.setOnClickListener(new RewindClickListener(this));

		rewindButton.setOnFocusChangeListener(new FocusChangeListener4(this));

		forwardButton.setOnClickListener(new ControlClickListener(this));

		forwardButton.setOnFocusChangeListener(new ControlFocusListener(this));

		seekBar = (SeekBar) findViewById(R.id.serv_seekbar);

		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

		gestureDetector = new GestureDetector(new GestureListener(this));

		videoView.setOnPreparedListener(new PreparedListener2(this));

		videoView.setOnSeekCompleteListener(new SeekCompleteListener2(this));

		videoView.setMySizeChangeLinstener(new VideoViewCallback(this));

		videoView.setOnErrorListener(new ErrorListener2(this));
		videoView.setOnCompletionListener(new CompletionListener2(this));

		// 进入全屏（不显示系统状态栏）
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		volumeBrightnessView = findViewById(R.id.serv_operation_volume_brightness);
		operationBg = (ImageView) findViewById(R.id.serv_operation_bg);
		operationPercent = (ImageView) findViewById(R.id.serv_operation_percent);

		// 获取系统音量
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Read once here; every volume calculation divides by it.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

	}

	@Override
	protected void onDestroy()
	{

		// Pending progress and hide messages are removed so none of them reaches the views after
		// the activity is gone.
		handler.removeMessages(PlayerHandler.UPDATE_PROGRESS);
		handler.removeMessages(PlayerHandler.HIDE_CONTROLLER);

		if (videoView != null)
		{
			videoView.stopPlayback();
		}

		instance = null;

		if (connectionTask != null)
		{
			// The command server is stopped before its reference is dropped, so no server keeps
			// running after the activity closes.
			connectionTask.stopServer();
		}

		connectionTask = null;

		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		// 控制键消息事件
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				// The toggle follows the view's real state, then playing is flipped to match.
				if (videoView.isPlaying())
				{
					videoView.pause();
					playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
				} else
				{
					videoView.start();

					playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
				}
				showController();
				playing = !playing;

				break;

			case KeyEvent.KEYCODE_MEDIA_STOP:
				if (videoView.isPlaying())
				{
					// Stop only pauses here, and the key is still passed to the base class, whose
					// result is returned.
					videoView.pause();

					playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
					showController();
					playing = !playing;
				}
				result = super.onKeyDown(keyCode, event);
				break;
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// When the controller is shown or missing, these keys go to normal focus handling;
				// otherwise they act as shortcuts.
				if (controllerLayout == null || controllerLayout.getVisibility() == View.VISIBLE)
				{
					result = super.onKeyDown(keyCode, event);
				} else
				{
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
					{
						// Up and down change the volume by a tenth of the maximum and break before
						// the controller is shown; with maxVolume 15, 0.1 gives (int)1.5 = +1 and
						// -0.1 gives -1.
						adjustVolumeByGesture(0.1f);
						volumeHideHandler.removeMessages(0);
						volumeHideHandler.sendEmptyMessageDelayed(0, 1000);
						break;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
					{
						adjustVolumeByGesture(-0.1f);
						volumeHideHandler.removeMessages(0);
						volumeHideHandler.sendEmptyMessageDelayed(0, 1000);
						break;
					}
					showController();
					scheduleHideController();
					// Left and right move focus to the seek bar and seek through the view's rewind
					// or fastForward, marked by seekingByKey.
					switch (keyCode)
					{
						case KeyEvent.KEYCODE_ENTER:
						case KeyEvent.KEYCODE_DPAD_CENTER:
							playButton.requestFocus();
							break;
						case KeyEvent.KEYCODE_DPAD_LEFT:
							if (videoView != null)
							{
								seekingByKey = true;
								playButton.clearFocus();
								seekBar.requestFocus();
								videoView.rewind();
							}
							break;
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							if (videoView != null)
							{
								seekingByKey = true;
								playButton.clearFocus();
								seekBar.requestFocus();
								videoView.fastForward();
							}
							break;
					}
				}
				break;
			case KeyEvent.KEYCODE_BACK:
				if (controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE)
				{
					hideController();
					// The first back press only hides the controller and does not pass the key to
					// the base class, so the activity stays open.
					result = false;
				} else
				{
					// 退出播放器
					result = super.onKeyDown(keyCode, event);
					handler.removeMessages(PlayerHandler.UPDATE_PROGRESS);
				}
				break;
			default:
				result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// The new intent replaces the stored one, and clearing the flag lets the next onResume
		// process it.
		this.intent = intent;
		intentHandled = false;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// An intent that was already handled is not read again, so coming back from pause does not
		// restart playback.
		if (intentHandled)
		{
			super.onResume();
			return;
		}
		intentHandled = true;

		String command = intent.getStringExtra("COMMAND");

		if (command == null)
		{
			videoUrl = intent.getStringExtra("videoUrl");
			String videoLink = intent.getStringExtra("videoLink");

			loadingLayout.setVisibility(View.VISIBLE);
			statusText.setText("正在接收视频，请稍候...");

			String subject = intent.getStringExtra("title");
			subject = (subject == null) ? "" : subject;

			subjectText.setText(subject);

			if (videoUrl != null)
			{
				try
				{
					// videoUrl is first tried as a JSON array; if parsing fails it is played as a
					// single direct URI.
					jsonVideos = new JSONArray(videoUrl);

					playJsonEpisode(0);
				} catch (JSONException e)
				{
					videoView.stopPlayback();
					videoView.setVideoURI(Uri.parse(videoUrl));
					videoView.start();
				}
			} else if (videoLink != null)
			{
				// 按照”|“分割的选集列表
				videoLinks = videoLink.split("\\|");

				// E.g. "a|b" gives two links, and playback starts from the first.
				playEpisode(0);
			}
		} else
		{
			switch (PlayerCommand.parse(command))
			{
				case PLAY :
				{
					// PLAY and PAUSE both click the play button, so each toggles whatever state
					// the player is in.
					playButton.performClick();
					break;
				}
				case PAUSE :
				{
					playButton.performClick();
					break;
				}
				case STOP :
				{
					videoView.stopPlayback();
					finish();
					break;
				}
				case FORWARD :
				{
					forwardButton.performClick();
					break;
				}
				case BACKWARD :
				{
					rewindButton.performClick();
					break;
				}
				case VOLUME_UP :
				{
					// One step up or down from the current stream volume; setVolumeLevel clamps
					// the result to 0..maxVolume.
					setVolumeLevel(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1);
					break;
				}
				case VOLUME_DOWN :
				{
					setVolumeLevel(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1);
					break;
				}
				case SOUND :
				{
					// 切换静音
					if (muted)
					{
						// muted tracks only this method's own toggles, and commandText shows the
						// muted state.
						audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
						commandText.setText("");
					} else
					{
						audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
						commandText.setText("静音中");
					}
					muted = !muted;// 取反
					break;
				}
				case Across_Connect :
				{
					if (connectionTask != null)
					{
						// Any previous server is stopped before being replaced, so only one runs
						// at a time.
						connectionTask.stopServer();// 关闭组件服务端
					}

					loadingLayout.setVisibility(View.VISIBLE);
					statusText.setText("正在建立连接...");

					// 创建 服务端任务
					connectionTask = new CommandServer(this);
					// UpdateTask runs on its own thread, so the main thread is not blocked.
					new Thread(new UpdateTask(this)).start();
					break;
				}
				default :
					break;
			}
		}
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches that the gesture detector does not consume show the controller and restart its
		// five-second hide.
		boolean result = gestureDetector.onTouchEvent(event);
		if (!result)
		{
			showController();
			scheduleHideController();
			result = super.onTouchEvent(event);
		}
		return result;
	}

	// 按最大音量的比例调整当前音量
	private void adjustVolumeByGesture(float changeVolume)
	{
		try
		{
			// The base is the current stream volume, with a negative reading treated as 0.
			initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (initialVolume < 0)
			{
				initialVolume = 0;
			}

			operationBg.setImageResource(R.drawable.videoplayer_volumn_bg);
			volumeBrightnessView.setVisibility(View.VISIBLE);

			// 变更声音（每次变更最多0.1，根据(-1.0,1.0)的连续线性变值而定）
			int newVolume = (int) (changeVolume * maxVolume) + initialVolume;
			// 边界处理
			if (newVolume > maxVolume)
			{
				// E.g. with maxVolume 15 and current 14, a change of 0.5 gives 14 + 7 = 21, which
				// is clamped to 15.
				newVolume = maxVolume;
			} else if (newVolume < 0)
			{
				newVolume = 0;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);

			// 变更进度条，不显示为0的可能是由于最小音量的关系
			ViewGroup.LayoutParams layoutParams = operationPercent.getLayoutParams();
			// Same bar formula as setVolumeLevel, but no hide timer is set here; onKeyDown sets it
			// after calling this method.
			layoutParams.width = findViewById(R.id.serv_operation_full).getLayoutParams().width * newVolume / maxVolume;
			operationPercent.setLayoutParams(layoutParams);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
