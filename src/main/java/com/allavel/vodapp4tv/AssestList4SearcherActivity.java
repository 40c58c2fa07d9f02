/*
 * A search-result list built on AssetListActivity. It loads pages through SearchResultLoadTask and
 * uses the search_result_activity layout. It reads the "serach_url" extra before the base onCreate
 * runs, widens the first nav button to full width, focuses and selects it, and shows the extra's
 * text in the result view when present.
 */
package com.allavel.vodapp4tv;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class AssestList4SearcherActivity extends AssetListActivity {
	
	String logTag = "AssestList4SearcherActivity";

	@Override
	protected final void loadAssets(boolean updateOrAppendData) {
		SearchResultLoadTask t = new SearchResultLoadTask(this, updateOrAppendData);
		t.start();
	}
	
	String searchUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so everything the base class does there already sees -1.
		this.navType = -1;
		// Senders must use this exact key; a missing extra leaves searchUrl null and the result
		// text unchanged.
		searchUrl = getIntent().getStringExtra("serach_url");
		super.onCreate(savedInstanceState);	
		Button btnNav = (Button) this.findViewById(R.id.btn_nav01);
		if(btnNav != null){
			// The second nav button shrinks to its content and is deselected, which leaves the
			// first as the only selected one.
			ViewGroup.LayoutParams params = btnNav.getLayoutParams();
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			btnNav.setLayoutParams(params);
			btnNav.setSelected(false);
		}
		
		btnNav = (Button) this.findViewById(R.id.btn_nav00);
		if(btnNav != null) {
			btnNav.requestFocus();
			selectedNavButton = btnNav;
			// The type text shown comes from the first button's own label.
			setTypeText(selectedNavButton.getText().toString());
			selectedNavButton.setSelected(true);
	        ViewGroup.LayoutParams params = btnNav.getLayoutParams();
	        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
	        btnNav.setLayoutParams(params);
			btnNav.setOnClickListener(new SearchNavClickListener(this));
		}
		
		TextView resultTV = (TextView) this.findViewById(R.id.search_result);
		TextView rightBraceTV =  (TextView) this.findViewById(R.id.right_brace);
		if(searchUrl != null) {
			// Shown only when the extra was given, together with the closing brace view.
			resultTV.setText(searchUrl);
			rightBraceTV.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected final void initLayout(){
		setContentView(R.layout.search_result_activity);
	}
}
