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
import com.allavel.common.model.FilmInfo;

import java.util.ArrayList;

/**
 * The rankings (榜单): a grid of the server's films; a film opens its entries.
 */
public class BangDanActivity extends BaseActivity {
	Context context;
	Handler handler;
	GridAdapter filmAdapter;
	GridView filmListView;
	View retryView, emptyView, progressView;
	TextView countText;
	int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bangdan_activity);
		context = this;
		handler = new BangDanHandler(this);
		retryView = findViewById(R.id.refresh_btn);
		emptyView = findViewById(R.id.result_null_rl);
		progressView = findViewById(R.id.loading_rl);
		countText = (TextView) findViewById(R.id.bangdan_total_tv);
		filmAdapter = new GridAdapter(this);
		filmListView = (GridView) findViewById(R.id.bangdan_gv);
		filmListView.setAdapter(filmAdapter);
		filmListView.setOnItemClickListener(new BangDanItemClickListener(this));
		filmListView.setOnItemSelectedListener(new BangDanItemSelectedListener(this));
		loadRankings();
	}

	void loadRankings() {
		new BangDanLoadThread(this).start();
	}

	/** A film: its image and name; the selected one is marked. */
	final class GridAdapter extends ArrayAdapter<FilmInfo> {
		final BangDanActivity activity;

		GridAdapter(BangDanActivity activity) {
			super(activity, R.layout.bangdan_assetrow, new ArrayList<FilmInfo>());
			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.bangdan_assetrow, parent, false);
			}
			FilmInfo film = getItem(position);
			((TextView) convertView.findViewById(R.id.filmname)).setText(film.getFilmName());
			ImageView poster = (ImageView) convertView.findViewById(R.id.filmPoster);
			poster.setTag(film.getFilmImg());
			Drawable cached = ImageLoader.getInstance().loadDrawable(activity, film.getFilmImg(), null,
					new BangDanImageCallback(this));
			poster.setImageDrawable(cached);
			convertView.setSelected(position == selectedPosition);
			return convertView;
		}
	}
}
