/*
 * Shows a TV news screen: a bar of topics fetched from the server, a paged grid of the chosen
 * topic's clips, and a Vitamio player that plays the selected clip windowed or full screen.
 * Network work runs on plain threads or a ProgressTask, and each result is posted to
 * controlHandler. That handler runs on the main looper and is the one place that changes the clip
 * list, starts playback after the first page, and drives the 200 ms progress loop and the 5 s
 * auto-hide of the controls. A clip's page (its referer) is first resolved into playable parts
 * stored in episodes; after that, parts are played straight from that list until useRemoteReferer
 * is set again. The state that the listeners share lives in activity fields: selectedIndex,
 * currentAsset, episodeIndex, seekPosition, isPlaying and isFullScreen.
 */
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

import com.allavel.common.HttpUtils;
import com.allavel.common.PlayListUtils;
import com.allavel.common.ResolveException;
import com.allavel.common.ImageLoader;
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
import com.allavel.videoplayer.VitamioVideoView;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.LibsChecker;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * A single activity holds all screen state; the nested listener and handler classes each keep a
 * reference to it and reach straight into its package-private fields.
 */
public class KSNews4SWActivity extends BaseActivity
{

  private LinearLayout headLayout;
  private RelativeLayout titleLayout;
  private LinearLayout controllerLayout;

  private final String logTag = "KSNews4SWActivity";

  /**
   * Preference file and key that store the id of the last chosen topic. rememberTopic writes them
   * and showTopics reads them back with -1 as the default.
   */
  private final String channelHistoryName = "com.allavel.kanba4tv.KSNewsActivity_channel_history";
  private final String channelHistoryKey = "com.allavel.kanba4tv.KSNewsActivity_channel_history_key";
  /**
   * Preference file for likes: one boolean per "topicId_assetId" key, set by VoteClickListener.
   */
  private final String voteName = "com.allavel.kanba4tv.KSNewsActivity_vote";

  /**
   * These values match PlayerHandler's cases 0 and 1. Several listeners post the literals 0 and 1
   * directly, so the constants and the handler cases must stay in step.
   */
  private final int MSG_PROGRESS = 0;
  private final int MSG_HIDE_CONTROLS = 1;

  private final int MODE_LIST = 2;
  private final int MODE_FULL = 4;
  private final int MODE_DEFAULT = 3;

  private final int CODE_110 = 110;
  private final int CODE_111 = 111;
  private final int CODE_112 = 112;
  private final int CODE_113 = 113;

  /**
   * Handled by PlayerHandler case 9, which shows msg.obj as a long toast.
   */
  private final int MSG_SHOW_HINT = 9;

  private final int CODE_10 = 10;
  private final int CODE_7 = 7;
  private final int CODE_8 = 8;
  private final int CODE_6 = 6;
  private final int CODE_12 = 12;

  /**
   * Set to true by handler message 112 five seconds after the last list selection, and reset to
   * false on every selection. playNext moves the list selection only when the list is unfocused or
   * this flag is true.
   */
  boolean forceListSelection = false;

  /**
   * True while a next-page request started by AssetAdapter.getView is in flight, so that binding
   * the last row again does not start a second one. Handler cases 2, 4 and 3 clear it.
   */
  boolean pendingFlag = false;

  View topLayout;
  View rightContentLayout;
  View leftContentLayout;
  View volumeOperationView;
  KSGridView listView;
  View prevChannelButton;
  View nextChannelButton;

  /**
   * Index of the chosen topic's view inside channelLayout; the channel arrows and playNext step
   * from it.
   */
  int currentGroupIndex = 0;
  int lastIndex = 0;
  /**
   * Adapter position of the clip being played. getView highlights this row, and playNext advances
   * from it.
   */
  int selectedIndex = 0;

  Context context = this;
  TextView subjectText = null;
  TextView durationText = null;
  TextView videoNameText = null;
  TextView urlPathText = null;
  VitamioVideoView videoView = null;
  private GestureDetector gestureDetector = null;
  TextView loadingText = null;
  LinearLayout channelLayout = null;
  LinearLayout loadingLayout = null;
  BitmapUtils bitmapHelper = null;
  ImageLoader imageLoader = null;
  AssetAdapter adapter = null;

  /**
   * The intended play state, which can differ from videoView.isPlaying() while the player is
   * buffering. loadVideoUrl sets it true and onPause sets it false; the play buttons and onResume
   * decide what to do from it.
   */
  boolean isPlaying = true;
  NewsAsset currentAsset = null;
  ShortHint currentTopic = null;

  /**
   * True means the next loadVideoUrl resolves the clip's referer page over the network.
   * PlayUrlResolvedHandler sets it false, so later parts of the same clip are played from episodes
   * without resolving again.
   */
  boolean useRemoteReferer = true;

  /**
   * The playable parts of currentAsset. ResolvePlayUrlTask replaces the whole list from its
   * background thread, and episodeIndex is the part now playing.
   */
  public LinkedList<EpisodeItem> episodes = new LinkedList();
  int episodeIndex = 0;
  /**
   * Position in ms that the next loaded part seeks to. onPause saves the player position here, and
   * choosing a new clip resets it to 0.
   */
  int seekPosition = 0;

  /**
   * Screen size in landscape order (width is the larger side), set once in onCreate and used to
   * size the full-screen video.
   */
  int screenWidth = 0;
  int screenHeight = 0;

  /**
   * Captured on the first toggleFullScreen, which always starts windowed, and used to restore the
   * windowed layout afterwards.
   */
  private int savedVideoWidth = 0;
  private int savedVideoHeight = 0;

  View loadingMainLayout = null;
  View videoContainer = null;
  boolean isFullScreen = false;
  ViewGroup.LayoutParams savedContainerParams = null;
  ViewGroup.LayoutParams savedVideoParams = null;
  boolean resumePlaying = true;
  View firstFocusView = null;

  TextView durationLabel = null;
  TextView playedLabel = null;

  SeekBar seekBar = null;

  /**
   * When true, full screen stretches the video to the whole screen instead of keeping its aspect
   * ratio. Only the small full-screen button sets it.
   */
  boolean isDefaultScreen = false;

  private ImageButton btnPrev = null;
  private ImageButton btnRewind = null;
  ImageButton btnPlay = null;
  private ImageButton btnForward = null;
  private ImageButton btnNext = null;
  ImageButton btnFullscreen = null;
  private ImageButton btnSettings = null;
  private ImageButton btnFinish = null;
  /**
   * Read when leaving full screen to decide whether the list or the player frame takes focus; it
   * is reset to false each time.
   */
  boolean focusOnList = false;

  View videoBgView = null;
  View loadMoreView = null;
  /**
   * Number of clips the server reports for the current topic. getView asks for another page only
   * while the adapter holds fewer than this.
   */
  protected int totalCount = 0;
  protected final int maxCount = Integer.MAX_VALUE;
  boolean isFromBackground = false;

  private AudioManager audioManager;
  private int maxVolume;
  private ImageView operationBg;
  private ImageView operationPercent;

  /**
   * All worker threads post their results here; because the handler is bound to the main looper,
   * the views are changed only on the UI thread.
   */
  Handler controlHandler = new PlayerHandler(this);

  /**
   * Stays -1 until adjustVolume first reads the stream volume.
   */
  private int currentVolume = -1;

  /**
   * Any message hides the volume overlay. Each volume key restarts a 1 s delay, so the overlay
   * goes away one second after the last press.
   */
  private Handler hideHandler = new VolumeHideHandler(this);

  int scrollOffset = 0;
  int keyRepeatCount = 0;
  /**
   * Rows requested per page; AssetListLoadThread puts it into the {rows} placeholder.
   */
  int pageSize = 10;

  /**
   * Builds a ShortHint from one topic object. An absent key leaves its default (0 for ids, null
   * for strings). The two time fields pass the current date string to ValueUtils as the fallback.
   * A null or empty object, or any JSON exception, gives null, and ChannelListLoadThread drops
   * null results.
   */
  public static ShortHint parseTopic(JSONObject json)
  {
    ShortHint topic = null;
    try
    {
      if ((json != null) && (json.length() != 0))
      {
        long categoryId = 0L;
        if (json.has("categoryid"))
          categoryId = ValueUtils.toLong(Long.valueOf(json.getLong("categoryid")), 0L);

        long id = 0L;
        if (json.has("id"))
          id = ValueUtils.toLong(Long.valueOf(json.getLong("id")), 0L);

        String createTime = null;
        if (json.has("createtime"))
          createTime = ValueUtils.defaultString(json.getString("createtime"), new Date().toString());

        String lastModifyTime = null;
        if (json.has("lastmodifytime"))
          lastModifyTime = ValueUtils.defaultString(json.getString("lastmodifytime"), new Date().toString());

        String title = null;
        if (json.has("title"))
          title = ValueUtils.defaultString(json.getString("title"), null);

        String specialContext = null;
        if (json.has("specialcontext"))
          specialContext = ValueUtils.defaultString(json.getString("specialcontext"), null);

        String imgUrl = null;
        if (json.has("imgurl"))
          imgUrl = ValueUtils.defaultString(json.getString("imgurl"), null);

        String verImgUrl = null;
        if (json.has("verimgurl"))
          verImgUrl = ValueUtils.defaultString(json.getString("verimgurl"), null);

        String subhead = null;
        if (json.has("subhead"))
          subhead = ValueUtils.defaultString(json.getString("subhead"), null);

        // The constructor takes several String arguments in a row, so swapping two of them would
        // still compile; keep this order: id, categoryId, createTime, imgUrl, lastModifyTime,
        // specialContext, title, verImgUrl, subhead.
        topic = new ShortHint(id, categoryId, createTime, imgUrl, lastModifyTime, specialContext, title, verImgUrl, subhead);
      }
    }
    catch (Exception e)
    {
      // a malformed topic yields null
    }
    return topic;
  }

  /**
   * Changes the music stream by a fraction of its maximum and draws the overlay bar. Worked
   * example with max 15 and current 7: +0.1 adds (int)1.5 = 1, giving 8; -0.1 adds (int)-1.5 = -1,
   * giving 6. The result is clamped to 0..max.
   */
  private void adjustVolume(float fraction)
  {
    try
    {
      // Stream type 3 is AudioManager.STREAM_MUSIC, the same stream whose maximum onCreate stores
      // in maxVolume.
      this.currentVolume = this.audioManager.getStreamVolume(3);
      if (this.currentVolume < 0)
        this.currentVolume = 0;
    this.operationBg.setImageResource(R.drawable.videoplayer_volumn_bg);
    this.volumeOperationView.setVisibility(View.VISIBLE);
    int volume = this.currentVolume + (int)(fraction * this.maxVolume);
    if (volume > this.maxVolume)
      volume = this.maxVolume;
    else if (volume < 0)
      volume = 0;
    this.audioManager.setStreamVolume(3, volume, 0);
    ViewGroup.LayoutParams params = this.operationPercent.getLayoutParams();
    // The filled bar width is scaled to the full bar's width. Multiplying before dividing keeps
    // precision: volume 8 of 15 on a 300 px bar gives 8*300/15 = 160.
    params.width = (volume * findViewById(R.id.operation_full).getLayoutParams().width / this.maxVolume);
    this.operationPercent.setLayoutParams(params);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Does nothing unless isFromBackground is set. It first resets to the default picture, so a
   * topic without a picture does not keep the previous topic's image. A non-null drawable from the
   * loader is shown at once; otherwise BackgroundImageCallback sets it when it arrives.
   */
  static void loadBackgroundImage(KSNews4SWActivity activity, String url)
  {
    if (activity.isFromBackground)
    {
      ImageView bgImage = (ImageView)activity.findViewById(R.id.bg_img);
      if (bgImage != null)
      {
        bgImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.appmarket_bg));
        if ((url != null) && (url.trim().length() != 0))
        {
          bgImage.setAlpha(20);
          Drawable drawable = activity.imageLoader.loadDrawable(activity.context, url,
              activity.getResources().getDrawable(R.drawable.appmarket_bg),
              new BackgroundImageCallback(activity, bgImage));
          if (drawable != null)
            bgImage.setImageDrawable(drawable);
        }
      }
    }
  }

  /**
   * Each call starts a new thread. The only guard against overlapping page loads is pendingFlag,
   * which AssetAdapter.getView checks.
   */
  static void loadAssetList(KSNews4SWActivity activity, String topicId, boolean clearList)
  {
    new AssetListLoadThread(activity, clearList, topicId).start();
  }

  /**
   * Builds a NewsAsset from one clip object. String fields start as "" but go through
   * ValueUtils.defaultString with a null fallback when their key is present; lastModify starts as
   * null. type is 0 when the key is absent, and 10 is the fallback given to ValueUtils when it is
   * present.
   */
  public static NewsAsset parseAsset(JSONObject json)
  {
    NewsAsset asset = null;
    try
    {
      if ((json != null) && (json.length() != 0)){
        String assetName = "";
        if (json.has("assetname"))
          assetName = ValueUtils.defaultString(json.getString("assetname"), null);
        
        String createTime = "";
        if (json.has("createtime"))
          createTime = ValueUtils.defaultString(json.getString("createtime"), null);
        
        long id = 0L;
        if (json.has("id"))
          id = ValueUtils.toLong(Long.valueOf(json.getLong("id")), 0L);
        
        String oplusPhoto = "";
        if (json.has("oplusphoto"))
          oplusPhoto = ValueUtils.defaultString(json.getString("oplusphoto"), null);
        
        String playUrl = "";
        if (json.has("playurl"))
          playUrl = ValueUtils.defaultString(json.getString("playurl"), null);
        
        String assetCode = "";
        if (json.has("assetcode"))
          assetCode = ValueUtils.defaultString(json.getString("assetcode"), null);
        
        String resourcesCode = "";
        if (json.has("resourcescode"))
          resourcesCode = ValueUtils.defaultString(json.getString("resourcescode"), null);
        
        String singer = "";
        if (json.has("singer"))
          singer = ValueUtils.defaultString(json.getString("singer"), null);
        
        String assetDesc = "";
        if (json.has("assetdesc"))
          assetDesc = ValueUtils.defaultString(json.getString("assetdesc"), null);
        
        String lastModify = null;
        if (json.has("lastmodify"))
          lastModify = ValueUtils.defaultString(json.getString("lastmodify"), null);
        
        long lastModifyStamp = 0L;
        if (json.has("lastmodifystamp"))
          lastModifyStamp = ValueUtils.toLong(Long.valueOf(json.getLong("lastmodifystamp")), 0L);

        int type = 0;
        if (json.has("type"))
          type = ValueUtils.intValue(Integer.valueOf(json.getInt("type")), 10);
        
        int count = 0;
        if (json.has("count"))
          count = ValueUtils.intValue(Integer.valueOf(json.getInt("count")), 0);
        
        // "toptype" overrides "topsort" when both are present
        int topType = 0;
        if (json.has("topsort"))
          topType = ValueUtils.intValue(Integer.valueOf(json.getInt("topsort")), 0);

        if (json.has("toptype"))
        	topType = ValueUtils.intValue(Integer.valueOf(json.getInt("toptype")), 0);    
          
        long resourceId = 0;
        if (json.has("resourceid"))
        	resourceId = ValueUtils.intValue(Long.valueOf(json.getLong("resourceid")), 0);
        
        int goodVote = 0;
        if (json.has("goodvote"))
          goodVote = ValueUtils.intValue(Long.valueOf(json.getLong("goodvote")), 0);
        
        int badVote = 0;
        if (json.has("badvote"))
          badVote = ValueUtils.intValue(Long.valueOf(json.getLong("badvote")), 0);

        
        // A positional constructor with 17 arguments in which adjacent ints, longs and Strings can
        // be swapped without a compile error; this order has to match NewsAsset's.
        asset = new 
            NewsAsset(id, assetCode, assetDesc, assetName, count, createTime, lastModify, lastModifyStamp, oplusPhoto, playUrl,
            resourceId, resourcesCode, singer, topType, type, goodVote, badVote);
      }
    }
    catch (Exception e)
    {
      // The stack trace is printed and null is returned, and AssetListLoadThread skips null
      // assets.
      e.printStackTrace();
      asset = null;
    }
    return asset;
  }

  // stretch fills the screen; otherwise the video keeps its aspect ratio
  static void setVideoScale(KSNews4SWActivity activity, boolean stretch)
  {
    // Both branches hide the top bar and side panels and show bg_rl. The stretch branch sizes the
    // container and the video to the full screen, while the other branch letterboxes the video
    // inside a full-screen container.
    if (stretch)
    {
      LogUtils.debug("KSNews4SWActivity",
          "setting video scale to screenWidth:" + activity.screenWidth + " screenHeight: " + activity.screenHeight);
      activity.findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
      if (activity.topLayout != null)
        activity.topLayout.setVisibility(View.GONE);
      if (activity.leftContentLayout != null)
        activity.leftContentLayout.setVisibility(View.GONE);
      if (activity.rightContentLayout != null)
        activity.rightContentLayout.setVisibility(View.GONE);
      RelativeLayout.LayoutParams screenParams = new RelativeLayout.LayoutParams(activity.screenWidth, activity.screenHeight);
      activity.videoContainer.setLayoutParams(screenParams);
      activity.videoView.setLayoutParams(screenParams);
      if (activity.videoContainer != null)
        activity.videoContainer.setVisibility(View.VISIBLE);
      if (activity.videoView != null)
        activity.videoView.setVisibility(View.VISIBLE);
      if (activity.videoBgView != null)
      {
        activity.videoBgView.setBackgroundDrawable(null);
        activity.videoBgView.clearFocus();
      }
      activity.videoView.clearFocus();
    }
    else
    {
      activity.findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
      if (activity.topLayout != null)
        activity.topLayout.setVisibility(View.GONE);
      if (activity.leftContentLayout != null)
        activity.leftContentLayout.setVisibility(View.GONE);
      if (activity.rightContentLayout != null)
        activity.rightContentLayout.setVisibility(View.GONE);
      RelativeLayout.LayoutParams screenParams = new RelativeLayout.LayoutParams(activity.screenWidth, activity.screenHeight);
      activity.videoContainer.setLayoutParams(screenParams);
      if (activity.videoContainer != null)
        activity.videoContainer.setVisibility(View.VISIBLE);
      int videoWidth = activity.videoView.getVideoWidth();
      int videoHeight = activity.videoView.getVideoHeight();
      int width = activity.screenWidth;
      int height = activity.screenHeight;
      if ((videoWidth > 0) && (videoHeight > 0))
      {
        // Compares aspect ratios by cross-multiplying to avoid floating point. On a 1280x720
        // screen, a 1920x800 video gives 1536000 >= 1024000, so the height becomes 1280*800/1920 =
        // 533. A 640x480 video gives 460800 < 614400, so the width becomes 720*640/480 = 960.
        if (videoWidth * height >= width * videoHeight)
          height = width * videoHeight / videoWidth;
        else if (videoWidth * height < width * videoHeight)
          width = height * videoWidth / videoHeight;
      }
      RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(width, height);
      LogUtils.debug("KSNews4SWActivity", "setting video scale to mWidth: " + width + " mHeight: " + height);
      // Rule 13 is RelativeLayout.CENTER_IN_PARENT; it centres the letterboxed video inside the
      // container.
      videoLayoutParams.addRule(13);
      activity.videoView.setLayoutParams(videoLayoutParams);
      if (activity.videoView != null)
        activity.videoView.setVisibility(View.VISIBLE);
      if (activity.videoBgView != null)
      {
        activity.videoBgView.setBackgroundDrawable(null);
        activity.videoBgView.clearFocus();
      }
      activity.videoView.clearFocus();
    }
  }

  /**
   * Flips isFullScreen. Leaving full screen restores the windowed layout, the list highlight and
   * focus, and always resumes playback. Entering hides the panels, shows the controls and sizes
   * the video either to the screen or to its aspect ratio, depending on isDefaultScreen.
   */
  final void toggleFullScreen()
  {
    int videoWidth = this.videoView.getVideoWidth();
    int videoHeight = this.videoView.getVideoHeight();
    LogUtils.debug(logTag, "videoWidth=" + videoWidth + "videoHeight=" + videoHeight);
    // Before the player is prepared the video size is 0. Falling back to the screen size makes the
    // aspect calculation below produce a full-screen view.
    if (videoWidth == 0)
      videoWidth = this.screenWidth;
    if (videoHeight == 0)
      videoHeight = this.screenHeight;
    // Only the first call captures the windowed layout. Because savedVideoHeight is then positive,
    // later calls never overwrite it with full-screen parameters.
    if (this.savedVideoHeight <= 0)
    {
      this.savedVideoWidth = videoWidth;
      this.savedVideoHeight = videoHeight;
      this.savedContainerParams = this.videoContainer.getLayoutParams();
      this.savedVideoParams = this.videoView.getLayoutParams();
    }
    this.isFullScreen = (!this.isFullScreen);
    if (!this.isFullScreen)
    {
      View infoView = findViewById(R.id.VideoView01_inforl);
      if (infoView != null)
        infoView.setVisibility(View.VISIBLE);
      hideControllers();
      if (this.currentAsset != null)
        updateVoteView();
      findViewById(R.id.bg_rl).setVisibility(View.GONE);
      findViewById(R.id.bg_img).setVisibility(View.VISIBLE);
      if (this.durationText != null)
        this.durationText.setVisibility(View.VISIBLE);
      if (this.topLayout != null)
        this.topLayout.setVisibility(View.VISIBLE);
      if (this.leftContentLayout != null)
        this.leftContentLayout.setVisibility(View.VISIBLE);
      if (this.rightContentLayout != null)
        this.rightContentLayout.setVisibility(View.VISIBLE);
      if (this.videoContainer != null)
        this.videoContainer.setVisibility(View.VISIBLE);
      if (this.videoView != null)
        this.videoView.setVisibility(View.VISIBLE);
      // If nothing was saved, the views keep their current parameters.
      this.videoContainer.setLayoutParams(this.savedContainerParams == null ? this.videoContainer.getLayoutParams() : this.savedContainerParams);
      this.videoView.setLayoutParams(this.savedVideoParams == null ? this.videoView.getLayoutParams() : this.savedVideoParams);
      if (this.videoBgView != null)
        this.videoBgView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksnewslist_selector));
      // Rebinding the rows puts the highlight back on selectedIndex, because getView picks the row
      // background from it.
      ArrayAdapter listAdapter = (ArrayAdapter)this.listView.getAdapter();
      if (listAdapter != null)
        listAdapter.notifyDataSetChanged();
      this.listView.setSelection(this.selectedIndex);
      this.isPlaying = true;
      this.videoView.start();
      this.btnPlay.setImageResource(R.drawable.videoplayer_controller_pause_bg);
      // The progress message reposts itself every 200 ms. Checking hasMessages first prevents
      // starting a second loop that would double the updates.
      if (!this.controlHandler.hasMessages(MSG_PROGRESS))
        this.controlHandler.sendEmptyMessage(MSG_PROGRESS);
      if (this.focusOnList)
        this.listView.requestFocus(this.selectedIndex);
      else if (this.videoBgView != null)
        this.videoBgView.requestFocus();
      this.focusOnList = false;
    }
    else
    {
      findViewById(R.id.bg_img).setVisibility(View.GONE);
      View infoView = findViewById(R.id.VideoView01_inforl);
      if (infoView != null)
        infoView.setVisibility(View.GONE);
      showControllers();
      if (this.durationText != null)
        this.durationText.setVisibility(View.GONE);
      // The auto-hide is scheduled only while the player is running; when paused, the controls
      // stay on screen.
      if (this.videoView.isPlaying())
        scheduleControllerHide();
      findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
      if (this.topLayout != null)
        this.topLayout.setVisibility(View.GONE);
      if (this.leftContentLayout != null)
        this.leftContentLayout.setVisibility(View.GONE);
      if (this.rightContentLayout != null)
        this.rightContentLayout.setVisibility(View.GONE);
      // -1 is MATCH_PARENT, so the container fills the whole screen.
      RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, -1);
      this.videoContainer.setLayoutParams(containerParams);
      if (this.videoContainer != null)
        this.videoContainer.setVisibility(View.VISIBLE);
      int width = this.screenWidth;
      int height = this.screenHeight;
      // With isDefaultScreen the video keeps the screen size, the same as setVideoScale's stretch
      // mode. Otherwise the cross-multiplied aspect fit below applies.
      if (isDefaultScreen) {
          this.btnFullscreen.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
      } else {
          this.btnFullscreen.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
          if ((videoWidth > 0) && (videoHeight > 0))
          {
            if (videoWidth * height >= width * videoHeight)
              height = videoHeight * width / videoWidth;
            else if (videoWidth * height < width * videoHeight)
              width = height * videoWidth / videoHeight;
          }
      }
      LogUtils.debug(logTag, "mWidth=" + width + "mHeight=" + height);
      RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(width, height);
      videoParams.addRule(13);
      this.videoView.setLayoutParams(videoParams);
      if (this.videoView != null)
        this.videoView.setVisibility(View.VISIBLE);
      if (this.videoBgView != null)
      {
        this.videoBgView.setBackgroundDrawable(null);
        this.videoBgView.clearFocus();
      }
      this.videoView.clearFocus();
    }
  }

  /**
   * The arrows are shown only when there are more than five topics: 6 topics show them, 5 hide
   * them.
   */
  static void updateChannelArrows(KSNews4SWActivity activity, int channelCount)
  {
    if (channelCount > 5)
    {
      if (activity.nextChannelButton != null)
        activity.nextChannelButton.setVisibility(View.VISIBLE);
      if (activity.prevChannelButton != null)
        activity.prevChannelButton.setVisibility(View.VISIBLE);
    }
    else
    {
      if (activity.nextChannelButton != null)
        activity.nextChannelButton.setVisibility(View.GONE);
      if (activity.prevChannelButton != null)
        activity.prevChannelButton.setVisibility(View.GONE);
    }
  }

  /**
   * The topics arrive later as handler message 7, or as message 3 with arg1 110 if the load fails.
   */
  final void loadChannelList()
  {
    new ChannelListLoadThread(this).start();
  }

  /**
   * Does nothing without a current clip. The like counter shows the good-vote count, or the 赞
   * label when the count is 0. The small play icon follows isPlaying rather than the player's real
   * state.
   */
  final void updateVoteView()
  {
    if (this.currentAsset != null)
    {
      TextView voteCount = (TextView)findViewById(R.id.zan_total_tv);
      if (voteCount != null)
      {
        int goodVote = this.currentAsset.getGoodVote();
        voteCount.setVisibility(View.VISIBLE);
        if (goodVote > 0)
          voteCount.setText("" + goodVote);
        else
          voteCount.setText("赞");
      }
      ImageView smallPlayButton = (ImageView)findViewById(R.id.small_btn_play);
      if (smallPlayButton != null)
      {
        if (this.isPlaying)
          smallPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.videoplayer_controller_pause_bg_bak));
        else
          smallPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.videoplayer_controller_play_bg_bak));
      }
    }
  }

  final void hideControllers()
  {
    // Removing a pending hide message keeps an old timer from hiding controls that are shown again
    // later.
    this.controlHandler.removeMessages(MSG_HIDE_CONTROLS);
    if (this.controllerLayout != null)
      this.controllerLayout.setVisibility(View.INVISIBLE);
    if (this.titleLayout != null)
      this.titleLayout.setVisibility(View.GONE);
  }

  /**
   * Giving btnPlay the focus lets D-pad centre toggle playback at once. It also takes the focus
   * away from the list.
   */
  final void showControllers()
  {
    if (this.controllerLayout != null)
    {
      this.controllerLayout.setVisibility(View.VISIBLE);
      if (this.isPlaying)
        this.btnPlay.setImageResource(R.drawable.videoplayer_controller_pause_bg);
      else
        this.btnPlay.setImageResource(R.drawable.videoplayer_controller_play_bg);
      this.btnPlay.requestFocus();
    }
    if (this.titleLayout != null)
      this.titleLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Restarts the 5 s timer. Calls at t=0 and t=3 s hide the controls at t=8 s.
   */
  final void scheduleControllerHide()
  {
    this.controlHandler.removeMessages(MSG_HIDE_CONTROLS);
    this.controlHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000L);
  }

  /**
   * Plays part index of the current clip from its start. It is called after resolution has set
   * useRemoteReferer to false, so loadVideoUrl plays straight from episodes.
   */
  public final void playEpisode(int index)
  {
    this.episodeIndex = index;
    this.seekPosition = 0;
    loadVideoUrl(this.episodeIndex);
  }

  /**
   * Goes through the handler, so it can be called from any thread; the toast is shown on the main
   * thread.
   */
  public final void showHint(String hint)
  {
    Message message = this.controlHandler.obtainMessage();
    message.what = MSG_SHOW_HINT;
    message.obj = hint;
    message.sendToTarget();
  }

  /**
   * Moves to the next clip in the list. After the last clip it clicks the next topic's view,
   * wrapping to the first topic. With selectedIndex 3 of 10 clips, clip 4 plays; from 9 the index
   * becomes 10, which is out of range, so the next topic is chosen. With one topic the wrap lands
   * on the current topic, and TopicClickListener ignores that click.
   */
  public final void playNext()
  {
    this.useRemoteReferer = true;
    this.controlHandler.removeMessages(MSG_PROGRESS);
    this.seekPosition = 0;
    this.selectedIndex = (1 + this.selectedIndex);
    int count = this.listView.getAdapter().getCount();
    if ((this.selectedIndex < count) && (this.selectedIndex > 0))
    {
      this.currentAsset = ((NewsAsset)this.listView.getAdapter().getItem(this.selectedIndex));
      showHint("即将播放下一个视频");
      if (this.isFullScreen)
      {
        showControllers();
        scheduleControllerHide();
      }
      // useRemoteReferer was just set to true, so this resolves the new clip's page and plays its
      // first part.
      loadVideoUrl(0);
      if (this.currentAsset != null)
        updateVoteView();
    }
    else if (this.channelLayout != null)
    {
      int nextGroup = 1 + this.currentGroupIndex;
      int groupCount = this.channelLayout.getChildCount();
      if ((nextGroup >= groupCount) || (nextGroup < 0))
        nextGroup = 0;
      View channelView = this.channelLayout.getChildAt(nextGroup);
      if (channelView != null)
      {
        showHint("即将播放下一个列表");
        channelView.performClick();
      }
      else
      {
        showHint("播放至最后");
      }
    }
    ArrayAdapter listAdapter = (ArrayAdapter)this.listView.getAdapter();
    if (listAdapter != null)
      listAdapter.notifyDataSetChanged();
    // The selection follows playback only if the user is not browsing the list, or if browsing has
    // been idle for 5 s (forceListSelection).
    if ((!this.listView.isFocused()) || (this.forceListSelection))
      this.listView.setSelection(this.selectedIndex);
  }

  /**
   * Shows the buffering overlay, then either resolves the clip's referer in a ProgressTask
   * (useRemoteReferer true) or plays part index from episodes. A clip with no referer only gets a
   * hint. A null currentAsset, or any other exception, is caught and logged, and the overlay stays
   * visible.
   */
  public final void loadVideoUrl(int index)
  {
    this.isPlaying = true;
    LinearLayout progressLayout = (LinearLayout)findViewById(R.id.loading_progress_middle);
    if (progressLayout != null)
    {
      progressLayout.setVisibility(View.VISIBLE);
      ProgressBar progressBar = (ProgressBar)findViewById(R.id.loading_progress);
      if (progressBar != null)
        progressBar.setVisibility(View.VISIBLE);
      if (this.loadingText != null)
      {
        this.videoView.getBufferPercentage();
        this.loadingText.setText("缓冲...");
      }
    }
    try
    {
      String referer = this.currentAsset.getReferer();
      if (this.videoNameText != null)
        this.videoNameText.setText(Html.fromHtml(this.currentAsset.getTitle()));
      if ((referer != null) && (referer.trim().length() != 0))
      {
        LogUtils.debug(logTag, "referer = " + referer);
        if (this.useRemoteReferer)
        {
          ProgressTask task = new ProgressTask(this.context);
          // The task writes episodes and "realUrl"; PlayUrlResolvedHandler then sets the titles
          // and starts the player with the same index.
          task.setTask(new ResolvePlayUrlTask(this, referer, index));
          task.setSuccessCallback(new PlayUrlResolvedHandler(this, index));
          task.setErrorCallback(new PlayUrlErrorHandler(this));
          task.start();
        }
        else
        {
          String subject = "";
          if (this.episodes.size() > 1)
            subject = this.episodes.get(index).title + "/共" + this.episodes.size() + "节";
          String title = this.currentAsset.getTitle();
          if ((title != null) && (title.trim().length() != 0))
          {
            StringBuilder builder = new StringBuilder().append(subject).append(" ");
            if (" " + this.currentAsset == null)
              title = "";
            subject = builder.append(title).toString();
          }
          else if (this.currentAsset != null)
          {
            String description = this.currentAsset.getDescription();
            // Long descriptions are cut to 40 characters and "..." is appended.
            if ((description != null) && (description.length() > 40))
              description = description.substring(0, 40);
            String ellipsis = "...";
            subject = subject + " " + description + ellipsis;
          }
          this.subjectText.setText(Html.fromHtml(subject));
          if (this.episodes.get(index).subtitle != null)
            this.urlPathText.setText(Html.fromHtml(this.episodes.get(index).subtitle));
          if ((this.episodes != null) && (this.episodes.size() != 0))
          {
            // An index out of range falls back to the first part: index 5 with 3 parts plays part
            // 0.
            int partIndex = ((index > 0) && (index < this.episodes.size())) ? index : 0;
            String url = this.episodes.get(partIndex).url;
            LogUtils.debug(logTag, "loading real url -- " + url);
            this.videoView.setVideoURI(Uri.parse(url));
            this.episodeIndex = index;
            // A positive seekPosition resumes where onPause left off; a newly chosen clip has it
            // reset to 0 and starts at the beginning.
            if (this.seekPosition > 0)
              this.videoView.seekTo(this.seekPosition);
            else
              this.seekPosition = 0;
            if (this.isPlaying)
              this.videoView.start();
          }
        }
      }
      else
      {
        showHint("无法获取播放地址");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Shown by handler case 2/4 when a topic's first page has no clips. The only button just closes
   * the dialog.
   */
  final void showUnplayableDialog()
  {
    new AlertDialog.Builder(this.context).setMessage("当前列表无法正常播放， 请切换其他列表！").setNegativeButton("返回", new UnplayableDialogListener(this)).setTitle("示例应用提示").show();
  }

  /**
   * The layout is set before the Vitamio check. If the check fails, no view field, adapter or
   * listener is set up and the other methods will find them null. Handler messages run on the main
   * thread, so the channel load started below cannot deliver its result before this method has
   * finished wiring the listeners.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ksnews4sw_activity);
    try
    {
      // The analytics event is wrapped in try/catch so that a failure there cannot stop the screen
      // from opening.
      MobclickAgent.onEvent(this, "channel_btn_click", "zhuanti");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
      if (LibsChecker.checkVitamioLibs(this)){
    this.listView = ((KSGridView)findViewById(R.id.listview));
    this.listView.setNextFocuseLeftUp(false);
    this.listView.setNextFocuseRightDown(false);
    this.nextChannelButton = findViewById(R.id.channel_gt);
    this.prevChannelButton = findViewById(R.id.channel_lt);
    this.topLayout = findViewById(R.id.top_rl);
    this.rightContentLayout = findViewById(R.id.contentright_rl);
    this.leftContentLayout = findViewById(R.id.contentleft_rl);
    this.videoView = ((VitamioVideoView)findViewById(R.id.VideoView01));
    this.loadingLayout = ((LinearLayout)findViewById(R.id.loading_progress_middle));
    this.loadingText = ((TextView)findViewById(R.id.request_resourcename));
    this.headLayout = ((LinearLayout)findViewById(R.id.videoplayer_head_ll));
    this.titleLayout = ((RelativeLayout)findViewById(R.id.title_rl));
    this.controllerLayout = ((LinearLayout)findViewById(R.id.videoplayer_controller_ll));
    this.loadingMainLayout = findViewById(R.id.loading_progress_main_rl);
    this.videoContainer = findViewById(R.id.VideoView01_rl);
    this.channelLayout = ((LinearLayout)findViewById(R.id.channel_ll));
    this.subjectText = ((TextView)findViewById(R.id.video_subject));
    this.urlPathText = ((TextView)findViewById(R.id.video_url_path));
    this.durationText = ((TextView)findViewById(R.id.videoduration_tv));
    this.videoNameText = ((TextView)findViewById(R.id.videoname_tv));
    this.seekBar = ((SeekBar)findViewById(R.id.seekbar));
    this.durationLabel = ((TextView)findViewById(R.id.duration));
    this.playedLabel = ((TextView)findViewById(R.id.has_played));
    this.btnPrev = ((ImageButton)findViewById(R.id.btn_prev));
    this.btnRewind = ((ImageButton)findViewById(R.id.btn_rewind));
    this.btnPlay = ((ImageButton)findViewById(R.id.btn_play));
    // Kept disabled until VideoPreparedListener enables it after the first prepared part.
    this.btnPlay.setEnabled(false);
    this.btnForward = ((ImageButton)findViewById(R.id.btn_forward));
    this.btnNext = ((ImageButton)findViewById(R.id.btn_next));
    this.btnFullscreen = ((ImageButton)findViewById(R.id.btn_fullscreen));
    this.btnFinish = ((ImageButton)findViewById(R.id.btn_finish));
    this.btnSettings = ((ImageButton)findViewById(R.id.btn_playersetting));
    this.videoBgView = findViewById(R.id.videoview_bg_rl);
    this.loadMoreView = findViewById(R.id.listview_loadingmore_rl);
    this.volumeOperationView = findViewById(R.id.operation_volume_brightness);
    this.operationBg = ((ImageView)findViewById(R.id.operation_bg));
    this.operationPercent = ((ImageView)findViewById(R.id.operation_percent));
    // "audio" is Context.AUDIO_SERVICE, and stream 3 is STREAM_MUSIC.
    this.audioManager = ((AudioManager)getSystemService("audio"));
    this.maxVolume = this.audioManager.getStreamMaxVolume(3);
    Display display = getWindowManager().getDefaultDisplay();
    this.screenHeight = display.getHeight();
    this.screenWidth = display.getWidth();
    // Swaps the values so that width is the larger side: a display reported as 720x1280 becomes
    // 1280x720.
    if (this.screenHeight > this.screenWidth)
    {
      int width = this.screenWidth;
      int height = this.screenHeight;
      this.screenWidth = height;
      this.screenHeight = width;
    }
    // Starts with an empty list; PlayerHandler adds each page to it, and the first page starts
    // playback.
    this.adapter = new AssetAdapter(this.context, new ArrayList());
    this.listView.setAdapter(this.adapter);
    this.imageLoader = ImageLoader.getInstance();
    // Started only after the adapter is attached, because the handler messages it leads to write
    // into the adapter.
    loadChannelList();
    final View miniFullScreenView = findViewById(R.id.small_btn_fullscreen);
    if (miniFullScreenView != null)
      miniFullScreenView.setOnClickListener(new SmallFullscreenClickListener(this));
    final ImageButton miniPlayBtn = (ImageButton)findViewById(R.id.small_btn_play);
    if (miniPlayBtn != null)
      miniPlayBtn.setOnClickListener(new SmallPlayClickListener(this, miniPlayBtn));
    final View zanView = findViewById(R.id.zan_rl);
    if (zanView != null)
    zanView.setOnClickListener(new VoteClickListener(this));
    if (this.isDefaultScreen)
      this.btnFullscreen.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
    else
      this.btnFullscreen.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
    this.btnFullscreen.setOnClickListener(new FullscreenClickListener(this));
    this.btnFullscreen.setOnFocusChangeListener(new FullscreenFocusListener(this));
    this.btnFinish.setOnClickListener(new FinishClickListener(this));
    this.btnFinish.setOnFocusChangeListener(new FinishFocusListener(this));
    this.btnPrev.setOnClickListener(new PrevClickListener(this));
    this.btnPrev.setOnFocusChangeListener(new PrevFocusListener(this));
    this.btnNext.setOnClickListener(new NextClickListener(this));
    this.btnNext.setOnFocusChangeListener(new NextFocusListener(this));
    this.btnPlay.setOnClickListener(new PlayClickListener(this));
    this.btnPlay.setOnFocusChangeListener(new PlayFocusListener(this));
    this.btnPrev.setAlpha(187);
    this.btnRewind.setAlpha(187);
    this.btnPlay.setAlpha(187);
    this.btnForward.setAlpha(187);
    this.btnNext.setAlpha(187);
    this.btnRewind.setOnClickListener(new RewindClickListener(this));
    this.btnRewind.setOnFocusChangeListener(new RewindFocusListener(this));
    this.btnForward.setOnClickListener(new ForwardClickListener(this));
    this.btnForward.setOnFocusChangeListener(new ForwardFocusListener(this));
    this.seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
    this.nextChannelButton.setOnClickListener(new NextChannelClickListener(this));
    this.prevChannelButton.setOnClickListener(new PrevChannelClickListener(this));
    this.listView.setOnItemClickListener(new ListItemClickListener(this));
    this.listView.setOnFocusChangeListener(new ListFocusListener(this));
    this.listView.setOnItemSelectedListener(new ListItemSelectedListener(this));
    if (this.videoBgView != null)
      this.videoBgView.setOnClickListener(new VideoBgClickListener(this));
    this.videoView.setOnFocusChangeListener(new VideoFocusListener(this));
    this.videoView.setOnClickListener(new VideoClickListener(this));
    this.videoView.setOnTouchListener(new VideoTouchListener(this));
    this.videoView.setOnCompletionListener(new VideoCompletionListener(this));
    this.videoView.setOnPreparedListener(new VideoPreparedListener(this));
    this.videoView.setOnSeekCompleteListener(new VideoSeekCompleteListener(this));
    this.videoView.setOnErrorListener(new VideoErrorListener(this));
    // The same detector serves the activity's onTouchEvent and VideoTouchListener.
    this.gestureDetector = new GestureDetector(new PlayerGestureListener(this));
      }
  }

  @Override
  protected void onDestroy()
  {
    if (this.episodes != null)
      this.episodes.size();
    // Stops the self-reposting progress loop and any pending hide, so the handler stops updating
    // views after the activity is gone. Other queued messages, such as 112 or hints, are left in
    // place.
    if (this.controlHandler != null)
    {
      this.controlHandler.removeMessages(MSG_PROGRESS);
      this.controlHandler.removeMessages(MSG_HIDE_CONTROLS);
    }
    super.onDestroy();
  }

  /**
   * When windowed, Back from the list moves focus to the chosen topic, and otherwise finishes. In
   * full screen, Back leaves full screen unless the player is paused with the controls visible; in
   * that case it hides them and resumes. Menu leaves full screen. With the controls hidden,
   * up/down change the volume, left/right seek, and the headset and media play/stop keys toggle
   * playback. Centre and Enter are consumed without doing anything.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled = true;
    LogUtils.debug(logTag, "onKeyDown");
    if (!this.isFullScreen)
    {
      if (keyCode == KeyEvent.KEYCODE_BACK)
      {
        // If the topic view cannot take the focus, pressing Back on the list closes the screen
        // instead.
        if ((this.listView.isFocused()) && (this.firstFocusView != null))
        {
          this.firstFocusView.requestFocus();
          if (!this.firstFocusView.isFocused())
            finish();
          return handled;
        }
        finish();
      }
      handled = super.onKeyDown(keyCode, event);
    }
    else if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      if (this.videoView.isPlaying())
      {
        if ((this.controllerLayout != null) && (this.controllerLayout.getVisibility() == View.VISIBLE))
          toggleFullScreen();
        else
          toggleFullScreen();
      }
      else if ((this.controllerLayout != null) && (this.controllerLayout.getVisibility() == View.VISIBLE))
      {
        hideControllers();
        this.videoView.start();
        this.isPlaying = true;
        if (this.videoBgView != null)
        {
          this.videoBgView.setBackgroundDrawable(null);
          this.videoBgView.clearFocus();
        }
        this.btnPlay.requestFocus();
        this.btnPlay.setImageResource(R.drawable.videoplayer_controller_pause_bg);
        if (!this.controlHandler.hasMessages(MSG_PROGRESS))
          this.controlHandler.sendEmptyMessage(MSG_PROGRESS);
      }
      else
      {
        toggleFullScreen();
      }
    }
    else if (keyCode == KeyEvent.KEYCODE_MENU)
    {
      if (this.isFullScreen)
        toggleFullScreen();
    }
    else if ((this.controllerLayout != null) && (this.controllerLayout.getVisibility() == View.VISIBLE))
    {
      handled = super.onKeyDown(keyCode, event);
    }
    else if ((keyCode != KeyEvent.KEYCODE_DPAD_CENTER) && (keyCode != KeyEvent.KEYCODE_ENTER))
    {
      if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
      {
        if ((this.controllerLayout == null)
            || (this.controllerLayout.getVisibility() != View.VISIBLE))
        {
          // The volume overlay hides one second after the last up/down press.
          this.hideHandler.removeMessages(0);
          this.hideHandler.sendEmptyMessageDelayed(0, 1000L);
          // Up/down change the volume only while the controls are hidden; while they are visible,
          // the earlier branch leaves the keys to default focus navigation.
          adjustVolume(0.1F);
        }
      }
      else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
      {
        if ((this.controllerLayout == null)
            || (this.controllerLayout.getVisibility() != View.VISIBLE))
        {
          this.hideHandler.removeMessages(0);
          this.hideHandler.sendEmptyMessageDelayed(0, 1000L);
          adjustVolume(-0.1F);
        }
      }
      else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
      {
        showControllers();
        if (this.isPlaying)
          scheduleControllerHide();
        if (this.videoView != null)
        {
          this.btnPlay.clearFocus();
          this.seekBar.requestFocus();
          this.videoView.forward();
        }
      }
      else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
      {
        showControllers();
        if (this.isPlaying)
          scheduleControllerHide();
        if (this.videoView != null)
        {
          this.btnPlay.clearFocus();
          this.seekBar.requestFocus();
          this.videoView.rewind();
        }
      }
      else if ((keyCode != KeyEvent.KEYCODE_HEADSETHOOK)
          && (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
          && (keyCode != KeyEvent.KEYCODE_MEDIA_STOP))
      {
        handled = super.onKeyDown(keyCode, event);
      }
      else
      {
        if (!this.isPlaying)
        {
          this.videoView.start();
          this.btnPlay.setImageResource(R.drawable.videoplayer_controller_pause_bg);
          scheduleControllerHide();
          if (!this.controlHandler.hasMessages(MSG_PROGRESS))
            this.controlHandler.sendEmptyMessage(MSG_PROGRESS);
        }
        else
        {
          this.videoView.pause();
          showControllers();
          this.btnPlay.setImageResource(R.drawable.videoplayer_controller_play_bg);
          this.controlHandler.removeMessages(MSG_PROGRESS);
          this.controlHandler.removeMessages(MSG_HIDE_CONTROLS);
          LinearLayout progressLayout = (LinearLayout)findViewById(R.id.loading_progress_middle);
          // The paused label is shown only if the player has really stopped.
          if ((progressLayout != null) && (!this.videoView.isPlaying()))
          {
            progressLayout.setVisibility(View.VISIBLE);
            TextView statusText = (TextView)findViewById(R.id.request_resourcename);
            if (statusText != null)
            {
              statusText.setText("暂停中");
              ProgressBar progressBar = (ProgressBar)findViewById(R.id.loading_progress);
              if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            }
          }
        }
        // Flipped after the branch above, which read the old value.
        this.isPlaying = (!this.isPlaying);
      }
    }
    return handled;
  }

  @Override
  protected void onPause()
  {
    LogUtils.debug(logTag, "onPause");
    super.onPause();
    // Records whether playback should restart in onResume; a clip the user had paused stays
    // paused.
    if (this.isPlaying)
      this.resumePlaying = true;
    else
      this.resumePlaying = false;
    this.videoView.pause();
    this.isPlaying = false;
    // The position in ms is saved as an int; the next loadVideoUrl or resolved part seeks to it.
    this.seekPosition = (int)this.videoView.getCurrentPosition();
  }

  @Override
  protected void onResume()
  {
    LogUtils.debug(logTag, "onResume");
    // refreshStatus runs before super.onResume.
    refreshStatus();
    super.onResume();
    if (this.resumePlaying)
    {
      if (!this.controlHandler.hasMessages(MSG_PROGRESS))
        this.controlHandler.sendEmptyMessage(MSG_PROGRESS);
      this.videoView.start();
      this.isPlaying = true;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // 触屏事件监听
    boolean handled;
    // Events the detector does not consume fall through to the default activity handling.
    if (this.gestureDetector.onTouchEvent(event))
      handled = true;
    else
      handled = false;
    LogUtils.debug(logTag, "gesture result is " + handled);
    if (!handled)
      handled = super.onTouchEvent(event);
    return handled;
  }

  /**
   * An inner, non-static class, so ResolvePlayUrlTask creates it with activity.new EpisodeItem.
   * new String(null) throws a NullPointerException, so title and url must not be null; subtitle
   * may be null.
   */
  public final class EpisodeItem
    implements Cloneable
  {
    final String title;
    final String url;
    final String subtitle;

    // 分集条目实体类
    public EpisodeItem(String title, String url, String subtitle)
    {
      this.title = new String(title);
      this.url = new String(url);
      String subtitleStr;
      if (subtitle != null){
        subtitleStr = new String(subtitle);
      }else {
      subtitleStr = null;
      }
      this.subtitle = subtitleStr;
    }

    @Override
    public final Object clone()
    {
      Object result = null;
      try
      {
        EpisodeItem copy = (EpisodeItem)super.clone();
        result = copy;
      }
      catch (CloneNotSupportedException e)
      {
        e.printStackTrace();
        result = null;
      }
      return result;
    }
  }

  /**
   * Each row shows a poster, a title that falls back to the description, and the clip time.
   * Binding the last row requests the next page.
   */
  public final class AssetAdapter extends ArrayAdapter
  {
    private List<NewsAsset> assets;

    public AssetAdapter(Context context, List<NewsAsset> assets)
    {
      super(context, R.layout.ksnews_list_item, assets);
      this.assets = assets;
    }

    @Override
    public final void clear()
    {
      // Empties the ArrayAdapter and the list that getItem reads, so both stay in step.
      super.clear();
      this.assets.clear();
    }

    @Override
    public final Object getItem(int position)
    {
      return this.assets.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
      View view = convertView;
      int index=position;
      // A recycled row is reused when one is passed in; only a new row is inflated.
      if (view == null)
        view = KSNews4SWActivity.this.getLayoutInflater().inflate(R.layout.ksnews_list_item, null);
      ImageView posterImg = (ImageView)view.findViewById(R.id.assetPoster);
      TextView line1Text = (TextView)view.findViewById(R.id.content_tv);
      TextView line2Text = (TextView)view.findViewById(R.id.time_tv);
      TextView line3Text = (TextView)view.findViewById(R.id.time02_tv);
      NewsAsset asset = this.assets.get(index);
      if (posterImg != null)
      {
        try
        {
          // Resetting to the placeholder on every bind stops a recycled row from showing the
          // previous clip's poster while the new one loads. OutOfMemoryError is caught too, so a
          // failed decode does not end the bind.
          posterImg.setImageBitmap(BitmapUtils.decodeResource(KSNews4SWActivity.this.context, R.drawable.index_loading_bangdan));
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        catch (OutOfMemoryError e)
        {
          e.printStackTrace();
        }
        try
        {
          String imageUrl = asset.getImageUrl();
          // The URL tag lets PosterImageCallback find this ImageView. A row rebound to another
          // clip gets a new tag, so a late image for the old URL does not land on it.
          posterImg.setTag(imageUrl);
          Drawable drawable = KSNews4SWActivity.this.imageLoader.loadDrawable(KSNews4SWActivity.this.context, imageUrl,
              KSNews4SWActivity.this.getResources().getDrawable(R.drawable.index_loading_bangdan), new PosterImageCallback(this));
          if (drawable != null)
            posterImg.setImageDrawable(drawable);
        }
        catch (Exception e)
        {
          LogUtils.error(logTag, "getview loadBitmap microBlog error--");
          e.printStackTrace();
        }
      }
      String subtitle = asset.getTitle();
      if (line1Text != null)
        line1Text.setText(Html.fromHtml((subtitle == null) || (subtitle.trim().length() == 0) ? asset.getDescription() : subtitle));
      if (line2Text != null)
      {
        // The hidden second line gets the same formatted time as the visible third line.
        line2Text.setVisibility(View.GONE);
        String timeStampStr = asset.getTime();
        if ((timeStampStr == null) || (timeStampStr.trim().length() == 0))
          line2Text.setText("--");
        else
          line2Text.setText(DateUtil.formatDate(timeStampStr, "yyyy-MM-dd HH:mm"));
      }
      if (line3Text != null)
      {
        line3Text.setVisibility(View.VISIBLE);
        String timeStampStr = asset.getTime();
        if ((timeStampStr == null) || (timeStampStr.trim().length() == 0))
          line3Text.setText("--");
        else
          line3Text.setText(DateUtil.formatDate(timeStampStr, "yyyy-MM-dd HH:mm"));
      }
      // The playing row gets the "now" selector. Callers change selectedIndex and then call
      // notifyDataSetChanged to move the highlight.
      if (KSNews4SWActivity.this.selectedIndex == position)
        view.setBackgroundDrawable(KSNews4SWActivity.this.getResources().getDrawable(R.drawable.ksnewslist_now_selector));
      else
        view.setBackgroundDrawable(KSNews4SWActivity.this.getResources().getDrawable(R.drawable.ksnewslist_selector));
      // reaching the last row loads the next page of the current topic
      if ((position == getCount() - 1) && (getCount() < KSNews4SWActivity.this.totalCount) && (getCount() < Integer.MAX_VALUE)
          && (KSNews4SWActivity.this.currentTopic != null) && (asset != null) && (!KSNews4SWActivity.this.pendingFlag))
      {
        KSNews4SWActivity localKSNews4SW = KSNews4SWActivity.this;
        String topicId = "" + KSNews4SWActivity.this.currentTopic.getId();
        String assetId = "" + asset.getId();
        // The flag is set on the main thread before the thread starts, so a second bind of the
        // last row is skipped until the reply arrives. With a total of 35 and pages of 10,
        // requests start at 10, 20 and 30; at 35 rows getCount() is no longer below the total and
        // paging stops.
        KSNews4SWActivity.this.pendingFlag = true;
        KSNews4SWActivity.loadAssetList(localKSNews4SW, topicId, false);
      }
      return view;
    }
  }

  // ---------------------------------------------------------------- the screen's parts
  // (nested, as the World Cup screens in this package use the same names for their own parts)

  /** The last topic chosen, kept for the next visit (channelHistoryName / channelHistoryKey). */
  final void rememberTopic(ShortHint topic)
  {
    // commit writes synchronously on the calling thread, which here is the main thread.
    getSharedPreferences(this.channelHistoryName, Context.MODE_PRIVATE).edit()
        .putLong(this.channelHistoryKey, topic.getId()).commit();
  }

  /** Makes topic view position the current topic, restyles the old one and loads its clips. */
  final void selectTopic(int position, ShortHint topic)
  {
    // Restyles the previous topic's view, marks the new one, stores it, then reloads the clips.
    // The topic view becomes firstFocusView, where Back from the list sends the focus. position
    // must be a valid child index, because getChildAt returns null outside the range.
    View old = this.channelLayout.getChildAt(this.currentGroupIndex);
    if (old != null)
    {
      old.setSelected(false);
      old.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
    }
    this.currentGroupIndex = position;
    this.currentTopic = topic;
    this.firstFocusView = this.channelLayout.getChildAt(position);
    this.firstFocusView.setSelected(true);
    this.firstFocusView.setBackgroundResource(R.drawable.kanba_gallery_item_bg);
    // Set before loading so that the first clip of the new topic is resolved from its page and not
    // from the old topic's episodes.
    this.useRemoteReferer = true;
    rememberTopic(topic);
    loadBackgroundImage(this, topic.getImgUrl());
    // The clear load first posts message 12, which stops the player and shows the main loading
    // view, then message 4, which replaces the list and plays the first clip.
    loadAssetList(this, "" + topic.getId(), true);
  }

  /**
   * The screen's messages: 0 progress (every 200 ms), 1 hide the controls, 4 replace / 2 append
   * the clips in obj, 3 network failure (arg1 110: the topics, 2: the clips; a retry button),
   * 7 the topics in obj, 9 a hint, 12 loading (arg1 111: more clips), 113 hide the duration.
   */
  static final class PlayerHandler extends Handler
  {
    final KSNews4SWActivity activity;

    PlayerHandler(KSNews4SWActivity activity)
    {
      // Bound to the main looper, so messages from the loader threads and the ProgressTask are
      // handled on the UI thread.
      super(android.os.Looper.getMainLooper());
      this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg)
    {
      KSNews4SWActivity a = this.activity;
      switch (msg.what)
      {
      case 0:
        // While the player is not running (buffering or paused), the loading overlay shows;
        // PlayClickListener stops this loop when the user pauses.
        if (a.loadingLayout != null)
          a.loadingLayout.setVisibility(a.videoView.isPlaying() ? View.GONE : View.VISIBLE);
        int duration = (int) a.videoView.getDuration();
        int position = (int) a.videoView.getCurrentPosition();
        // The seek bar's maximum is the duration in ms, so its progress can be passed straight to
        // seekTo.
        a.seekBar.setMax(duration);
        a.seekBar.setProgress(position);
        a.playedLabel.setText(time(position));
        // The duration label is not updated until the player reports a positive duration.
        if (duration > 0)
          a.durationLabel.setText(time(duration));
        sendEmptyMessageDelayed(0, 200);
        break;
      case 1:
        a.hideControllers();
        break;
      // Has no break, so a replace (4) clears the list and then runs the append code of case 2.
      case 4:
        a.adapter.clear();
        a.adapter.notifyDataSetChanged();
      case 2:
        a.pendingFlag = false;
        if (a.loadMoreView != null)
          a.loadMoreView.setVisibility(View.GONE);
        if (a.loadingMainLayout != null)
          a.loadingMainLayout.setVisibility(View.GONE);
        if (!a.isFullScreen)
        {
          a.leftContentLayout.setVisibility(View.VISIBLE);
          a.rightContentLayout.setVisibility(View.VISIBLE);
        }
        a.videoContainer.setVisibility(View.VISIBLE);
        List<NewsAsset> assets = (List<NewsAsset>) msg.obj;
        // Only a list that was empty before this page starts playback, so appended pages never
        // interrupt the clip that is playing. An empty first page opens the unplayable dialog.
        boolean initial = a.adapter.getCount() == 0;
        for (NewsAsset asset : assets)
          a.adapter.add(asset);
        a.adapter.notifyDataSetChanged();
        if (initial && !assets.isEmpty())
        {
          a.selectedIndex = 0;
          a.listView.setSelection(0);
          a.currentAsset = assets.get(0);
          a.updateVoteView();
          a.loadVideoUrl(0);
        }
        else if (initial)
        {
          a.showUnplayableDialog();
        }
        break;
      case 3:
        // arg1 is handed to the retry button: 110 reloads the topics, and any other value reloads
        // the current topic's clips from the start.
        a.pendingFlag = false;
        if (a.loadMoreView != null)
          a.loadMoreView.setVisibility(View.GONE);
        if (a.loadingMainLayout != null)
          a.loadingMainLayout.setVisibility(View.GONE);
        android.widget.Toast.makeText(a, a.getString(R.string.network_problem), android.widget.Toast.LENGTH_LONG).show();
        View retry = a.findViewById(R.id.refresh_btn);
        if (retry != null)
        {
          retry.setVisibility(View.VISIBLE);
          retry.requestFocus();
          // Each failure sets a new listener, which replaces the one from any earlier failure.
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
        // arg1 111 means a page is being appended: only the "loading more" row appears. Any other
        // arg1 is a full reload, which stops playback and hides the content until message 2, 3 or
        // 4 arrives.
        if (msg.arg1 == 111)
        {
          if (a.loadMoreView != null)
            a.loadMoreView.setVisibility(View.VISIBLE);
          break;
        }
        a.videoView.stopPlayback();
        a.leftContentLayout.setVisibility(View.GONE);
        a.rightContentLayout.setVisibility(View.GONE);
        a.videoContainer.setVisibility(View.GONE);
        if (a.loadingMainLayout != null)
          a.loadingMainLayout.setVisibility(View.VISIBLE);
        break;
      // Posted by ListItemSelectedListener 5 s after the last selection, allowing playNext to move
      // the list selection again.
      case 112:
        a.forceListSelection = true;
        break;
      case 113:
        if (a.durationText != null)
          a.durationText.setVisibility(View.GONE);
        break;
      }
    }

    /** One view per topic on the channel bar; the remembered topic (else the first) is chosen. */
    private void showTopics(List<ShortHint> topics)
    {
      // Must get a non-empty list: it reads topics.get(chosen), and ChannelListLoadThread posts
      // message 7 only when it found topics. The remembered id defaults to -1, so without a match
      // the first topic is chosen. Each view's id is its index.
      KSNews4SWActivity a = this.activity;
      long remembered = a.getSharedPreferences(a.channelHistoryName, Context.MODE_PRIVATE).getLong(a.channelHistoryKey, -1);
      int chosen = 0;
      for (int i = 0; i < topics.size(); i++)
      {
        ShortHint topic = topics.get(i);
        View view = View.inflate(a, R.layout.worldcup_newstopic_item, null);
        ((TextView) view.findViewById(R.id.title_tv)).setText(topic.getTitle());
        view.findViewById(R.id.time_tv).setVisibility(View.GONE);
        // The divider is shown only from the second item on, so it appears between topics.
        if (i > 0)
          view.findViewById(R.id.driver_tv).setVisibility(View.VISIBLE);
        view.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
        view.setFocusable(true);
        view.setId(i);
        view.setOnClickListener(new TopicClickListener(a, i, topic));
        a.channelLayout.addView(view);
        if (topic.getId() == remembered)
          chosen = i;
      }
      updateChannelArrows(a, topics.size());
      a.selectTopic(chosen, topics.get(chosen));
      a.firstFocusView.requestFocus();
    }

    /**
     * Formats ms as hh:mm:ss; for example 3725000 ms is 3725 s, which prints as 01:02:05.
     * Locale.ROOT keeps the digits ASCII.
     */
    static String time(int millis)
    {
      int seconds = millis / 1000;
      return String.format(java.util.Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
  }

  /** A topic on the channel bar: choosing another one loads its clips. */
  static final class TopicClickListener implements View.OnClickListener
  {
    final KSNews4SWActivity activity;
    final int position;
    final ShortHint topic;

    TopicClickListener(KSNews4SWActivity activity, int position, ShortHint topic)
    {
      this.activity = activity;
      this.position = position;
      this.topic = topic;
    }

    @Override
    public void onClick(View v)
    {
      // Compares references, so clicking the topic already chosen does nothing and does not
      // reload.
      if (this.activity.currentTopic != this.topic)
        this.activity.selectTopic(this.position, this.topic);
    }
  }

  /** Loads again what failed: the topics (110) or the current topic's clips. */
  static final class RetryClickListener implements View.OnClickListener
  {
    final KSNews4SWActivity activity;
    final int what;

    RetryClickListener(KSNews4SWActivity activity, int what)
    {
      this.activity = activity;
      this.what = what;
    }

    @Override
    public void onClick(View v)
    {
      v.setVisibility(View.GONE);
      // Without a current topic there is no id to load clips for, so the topics are loaded again
      // instead.
      if (this.what == 110 || this.activity.currentTopic == null)
        this.activity.loadChannelList();
      else
        loadAssetList(this.activity, "" + this.activity.currentTopic.getId(), true);
    }
  }

  /** Hides the volume overlay a moment after the last change. */
  static final class VolumeHideHandler extends Handler
  {
    final KSNews4SWActivity activity;

    VolumeHideHandler(KSNews4SWActivity activity)
    {
      super(android.os.Looper.getMainLooper());
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
      // Every message on this handler means the same thing, so what is not checked.
      this.activity.volumeOperationView.setVisibility(View.GONE);
    }
  }

  /** Fetches the topics (AppConfig.newsTopicsUrl) and hands them to the handler (7; 3/110 on failure). */
  static final class ChannelListLoadThread extends Thread
  {
    final KSNews4SWActivity activity;

    ChannelListLoadThread(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void run()
    {
      // Message 12 with arg1 0 stops the player and shows the main loading view until the result
      // arrives.
      this.activity.controlHandler.obtainMessage(12).sendToTarget();
      String url = UrlUtils.replace(AppConfig.newsTopicsUrl, "{partner}", this.activity.getString(R.string.partner));
      List<ShortHint> topics = new ArrayList<ShortHint>();
      try
      {
        org.json.JSONArray list = new JSONObject(HttpUtils.getUrlContent(url)).getJSONArray("list");
        for (int i = 0; i < list.length(); i++)
        {
          ShortHint topic = parseTopic(list.getJSONObject(i));
          // Topics that fail to parse or have blank titles are dropped.
          if (topic != null && topic.getTitle() != null && topic.getTitle().trim().length() > 0)
            topics.add(topic);
        }
      }
      catch (Exception e)
      {
        // Any network or JSON failure discards topics parsed so far, so a half-read list is never
        // shown.
        topics.clear();
      }
      // An empty result is treated like a failure: message 3 with arg1 110 shows the retry button.
      if (topics.isEmpty())
        this.activity.controlHandler.obtainMessage(3, 110, 0).sendToTarget();
      else
        this.activity.controlHandler.obtainMessage(7, topics).sendToTarget();
    }
  }

  /**
   * Fetches one page of a topic's clips (AppConfig.newsAssetsUrl; the next page after those
   * shown unless clear) and hands it to the handler (4 replace, 2 append; 3/2 on failure).
   */
  static final class AssetListLoadThread extends Thread
  {
    final KSNews4SWActivity activity;
    final boolean clear;
    final String topicId;

    AssetListLoadThread(KSNews4SWActivity activity, boolean clear, String topicId)
    {
      this.activity = activity;
      this.clear = clear;
      this.topicId = topicId;
    }

    @Override
    public void run()
    {
      KSNews4SWActivity a = this.activity;
      // 111 for a page to append shows only the "loading more" row; 0 for a replace stops the
      // player.
      a.controlHandler.obtainMessage(12, this.clear ? 0 : 111, 0).sendToTarget();
      // The offset is the number of rows already shown, read on this worker thread. With 20 rows
      // and pageSize 10 the request asks for start=20 and rows=10.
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
        // Set from this worker thread. Without "total" it becomes this page's size: a first page
        // of 10 sets it to 10, and with 10 rows loaded paging stops.
        a.totalCount = reply.optInt("total", assets.size());
      }
      catch (Exception e)
      {
        // arg1 2 makes the retry button reload the current topic's clips from the start.
        a.controlHandler.obtainMessage(3, 2, 0).sendToTarget();
        return;
      }
      // An empty replace page reaches the handler as an empty list, and the handler opens the
      // unplayable dialog.
      a.controlHandler.obtainMessage(this.clear ? 4 : 2, assets).sendToTarget();
    }
  }

  /** Resolves a clip's page into its parts ("realUrl": the part to play first). */
  static final class ResolvePlayUrlTask extends BackgroundTask
  {
    final KSNews4SWActivity activity;
    final String referer;
    final int index;

    ResolvePlayUrlTask(KSNews4SWActivity activity, String referer, int index)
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
        urls = PlayListUtils.getPlayList(this.referer, this.activity.getApplication(), 1);
      }
      catch (ResolveException e)
      {
        return 0;
      }
      LinkedList<EpisodeItem> parts = new LinkedList<EpisodeItem>();
      for (int i = 0; i < urls.size(); i++)
        parts.add(this.activity.new EpisodeItem("第" + (i + 1) + "节", urls.get(i), this.referer));
      // The whole list is replaced from this background thread; the main thread reads it in the
      // handlers and listeners.
      this.activity.episodes = parts;
      // An out-of-range index falls back to part 0. An empty playlist makes get(0) throw, and that
      // exception propagates.
      putResult("realUrl", parts.get(this.index > 0 && this.index < parts.size() ? this.index : 0).url);
      return 0;
    }
  }

  /** Plays the resolved part, or moves on to the next clip when there is none. */
  static final class PlayUrlResolvedHandler extends SuccessCallback
  {
    final KSNews4SWActivity activity;
    final int index;

    PlayUrlResolvedHandler(KSNews4SWActivity activity, int index)
    {
      this.activity = activity;
      this.index = index;
    }

    @Override
    public void onSuccess(Context context, java.util.Map<String, Object> result)
    {
      KSNews4SWActivity a = this.activity;
      String url = (String) result.get("realUrl");
      // No resolved URL means the clip cannot be played, so the player moves on to the next clip.
      if (url == null)
      {
        a.showHint("当前节目无法播放...");
        a.playNext();
        return;
      }
      // Later parts of this clip, started by VideoCompletionListener through playEpisode, now play
      // from episodes without resolving again.
      a.useRemoteReferer = false;
      // With several parts the title gets a prefix such as "第1节/共3节 ".
      String subject = a.episodes.size() > 1 ? a.episodes.get(this.index).title + "/共" + a.episodes.size() + "节 " : "";
      a.subjectText.setText(Html.fromHtml(subject + a.currentAsset.getTitle()));
      a.urlPathText.setText(a.currentAsset.getReferer());
      a.videoView.setVideoURI(Uri.parse(url));
      a.episodeIndex = this.index;
      // Resumes from a position saved by onPause; a newly chosen clip has seekPosition 0.
      if (a.seekPosition > 0)
        a.videoView.seekTo(a.seekPosition);
      if (a.isPlaying)
        a.videoView.start();
    }
  }

  static final class PlayUrlErrorHandler extends ErrorCallback
  {
    final KSNews4SWActivity activity;

    PlayUrlErrorHandler(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onError(Context context, Exception e)
    {
      // Any resolution failure skips to the next clip. At the end of the list playNext goes on to
      // the next topic.
      e.printStackTrace();
      this.activity.showHint("当前节目无法播放...");
      this.activity.playNext();
    }
  }

  /** Puts the topic's picture in place once loaded. */
  static final class BackgroundImageCallback implements ImageLoader.ImageLoadCallback
  {
    final KSNews4SWActivity activity;
    final ImageView imageView;

    BackgroundImageCallback(KSNews4SWActivity activity, ImageView imageView)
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
  final class PosterImageCallback implements ImageLoader.ImageLoadCallback
  {
    final AssetAdapter adapter;

    PosterImageCallback(AssetAdapter adapter)
    {
      this.adapter = adapter;
    }

    @Override
    public void imageLoaded(Drawable drawable, String url)
    {
      // Searches the whole grid by tag. If the row has since been rebound to another clip, its tag
      // differs and nothing is changed.
      View poster = listView.findViewWithTag(url);
      if (drawable != null && poster instanceof ImageView)
        ((ImageView) poster).setImageDrawable(drawable);
    }
  }

  /**
   * 赞: likes the current clip once (the mark in the voteName prefs, per topic and clip), sends
   * it to ApiUrls.VOTE_URL and shows the count with the new like.
   */
  static final class VoteClickListener implements View.OnClickListener
  {
    final KSNews4SWActivity activity;

    VoteClickListener(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      final NewsAsset asset = this.activity.currentAsset;
      if (asset == null)
        return;
      android.content.SharedPreferences prefs = this.activity.getSharedPreferences(this.activity.voteName, Context.MODE_PRIVATE);
      // One key per topic and clip: topic 12 and clip 345 give "12_345", and with no topic the key
      // is "0_345".
      String key = (this.activity.currentTopic == null ? 0 : this.activity.currentTopic.getId()) + "_" + asset.getId();
      if (prefs.getBoolean(key, false))
      {
        this.activity.showHint("您已经赞过了");
        return;
      }
      // The like is recorded before the request, so it counts as done locally whatever the request
      // returns.
      prefs.edit().putBoolean(key, true).commit();
      TextView count = (TextView) this.activity.findViewById(R.id.zan_total_tv);
      // Shows one more than the clip's stored count; the stored NewsAsset is not changed.
      if (count != null)
        count.setText("" + (asset.getGoodVote() + 1));
      // The request runs on its own thread and its reply is ignored.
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
  static final class SmallFullscreenClickListener implements View.OnClickListener
  {
    final KSNews4SWActivity activity;

    SmallFullscreenClickListener(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      // Set before toggling, so full screen stretches to the whole screen. It stays true, so later
      // full-screen toggles stretch too.
      this.activity.isDefaultScreen = true;
      if (!this.activity.isFullScreen)
        this.activity.toggleFullScreen();
    }
  }

  /** The small play button: pauses or resumes, as the player really is. */
  static final class SmallPlayClickListener implements View.OnClickListener
  {
    final KSNews4SWActivity activity;
    final ImageButton button;

    SmallPlayClickListener(KSNews4SWActivity activity, ImageButton button)
    {
      this.activity = activity;
      this.button = button;
    }

    @Override
    public void onClick(View v)
    {
      KSNews4SWActivity a = this.activity;
      // Goes by the player's real state, not by isPlaying, and keeps isPlaying in step afterwards.
      if (a.videoView.isPlaying())
      {
        a.videoView.pause();
        a.isPlaying = false;
        this.button.setImageResource(R.drawable.videoplayer_controller_play_bg_bak);
        a.controlHandler.removeMessages(0);
      }
      else
      {
        a.videoView.start();
        a.isPlaying = true;
        this.button.setImageResource(R.drawable.videoplayer_controller_pause_bg_bak);
        if (!a.controlHandler.hasMessages(0))
          a.controlHandler.sendEmptyMessage(0);
      }
    }
  }

  /** A focused control shows the controls. */
  static class ControlFocusListener implements View.OnFocusChangeListener
  {
    final KSNews4SWActivity activity;

    ControlFocusListener(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
      // The focus listener subclasses below add nothing but their names; each one shows the
      // controls when its view gains focus.
      if (hasFocus)
        this.activity.showControllers();
    }
  }

  static final class FullscreenFocusListener extends ControlFocusListener
  {
    FullscreenFocusListener(KSNews4SWActivity activity) { super(activity); }
  }

  static final class FinishFocusListener extends ControlFocusListener
  {
    FinishFocusListener(KSNews4SWActivity activity) { super(activity); }
  }

  static final class PrevFocusListener extends ControlFocusListener
  {
    PrevFocusListener(KSNews4SWActivity activity) { super(activity); }
  }

  static final class NextFocusListener extends ControlFocusListener
  {
    NextFocusListener(KSNews4SWActivity activity) { super(activity); }
  }

  static final class PlayFocusListener extends ControlFocusListener
  {
    PlayFocusListener(KSNews4SWActivity activity) { super(activity); }
  }

  static final class RewindFocusListener extends ControlFocusListener
  {
    RewindFocusListener(KSNews4SWActivity activity) { super(activity); }
  }

  static final class ForwardFocusListener extends ControlFocusListener
  {
    ForwardFocusListener(KSNews4SWActivity activity) { super(activity); }
  }

  /** The player view in focus shows the controls. */
  static final class VideoFocusListener extends ControlFocusListener
  {
    VideoFocusListener(KSNews4SWActivity activity) { super(activity); }
  }

  static final class FullscreenClickListener implements View.OnClickListener
  {
    final KSNews4SWActivity activity;

    FullscreenClickListener(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      // The focus is kept on the button, so it remains reachable while the layout changes.
      this.activity.btnFullscreen.requestFocus();
      this.activity.toggleFullScreen();
    }
  }

  static final class FinishClickListener implements View.OnClickListener
  {
    final KSNews4SWActivity activity;

    FinishClickListener(KSNews4SWActivity activity)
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
    final KSNews4SWActivity activity;

    PrevClickListener(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      KSNews4SWActivity a = this.activity;
      if (a.adapter.getCount() == 0)
        return;
      // Forces the previous clip to be resolved from its page and played from its start.
      a.useRemoteReferer = true;
      a.isPlaying = true;
      a.controlHandler.removeMessages(0);
      a.seekPosition = 0;
      // Uses the list's own selected position, not selectedIndex. Position 0, or -1 when nothing
      // is selected, both give clip 0.
      a.selectedIndex = Math.max(0, a.listView.getSelectedItemPosition() - 1);
      a.currentAsset = (NewsAsset) a.adapter.getItem(a.selectedIndex);
      a.loadVideoUrl(0);
      a.updateVoteView();
    }
  }

  static final class NextClickListener implements View.OnClickListener
  {
    final KSNews4SWActivity activity;

    NextClickListener(KSNews4SWActivity activity)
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
    final KSNews4SWActivity activity;

    PlayClickListener(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      KSNews4SWActivity a = this.activity;
      // Does nothing until a clip has been chosen.
      if (a.currentAsset == null)
        return;
      if (!a.isPlaying)
      {
        a.isPlaying = true;
        a.videoView.start();
        a.btnPlay.setImageResource(R.drawable.videoplayer_controller_pause_bg);
        a.scheduleControllerHide();
        if (!a.controlHandler.hasMessages(0))
          a.controlHandler.sendEmptyMessage(0);
      }
      else
      {
        a.isPlaying = false;
        a.videoView.pause();
        a.showControllers();
        a.btnPlay.setImageResource(R.drawable.videoplayer_controller_play_bg);
        // Stopping the progress loop and the auto-hide keeps the controls and the paused label on
        // screen.
        a.controlHandler.removeMessages(0);
        a.controlHandler.removeMessages(1);
        if (a.loadingLayout != null)
        {
          a.loadingLayout.setVisibility(View.VISIBLE);
          a.loadingText.setText("暂停中");
          a.findViewById(R.id.loading_progress).setVisibility(View.GONE);
        }
      }
    }
  }

  /** Rewind / forward: the controls show, the seek bar takes the focus and the player seeks. */
  static class SeekClickListener implements View.OnClickListener
  {
    final KSNews4SWActivity activity;
    final boolean forward;

    SeekClickListener(KSNews4SWActivity activity, boolean forward)
    {
      this.activity = activity;
      this.forward = forward;
    }

    @Override
    public void onClick(View v)
    {
      this.activity.showControllers();
      if (this.activity.isPlaying)
        this.activity.scheduleControllerHide();
      // The seek bar takes the focus so that the seek position is visible while the player jumps.
      this.activity.btnPlay.clearFocus();
      this.activity.seekBar.requestFocus();
      if (this.forward)
        this.activity.videoView.forward();
      else
        this.activity.videoView.rewind();
    }
  }

  static final class RewindClickListener extends SeekClickListener
  {
    RewindClickListener(KSNews4SWActivity activity) { super(activity, false); }
  }

  static final class ForwardClickListener extends SeekClickListener
  {
    ForwardClickListener(KSNews4SWActivity activity) { super(activity, true); }
  }

  /** Letting go of the bar seeks there. */
  static final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener
  {
    final KSNews4SWActivity activity;

    PlayerSeekBarListener(KSNews4SWActivity activity)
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
      if (this.activity.isPlaying)
        this.activity.scheduleControllerHide();
      // The progress is in ms, because the progress loop sets the bar's maximum to the duration.
      this.activity.videoView.seekTo(bar.getProgress());
    }
  }

  /** The channel bar's arrows move the focus to the next / previous topic, round the ends. */
  static class ChannelStepClickListener implements View.OnClickListener
  {
    final KSNews4SWActivity activity;
    final int step;

    ChannelStepClickListener(KSNews4SWActivity activity, int step)
    {
      this.activity = activity;
      this.step = step;
    }

    @Override
    public void onClick(View v)
    {
      int count = this.activity.channelLayout.getChildCount();
      // Adding count keeps the index non-negative before the modulo: with 6 topics, step -1 from 0
      // gives 5, and step +1 from 5 gives 0. Only the focus moves; clicking the focused view
      // chooses the topic.
      if (count > 0)
        this.activity.channelLayout.getChildAt((this.activity.currentGroupIndex + count + this.step) % count).requestFocus();
    }
  }

  static final class NextChannelClickListener extends ChannelStepClickListener
  {
    NextChannelClickListener(KSNews4SWActivity activity) { super(activity, 1); }
  }

  static final class PrevChannelClickListener extends ChannelStepClickListener
  {
    PrevChannelClickListener(KSNews4SWActivity activity) { super(activity, -1); }
  }

  /** A clip clicked in the list plays. */
  static final class ListItemClickListener implements android.widget.AdapterView.OnItemClickListener
  {
    final KSNews4SWActivity activity;

    ListItemClickListener(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id)
    {
      KSNews4SWActivity a = this.activity;
      // Clicking the clip that is already playing starts it again from the beginning, because
      // useRemoteReferer and seekPosition are both reset.
      a.currentAsset = (NewsAsset) a.adapter.getItem(position);
      a.selectedIndex = position;
      a.adapter.notifyDataSetChanged();
      a.useRemoteReferer = true;
      a.seekPosition = 0;
      a.loadVideoUrl(0);
      a.updateVoteView();
      a.showControllers();
    }
  }

  /** The list in focus hides the controls. */
  static final class ListFocusListener implements View.OnFocusChangeListener
  {
    final KSNews4SWActivity activity;

    ListFocusListener(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
      // Hiding the controls also cancels their pending auto-hide.
      if (hasFocus)
        this.activity.hideControllers();
    }
  }

  /** Browsing the list stops playNext from moving the selection for a while (5 s). */
  static final class ListItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener
  {
    final KSNews4SWActivity activity;

    ListItemSelectedListener(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id)
    {
      // Each selection restarts the 5 s window, and only after it ends does message 112 set the
      // flag back to true.
      this.activity.forceListSelection = false;
      this.activity.controlHandler.removeMessages(112);
      this.activity.controlHandler.sendEmptyMessageDelayed(112, 5000);
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent)
    {
    }
  }

  /** The frame round the player: back from full screen. */
  static final class VideoBgClickListener implements View.OnClickListener
  {
    final KSNews4SWActivity activity;

    VideoBgClickListener(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      if (this.activity.isFullScreen)
        this.activity.toggleFullScreen();
    }
  }

  static final class VideoClickListener implements View.OnClickListener
  {
    final KSNews4SWActivity activity;

    VideoClickListener(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
      // Only shows the controls; hiding them is left to the timer or to a full-screen tap.
      this.activity.showControllers();
    }
  }

  static final class VideoTouchListener implements View.OnTouchListener
  {
    final KSNews4SWActivity activity;

    VideoTouchListener(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
      // The detector's result decides whether the touch is consumed.
      return this.activity.gestureDetector.onTouchEvent(event);
    }
  }

  /** In full screen a tap shows or hides the controls. */
  static final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener
  {
    final KSNews4SWActivity activity;

    PlayerGestureListener(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
      // In windowed mode taps are not consumed, so other handlers still see them.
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
  static final class VideoCompletionListener implements io.vov.vitamio.MediaPlayer.OnCompletionListener
  {
    final KSNews4SWActivity activity;

    VideoCompletionListener(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onCompletion(io.vov.vitamio.MediaPlayer mp)
    {
      // With 3 parts, finishing part 1 starts part 2 from its beginning; finishing part 2 (the
      // last) moves to the next clip.
      if (this.activity.episodeIndex + 1 < this.activity.episodes.size())
        this.activity.playEpisode(this.activity.episodeIndex + 1);
      else
        this.activity.playNext();
    }
  }

  static final class VideoPreparedListener implements io.vov.vitamio.MediaPlayer.OnPreparedListener
  {
    final KSNews4SWActivity activity;

    VideoPreparedListener(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onPrepared(io.vov.vitamio.MediaPlayer mp)
    {
      // Enables the play button and starts the progress loop unless one is already running.
      this.activity.btnPlay.setEnabled(true);
      if (this.activity.loadingLayout != null)
        this.activity.loadingLayout.setVisibility(View.GONE);
      if (!this.activity.controlHandler.hasMessages(0))
        this.activity.controlHandler.sendEmptyMessage(0);
    }
  }

  static final class VideoSeekCompleteListener implements io.vov.vitamio.MediaPlayer.OnSeekCompleteListener
  {
    final KSNews4SWActivity activity;

    VideoSeekCompleteListener(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onSeekComplete(io.vov.vitamio.MediaPlayer mp)
    {
      // The loading overlay is hidden only if playback continues after the seek.
      if (this.activity.loadingLayout != null && this.activity.videoView.isPlaying())
        this.activity.loadingLayout.setVisibility(View.GONE);
    }
  }

  /** A part that can't be played: the next clip. */
  static final class VideoErrorListener implements io.vov.vitamio.MediaPlayer.OnErrorListener
  {
    final KSNews4SWActivity activity;

    VideoErrorListener(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public boolean onError(io.vov.vitamio.MediaPlayer mp, int what, int extra)
    {
      // Stops the progress loop, then skips to the next clip. Returning true marks the error as
      // handled.
      this.activity.controlHandler.removeMessages(0);
      this.activity.showHint("当前节目无法播放...");
      this.activity.playNext();
      return true;
    }
  }

  /** 返回 on the "can't play this list" dialog. */
  static final class UnplayableDialogListener implements android.content.DialogInterface.OnClickListener
  {
    final KSNews4SWActivity activity;

    UnplayableDialogListener(KSNews4SWActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which)
    {
      // Only closes the dialog; the screen stays on the current topic.
      dialog.dismiss();
    }
  }
}
