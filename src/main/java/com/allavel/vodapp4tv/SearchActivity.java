/*
 * Drives a TV search screen where text is entered with on-screen letter and digit keys into a
 * field with no input method, then either loads a default list or builds a query URL for a
 * background thread. Both startLoading and search obtain a Message aimed at uiHandler and hand it
 * to a worker thread (LoadDefaultThread or SearchThread); a blank keyword in search sends message
 * 5 straight to uiHandler instead. FilterAdapter and ResultAdapter fill the same row layout, and
 * ResultAdapter reads searchInput's cursor offset to decide how much of each title to highlight.
 * showSearchResults opens the result page with the raw typed text.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.CommonManager;
import com.allavel.common.LogUtils;
import com.allavel.common.model.Asset;
import com.allavel.common.model.SearchKeyword;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.util.ValueUtils;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchActivity extends BaseActivity {

	private String logTag = "SearchActivity";

	private CommonManager commonManager = null;

	Context activityContext = this;

	/**
	 * selectedIndex is set to filterNone (-1) in onCreate; filterOne to filterSix are the other
	 * values of the same family.
	 */
	private final int filterNone = -1;
	private final int filterOne = 1;
	private final int filterTwo = 2;
	private final int filterThree = 3;
	private final int filterFour = 4;
	private final int filterFive = 5;
	private final int filterSix = 6;

	private int selectedIndex = 0;
	String searchText = null;

	/**
	 * Built with this activity; it receives message 3 from startLoading, message 5 from a blank
	 * search, and the messages handed to the worker threads.
	 */
	Handler uiHandler = new SearchHandler(this);

	EditText searchInput = null;
	boolean searchPending = false;
	ListView resultList = null;
	private View filterView = null;
	/**
	 * Shared text buffer: onCreate styles it as the hint, and ResultAdapter.getView later
	 * overwrites it with each row's title, so the hint spans depend on onCreate running before any
	 * row is drawn.
	 */
	private String hintText = "首字母搜索，如“归来”请输入“GL”";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);

		TextView tv = (TextView) findViewById(R.id.search_tv);
		SpannableString ss = new SpannableString(hintText);
		// A white span over the whole hint goes on first, then the two blue spans on top; their
		// offsets are character indices into hintText, e.g. 7 to 11 covers the first quoted word
		// with its quotes and 14 to 18 the quoted letters, so any change to the hint text means
		// recounting them.
		ss.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.white)), 0, hintText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 高亮提示中的“归来”和“GL”
		ss.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.color_search_blue)), 7, 11,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.color_search_blue)), 14, 18,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ss);
		// Analytics failures are caught and printed so they cannot stop the rest of the screen
		// setup.
		try {
			MobclickAgent.onEvent(SearchActivity.this, "channel_btn_click", "sousuo");
		} catch (Exception e) {
			e.printStackTrace();
		}

		commonManager = CommonManager.getInstance();
		selectedIndex = filterNone;

		resultList = (ListView) findViewById(R.id.listview001);
		resultList.setOnItemClickListener(itemClickListener);

		searchInput = (EditText) findViewById(R.id.etsearch);
		// TYPE_NULL gives the field no rich input connection, so edits are expected to come from
		// code such as myButtonOnClick rather than a soft keyboard.
		searchInput.setInputType(InputType.TYPE_NULL);

		// The default list is loaded only when the cursor sits at offset 0, which holds for a
		// freshly created empty field.
		if (searchInput.getSelectionStart() == 0) {
			startLoading();
		}

		View searchBtn = findViewById(R.id.search_btn_fly);
		if (searchBtn != null) {
			searchBtn.setOnClickListener(new SearchButtonClickListener(this));
		}

		LinearLayout clearBtn = (LinearLayout) findViewById(R.id.btnclear);
		if (clearBtn != null) {
			clearBtn.setOnClickListener(new ClearButtonClickListener(this));
		}

		LinearLayout backSpace = (LinearLayout) findViewById(R.id.btndelete1);
		if (backSpace != null) {
			backSpace.setOnClickListener(new DeleteButtonClickListener(this));
		}

		// Field initialisers such as textWatcher, itemClickListener and focusListener run before
		// onCreate, so these listener objects already exist when they are attached here.
		searchInput.addTextChangedListener(textWatcher);

		// All 26 letter keys, the 10 digit keys, delete and clear share one focus listener.
		findViewById(R.id.btnA).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnB).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnC).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnD).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnE).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnF).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnG).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnH).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnI).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnJ).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnK).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnL).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnM).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnN).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnO).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnP).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnQ).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnR).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnS).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnT).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnU).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnV).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnW).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnX).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnY).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnZ).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn1).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn2).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn3).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn4).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn5).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn6).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn7).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn8).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn9).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn0).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btndelete1).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnclear).setOnFocusChangeListener(focusListener);
		// btnA takes the initial focus so D-pad navigation starts on the A key.
		Button btn = ((Button) findViewById(R.id.btnA));
		btn.requestFocus();
	}

	/**
	 * Hides the result container, sends message 3 to uiHandler, and starts LoadDefaultThread with
	 * a freshly obtained Message targeted at uiHandler; since a Message is handed off to the
	 * worker, each call obtains a new one.
	 */
	final void startLoading() {
		findViewById(R.id.llayoutlist001).setVisibility(View.INVISIBLE);
		uiHandler.sendEmptyMessage(3);
		final Message msg = Message.obtain(uiHandler);

		new LoadDefaultThread(this, msg).start();
	}

	// 输入为空时提示，否则打开搜索结果页
	static void showSearchResults(SearchActivity activity) {
		// Reads the text through the view id rather than searchInput; defaultString turns null
		// into empty, and whitespace-only input counts as empty. Non-blank text goes untrimmed
		// under the extra key "serach_url", which the receiver must look up with that exact
		// spelling.
		activity.searchText = ((EditText) activity.findViewById(R.id.etsearch)).getText().toString();
		if (ValueUtils.defaultString(activity.searchText, "").trim().length() == 0) {
			activity.runOnUiThread(new EmptyKeywordRunnable(activity));
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, AssestList4SearcherActivity.class);
			intent.putExtra("serach_url", activity.searchText);
			activity.startActivity(intent);
		}
	}

	/**
	 * Hides the result container first; a null or blank keyword sends message 5 with a null obj,
	 * anything else starts SearchThread with the built URL and the same Message.
	 */
	public final void search(final String keyword) {
		findViewById(R.id.llayoutlist001).setVisibility(View.INVISIBLE);
		final Message msg = Message.obtain(uiHandler);
		if (keyword == null || keyword.trim().length() == 0) {
			msg.what = 5;
			msg.obj = null;
			msg.sendToTarget();
		} else {
			// Worked example: " Gui Lai " becomes "gui lai" and then "gui+lai"; URLEncoder later
			// turns the plus into "%2B", so the query carries "gui%2Blai".
			String aKey = keyword.trim().toLowerCase();
			if (aKey.indexOf(" ") != -1) {
				aKey = aKey.replace(" ", "+");
			}
			// Rows drop from 20 to 10 only when SEARCH_URL contains the literal "&rows=20"; a type
			// filter parameter is appended before {query} is filled, and the one-argument
			// URLEncoder.encode uses the platform default charset.
			String searchUrl = ApiUrls.SEARCH_URL.replace("&rows=20", "&rows=10");
			searchUrl = searchUrl + "&fq=type%3A0";
			searchUrl = searchUrl.replace("{query}", URLEncoder.encode(aKey));
			LogUtils.log(logTag, searchUrl);

			new SearchThread(this, searchUrl, msg).start();
		}

	}

	private TextWatcher textWatcher = new SearchTextWatcher(this);

	public void myButtonOnClick(View btn) {
		final int begin = searchInput.getSelectionStart();
		final int end = searchInput.getSelectionEnd();
		if (btn.getId() == R.id.btndelete1) {
			// With the cursor at 0 there is nothing before it, so delete does nothing; otherwise
			// it removes begin-1 to end, e.g. cursor 3 with no selection deletes index 2, and a
			// selection 2..5 removes indices 1 to 4.
			if (begin != 0) {
				searchInput.getText().delete(begin - 1, end);
			}
		} else {
			// Any other view is cast to Button and its label inserted at the selection start; a
			// selected range is kept, not replaced.
			searchInput.getText().insert(begin, ((Button) btn).getText());
		}
	}

	/**
	 * Renders ranked keyword rows whose badge number and colour come from the position and whose
	 * name comes from SearchKeyword.getName, with null shown as empty.
	 */
	final class FilterAdapter extends ArrayAdapter<SearchKeyword> {

		private ArrayList<SearchKeyword> items;

		public FilterAdapter(Context context, ArrayList<SearchKeyword> items) {
			super(context, R.layout.search_filter_row, items);

			this.items = items;
		}

		public final View getView(int position, View convertView,
				ViewGroup parent) {
			View v = convertView;

			// A recycled convertView is reused as it is, so each field shown must be reset below
			// or it keeps the previous row's value.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.search_filter_row, null);
			}

			SearchKeyword si = (SearchKeyword) items.get(position);
			TextView typeView = (TextView) v.findViewById(R.id.filtertype);
			TextView tv = (TextView) v.findViewById(R.id.filtername);
			FrameLayout fly = (FrameLayout) v
					.findViewById(R.id.filtertype_fly);
			if (tv != null) {
				// Positions 0, 1 and 2 get red, yellow and green badges numbered 1 to 3; positions
				// 3 to 5 share blue and show position+1, e.g. position 4 shows "5". Position 6 and
				// beyond set nothing. Only tv is null-checked; fly and typeView are assumed
				// present.
				if (position == 0) {
					fly.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.searchred));
					typeView.setText("1");
					tv.setText(ValueUtils.defaultString(si.getName(), ""));
				} else if (position == 1) {
					fly.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.searchyellow));
					typeView.setText("2");
					tv.setText(ValueUtils.defaultString(si.getName(), ""));
				} else if (position == 2) {
					fly.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.searchgreen));
					typeView.setText("3");
					tv.setText(ValueUtils.defaultString(si.getName(), ""));
				} else if (position > 2 && position < 6) {
					fly.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.searchblue));
					typeView.setText("" + (position + 1));
					tv.setText(ValueUtils.defaultString(si.getName(), ""));
				}

			}
			return v;
		}
	}

	/**
	 * Renders search hits in the filter row layout: a type label plus the title with its first
	 * characters highlighted up to the current cursor offset.
	 */
	final class ResultAdapter extends ArrayAdapter<Asset> {

		private ArrayList<Asset> items;

		public ResultAdapter(Context context, ArrayList<Asset> items) {
			super(context, R.layout.search_filter_row, items);

			this.items = items;
		}

		public final View getView(int position, View convertView,
				ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.search_filter_row, null);
			}

			// A null asset leaves the row as it was.
			Asset ai = (Asset) items.get(position);
			if (ai != null) {
				TextView typeView = (TextView) v.findViewById(R.id.filtertype);
				TextView nameView = (TextView) v.findViewById(R.id.filtername);
				// 名称前面按已输入长度高亮
				if (nameView != null) {
					// Type 10 rows are labelled 电影 and show the name, two tabs and the extra info
					// in parentheses; types 11, 13 and 16 use the same format with their own
					// labels, type 12 leaves out the parenthesised part, and any other type sets
					// no text.
					if (ai.getAssetType() == 10) {
						// The highlight length is the cursor offset, e.g. after typing "GL" it is
						// 2 and the first two characters of the title turn blue; setSpan throws
						// IndexOutOfBoundsException if that offset exceeds the built text's
						// length.
						final int searchLength = searchInput
								.getSelectionStart();
						// Writes the shared hintText field, not a local.
						hintText = ai.getAssetName() + "" + "\t\t"
								+ "(" + ai.getExtraInfo() + ")";
						SpannableString ss = new SpannableString(hintText);
						ForegroundColorSpan colorbg = new ForegroundColorSpan(
								getResources().getColor(R.color.color_search_blue));
						ss.setSpan(colorbg, 0, searchLength,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						nameView.setText(ss);
						typeView.setText("电影");
					}
				}

				if (nameView != null) {
					if (ai.getAssetType() == 11) {
						final int searchLength = searchInput
								.getSelectionStart();
						hintText = ai.getAssetName() + "" + "\t\t"
								+ "(" + ai.getExtraInfo() + ")";
						// SpannableStringBuilder behaves the same here as the SpannableString used
						// for type 10.
						SpannableStringBuilder ss = new SpannableStringBuilder(
								hintText);
						ForegroundColorSpan colorbg = new ForegroundColorSpan(
								getResources().getColor(R.color.color_search_blue));
						ss.setSpan(colorbg, 0, searchLength,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						nameView.setText(ss);
						typeView.setText("电视剧");
					}
				}
				if (nameView != null) {
					if (ai.getAssetType() == 12) {
						final int searchLength = searchInput
								.getSelectionStart();
						hintText = ai.getAssetName() + "" + "\t\t";
						SpannableStringBuilder ss = new SpannableStringBuilder(
								hintText);
						ForegroundColorSpan colorbg = new ForegroundColorSpan(
								getResources().getColor(R.color.color_search_blue));
						ss.setSpan(colorbg, 0, searchLength,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						nameView.setText(ss);
						typeView.setText("综艺");
					}
				}
				if (nameView != null) {
					if (ai.getAssetType() == 13) {
						final int searchLength = searchInput
								.getSelectionStart();
						hintText = ai.getAssetName() + "" + "\t\t"
								+ "(" + ai.getExtraInfo() + ")";
						SpannableStringBuilder ss = new SpannableStringBuilder(
								hintText);
						ForegroundColorSpan colorbg = new ForegroundColorSpan(
								getResources().getColor(R.color.color_search_blue));
						ss.setSpan(colorbg, 0, searchLength,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						nameView.setText(ss);
						typeView.setText("动漫");
					}
				}
				if (nameView != null) {
					if (ai.getAssetType() == 16) {
						final int searchLength = searchInput
								.getSelectionStart();
						hintText = ai.getAssetName() + "" + "\t\t"
								+ "(" + ai.getExtraInfo() + ")";
						SpannableStringBuilder ss = new SpannableStringBuilder(
								hintText);
						ForegroundColorSpan colorbg = new ForegroundColorSpan(
								getResources().getColor(R.color.color_search_blue));
						ss.setSpan(colorbg, 0, searchLength,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						nameView.setText(ss);
						typeView.setText("纪实");
					}
				}
			}
			return v;
		}
	}

	/**
	 * Built with this activity when the instance is constructed, before onCreate attaches it to
	 * resultList.
	 */
	AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);

	View.OnFocusChangeListener focusListener = new KeyFocusChangeListener(this);

	/**
	 * refreshStatus runs on every resume, including the first one right after onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshStatus();
	}
}
