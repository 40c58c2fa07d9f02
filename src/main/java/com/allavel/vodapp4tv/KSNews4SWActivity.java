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

import com.allavel.common.BitmapHelper;
import com.allavel.common.ImageLoader;
import com.allavel.common.LogUtils;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.model.NewsAsset;
import com.allavel.common.model.ShortHint;
import com.allavel.common.task.AsyncRunner;
import com.allavel.common.util.BitmapUtils;
import com.allavel.common.util.TimeUtils;
import com.allavel.common.util.ValueUtils;
import com.allavel.videoplayer.VitamioVideoView;
import com.umeng.a.a_2;

import io.vov.vitamio.LibsChecker;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class KSNews4SWActivity extends BaseActivity
{

  private LinearLayout headLayout;
  private RelativeLayout titleLayout;
  private LinearLayout controllerLayout;

  private final String logTag = "KSNews4SWActivity";

  private final String channelHistoryName = "com.allavel.kanba4tv.KSNewsActivity_channel_history";
  private final String channelHistoryKey = "com.allavel.kanba4tv.KSNewsActivity_channel_history_key";
  private final String voteName = "com.allavel.kanba4tv.KSNewsActivity_vote";

  private final int MSG_PROGRESS = 0;
  private final int MSG_HIDE_CONTROLS = 1;

  private final int MODE_LIST = 2;
  private final int MODE_FULL = 4;
  private final int MODE_DEFAULT = 3;

  private final int CODE_110 = 110;
  private final int CODE_111 = 111;
  private final int CODE_112 = 112;
  private final int CODE_113 = 113;

  private final int MSG_SHOW_HINT = 9;

  private final int CODE_10 = 10;
  private final int CODE_7 = 7;
  private final int CODE_8 = 8;
  private final int CODE_6 = 6;
  private final int CODE_12 = 12;

  boolean forceListSelection = false;

  boolean pendingFlag = false;

  View topLayout;
  View rightContentLayout;
  View leftContentLayout;
  View volumeOperationView;
  KSGridView listView;
  View prevChannelButton;
  View nextChannelButton;

  int currentGroupIndex = 0;
  int lastIndex = 0;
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
  BitmapHelper bitmapHelper = null;
  ImageLoader imageLoader = null;
  AssetAdapter adapter = null;

  boolean isPlaying = true;
  NewsAsset currentAsset = null;
  ShortHint currentTopic = null;

  boolean useRemoteReferer = true;

  public LinkedList<EpisodeItem> episodes = new LinkedList();
  int episodeIndex = 0;
  int seekPosition = 0;

  int screenWidth = 0;
  int screenHeight = 0;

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

  boolean isDefaultScreen = false;

  private ImageButton btnPrev = null;
  private ImageButton btnRewind = null;
  ImageButton btnPlay = null;
  private ImageButton btnForward = null;
  private ImageButton btnNext = null;
  ImageButton btnFullscreen = null;
  private ImageButton btnSettings = null;
  private ImageButton btnFinish = null;
  boolean focusOnList = false;

  View videoBgView = null;
  View loadMoreView = null;
  protected int totalCount = 0;
  protected final int maxCount = Integer.MAX_VALUE;
  boolean isFromBackground = false;

  private AudioManager audioManager;
  private int maxVolume;
  private ImageView operationBg;
  private ImageView operationPercent;

  Handler controlHandler = new PlayerHandler(this);

  private int currentVolume = -1;

  private Handler hideHandler = new VolumeHideHandler(this);

  int scrollOffset = 0;
  int keyRepeatCount = 0;
  int pageSize = 10;

  public static ShortHint parseTopic(JSONObject paramJSONObject)
  {
    ShortHint localShortHint = null;
    try
    {
      if ((paramJSONObject != null) && (paramJSONObject.length() != 0))
      {
        long j = 0L;
        if (paramJSONObject.has("categoryid"))
          j = ValueUtils.getLong(Long.valueOf(paramJSONObject.getLong("categoryid")), 0L);

        long i = 0L;
        if (paramJSONObject.has("id"))
          i = ValueUtils.getLong(Long.valueOf(paramJSONObject.getLong("id")), 0L);

        String str1 = null;
        if (paramJSONObject.has("createtime"))
          str1 = ValueUtils.getString(paramJSONObject.getString("createtime"), new Date().toString());

        String str2 = null;
        if (paramJSONObject.has("lastmodifytime"))
          str2 = ValueUtils.getString(paramJSONObject.getString("lastmodifytime"), new Date().toString());

        String str3 = null;
        if (paramJSONObject.has("title"))
          str3 = ValueUtils.getString(paramJSONObject.getString("title"), null);

        String str4 = null;
        if (paramJSONObject.has("specialcontext"))
          str4 = ValueUtils.getString(paramJSONObject.getString("specialcontext"), null);

        String str5 = null;
        if (paramJSONObject.has("imgurl"))
          str5 = ValueUtils.getString(paramJSONObject.getString("imgurl"), null);

        String str6 = null;
        if (paramJSONObject.has("verimgurl"))
          str6 = ValueUtils.getString(paramJSONObject.getString("verimgurl"), null);

        String str7 = null;
        if (paramJSONObject.has("subhead"))
          str7 = ValueUtils.getString(paramJSONObject.getString("subhead"), null);

        localShortHint = new ShortHint(i, j, str1, str5, str2, str4, str3, str6, str7);
      }
    }
    catch (Exception localException)
    {
      // a malformed topic yields null
    }
    return localShortHint;
  }

  private void adjustVolume(float paramFloat)
  {
    try
    {
      this.currentVolume = this.audioManager.getStreamVolume(3);
      if (this.currentVolume < 0)
        this.currentVolume = 0;
    this.operationBg.setImageResource(R.drawable.videoplayer_volumn_bg);
    this.volumeOperationView.setVisibility(0);
    int i = this.currentVolume + (int)(paramFloat * this.maxVolume);
    if (i > this.maxVolume)
      i = this.maxVolume;
    else if (i < 0)
      i = 0;
    this.audioManager.setStreamVolume(3, i, 0);
    ViewGroup.LayoutParams localLayoutParams = this.operationPercent.getLayoutParams();
    localLayoutParams.width = (i * findViewById(R.id.operation_full).getLayoutParams().width / this.maxVolume);
    this.operationPercent.setLayoutParams(localLayoutParams);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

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
          Drawable localDrawable = activity.imageLoader.loadDrawable(activity.context, url,
              activity.getResources().getDrawable(R.drawable.appmarket_bg),
              new BackgroundImageCallback(activity, bgImage));
          if (localDrawable != null)
            bgImage.setImageDrawable(localDrawable);
        }
      }
    }
  }

  static void loadAssetList(KSNews4SWActivity activity, String topicId, boolean clearList)
  {
    new AssetListLoadThread(activity, clearList, topicId).start();
  }

  public static NewsAsset parseAsset(JSONObject paramJSONObject)
  {
    NewsAsset localw = null;
    try
    {
      if ((paramJSONObject != null) && (paramJSONObject.length() != 0)){
        String assetName = "";
        if (paramJSONObject.has("assetname"))
          assetName = ValueUtils.getString(paramJSONObject.getString("assetname"), null);
        
        String createTime = "";
        if (paramJSONObject.has("createtime"))
          createTime = ValueUtils.getString(paramJSONObject.getString("createtime"), null);
        
        long id = 0L;
        if (paramJSONObject.has("id"))
          id = ValueUtils.getLong(Long.valueOf(paramJSONObject.getLong("id")), 0L);
        
        String oplusPhoto = "";
        if (paramJSONObject.has("oplusphoto"))
          oplusPhoto = ValueUtils.getString(paramJSONObject.getString("oplusphoto"), null);
        
        String playUrl = "";
        if (paramJSONObject.has("playurl"))
          playUrl = ValueUtils.getString(paramJSONObject.getString("playurl"), null);
        
        String assetCode = "";
        if (paramJSONObject.has("assetcode"))
          assetCode = ValueUtils.getString(paramJSONObject.getString("assetcode"), null);
        
        String resourcesCode = "";
        if (paramJSONObject.has("resourcescode"))
          resourcesCode = ValueUtils.getString(paramJSONObject.getString("resourcescode"), null);
        
        String singer = "";
        if (paramJSONObject.has("singer"))
          singer = ValueUtils.getString(paramJSONObject.getString("singer"), null);
        
        String assetDesc = "";
        if (paramJSONObject.has("assetdesc"))
          assetDesc = ValueUtils.getString(paramJSONObject.getString("assetdesc"), null);
        
        String lastModify = null;
        if (paramJSONObject.has("lastmodify"))
          lastModify = ValueUtils.getString(paramJSONObject.getString("lastmodify"), null);
        
        long lastModifyStamp = 0L;
        if (paramJSONObject.has("lastmodifystamp"))
          lastModifyStamp = ValueUtils.getLong(Long.valueOf(paramJSONObject.getLong("lastmodifystamp")), 0L);

        int type = 0;
        if (paramJSONObject.has("type"))
          type = ValueUtils.getInt(Integer.valueOf(paramJSONObject.getInt("type")), 10);
        
        int count = 0;
        if (paramJSONObject.has("count"))
          count = ValueUtils.getInt(Integer.valueOf(paramJSONObject.getInt("count")), 0);
        
        // "toptype" overrides "topsort" when both are present
        int topType = 0;
        if (paramJSONObject.has("topsort"))
          topType = ValueUtils.getInt(Integer.valueOf(paramJSONObject.getInt("topsort")), 0);

        if (paramJSONObject.has("toptype"))
        	topType = ValueUtils.getInt(Integer.valueOf(paramJSONObject.getInt("toptype")), 0);    
          
        long resourceId = 0;
        if (paramJSONObject.has("resourceid"))
        	resourceId = ValueUtils.getIntFromLong(Long.valueOf(paramJSONObject.getLong("resourceid")), 0);
        
        int goodVote = 0;
        if (paramJSONObject.has("goodvote"))
          goodVote = ValueUtils.getIntFromLong(Long.valueOf(paramJSONObject.getLong("goodvote")), 0);
        
        int badVote = 0;
        if (paramJSONObject.has("badvote"))
          badVote = ValueUtils.getIntFromLong(Long.valueOf(paramJSONObject.getLong("badvote")), 0);

        
        localw = new 
            NewsAsset(id, assetCode, assetDesc, assetName, count, createTime, lastModify, lastModifyStamp, oplusPhoto, playUrl,
            resourceId, resourcesCode, singer, topType, type, goodVote, badVote);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localw = null;
    }
    return localw;
  }

  // stretch fills the screen; otherwise the video keeps its aspect ratio
  static void setVideoScale(KSNews4SWActivity activity, boolean stretch)
  {
    if (stretch)
    {
      LogUtils.debug("KSNews4SWActivity",
          "setting video scale to screenWidth:" + activity.screenWidth + " screenHeight: " + activity.screenHeight);
      activity.findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
      if (activity.topLayout != null)
        activity.topLayout.setVisibility(8);
      if (activity.leftContentLayout != null)
        activity.leftContentLayout.setVisibility(8);
      if (activity.rightContentLayout != null)
        activity.rightContentLayout.setVisibility(8);
      RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(activity.screenWidth, activity.screenHeight);
      activity.videoContainer.setLayoutParams(localLayoutParams);
      activity.videoView.setLayoutParams(localLayoutParams);
      if (activity.videoContainer != null)
        activity.videoContainer.setVisibility(0);
      if (activity.videoView != null)
        activity.videoView.setVisibility(0);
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
        activity.topLayout.setVisibility(8);
      if (activity.leftContentLayout != null)
        activity.leftContentLayout.setVisibility(8);
      if (activity.rightContentLayout != null)
        activity.rightContentLayout.setVisibility(8);
      RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(activity.screenWidth, activity.screenHeight);
      activity.videoContainer.setLayoutParams(localLayoutParams);
      if (activity.videoContainer != null)
        activity.videoContainer.setVisibility(0);
      int videoWidth = activity.videoView.getVideoWidth();
      int videoHeight = activity.videoView.getVideoHeight();
      int width = activity.screenWidth;
      int height = activity.screenHeight;
      if ((videoWidth > 0) && (videoHeight > 0))
      {
        if (videoWidth * height >= width * videoHeight)
          height = width * videoHeight / videoWidth;
        else if (videoWidth * height < width * videoHeight)
          width = height * videoWidth / videoHeight;
      }
      RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(width, height);
      LogUtils.debug("KSNews4SWActivity", "setting video scale to mWidth: " + width + " mHeight: " + height);
      videoLayoutParams.addRule(13);
      activity.videoView.setLayoutParams(videoLayoutParams);
      if (activity.videoView != null)
        activity.videoView.setVisibility(0);
      if (activity.videoBgView != null)
      {
        activity.videoBgView.setBackgroundDrawable(null);
        activity.videoBgView.clearFocus();
      }
      activity.videoView.clearFocus();
    }
  }

  final void toggleFullScreen()
  {
    int i = this.videoView.getVideoWidth();
    int j = this.videoView.getVideoHeight();
    LogUtils.debug(logTag, "videoWidth=" + i + "videoHeight=" + j);
    if (i == 0)
      i = this.screenWidth;
    if (j == 0)
      j = this.screenHeight;
    if (this.savedVideoHeight <= 0)
    {
      this.savedVideoWidth = i;
      this.savedVideoHeight = j;
      this.savedContainerParams = this.videoContainer.getLayoutParams();
      this.savedVideoParams = this.videoView.getLayoutParams();
    }
    this.isFullScreen = (!this.isFullScreen);
    if (!this.isFullScreen)
    {
      View localView = findViewById(R.id.VideoView01_inforl);
      if (localView != null)
        localView.setVisibility(0);
      hideControllers();
      if (this.currentAsset != null)
        updateVoteView();
      findViewById(R.id.bg_rl).setVisibility(View.GONE);
      findViewById(R.id.bg_img).setVisibility(View.VISIBLE);
      if (this.durationText != null)
        this.durationText.setVisibility(0);
      if (this.topLayout != null)
        this.topLayout.setVisibility(0);
      if (this.leftContentLayout != null)
        this.leftContentLayout.setVisibility(0);
      if (this.rightContentLayout != null)
        this.rightContentLayout.setVisibility(0);
      if (this.videoContainer != null)
        this.videoContainer.setVisibility(0);
      if (this.videoView != null)
        this.videoView.setVisibility(0);
      this.videoContainer.setLayoutParams(this.savedContainerParams == null ? this.videoContainer.getLayoutParams() : this.savedContainerParams);
      this.videoView.setLayoutParams(this.savedVideoParams == null ? this.videoView.getLayoutParams() : this.savedVideoParams);
      if (this.videoBgView != null)
        this.videoBgView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ksnewslist_selector));
      ArrayAdapter localArrayAdapter = (ArrayAdapter)this.listView.getAdapter();
      if (localArrayAdapter != null)
        localArrayAdapter.notifyDataSetChanged();
      this.listView.setSelection(this.selectedIndex);
      this.isPlaying = true;
      this.videoView.start();
      this.btnPlay.setImageResource(R.drawable.videoplayer_controller_pause_bg);
      if (!this.controlHandler.hasMessages(0))
        this.controlHandler.sendEmptyMessage(0);
      if (this.focusOnList)
        this.listView.requestFocus(this.selectedIndex);
      else if (this.videoBgView != null)
        this.videoBgView.requestFocus();
      this.focusOnList = false;
    }
    else
    {
      findViewById(R.id.bg_img).setVisibility(View.GONE);
      View localView = findViewById(R.id.VideoView01_inforl);
      if (localView != null)
        localView.setVisibility(View.GONE);
      showControllers();
      if (this.durationText != null)
        this.durationText.setVisibility(8);
      if (this.videoView.isPlaying())
        scheduleControllerHide();
      findViewById(R.id.bg_rl).setVisibility(View.VISIBLE);
      if (this.topLayout != null)
        this.topLayout.setVisibility(8);
      if (this.leftContentLayout != null)
        this.leftContentLayout.setVisibility(8);
      if (this.rightContentLayout != null)
        this.rightContentLayout.setVisibility(8);
      RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, -1);
      this.videoContainer.setLayoutParams(containerParams);
      if (this.videoContainer != null)
        this.videoContainer.setVisibility(0);
      int k = this.screenWidth;
      int m = this.screenHeight;
      if (isDefaultScreen) {
          this.btnFullscreen.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
      } else {
          this.btnFullscreen.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
          if ((i > 0) && (j > 0))
          {
            if (i * m >= k * j)
              m = j * k / i;
            else if (i * m < k * j)
              k = m * i / j;
          }
      }
      LogUtils.debug(logTag, "mWidth=" + k + "mHeight=" + m);
      RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(k, m);
      videoParams.addRule(13);
      this.videoView.setLayoutParams(videoParams);
      if (this.videoView != null)
        this.videoView.setVisibility(0);
      if (this.videoBgView != null)
      {
        this.videoBgView.setBackgroundDrawable(null);
        this.videoBgView.clearFocus();
      }
      this.videoView.clearFocus();
    }
  }

  static void updateChannelArrows(KSNews4SWActivity activity, int channelCount)
  {
    if (channelCount > 5)
    {
      if (activity.nextChannelButton != null)
        activity.nextChannelButton.setVisibility(0);
      if (activity.prevChannelButton != null)
        activity.prevChannelButton.setVisibility(0);
    }
    else
    {
      if (activity.nextChannelButton != null)
        activity.nextChannelButton.setVisibility(8);
      if (activity.prevChannelButton != null)
        activity.prevChannelButton.setVisibility(8);
    }
  }

  final void loadChannelList()
  {
    new ChannelListLoadThread(this).start();
  }

  final void updateVoteView()
  {
    if (this.currentAsset != null)
    {
      TextView localTextView = (TextView)findViewById(R.id.zan_total_tv);
      if (localTextView != null)
      {
        int i = this.currentAsset.getGoodVote();
        localTextView.setVisibility(View.VISIBLE);
        if (i > 0)
          localTextView.setText("" + i);
        else
          localTextView.setText("赞");
      }
      ImageView localImageView = (ImageView)findViewById(R.id.small_btn_play);
      if (localImageView != null)
      {
        if (this.isPlaying)
          localImageView.setImageDrawable(getResources().getDrawable(R.drawable.videoplayer_controller_pause_bg_bak));
        else
          localImageView.setImageDrawable(getResources().getDrawable(R.drawable.videoplayer_controller_play_bg_bak));
      }
    }
  }

  final void hideControllers()
  {
    this.controlHandler.removeMessages(1);
    if (this.controllerLayout != null)
      this.controllerLayout.setVisibility(4);
    if (this.titleLayout != null)
      this.titleLayout.setVisibility(View.GONE);
  }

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
      this.titleLayout.setVisibility(0);
  }

  final void scheduleControllerHide()
  {
    this.controlHandler.removeMessages(1);
    this.controlHandler.sendEmptyMessageDelayed(1, 5000L);
  }

  public final void playEpisode(int paramInt)
  {
    this.episodeIndex = paramInt;
    this.seekPosition = 0;
    loadVideoUrl(this.episodeIndex);
  }

  public final void showHint(String paramString)
  {
    Message localMessage = this.controlHandler.obtainMessage();
    localMessage.what = 9;
    localMessage.obj = paramString;
    localMessage.sendToTarget();
  }

  public final void playNext()
  {
    this.useRemoteReferer = true;
    this.controlHandler.removeMessages(0);
    this.seekPosition = 0;
    this.selectedIndex = (1 + this.selectedIndex);
    int i = this.listView.getAdapter().getCount();
    if ((this.selectedIndex < i) && (this.selectedIndex > 0))
    {
      this.currentAsset = ((NewsAsset)this.listView.getAdapter().getItem(this.selectedIndex));
      showHint("即将播放下一个视频");
      if (this.isFullScreen)
      {
        showControllers();
        scheduleControllerHide();
      }
      loadVideoUrl(0);
      if (this.currentAsset != null)
        updateVoteView();
    }
    else if (this.channelLayout != null)
    {
      int j = 1 + this.currentGroupIndex;
      int k = this.channelLayout.getChildCount();
      if ((j >= k) || (j < 0))
        j = 0;
      View localView = this.channelLayout.getChildAt(j);
      if (localView != null)
      {
        showHint("即将播放下一个列表");
        localView.performClick();
      }
      else
      {
        showHint("播放至最后");
      }
    }
    ArrayAdapter localArrayAdapter = (ArrayAdapter)this.listView.getAdapter();
    if (localArrayAdapter != null)
      localArrayAdapter.notifyDataSetChanged();
    if ((!this.listView.isFocused()) || (this.forceListSelection))
      this.listView.setSelection(this.selectedIndex);
  }

  public final void loadVideoUrl(int paramInt)
  {
    this.isPlaying = true;
    LinearLayout localLinearLayout = (LinearLayout)findViewById(R.id.loading_progress_middle);
    if (localLinearLayout != null)
    {
      localLinearLayout.setVisibility(0);
      ProgressBar localProgressBar = (ProgressBar)findViewById(R.id.loading_progress);
      if (localProgressBar != null)
        localProgressBar.setVisibility(0);
      if (this.loadingText != null)
      {
        this.videoView.getBufferPercentage();
        this.loadingText.setText("缓冲...");
      }
    }
    try
    {
      String str = this.currentAsset.getReferer();
      if ((str != null) && (str.trim().length() != 0))
      {
        LogUtils.debug(logTag, "referer = " + str);
        if (this.useRemoteReferer)
        {
          AsyncRunner locald = new AsyncRunner(this.context);
          locald.setTask(new ResolvePlayUrlTask(this, str, paramInt));
          locald.setOnSuccess(new PlayUrlResolvedHandler(this, paramInt));
          locald.setOnError(new PlayUrlErrorHandler(this));
          locald.start();
        }
        else
        {
          String subject = "";
          if (this.episodes.size() > 1)
            subject = this.episodes.get(paramInt).title + "/共" + this.episodes.size() + "节";
          String str2 = this.currentAsset.getTitle();
          if ((str2 != null) && (str2.trim().length() != 0))
          {
            StringBuilder localStringBuilder = new StringBuilder().append(subject);
            if (" " + this.currentAsset == null)
              str2 = "";
            subject = localStringBuilder.append(str2).toString();
          }
          else if (this.currentAsset != null)
          {
            String str3 = this.currentAsset.getDescription();
            if ((str3 != null) && (str3.length() > 40))
              str3 = str3.substring(0, 40);
            String str4 = "...";
            subject = subject + " " + str3 + str4;
          }
          this.subjectText.setText(Html.fromHtml(subject));
          if (this.episodes.get(paramInt).subtitle != null)
            this.urlPathText.setText(Html.fromHtml(this.episodes.get(paramInt).subtitle));
          if ((this.episodes != null) && (this.episodes.size() != 0))
          {
            int n = ((paramInt > 0) && (paramInt < this.episodes.size())) ? paramInt : 0;
            String str5 = this.episodes.get(n).url;
            LogUtils.debug(logTag, "loading real url -- " + str5);
            this.videoView.setVideoURI(Uri.parse(str5));
            this.episodeIndex = paramInt;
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
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
  }

  final void showUnplayableDialog()
  {
    new AlertDialog.Builder(this.context).setMessage("当前列表无法正常播放， 请切换其他列表！").setNegativeButton("返回", new UnplayableDialogListener(this)).setTitle("示例应用提示").show();
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.ksnews4sw_activity);
    try
    {
      a_2.a(this, "channel_btn_click", "zhuanti");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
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
    this.audioManager = ((AudioManager)getSystemService("audio"));
    this.maxVolume = this.audioManager.getStreamMaxVolume(3);
    Display localDisplay = getWindowManager().getDefaultDisplay();
    this.screenHeight = localDisplay.getHeight();
    this.screenWidth = localDisplay.getWidth();
    if (this.screenHeight > this.screenWidth)
    {
      int m = this.screenWidth;
      int n = this.screenHeight;
      this.screenWidth = n;
      this.screenHeight = m;
    }
    this.adapter = new AssetAdapter(this.context, new ArrayList());
    this.listView.setAdapter(this.adapter);
    this.imageLoader = ImageLoader.getInstance();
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
    this.gestureDetector = new GestureDetector(new PlayerGestureListener(this));
      }
  }

  @Override
  protected void onDestroy()
  {
    if (this.episodes != null)
      this.episodes.size();
    if (this.controlHandler != null)
    {
      this.controlHandler.removeMessages(0);
      this.controlHandler.removeMessages(1);
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = true;
    LogUtils.debug(logTag, "onKeyDown");
    if (!this.isFullScreen)
    {
      if (paramInt == 4)
      {
        if ((this.listView.isFocused()) && (this.firstFocusView != null))
        {
          this.firstFocusView.requestFocus();
          if (!this.firstFocusView.isFocused())
            finish();
          return bool;
        }
        finish();
      }
      bool = super.onKeyDown(paramInt, paramKeyEvent);
    }
    else if (paramInt == 4)
    {
      if (this.videoView.isPlaying())
      {
        if ((this.controllerLayout != null) && (this.controllerLayout.getVisibility() == 0))
          toggleFullScreen();
        else
          toggleFullScreen();
      }
      else if ((this.controllerLayout != null) && (this.controllerLayout.getVisibility() == 0))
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
        if (!this.controlHandler.hasMessages(0))
          this.controlHandler.sendEmptyMessage(0);
      }
      else
      {
        toggleFullScreen();
      }
    }
    else if (paramInt == 82)
    {
      if (this.isFullScreen)
        toggleFullScreen();
    }
    else if ((this.controllerLayout != null) && (this.controllerLayout.getVisibility() == 0))
    {
      bool = super.onKeyDown(paramInt, paramKeyEvent);
    }
    else if ((paramInt != 23) && (paramInt != 66))
    {
      if (paramInt == 19)
      {
        if ((this.controllerLayout == null)
            || (this.controllerLayout.getVisibility() != 0))
        {
          this.hideHandler.removeMessages(0);
          this.hideHandler.sendEmptyMessageDelayed(0, 1000L);
          adjustVolume(0.1F);
        }
      }
      else if (paramInt == 20)
      {
        if ((this.controllerLayout == null)
            || (this.controllerLayout.getVisibility() != 0))
        {
          this.hideHandler.removeMessages(0);
          this.hideHandler.sendEmptyMessageDelayed(0, 1000L);
          adjustVolume(-0.1F);
        }
      }
      else if (paramInt == 22)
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
      else if (paramInt == 21)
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
      else if ((paramInt != KeyEvent.KEYCODE_HEADSETHOOK)
          && (paramInt != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
          && (paramInt != KeyEvent.KEYCODE_MEDIA_STOP))
      {
        bool = super.onKeyDown(paramInt, paramKeyEvent);
      }
      else
      {
        if (!this.isPlaying)
        {
          this.videoView.start();
          this.btnPlay.setImageResource(R.drawable.videoplayer_controller_pause_bg);
          scheduleControllerHide();
          if (!this.controlHandler.hasMessages(0))
            this.controlHandler.sendEmptyMessage(0);
        }
        else
        {
          this.videoView.pause();
          showControllers();
          this.btnPlay.setImageResource(R.drawable.videoplayer_controller_play_bg);
          this.controlHandler.removeMessages(0);
          this.controlHandler.removeMessages(1);
          LinearLayout localLinearLayout = (LinearLayout)findViewById(R.id.loading_progress_middle);
          if ((localLinearLayout != null) && (!this.videoView.isPlaying()))
          {
            localLinearLayout.setVisibility(0);
            TextView localTextView = (TextView)findViewById(R.id.request_resourcename);
            if (localTextView != null)
            {
              localTextView.setText("暂停中");
              ProgressBar localProgressBar = (ProgressBar)findViewById(R.id.loading_progress);
              if (localProgressBar != null)
                localProgressBar.setVisibility(View.GONE);
            }
          }
        }
        this.isPlaying = (!this.isPlaying);
      }
    }
    return bool;
  }

  @Override
  protected void onPause()
  {
    LogUtils.debug(logTag, "onPause");
    super.onPause();
    if (this.isPlaying)
      this.resumePlaying = true;
    else
      this.resumePlaying = false;
    this.videoView.pause();
    this.isPlaying = false;
    this.seekPosition = (int)this.videoView.getCurrentPosition();
  }

  @Override
  protected void onResume()
  {
    LogUtils.debug(logTag, "onResume");
    prepareResume();
    super.onResume();
    if (this.resumePlaying)
    {
      if (this.controlHandler.hasMessages(0))
        this.controlHandler.sendEmptyMessage(0);
      this.videoView.start();
      this.isPlaying = true;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // 触屏事件监听
    boolean bool;
    if (this.gestureDetector.onTouchEvent(paramMotionEvent))
      bool = true;
    else
      bool = false;
    LogUtils.debug(logTag, "gesture result is " + bool);
    if (!bool)
      bool = super.onTouchEvent(paramMotionEvent);
    return bool;
  }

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
      Object localObject = null;
      try
      {
        EpisodeItem localEpisodeItem = (EpisodeItem)super.clone();
        localObject = localEpisodeItem;
      }
      catch (CloneNotSupportedException localCloneNotSupportedException)
      {
        localCloneNotSupportedException.printStackTrace();
        localObject = null;
      }
      return localObject;
    }
  }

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
      super.clear();
      this.assets.clear();
    }

    @Override
    public final Object getItem(int paramInt)
    {
      return this.assets.get(paramInt);
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      View localView = paramView;
      int index=paramInt;
      if (localView == null)
        localView = KSNews4SWActivity.this.getLayoutInflater().inflate(R.layout.ksnews_list_item, null);
      ImageView posterImg = (ImageView)localView.findViewById(R.id.assetPoster);
      TextView line1Text = (TextView)localView.findViewById(R.id.content_tv);
      TextView line2Text = (TextView)localView.findViewById(R.id.time_tv);
      TextView line3Text = (TextView)localView.findViewById(R.id.time02_tv);
      NewsAsset asset = this.assets.get(index);
      if (posterImg != null)
      {
        try
        {
          posterImg.setImageBitmap(BitmapUtils.decodeResource(KSNews4SWActivity.this.context, R.drawable.index_loading_bangdan));
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
        catch (OutOfMemoryError localOutOfMemoryError)
        {
          localOutOfMemoryError.printStackTrace();
        }
        try
        {
          String str = asset.getImageUrl();
          posterImg.setTag(str);
          Drawable localDrawable = KSNews4SWActivity.this.imageLoader.loadThumbnail(KSNews4SWActivity.this.context, str,
              KSNews4SWActivity.this.getResources().getDrawable(R.drawable.index_loading_bangdan), new PosterImageCallback(this));
          if (localDrawable != null)
            posterImg.setImageDrawable(localDrawable);
        }
        catch (Exception localException)
        {
          LogUtils.error(logTag, "getview loadBitmap microBlog error--");
          localException.printStackTrace();
        }
      }
      String subtitle = asset.getTitle();
      if (line1Text != null)
        line1Text.setText(Html.fromHtml((subtitle == null) || (subtitle.trim().length() == 0) ? asset.getDescription() : subtitle));
      if (line2Text != null)
      {
        line2Text.setVisibility(View.GONE);
        String timeStampStr = asset.getTime();
        if ((timeStampStr == null) || (timeStampStr.trim().length() == 0))
          line2Text.setText("--");
        else
          line2Text.setText(TimeUtils.format(timeStampStr, "yyyy-MM-dd HH:mm"));
      }
      if (line3Text != null)
      {
        line3Text.setVisibility(View.VISIBLE);
        String timeStampStr = asset.getTime();
        if ((timeStampStr == null) || (timeStampStr.trim().length() == 0))
          line3Text.setText("--");
        else
          line3Text.setText(TimeUtils.format(timeStampStr, "yyyy-MM-dd HH:mm"));
      }
      if (KSNews4SWActivity.this.selectedIndex == paramInt)
        localView.setBackgroundDrawable(KSNews4SWActivity.this.getResources().getDrawable(R.drawable.ksnewslist_now_selector));
      else
        localView.setBackgroundDrawable(KSNews4SWActivity.this.getResources().getDrawable(R.drawable.ksnewslist_selector));
      // reaching the last row loads the next page of the current topic
      if ((paramInt == getCount() - 1) && (getCount() < KSNews4SWActivity.this.totalCount) && (getCount() < Integer.MAX_VALUE)
          && (KSNews4SWActivity.this.currentTopic != null) && (asset != null))
      {
        KSNews4SWActivity localKSNews4SW = KSNews4SWActivity.this;
        String str = "" + KSNews4SWActivity.this.currentTopic.getId();
        String assetId = "" + asset.getId();
        KSNews4SWActivity.loadAssetList(localKSNews4SW, str, false);
      }
      return localView;
    }
  }
}
