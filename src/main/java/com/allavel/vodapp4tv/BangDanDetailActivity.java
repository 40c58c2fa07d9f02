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
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.model.FilmAsset;

import java.util.ArrayList;

/**
 * A ranking's entries (extras "filmname", "filmid"), paged: an entry opens its asset, a long
 * press applauds (顶) it.
 */
public class BangDanDetailActivity extends BaseActivity {
	Context context;
	Handler handler;
	GridAdapter adapter;
	String filmId;
	int total;
	View retryView, emptyView, loadingView, loadMoreView;
	TextView countView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bangdan_detail_activity);
		context = this;
		handler = new BangDanDetailHandler(this);
		filmId = getIntent().getStringExtra("filmid");
		((TextView) findViewById(R.id.bangdan_detail_name)).setText(getIntent().getStringExtra("filmname"));
		retryView = findViewById(R.id.refresh_btn);
		emptyView = findViewById(R.id.result_null_rl);
		loadingView = findViewById(R.id.loading_rl);
		loadMoreView = findViewById(R.id.listview_loadingmore_rl);
		countView = (TextView) findViewById(R.id.bangdan_total_tv);
		adapter = new GridAdapter(this);
		GridView grid = (GridView) findViewById(R.id.bangdan_gv);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new BangDanItemClickListener2(this));
		grid.setOnItemLongClickListener(new BangDanItemLongClickListener(this));
		loadData(true);
	}

	/** Loads the first page (refresh) or the page after the loaded entries. */
	void loadData(boolean refresh) {
		new BangDanDetailLoadThread(this, refresh).start();
	}

	static void vote(BangDanDetailActivity activity, FilmAsset item, String filmId, View view) {
		new FilmVoteThread(activity, filmId, item, view).start();
	}

	/** An entry: poster, name and applause count; binding the last row loads the next page once. */
	final class GridAdapter extends ArrayAdapter<FilmAsset> {
		final BangDanDetailActivity activity;
		/** the entry count at which the next page was asked for */
		private int pageRequestedAt;

		GridAdapter(BangDanDetailActivity activity) {
			super(activity, R.layout.bangdan_detail_assetrow, new ArrayList<FilmAsset>());
			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.bangdan_detail_assetrow, parent, false);
			}
			FilmAsset item = getItem(position);
			((TextView) convertView.findViewById(R.id.filmname)).setText(item.getAssetName());
			((TextView) convertView.findViewById(R.id.filmsum)).setText(item.getVoteCount() + "人顶");
			convertView.findViewById(R.id.applaud).setVisibility(View.GONE);
			ImageView poster = (ImageView) convertView.findViewById(R.id.filmPoster);
			poster.setTag(item.getSmallPhoto());
			Drawable cached = ImageLoader.getInstance().loadDrawable(activity, item.getSmallPhoto(), null,
					new BangDanDetailImageCallback(this));
			poster.setImageDrawable(cached);
			if (position == getCount() - 1 && getCount() < total && getCount() != pageRequestedAt) {
				pageRequestedAt = getCount();
				loadData(false);
			}
			return convertView;
		}
	}
}
