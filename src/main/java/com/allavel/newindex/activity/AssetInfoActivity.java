package com.allavel.newindex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.allavel.vodapp4tv.R;

/**
 * The asset detail screen (layout assetinfo_activity): poster, name, total, votes, the
 * favourite, vote and QR buttons, and the related assets.
 */
public class AssetInfoActivity extends AssetInfoBaseActivity {

	/** Set when the left key has been pressed at the screen's left edge. */
	boolean leftKeyPressed;
	/** The context the screen's dialogs are shown in. */
	Context dialogContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		dialogContext = this;
		posterView = (ImageView) findViewById(R.id.assetImage);

		View image = findViewById(R.id.assetimage_rl);
		if (image != null) {
			image.setOnFocusChangeListener(new PlayButtonFocusListener(this));
			image.setOnKeyListener(new AssetInfoLeftKeyListener(this));
		}
		findViewById(R.id.assetfavoritebtn_ll).setOnClickListener(new FavoriteClickListener(this));
		findViewById(R.id.btn_ding).setOnClickListener(new FirstOptionClickListener(this));
		findViewById(R.id.btn_cai).setOnClickListener(new SecondOptionClickListener(this));
		findViewById(R.id.assettwocode_ll).setOnClickListener(new AssetShareClickListener(this));
		GridView relations = (GridView) findViewById(R.id.relationAsset_gv);
		relations.setOnItemClickListener(new RelationItemClickListener(this));
		relations.setOnKeyListener(new GridLeftKeyListener(this, relations));

		loadAsset();
	}

	/** The screen's layout. */
	protected int getLayoutId() {
		return R.layout.assetinfo_activity;
	}

	/** The left menu; the given code defines no content for it. */
	void openLeftMenu() {
	}
}
