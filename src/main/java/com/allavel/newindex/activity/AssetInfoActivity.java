package com.allavel.newindex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.allavel.common.model.AssetItem;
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
		findViewById(R.id.assethistory_rl).setOnClickListener(new PlayLastClickListener(this));
		findViewById(R.id.assetnumberbtn_ll).setOnClickListener(new AssetActionZeroClickListener(this));
		findViewById(R.id.assetsourcebtn_ll).setOnClickListener(new AssetActionOneClickListener(this));
		findViewById(R.id.assetfavoritebtn_ll).setOnClickListener(new FavoriteClickListener(this));
		findViewById(R.id.btn_ding).setOnClickListener(new FirstOptionClickListener(this));
		findViewById(R.id.btn_cai).setOnClickListener(new SecondOptionClickListener(this));
		findViewById(R.id.assettwocode_ll).setOnClickListener(new AssetShareClickListener(this));
		findViewById(R.id.assetdownloadbtn_ll).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				idle = false;
				if (asset != null) {
					download();
				}
			}
		});
		GridView relations = (GridView) findViewById(R.id.relationAsset_gv);
		relations.setOnItemClickListener(new RelationItemClickListener(this));
		relations.setOnKeyListener(new GridLeftKeyListener(this, relations));

		loadAsset();
	}

	/**
	 * Adds to the details a button for each episode (a film plays at once, an episode of a
	 * series asks how) and makes the poster play the first episode.
	 */
	@Override
	void showAsset(boolean favorite) {
		super.showAsset(favorite);
		ViewGroup buttons = (ViewGroup) findViewById(R.id.assetotherinfo_ll);
		buttons.removeAllViews();
		for (int idx = 1; idx <= asset.getTotal(); idx++) {
			Button button = new Button(this);
			button.setText(String.valueOf(idx));
			button.setOnClickListener(new AssetInfoButtonListener(this, String.valueOf(idx),
					asset.getAssetType() == 10 ? "0" : "1"));
			buttons.addView(button);
		}
		new Thread(new LoadFirstItemRunnable(this)).start();
	}

	/** Asks how to play the episode: from the start, from where it stopped, or by its description. */
	static void playFromDialog(AssetInfoActivity activity, AssetItem item) {
		new AlertDialog.Builder(activity.dialogContext)
				.setTitle(activity.getDetail().getAssetName() + " " + item.getIdx())
				.setPositiveButton("从头播放", new DialogPlayModeOneListener(activity, item))
				.setNeutralButton("继续播放", new DialogPlayModeTwoListener(activity, item))
				.setNegativeButton("剧集信息", new FetchInfoDialogListener(activity, item))
				.show();
	}

	/** The screen's layout. */
	protected int getLayoutId() {
		return R.layout.assetinfo_activity;
	}

	/** The left menu; the given code defines no content for it. */
	void openLeftMenu() {
	}
}
