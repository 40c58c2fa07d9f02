/*
 * Subclass of ShaoerActivity that adjusts the asset-list navigation and data loading for its
 * subclasses. Both overrides compare the runtime class's direct superclass with ShaoerActivity.
 * For an instance of exactly this class that test is true, so onCreate skips its changes and
 * loadData defers to ShaoerActivity. A subclass of this class fails the test, so it gets the
 * changed navigation and a ShaoerDataLoadThread.
 */
package com.allavel.vodapp4tv;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AssetList4ShaoerActivity extends ShaoerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getSuperclass is taken from the runtime class, so this block runs only for classes that
		// extend this one, never for this class itself.
		if(!this.getClass().getSuperclass().getName().equals(ShaoerActivity.class.getName())) {
			
			// Each lookup is null-checked so layouts that lack an entry are simply skipped.
			ImageView logo = (ImageView)findViewById(R.id.assetlist_logo);
			if(logo!=null) {
				logo.setImageResource(R.drawable.assetlist_logo_shaoer);
			}
			
			// The documentary, search, ranking, general series and variety entries are hidden; the
			// entries below are made visible in their place.
			RelativeLayout expRelative = (RelativeLayout)findViewById(R.id.assetlist_nav_documentary_rl);
			if(expRelative!=null)
				expRelative.setVisibility(View.GONE);
			
			RelativeLayout searchRelative = (RelativeLayout)findViewById(R.id.assetlist_nav_search_rl);
			if(searchRelative!=null)
				searchRelative.setVisibility(View.GONE);
			
			RelativeLayout rankingRelative = (RelativeLayout)findViewById(R.id.assetlist_nav_ranking_rl);
			if(rankingRelative!=null)
				rankingRelative.setVisibility(View.GONE);
			
			//儿歌
			RelativeLayout childRelative = (RelativeLayout)findViewById(R.id.assetlist_nav_childrensong_rl);
			if(childRelative!=null)
				childRelative.setVisibility(View.VISIBLE);
			
			//轻音乐
			RelativeLayout musicRelative = (RelativeLayout)findViewById(R.id.assetlist_nav_softmusic_rl);
			if(musicRelative!=null)
				musicRelative.setVisibility(View.VISIBLE);
			
			//外教
			RelativeLayout engRelative = (RelativeLayout)findViewById(R.id.assetlist_nav_preeducation_forign_rl);
			if(engRelative!=null)
				engRelative.setVisibility(View.VISIBLE);
			
			//国学
			RelativeLayout chineseRelative = (RelativeLayout)findViewById(R.id.assetlist_nav_preeducation_chinese_rl);
			if(chineseRelative!=null)
				chineseRelative.setVisibility(View.VISIBLE);
			
			//智力开发
			RelativeLayout puzzleRelative= (RelativeLayout)findViewById(R.id.assetlist_nav_preeducation_puzzle_rl);
			if(puzzleRelative!=null)
				puzzleRelative.setVisibility(View.VISIBLE);
			
			//才艺
			RelativeLayout artRelative = (RelativeLayout)findViewById(R.id.assetlist_nav_preeducation_art_rl);
			if(artRelative!=null)    
				artRelative.setVisibility(View.VISIBLE);
			
			RelativeLayout seriesRelative = (RelativeLayout)findViewById(R.id.assetlist_nav_series_rl);
			if(seriesRelative!=null)
				seriesRelative.setVisibility(View.GONE);
			
			RelativeLayout series4ShaoerRelative = (RelativeLayout)findViewById(R.id.assetlist_nav_series4shaoer_rl);
			if(series4ShaoerRelative!=null)
				series4ShaoerRelative.setVisibility(View.VISIBLE);
			
			RelativeLayout varietyRelative = (RelativeLayout)findViewById(R.id.assetlist_nav_variety_rl);
			if(varietyRelative!=null)
				varietyRelative.setVisibility(View.GONE);
			
			//爆妈
			RelativeLayout baomahuliRelative = (RelativeLayout)findViewById(R.id.assetlist_nav_baomahuli4shaoer_rl);
			if(baomahuliRelative!=null)
				baomahuliRelative.setVisibility(View.VISIBLE);
			
			RelativeLayout baomawendaRelative = (RelativeLayout)findViewById(R.id.assetlist_nav_baomawenda4shaoer_rl);
			if(baomawendaRelative!=null)
				baomawendaRelative.setVisibility(View.VISIBLE);
			
			RelativeLayout baobaohuliRelative = (RelativeLayout)findViewById(R.id.assetlist_nav_baobaohuli4shaoer_rl);
			if(baobaohuliRelative!=null)
				baobaohuliRelative.setVisibility(View.VISIBLE);
			
			RelativeLayout baobaoyingyangRelative = (RelativeLayout)findViewById(R.id.assetlist_nav_baobaoyingyang4shaoer_rl);
			if(baobaoyingyangRelative!=null)
				baobaoyingyangRelative.setVisibility(View.VISIBLE);
			
			// The movie and cartoon buttons get fixed Chinese labels in place of their layout
			// text.
			Button movieBtn = (Button)findViewById(R.id.assetlist_nav_movie_tv);
			if(movieBtn!=null)
				movieBtn.setText("少儿电影");
			
			Button cartoonBtn = (Button)findViewById(R.id.assetlist_nav_cartoon_tv);
			if(cartoonBtn!=null)
				cartoonBtn.setText("少儿动漫");
			
			Button baomahuliBtn = (Button)findViewById(R.id.assetlist_nav_baomahuli4shaoer_tv);
			if(baomahuliBtn!=null){
				// The four added entries share navClickListener from the superclass chain, so it
				// must be set before super.onCreate returns.
				baomahuliBtn.setOnClickListener(navClickListener);
			}
			
			Button baomawendaBtn = (Button)findViewById(R.id.assetlist_nav_baomawenda4shaoer_tv);
			if(baomawendaBtn!=null){
				baomawendaBtn.setOnClickListener(navClickListener);
			}
			
			Button baobaohuliBtn = (Button)findViewById(R.id.assetlist_nav_baobaohuli4shaoer_tv);
			if(baobaohuliBtn!=null){
				baobaohuliBtn.setOnClickListener(navClickListener);
			}
			
			Button baobaoyingyangBtn = (Button)findViewById(R.id.assetlist_nav_baobaoyingyang4shaoer_tv);
			if(baobaoyingyangBtn!=null){
				baobaoyingyangBtn.setOnClickListener(navClickListener);
			}
		}
	}
		
	@Override
	protected final void loadData(final boolean getRefresh) {
		Class<?> superClass = this.getClass().getSuperclass();
		if(superClass.getName().equals(ShaoerActivity.class.getName()))
			super.loadData(getRefresh);
		else {
			new ShaoerDataLoadThread(this, getRefresh).start();
		}
	}
}
