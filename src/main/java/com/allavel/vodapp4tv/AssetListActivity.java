/*
 * Shows a paged, filterable grid of assets, with a side navigation column, a filter dialog and a
 * comment panel for the selected asset. onCreate builds the views, binds listeners, installs an
 * AssetAdapter and starts the first page load; each nav button sets navType, clears the filters,
 * empties the grid and reloads. AssetAdapter.getView asks for the next page when the last cell is
 * bound. buildQueryUrl turns the labels of the TextViews held in filterViews into clauses on
 * queryUrl. The menu key opens the filter dialog, whose rows come from addFilterOptions, and
 * scheduleRefresh delays MSG_LOAD_VOTE so that loadVote runs for the grid's current selection.
 */
package com.allavel.vodapp4tv;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.allavel.common.ImageLoader;
import com.allavel.common.LogUtils;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.model.AssetComment;
import com.allavel.common.model.Asset;
import com.allavel.common.util.BitmapUtils;
import com.allavel.common.util.DateUtil;
import com.allavel.common.util.EmotionUtils;
import com.allavel.common.util.ScreenUtils;
import com.allavel.common.util.UrlUtils;
import com.allavel.common.util.ValueUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssetListActivity extends BaseActivity {
  /**
   * Log tag passed to LogUtils by loadVote and by the two nav animation methods.
   */
  String TAG = "AssetListActivity";
  
  /**
   * Delay in milliseconds for MSG_LOAD_VOTE. scheduleRefresh removes any pending copy before
   * posting, so a burst of calls leaves one message, delivered 600 ms after the last call.
   */
  long messageDelay = 600;
  
  /**
   * Assigned in onCreate after initViews and bindListeners but before the adapter is created, so
   * both adapters' getView can use it.
   */
  private ImageLoader imageLoader = null;
  
  /**
   * Set to this activity in initViews, only after initLayout and initLogo have run, so overrides
   * of those two methods still see null here.
   */
  Context context = null;
  
  protected KSGridView assetGridView = null;
  
  // 分类名称
  protected TextView typeTextView = null;
  
  /**
   * Hidden each time selectNavButton switches category.
   */
  protected TextView arrowIcon = null;
  
  protected TextView totalTextView = null;
  
  protected TextView voteNullTextView = null;
  
  // 数据加载框
  protected RelativeLayout loadingLayout = null;
  
  // 空结果框
  protected RelativeLayout resultNullLayout = null;
  
  /**
   * Looked up in initViews.
   */
  protected View refreshButton = null;
  
  protected final int navTypeNone = -1;
  /**
   * Filter column keys shared by filterViews and filterIndexes. buildQueryUrl and
   * buildFilterSummary read keys 0 to 4, and clearFilters resets the focused column to key 2.
   */
  protected final int filterIndexAll = 0; // 地区
  protected final int filterIndexOne = 1; // 排序
  protected final int filterIndexTwo = 2; // 类别
  protected final int filterIndexThree = 3; // 年份
  protected final int filterIndexFour = 4; // 清晰度
  protected final int filterIndexFive = 5;
  protected final int filterIndexSix = 6;
  protected final int filterIndexSeven = 7;
  protected final int filterIndexEight = 8;
  
  // 延迟加载事件
  protected final int MSG_LOAD_VOTE = 100;
  /**
   * Message codes for the handler. MSG_HIDE_NAV is the negative of MSG_SHOW_NAV.
   */
  protected final int MSG_SHOW_NAV = 110;
  protected final int MSG_HIDE_NAV = -110;
  protected final int MSG_REFRESH = 99;
  
  /**
   * buildQueryUrl appends fq clauses to this field and returns it, so every call builds on
   * whatever value the field held before that call.
   */
  protected String queryUrl = null;
  /**
   * selectNavButton sets it to 10, 11, 12, 13 or 16, and onCreate turns 0 into 10. buildQueryUrl
   * reads the value 12 to switch year filtering to lastmodifytimestamp.
   */
  protected int navType = 0;
  // 影片适配器
  protected AssetAdapter assetAdapter = null;
  
  // 当前选中的导航按钮
  protected TextView selectedNavButton = null;
  
  // 影片数量
  int totalCount = 0;
  
  // 当前焦点过滤条件类型
  int focusFilterIndex = filterIndexTwo;
  
  // 默认过滤条件类型
  private final int defaultFilterIndex = filterIndexOne;
  
  // 影片评论
  ListView voteListView = null;
  /**
   * Looked up in initViews from assetvote_total_tv.
   */
  TextView voteTotalTextView = null;
  
  long lastLoadTime = 0;
  
  /**
   * One listener instance is shared by all five nav buttons in bindListeners.
   */
  View.OnClickListener navClickListener = new NavClickListener(this);
  
  /**
   * Created during field initialisation with a reference to this activity. scheduleRefresh posts
   * MSG_LOAD_VOTE to it.
   */
  Handler handler = new AssetListHandler(this);
  
  // 筛选条件索引
  protected Map<Integer, Integer> filterIndexes = new HashMap<Integer, Integer>();
  /**
   * Maps a filter column to the TextView of its chosen option. The query and the summary are built
   * from that view's text, so the option label itself is the filter value.
   */
  protected Map<Integer, TextView> filterViews = new HashMap<Integer, TextView>();
  /**
   * Inflated again on every showFilterDialog call. needsRefresh checks whether focus has landed
   * anywhere inside it.
   */
  View filterDialogView = null;
  private Dialog filterDialog = null;
  
  // 导航筛选条件
  protected String[] regionOptions = null;
  /**
   * Option label arrays. addFilterOptions turns each entry of an array into one focusable row.
   */
  protected String[] sortOptions = null;
  protected String[] yearOptions = null;
  protected String[] typeOptions = null;
  protected String[] extraOptions = null;
  
  // 当前投票对应的影片ID
  long currentVoteAssetId = 0;
  
  // 是否自动刷新投票
  public boolean autoRefresh = true;

  // 选中导航按钮
  protected final void selectNavButton(View view) {
    // Selecting the button that is already selected does nothing, so it causes no reload.
    if (view != null && !view.equals(selectedNavButton)) {
      // An id that matches none of the five buttons leaves navType unchanged, but the filter reset
      // and the reload below still run.
      if (view.getId() == R.id.btn_nav01) {
        navType = 10;
      } else if (view.getId() == R.id.btn_nav02) {
        navType = 11;
      } else if (view.getId() == R.id.btn_nav03) {
        navType = 12;
      } else if (view.getId() == R.id.btn_nav04) {
        navType = 13;
      } else if (view.getId() == R.id.btn_nav05) {
        navType = 16;
      }

      // 清空过滤条件
      clearFilters();

      if (arrowIcon != null) {
        arrowIcon.setVisibility(View.INVISIBLE);
      }

      if (totalTextView != null) {
        totalTextView.setText("");
      }

      // AssetAdapter.clear also sets pagedCount back to 0, so paging starts over for the new
      // category.
      if (assetAdapter != null) {
        assetAdapter.clear();
        assetAdapter.notifyDataSetChanged();
      }

      loadAssets(true);

      // 取消选中前次的导航按钮
      if (selectedNavButton != null) {
        selectedNavButton.setSelected(false);
      }

      // The old button shrinks back to WRAP_CONTENT while the new one is widened to MATCH_PARENT,
      // so only the selected button fills the nav column.
      if (selectedNavButton != null) {
        selectedNavButton.setSelected(false);
        ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) selectedNavButton
            .getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        selectedNavButton.setLayoutParams(params);
      }

      // 选中当前的导航按钮
      ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) view
          .getLayoutParams();
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;

      view.setLayoutParams(params);
      view.setSelected(true);
      view.requestFocus();

      // The cast needs the clicked view to be a TextView. The nav Buttons are TextViews.
      selectedNavButton = (TextView) view;

      setTypeText(selectedNavButton.getText().toString());
    }
  }

  // 设置分类名称
  protected final void setTypeText(String type) {
    // A null label or a missing typeTextView leaves the current title unchanged.
    if (typeTextView != null && type != null) {
      type = type.trim();

      // 去掉空格
      type = UrlUtils.replace(type, " ", "");

      typeTextView.setText(type);
    }
  }

  /**
   * Each call starts a new AssetListLoadThread. clearOld is true for a fresh list (onCreate, nav
   * switch) and false when getView requests the next page.
   */
  protected void loadAssets(boolean clearOld) {
    AssetListLoadThread assetLoadThread = new AssetListLoadThread(this, clearOld);
    assetLoadThread.start();
  }

  /**
   * Subclasses can swap the layout. initViews calls this first, so every findViewById that follows
   * resolves against this layout.
   */
  protected void initLayout() {
    setContentView(R.layout.pianku_activity);
  }

  /**
   * Lists the comments of the selected asset. isEnabled returns false for every row, so rows
   * cannot be selected or clicked.
   */
  protected final class VoteAdapter extends ArrayAdapter<AssetComment> {
    final AssetListActivity activity = AssetListActivity.this;
    private ArrayList<AssetComment> voteItems;

    public VoteAdapter(Context context, ArrayList<AssetComment> items) {
      // voteItems is the same list handed to super, so getView reads the entries the adapter
      // counts. The layout given to super is not used for rows, because getView inflates its own.
      super(context, R.layout.asset_vote_item, items);
      this.voteItems = items;
    }

    @Override
    public final boolean isEnabled(int position) {
      return false;
    }

    @Override
    public final void clear() {
      voteItems.clear();
      super.clear();
    }

    @Override
    public final View getView(final int position, View convertView,
        ViewGroup parent) {
      View v = convertView;
      // Recycled row views are reused, so every field below is set on each bind instead of only on
      // the first inflate.
      if (v == null) {
        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = vi.inflate(R.layout.pianku_asset_vote_item, null);
      }

      final AssetComment item = voteItems.get(position);

      TextView voteTextView = (TextView) v
          .findViewById(R.id.vote_vote_tv);

      if (voteTextView != null) {
        String vote = item.getContent();
        if (vote != null) {
          // The content is passed to EmotionUtils.toSpannable together with a pattern for "{f"
          // followed by digits and "}". Any exception falls back to showing the raw text.
          try {
            SpannableString voteSp = EmotionUtils
                .toSpannable(context, vote, "\\{f[0-9]+\\}");
            if (voteSp != null) {
              voteTextView.setText(voteSp);
            }
          } catch (Exception e) {
            voteTextView.setText(vote);
            e.printStackTrace();
          }
        } else {
          voteTextView.setText("");
        }
      }

      // 是否是VIP用户
      ImageView vipImageView = (ImageView) v
          .findViewById(R.id.vote_vip_img);
      if (vipImageView != null) {
        // A vip value above 0 shows the badge. Zero or a negative value hides it.
        if (item.getVip() > 0) {
          vipImageView.setImageDrawable(getResources().getDrawable(
              R.drawable.vote_vip));
          vipImageView.setVisibility(View.VISIBLE);
        } else {
          vipImageView.setVisibility(View.GONE);
        }
      }

      ImageView vuesrPhotoImageView = (ImageView) v
          .findViewById(R.id.vote_userphoto);
      if (vuesrPhotoImageView != null) {
        // A gender string containing the male marker picks the male default face. Anything else,
        // null included, gets the other one.
        if (item.getGender() != null && item.getGender().contains("男")) {
          vuesrPhotoImageView
              .setImageResource(R.drawable.checkin_defaultface_m);
        } else {
          vuesrPhotoImageView
              .setImageResource(R.drawable.checkin_defaultface_w);
        }

        // The photo URL is put in the tag before the load starts. If loadDrawable returns a
        // drawable, it is applied at once; otherwise the default face set above stays.
        vuesrPhotoImageView.setTag(item.getUserPhoto());

        Drawable drawable = imageLoader.loadDrawable(context,
            item.getUserPhoto(),
            getResources()
                .getDrawable(R.drawable.checkin_defaultface_w),
            new AssetListAdapterImageCallback(this));

        if (drawable != null) {
          vuesrPhotoImageView.setImageDrawable(drawable);
        }
      }

      TextView userNameTextView = (TextView) v
          .findViewById(R.id.vote_user_tv);
      if (userNameTextView != null) {
        String userName = item.getNickname();
        // A null or blank nickname falls back to the username.
        if (userName != null && userName.trim().length() != 0) {
          userNameTextView.setText(userName);
        } else {
          userNameTextView.setText(item.getUsername());
        }

        // The name is red for VIP users and light blue for everyone else.
        if (item.getVip() > 0) {
          userNameTextView.setTextColor(Color.parseColor("#ff0000"));
        } else {
          userNameTextView.setTextColor(Color.parseColor("#66ccff"));
        }
      }

      TextView timeTextView = (TextView) v
          .findViewById(R.id.vote_time_tv);

      if (timeTextView != null) {

        String voteTime = item.getVoteTime();
        // Only a non-empty time is reformatted to "yyyy-MM-dd HH:mm". A null value is passed to
        // setText unchanged.
        if (voteTime != null && voteTime.length() > 0) {
          voteTime = DateUtil.formatDate(voteTime,
              "yyyy-MM-dd HH:mm");
        }

        timeTextView.setText(voteTime);
      }

      return v;
    }
  }

  /**
   * Backs the asset grid. The item list is shared with super, and getView also drives paging
   * through pagedCount and totalCount.
   */
  protected final class AssetAdapter extends ArrayAdapter<Asset> {
    final AssetListActivity activity = AssetListActivity.this;

    private ArrayList<Asset> assetItems;

    public AssetAdapter(Context context, ArrayList<Asset> items) {
      super(context, R.layout.assetlist_assetrow_new, items);
      this.assetItems = items;
    }

    @Override
    public final void clear() {
      // Resetting pagedCount lets the next list that is loaded trigger paging from its first page
      // again.
      pagedCount = 0;
      assetItems.clear();
      super.clear();
    }

    @Override
    public final View getView(final int position, View convertView,
        ViewGroup parent) {

      View v = convertView;

      if (v == null) {

        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        v = vi.inflate(R.layout.assetlist_assetrow_new, null);

      }

      final Asset asset = assetItems.get(position);

      if (asset != null) {

        ImageView poster_imageView = (ImageView) v
            .findViewById(R.id.assetPoster);

        if (poster_imageView != null) {

          try {
            // The loading placeholder is decoded on every bind. Exceptions and OutOfMemoryError
            // are caught here, so a failed decode only leaves the poster unset.
            Bitmap bitmap = BitmapUtils.decodeResource(
                context,
                R.drawable.index_loading_asset);
            poster_imageView.setImageBitmap(bitmap);

          } catch (Exception e) {
            e.printStackTrace();
          } catch (OutOfMemoryError e) {
            e.printStackTrace();
          }

          poster_imageView.setTag(asset.getImageUrl());

          Drawable posterDrawable = null;

          // Posters wider than 300 go through loadLargeDrawable and narrower ones through
          // loadDrawable. Both use the same placeholder and callback type.
          if (asset.getPosterWidth() > 300.0) {

            posterDrawable = imageLoader.loadLargeDrawable(
                context,
                asset.getImageUrl(),
                getResources().getDrawable(
                    R.drawable.index_loading_asset),
                new AssetListGridImageCallback(this));

            if (posterDrawable != null) {
              poster_imageView.setImageDrawable(posterDrawable);
            }
          } else {

            posterDrawable = imageLoader.loadDrawable(context,
                asset.getImageUrl(),
                getResources().getDrawable(
                    R.drawable.index_loading_asset),
                new AssetListGridImageCallback(this));

            if (posterDrawable != null) {
              poster_imageView.setImageDrawable(posterDrawable);
            }
          }
        }

        ImageView chaoqing_imageView = (ImageView) v
            .findViewById(R.id.chaoqing);

        if (chaoqing_imageView != null) {
          // Only hd == 2 shows the badge. The "超清" filter in buildQueryUrl filters on the same
          // value, hd:2.
          if (asset.getHd() == 2) {
            chaoqing_imageView.setVisibility(View.VISIBLE);
          } else {
            chaoqing_imageView.setVisibility(View.GONE);
          }
        }

        // 片名
        TextView nameTextView = (TextView) v
            .findViewById(R.id.assetname_tv);

        if (nameTextView != null) {
          // Type 12 prefers a non-empty short name. Every other type shows the full asset name.
          if (asset.getAssetType() == 12) {
            if (asset.getShortName() != null && asset.getShortName().length() > 0) {
              nameTextView.setText(asset.getShortName());
            } else {
              nameTextView.setText(asset.getAssetName());
            }
          } else {
            nameTextView.setText(asset.getAssetName());
          }
        }

        // 更新集数
        TextView totalTextView = (TextView) v
            .findViewById(R.id.assetTotal);

        // The label is cleared and hidden first, because a recycled row may still carry text from
        // another asset.
        if (totalTextView != null) {
          totalTextView.setText("");
          totalTextView.setVisibility(View.GONE);
        }

        // Type 10 never shows the label. For 11, 13 and 16 a string chosen by finished (0, 2 or
        // other) has "{total}" replaced; finished 1 with total 24 gives the finished string with
        // "24". Unfinished with total 0 shows the trailer label. Any other type shows the label
        // with empty text.
        if (totalTextView != null && asset.getAssetType() != 10) {
          totalTextView.setVisibility(View.VISIBLE);
          String totalCount = "";
          if (asset.getAssetType() == 11
              || asset.getAssetType() == 13
              || asset.getAssetType() == 16) {
            totalCount = UrlUtils.replace(asset.getFinished() == 0 ? context.getString(R.string.no_finished) : asset.getFinished() == 2 ? context.getString(R.string.lacked) : context.getString(R.string.finished), "{total}", String.valueOf(asset.getTotal()));
            if (asset.getFinished() == 0 && asset.getTotal() == 0) {
              totalCount = "预告片";
            }
          } else if (asset.getAssetType() == 12) {
            totalCount = context.getString(R.string.last_term);

            totalCount += String.valueOf(asset.getLatestTerm());
          } else if (asset.getAssetType() == 1201) {
            if (asset.getFinished() == 1) {
              totalCount = context.getString(R.string.zyfinished);
            } else {
              totalCount = context.getString(R.string.no_zyfinished);
            }
            totalCount = UrlUtils.replace(totalCount, "{total}", String.valueOf(asset.getTotal()));
          }
          totalTextView.setText(totalCount);
        }

        // 评分
        double votedouble = asset.getVote() * 10;
        if (votedouble >= 0) {
          TextView vote_tv = (TextView) v.findViewById(R.id.vote_tv);
          if (vote_tv != null) {
            vote_tv.setVisibility(View.VISIBLE);
            // String.format uses the default locale. Where the decimal separator is a comma,
            // indexOf(".") is -1 and setSpan throws, so the catch shows the plain string.
            // Otherwise the integer part ("7" in "7.5") is drawn 1.5 times larger.
            String voteString = String.format("%.1f", votedouble);
            try {
              SpannableString voteSp = new SpannableString(voteString);
              voteSp.setSpan(new RelativeSizeSpan(1.5f), 0,
                  voteString.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              vote_tv.setText(voteSp);
            } catch (Exception e) {
              vote_tv.setText(ValueUtils.orDefault(voteString, ""));
              e.printStackTrace();
            }
            
            // Votes of 0.6 or more get the good tag and exactly 0 gets the empty tag. Anything
            // else, such as 0.55, gets the bad tag.
            if (asset.getVote() >= 0.6) {
              vote_tv.setBackgroundResource(R.drawable.votetag_good);
            } else if (asset.getVote().doubleValue() == 0) {
              vote_tv.setBackgroundResource(R.drawable.votetag_null);
            } else {
              vote_tv.setBackgroundResource(R.drawable.votetag_bad);
            }
          }
        }
      }

      // 滑到最后一项时加载下一页
      if (position == getCount() - 1) {
        if (getCount() < totalCount && getCount() > pagedCount) {
          pagedCount = getCount();
          loadAssets(false);
        }
      }

      return v;
    }
  }

  /**
   * Called from onCreate after initViews, so assetGridView must already be found. The search, menu
   * and nav views are optional and are skipped when absent.
   */
  public void bindListeners() {
    // 影片相关
    assetGridView.setOnKeyListener(new GridKeyListener(this));

    // 设置GRID点击事件
    assetGridView.setOnItemClickListener(new AssetItemClickListener(this));

    assetGridView.setOnFocusChangeListener(new AssetListFocusListener(this));

    assetGridView.setOnItemSelectedListener(new AssetListItemSelectedListener(this));

    // 搜索按钮点击事件
    LinearLayout searchLayout = (LinearLayout) findViewById(R.id.index_search_ll);
    if (searchLayout != null) {
      searchLayout.setOnClickListener(new AssetListSearchClickListener(this));
    }

    // 导航按钮点击事件
    LinearLayout navbtnLayout = (LinearLayout) findViewById(R.id.index_menu_ll);
    if (navbtnLayout != null) {
      navbtnLayout.setOnClickListener(new AssetListClickListener(this));
    }

    Button nav01Button = (Button) findViewById(R.id.btn_nav01);
    Button nav02Button = (Button) findViewById(R.id.btn_nav02);
    Button nav03Button = (Button) findViewById(R.id.btn_nav03);
    Button nav04Button = (Button) findViewById(R.id.btn_nav04);
    Button nav05Button = (Button) findViewById(R.id.btn_nav05);

    if (nav01Button != null) {
      nav01Button.setOnClickListener(navClickListener);
    }

    if (nav02Button != null) {
      nav02Button.setOnClickListener(navClickListener);
    }

    if (nav03Button != null) {
      nav03Button.setOnClickListener(navClickListener);
    }

    if (nav04Button != null) {
      nav04Button.setOnClickListener(navClickListener);
    }

    if (nav05Button != null) {
      nav05Button.setOnClickListener(navClickListener);
    }
  }

  /**
   * Finds the views and marks btn_nav01 selected. It does not call selectNavButton, so no load
   * starts here, and a later click on btn_nav01 is ignored by that method's guard.
   */
  public void initViews() {
    initLayout();
    initLogo();
    context = this;

    // 影片相关初始化
    assetGridView = ((KSGridView) findViewById(R.id.assetlist_gv));
    typeTextView = (TextView) findViewById(R.id.type_tv);
    arrowIcon = (TextView) findViewById(R.id.icon_arrow_right);

    totalTextView = (TextView) findViewById(R.id.assetlist_total_tv);

    loadingLayout = (RelativeLayout) findViewById(R.id.loading_rl);

    refreshButton = findViewById(R.id.refresh_btn);

    resultNullLayout = (RelativeLayout) findViewById(R.id.result_null_rl);

    voteListView = (ListView) findViewById(R.id.vote_listview);

    if (voteListView != null) {
      voteListView.setFocusable(false);
    }

    voteTotalTextView = (TextView) findViewById(R.id.assetvote_total_tv);

    voteNullTextView = (TextView) findViewById(R.id.vote_null_tv);

    // 初始化默认的导航按钮
    Button nav01Button = (Button) findViewById(R.id.btn_nav01);

    if (nav01Button != null) {
      selectedNavButton = nav01Button;

      ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) nav01Button
          .getLayoutParams();
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;

      nav01Button.setLayoutParams(params);
      nav01Button.setSelected(true);
      // Gives the default nav button initial focus, so the D-pad starts in the nav column.
      nav01Button.requestFocus();
    }

  }

  /**
   * Inflates a new filter layout on each call. showFilterDialog uses the result as the dialog
   * content.
   */
  public View createFilterView() {
    return View.inflate(context,
        R.layout.pianku_filterdialog, null);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Adds nothing to the base handling.
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 初始化界面
    initViews();

    // 绑定事件监听器
    bindListeners();

    // Obtained before the adapter is attached, so the first getView calls already have a loader.
    imageLoader = ImageLoader.getInstance();

    assetAdapter = new AssetAdapter(this,
        new ArrayList<Asset>());
    assetGridView.setAdapter(assetAdapter);

    // 0 means no button has set a type yet. 10 matches what selectNavButton assigns for btn_nav01,
    // the button initViews selects.
    if (navType == 0) {
      navType = 10;
    }

    if (selectedNavButton != null) {
      setTypeText(selectedNavButton.getText().toString());
    }

    // The first page load uses clearOld true, after the adapter is attached, so results have an
    // adapter to land in.
    loadAssets(true);

    // The root is made wider than the display by dp_232 and the content narrower by the same
    // amount. With a 1920 px display and a dimension that resolves to 232 px, that gives a 2152 px
    // root and 1688 px of content.
    RelativeLayout rootview_rl = (RelativeLayout) findViewById(R.id.rootview_rl);
    if (rootview_rl != null) {
      ViewGroup.LayoutParams assetlist_main_rl_params = (ViewGroup.LayoutParams) rootview_rl
          .getLayoutParams();

      assetlist_main_rl_params.width = getWindowManager().getDefaultDisplay()
          .getWidth() + (int) getResources().getDimension(R.dimen.dp_232);

      rootview_rl.setLayoutParams(assetlist_main_rl_params);
    }

    RelativeLayout assetlist_content_rl = (RelativeLayout) findViewById(R.id.assetlist_content_rl);
    if (assetlist_content_rl != null) {
      ViewGroup.LayoutParams assetlist_content_rl_params = (ViewGroup.LayoutParams) assetlist_content_rl
          .getLayoutParams();

      assetlist_content_rl_params.width = getWindowManager().getDefaultDisplay()
          .getWidth() - (int) getResources().getDimension(R.dimen.dp_232);

      assetlist_content_rl.setLayoutParams(assetlist_content_rl_params);
    }

    // Build.BRAND is compared case-insensitively, with null treated as empty. For the one brand
    // checked here, the grid is made non-focusable.
    if ("Xiaomi".equalsIgnoreCase(ValueUtils.orDefault(Build.BRAND,
        ""))) {
      assetGridView.setFocusable(false);
    }
  }

  /**
   * The menu key opens the filter dialog. The event is still passed to super, whatever the key.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // 菜单键打开筛选框
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      showFilterDialog();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Reads the label of each filter column. An exception while reading leaves the columns not yet
   * read as null, and they add no clauses.
   */
  public String buildQueryUrl() {
    String queryType = null;
    String queryRegion = null;
    String queryYear = null;
    String querySort = null;
    String queryExtra = null;
    try {
      // 过滤条件
      if (filterViews != null) {
        // 类别
        if (filterViews.containsKey(filterIndexTwo)) {
          queryType = filterViews.get(filterIndexTwo).getText().toString();
        }

        // 地区
        if (filterViews.containsKey(filterIndexAll)) {
          queryRegion = filterViews.get(filterIndexAll).getText().toString();
        }

        // 年份
        if (filterViews.containsKey(filterIndexThree)) {
          queryYear = filterViews.get(filterIndexThree).getText().toString();
        }

        // 排序
        if (filterViews.containsKey(filterIndexOne)) {
          querySort = filterViews.get(filterIndexOne).getText().toString();
        }

        // 特征
        if (filterViews.containsKey(filterIndexFour)) {
          queryExtra = filterViews.get(filterIndexFour).getText().toString();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // A concrete type label replaces the match-all q clause with a URL-encoded category:(label).
    // The labels "全部" (all), empty and "好评" skip this step, and "院线大片" is sent as "院线".
    if (queryType != null && !"全部".equals(queryType)
        && !"".equals(queryType) && !"好评".equals(queryType)) {
      if ("院线大片".equals(queryType)) {
        queryType = "院线";
      }
      queryUrl = UrlUtils.replace(queryUrl, "q=*%3A*", "q=category%3A"
          + UrlUtils.encode("(" + queryType + ")", "UTF-8"));
    }

    // 好评
    if ("好评".equals(queryType)) {
      queryUrl = queryUrl + "&fq=vote%3A[0.8+TO+*]";
    }

    // 过滤国家
    if (queryRegion != null) {
      if (!"全部".equals(queryRegion)) {

        if (queryRegion.equals("欧美")) {
          queryUrl = queryUrl + "&fq=origintype%3A3";
        } else if (queryRegion.equals("东南亚")) {
          queryUrl = queryUrl + "&fq=origintype%3A6";
        } else if (queryRegion.equals("其他")) {
          queryUrl = queryUrl + "&fq=origintype%3A5";
        } else {
          queryUrl = queryUrl
              + "&fq=origin%3A"
              + UrlUtils.encode(queryRegion,
                  "UTF-8");
        }
      }
    }

    // 过滤年份
    if (queryYear != null && queryYear.trim().length() > 0) {
      if (!"全部".equals(queryYear)) {
        // For navType 12 the year filter uses lastmodifytimestamp in epoch milliseconds from
        // DateUtil.parseDate, instead of the year field.
        if (navType != 12) {
          if (!"年份".equals(queryYear) && queryYear != null
              && queryYear.trim().length() > 0) {
            if ("更早".equals(queryYear)) {
              queryUrl = queryUrl + "&fq="
                  + URLEncoder.encode("year:[* TO 1979]");
            } else if ("80年代".equals(queryYear)) {
              queryUrl = queryUrl + "&fq="
                  + URLEncoder.encode("year:[1980 TO 1989]");
            } else if ("90年代".equals(queryYear)) {
              queryUrl = queryUrl + "&fq="
                  + URLEncoder.encode("year:[1990 TO 1999]");
            } else if ("00年代".equals(queryYear)) {
              queryUrl = queryUrl + "&fq="
                  + URLEncoder.encode("year:[2000 TO 2009]");
            } else {
              queryUrl = queryUrl + "&fq=year%3A" + queryYear;
            }
          }
        } else {
          // "2012" becomes an encoded lastmodifytimestamp range from parseDate("2012-01-01") to
          // parseDate("2012-12-31"), both as epoch milliseconds.
          if ("更早".equals(queryYear)) {
            queryUrl = queryUrl + "&fq="
                + URLEncoder.encode("lastmodifytimestamp:[* TO "
                    + DateUtil.parseDate("1979-12-31").getTime() 
									+ "]");
          } else if ("80年代".equals(queryYear)) {
            queryUrl = queryUrl
                + "&fq="
                + URLEncoder
                    .encode("lastmodifytimestamp:["
                        + DateUtil.parseDate("1980-01-01").getTime()
											+ " TO "
                        + DateUtil.parseDate("1989-12-31").getTime()
											+ "]");
          } else if ("90年代".equals(queryYear)) {
            queryUrl = queryUrl
                + "&fq="
                + URLEncoder
                    .encode("lastmodifytimestamp:["
                        + DateUtil.parseDate("1990-01-01").getTime()
											+ " TO "
                        + DateUtil.parseDate("1999-12-31").getTime()
											+ "]");
          } else if ("00年代".equals(queryYear)) {
            queryUrl = queryUrl
                + "&fq="
                + URLEncoder
                    .encode("lastmodifytimestamp:["
                        + DateUtil.parseDate("2000-01-01").getTime()
											+ " TO "
                        + DateUtil.parseDate("2009-12-31").getTime()
											+ "]");
          } else {
            queryUrl = queryUrl
                + "&fq="
                + URLEncoder.encode("lastmodifytimestamp:["
                    + DateUtil.parseDate(queryYear + "-01-01").getTime()
										+ " TO "
                    + DateUtil.parseDate(queryYear + "-12-31").getTime()
										+ "]");
          }
        }
      }
    }

    // 排序
    if (querySort != null && querySort.equals("人气指数")) {
      queryUrl = UrlUtils.replace(queryUrl, "sortrate",
          "sortrate");
    }

    // 排序
    if (querySort != null && querySort.equals("最近更新")) {
      queryUrl = UrlUtils.replace(queryUrl, "sortrate",
          "createtime");
    }

    // 排序
    if (querySort != null && querySort.contains("热播")) {
      queryUrl = UrlUtils.replace(queryUrl, "sortrate",
          "commenttotal");
    }

    // 好评
    if (querySort != null && querySort.equals("最受好评")) {
      queryUrl = queryUrl + "&fq=vote%3A[0.8+TO+*]";
    }

    // 特征
    if (queryExtra != null && queryExtra.equals("超清")) {
      queryUrl = queryUrl + "&fq=hd:2";
    }
    return queryUrl;
  }

  /**
   * Joins the non-default labels in the order type, region, year, sort, feature, each followed by
   * " / ". Type "A", region "全部" and year "2012" give "A / 2012 / ", and an empty map gives "".
   */
  protected final String buildFilterSummary() {
    String text = "";

    // 更改分类上的过滤显示字符串
    if (filterViews == null || filterViews.size() <= 0) {
      return text;
    }

    try {
      // 类别
      if (filterViews.containsKey(filterIndexTwo)) {
        String region = filterViews.get(filterIndexTwo).getText().toString();
        if (!region.equals("全部")) {
          text = region + " / ";
        }
      }

      // 地区
      if (filterViews.containsKey(filterIndexAll)) {
        String origin = filterViews.get(filterIndexAll).getText().toString();

        if (!origin.equals("全部")) {
          text = text + origin + " / ";
        }
      }

      // 年份
      if (filterViews.containsKey(filterIndexThree)) {
        String year = filterViews.get(filterIndexThree).getText().toString();

        if (!year.equals("全部")) {
          text = text + year + " / ";
        }
      }

      // 排序
      if (filterViews.containsKey(filterIndexOne)) {
        String sort = filterViews.get(filterIndexOne).getText().toString();

        // The sort column's default label is "默认排序", not "全部", so that column is compared against
        // it.
        if (!sort.equals("默认排序")) {
          text = text + sort + " / ";
        }
      }

      // 特征
      if (filterViews.containsKey(filterIndexFour)) {
        String extra = filterViews.get(filterIndexFour).getText().toString();

        if (!extra.equals("全部")) {
          text = text + extra + " / ";
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return text;
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The status refresh runs before any vote load is scheduled, and the vote load is scheduled
    // only while autoRefresh is true.
    refreshStatus();

    if (autoRefresh) {
      scheduleRefresh();
    }
  }

  final void showFilterDialog() {
    // A new view and a new Dialog are built on every call, so option rows are never carried over
    // from an earlier dialog.
    filterDialogView = createFilterView();

    filterDialog = new Dialog(context, R.style.Translucent_NoTitle);

    filterDialog.setContentView(filterDialogView);

    final Window filterWindow = filterDialog.getWindow();

    // Hides the system navigation bar while the dialog is shown.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      final View mDecorView = filterWindow.getDecorView();
      mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    // Runs after setContentView, so AssetArrayLoader starts while filterDialogView is already the
    // dialog content.
    loadFilterData();

    // 重置按钮事件
    View resetButton = filterDialogView.findViewById(R.id.reset_btn);

    if (resetButton != null) {
      resetButton.setOnClickListener(new AssetListReloadClickListener(this));
    }

    // The window fills the screen in both directions and is centred.
    WindowManager.LayoutParams lp = filterWindow.getAttributes();

    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;

    // 居中
    filterWindow.setGravity(Gravity.CENTER);
    filterWindow.setAttributes(lp);

    filterDialog.setOnDismissListener(new AssetDismissListener(this));

    filterDialog.setOnShowListener(new AssetShowListener(this));

    filterDialog.show();
  }

  // 添加筛选选项
  static void addFilterOptions(AssetListActivity activity, LinearLayout layout,
      int filterIndex, String[] options) {
    // A null layout or null options adds nothing.
    if (layout != null && options != null) {
      for (int i = 0; i < options.length; i++) {
        TextView optionView = new TextView(activity.context);
        optionView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (int) activity.getResources().getDimension(R.dimen.dp_60)));
        optionView.setGravity(Gravity.CENTER);
        optionView.setBackgroundResource(R.drawable.asset_info_list_item_selector_bg);
        optionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
            ScreenUtils.scaleSize(activity.context, 26.0f));
        optionView.setSingleLine(true);
        optionView.setFocusable(true);
        optionView.setClickable(true);
        optionView.setText(options[i]);

        // 高亮已选中的选项
        if (activity.filterViews.containsKey(filterIndex)) {
          if (activity.filterViews.get(filterIndex).getText().toString().equals(options[i])) {
            optionView.setTextColor(Color.parseColor("#0686ea"));
            activity.filterViews.put(filterIndex, optionView);
          } else {
            optionView.setTextColor(Color.parseColor("#cccccc"));
          }
        } else {
          optionView.setTextColor(Color.parseColor("#cccccc"));
        }

        // 首尾选项焦点不越界
        if (i == 0) {
          int id = options.length + filterIndex;
          optionView.setId(id);
          optionView.setNextFocusUpId(id);
        }

        if (i == options.length - 1) {
          int id = options.length * 2 + filterIndex;
          optionView.setId(id);
          optionView.setNextFocusDownId(id);
        }

        // In the focused column, focus goes to the chosen row if there is one, otherwise to the
        // first row. The focused row is drawn grey instead of blue.
        if (activity.focusFilterIndex == filterIndex) {
          if (activity.filterViews.containsKey(activity.focusFilterIndex)) {
            activity.filterViews.get(activity.focusFilterIndex).setTextColor(Color.parseColor("#cccccc"));
            activity.filterViews.get(activity.focusFilterIndex).requestFocus();
            activity.filterViews.get(activity.focusFilterIndex).requestFocusFromTouch();
          } else if (i == 0) {
            optionView.setTextColor(Color.parseColor("#cccccc"));
            optionView.requestFocus();
            optionView.requestFocusFromTouch();
          }
        }

        optionView.setOnClickListener(new FilterClickListener(activity, filterIndex));
        optionView.setOnFocusChangeListener(new FilterFocusListener(activity, i, options, filterIndex));
        layout.addView(optionView);
      }
    }
  }

  protected void loadFilterData() {
    // Each call starts a new AssetArrayLoader thread. It is called from showFilterDialog.
    AssetArrayLoader filterLoadThread = new AssetArrayLoader(this);

    filterLoadThread.start();
  }

  // 清除过滤
  protected final void clearFilters() {
    // The focused column goes back to the type key after a reset, which is also the initial value.
    filterViews.clear();
    focusFilterIndex = filterIndexTwo;
    filterIndexes.clear();
  }

  public final void scheduleRefresh() {
    // Removes any pending message before posting, so only the latest call's delay counts.
    if (handler.hasMessages(MSG_LOAD_VOTE)) {
      handler.removeMessages(MSG_LOAD_VOTE);
    }

    handler.sendEmptyMessageDelayed(MSG_LOAD_VOTE, messageDelay);
  }

  public final void loadVote() {
    try {
      GridView gv = (GridView) findViewById(R.id.assetlist_gv);
      // Comments load only while the grid itself has focus, has items, and its selected item is an
      // Asset.
      if (gv != null && gv.isFocused()) {
          if (gv.getAdapter().getCount() > 0) {
            Object selectedItem = gv.getSelectedItem();
            if (selectedItem != null && selectedItem instanceof Asset) {
              Asset assetInfo = (Asset) selectedItem;
              if (assetInfo != null) {
                // 切换标题
                TextView titleTextView = (TextView) findViewById(R.id.vote_title_tv);
                if (titleTextView != null) {
                  String name = assetInfo.getTitle();
                  if (name != null) {
                    titleTextView.setText(name);
                  }
                }

                // 同一影片的投票已加载时不再重复加载
                if (assetInfo.getAssetId() == currentVoteAssetId 
                    && voteListView.getAdapter() != null 
                    && voteListView.getAdapter().getCount() > 0) {
                  return;
                }

                if (assetInfo != null) {
                  try {
                    AssetLoader thread = new AssetLoader(this,
                        assetInfo);
                    thread.start();
                  } catch (Exception e) {
                    LogUtils.error(TAG, "getAssetVote error--");
                    e.printStackTrace();
                  }
                }
              }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  // 显示导航
  public final void showNavAnimated() {
    try {
      // 滚动条
      ScrollView navScrollView = (ScrollView) findViewById(R.id.assetlist_nav_scv);

      // 内容主体
      RelativeLayout mainRl = (RelativeLayout) findViewById(R.id.assetlist_main_rl);

      if (navScrollView != null && mainRl != null) {
        // 是否处于正常展开的状态
        int[] location = new int[2];
        mainRl.getLocationOnScreen(location);
        LogUtils.debug(TAG, "showNavHideVote+location=" + location[0]);
        if (location[0] < 0) {
          android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainRl
              .getLayoutParams();
          int width = navScrollView.getWidth();
          
          TranslateAnimation anim = new TranslateAnimation(0,
              width, 0, 0);

          anim.setDuration(500);

          mainRl.startAnimation(anim);

          anim.setAnimationListener(new SlideInAnimationListener(this, mainRl, params, width));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  // 隐藏导航
  public final void hideNavAnimated() {
    try {
      // 滚动条
      ScrollView navScrollView = (ScrollView) findViewById(R.id.assetlist_nav_scv);

      // 内容主体
      RelativeLayout mainRl = (RelativeLayout) findViewById(R.id.assetlist_main_rl);

      if (navScrollView != null && mainRl != null) {
        int[] location = new int[2];
        mainRl.getLocationOnScreen(location);
        LogUtils.debug(TAG, "hide+location=" + location[0]);
        if (location[0] == 0) {
          android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainRl
              .getLayoutParams();
          
          int width = navScrollView.getWidth();
          
          TranslateAnimation anim = new TranslateAnimation(0,
              -width, 0, 0);

          anim.setDuration(500);

          mainRl.startAnimation(anim);

          anim.setAnimationListener(new SlideOutAnimationListener(this, mainRl, params, width));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Exposes the flag that onResume checks before scheduling a vote load.
   */
  public final boolean isAutoRefresh() {
    return this.autoRefresh;
  }

  // 已请求下一页时的影片数量 (每页只请求一次)
  int pagedCount = 0;

  // 加载完成后应保持焦点的控件 (为空时焦点交给影片列表)
  View focusTarget = null;

  // 当前影片的评论总数
  int commentCount = 0;

  // 当前影片的播放位置
  int playPosition = 0;

  // 筛选框显示后焦点未落在选项上
  final boolean needsRefresh() {
    // True when a dialog view exists, nothing inside it has focus, and the focused column has a
    // chosen view. refreshFilters depends on the last part.
    return filterDialogView != null && filterDialogView.findFocus() == null
        && filterViews.containsKey(focusFilterIndex);
  }

  // 焦点交给当前筛选列的已选项
  final void refreshFilters() {
    // Call this only when needsRefresh is true. Without a map entry, get returns null and the call
    // throws.
    filterViews.get(focusFilterIndex).requestFocus();
  }

  // 筛选框是否有地区一列
  boolean originFilterEnabled = true;

  // 左上角的标志 (频道列表换成自己的标志)
  public void initLogo() {
  }
}
