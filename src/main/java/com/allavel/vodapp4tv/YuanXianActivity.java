/*
 * Fills a grid with Asset posters, one page at a time. onCreate sets an adapter over an empty
 * list, asks for the first page with loadAssets(true), and sets the item click listener.
 * loadAssets only starts a YuanXianLoadThread with the refresh flag. Each row shows a poster
 * through ImageLoader, the name, an episode or term label chosen by category, and a vote badge.
 * When the last row is drawn and fewer than totalCount assets are held, getView records the count
 * in pagedCount and asks for the next page with loadAssets(false).
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.common.ImageLoader;
import com.allavel.common.model.Asset;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.util.UrlUtils;

import java.util.ArrayList;

public class YuanXianActivity extends BaseActivity {
	private final String tag = YuanXianActivity.class.getSimpleName();

	YuanXianActivity activity = null;

	/**
	 * The upper bound for paging; while it stays 0, no next-page request is ever made.
	 */
	int totalCount = 0;

	private ImageLoader imageLoader = null;

	protected AssetListAdapter adapter = null;

	protected final int typeThree = 3;
	protected final int typeFour = 4;
	protected final int typeNone = -1;
	protected final int typeZero = 0;
	protected final int typeOne = 1;
	protected final int typeSeven = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuanxian_activity);
		activity = this;
		imageLoader = ImageLoader.getInstance();

		final GridView gridView = (GridView) this
				.findViewById(R.id.assetlist_gv);
		adapter = new AssetListAdapter(this, new ArrayList<Asset>());
		gridView.setAdapter(adapter);
		// The true flag marks a refresh, as opposed to the next-page loads, which pass false.
		loadAssets(true);

		gridView.setOnItemClickListener(new YuanXianItemClickListener(this));
	}

	protected final void loadAssets(final boolean shouldRefresh) {
		new YuanXianLoadThread(this, shouldRefresh).start();
	}

	/**
	 * Built during construction, so it exists before any load thread is started.
	 */
	Handler handler = new YuanXianHandler(this);

	protected final class AssetListAdapter extends
			ArrayAdapter<Asset> {
		private ArrayList<Asset> items = null;

		public AssetListAdapter(Context context,
				ArrayList<Asset> objects) {
			super(context, R.layout.assetlist_assetrow, objects);
			this.items = objects;
		}

		@Override
		public final void clear() {
			// Resetting to 0 lets the next-page check fire again after a refresh, even for counts
			// that were already reached.
			pagedCount = 0;
			this.items.clear();
			super.clear();
		}

		@Override
		public final View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;

			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) YuanXianActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.assetlist_assetrow, null);
			}

			Asset item = items.get(position);

			if (item != null) {
				// 显示海报
				final ImageView assertPoster = (ImageView) view
						.findViewById(R.id.assetPoster);
				if (assertPoster != null) {
					// The placeholder is set first so a recycled row does not show its old poster,
					// and the URL tag records which poster this row wants.
					assertPoster.setImageResource(R.drawable.assetrow_loading_bg);
					assertPoster.setTag(item.getPosterUrl());

					// A non-null return is shown at once; otherwise the callback gets the result
					// later.
					Drawable cacheImage = imageLoader.loadDrawable(
							activity,item.getPosterUrl(),
							getResources().getDrawable(R.drawable.assetrow_loading_bg),
							new YuanXianPosterCallback(this));
					if (cacheImage != null) {
						assertPoster.setImageDrawable(cacheImage);
					}
				}

				// 显示缩略名
				TextView assetName = (TextView) view
						.findViewById(R.id.assetname_tv);
				if (assetName != null)
					assetName.setText(item.getDisplayName());

				TextView assetTotal = (TextView) view
						.findViewById(R.id.assetTotal);
				if (assetTotal != null) {
					// Cleared and hidden first so a recycled row drops its old label.
					assetTotal.setText("");
					assetTotal.setVisibility(View.GONE);
				}

				String totalStr = "";
				// Category 10 keeps the label hidden. Other categories show it, but any category
				// not matched below shows an empty string.
				if (assetTotal != null && item.getCategory() != 10) {
					assetTotal.setVisibility(View.VISIBLE);
					if (item.getCategory() == 11
							|| item.getCategory() == 13
							|| item.getCategory() == 16) {
						// Finish state 0 picks no_finished, 2 picks lacked, and anything else
						// picks finished. "{total}" is then replaced by the total, for example 24.
						totalStr = UrlUtils.replace(
								(item.getFinishState() == 0) ? getString(R.string.no_finished)
										: ((item.getFinishState() == 2) ? getString(R.string.lacked)
												: getString(R.string.finished)),
								"{total}", String.valueOf(item.getTotal()));
					} else if (item.getCategory() == 12) {
						// The latest term is appended after the last_term text.
						totalStr = getString(R.string.last_term);
						totalStr += String.valueOf(item.getLatestTerm());
					} else if (item.getCategory() == 1201) {
						// Only finish state 1 counts as finished here; any other state uses
						// no_zyfinished.
						totalStr = UrlUtils.replace(
								(item.getFinishState() == 1) ? getString(R.string.zyfinished)
										: getString(R.string.no_zyfinished),
								"{total}", String.valueOf(item.getTotal()));
					}

					assetTotal.setText(totalStr);
				}

				// 显示好评率
				if (item.getVoteRate() >= 0.0) {
					TextView voteTagView = (TextView) view
							.findViewById(R.id.vote_tv);
					if (voteTagView != null) {
						voteTagView.setVisibility(View.VISIBLE);
						// Truncates rather than rounds: a rate of 0.857 gives 85 and shows "85%".
						String rate = new Double(item.getVoteRate() * 100).intValue()
								+ "%";
						voteTagView.setText("好评 " + rate);
						// A rate of 0.6 or more gets the good background; anything lower gets the
						// bad one.
						if (item.getVoteRate() >= 0.6) {
							voteTagView.setBackgroundResource(R.drawable.votetag_good);
						} else {
							voteTagView.setBackgroundResource(R.drawable.votetag_bad);
						}
					}
				}
			}

			// Example: with totalCount 50, 20 loaded and pagedCount 0, drawing position 19 sets
			// pagedCount to 20 and loads once. Redrawing position 19 before the page arrives is
			// skipped, since 20 is not greater than 20.
			if ((position == (getCount() - 1))
					&& (getCount() < totalCount) && getCount() > pagedCount) {
				pagedCount = getCount();
				loadAssets(false);
			}

			return view;
		}
	}

	// 已请求下一页时的影片数量 (每页只请求一次)
	int pagedCount = 0;
}
