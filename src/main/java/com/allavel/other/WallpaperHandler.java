/*
 * Updates SetWallpaperActivity's screen from messages, switching on msg.what. Code 0 carries a
 * list in msg.obj that replaces the adapter contents. Code -1 shows a refresh button only while
 * the adapter is empty. Codes 3 and 6 show the loading layout, 5 hides it, and 4 sets pendingState
 * and calls loadWallpapers. Codes 7 and 8 each open a dialog from the vip_dialog layout, whose
 * buttons lead to a login screen or a help dialog. Codes not listed are ignored.
 */
package com.allavel.other;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.common.model.ImageItem;
import com.allavel.common.util.BitmapUtils;
import com.allavel.vodapp4tv.R;

import java.util.ArrayList;
import java.util.List;

final class WallpaperHandler extends Handler {
	final SetWallpaperActivity activity;

	WallpaperHandler(SetWallpaperActivity setWallpaperActivity) {
		this.activity = setWallpaperActivity;
	}

	/**
	 * Every case touches views, so this handler has to run on the UI thread's looper.
	 */
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The adapter is cleared before msg.obj is read. A null list therefore leaves an empty
			// grid and shows neither the empty layout nor the refresh button.
			activity.wallpaperAdapter.clear();
			if (activity.refreshButton != null) {
				activity.refreshButton.setVisibility(View.GONE);
			}

			if (activity.resultNullLayout != null) {
				activity.resultNullLayout.setVisibility(View.GONE);
			}

			if (activity.loadingLayout != null) {
				activity.loadingLayout.setVisibility(View.GONE);
			}
			// msg.obj must be null or an ArrayList of ImageItem; any other type throws
			// ClassCastException here.
			List wallpapers = (ArrayList) msg.obj;
			if (wallpapers != null && wallpapers.size() > 0) {
				for (int i = 0; i < wallpapers.size(); i++) {
					activity.wallpaperAdapter.add((ImageItem) wallpapers.get(i));
				}
				// focusPosition is reapplied after each reload so the grid keeps its place.
				activity.wallpaperGrid.setSelection(activity.focusPosition);
				activity.wallpaperAdapter.notifyDataSetChanged();
			} else if (wallpapers != null && wallpapers.size() == 0) {
				if (activity.resultNullLayout != null) {
					activity.resultNullLayout.setVisibility(View.VISIBLE);
				}
			}
			break;

		case -1:
			if (activity.refreshButton != null) {
				// The refresh button appears only when nothing is loaded; if items are already
				// shown, this message just hides the button. Its click listener is replaced each
				// time this branch runs.
				if (activity.wallpaperAdapter.getCount() == 0) {
					activity.refreshButton.setVisibility(View.VISIBLE);
					activity.refreshButton.requestFocus();
					activity.refreshButton
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View view) {
									// The grid is cleared and redrawn before loadWallpapers, so
									// old items do not remain during the reload.
									activity.wallpaperAdapter.clear();
									activity.wallpaperAdapter.notifyDataSetChanged();
									activity.loadWallpapers();
								}
							});
				} else {
					activity.refreshButton.setVisibility(View.GONE);
				}
			}

			if (activity.resultNullLayout != null) {
				activity.resultNullLayout.setVisibility(View.GONE);
			}

			if (activity.loadingLayout != null) {
				activity.loadingLayout.setVisibility(View.GONE);
			}
			break;

		case 3:
			if (activity.refreshButton != null) {
				activity.refreshButton.setVisibility(View.GONE);
			}

			if (activity.resultNullLayout != null) {
				activity.resultNullLayout.setVisibility(View.GONE);
			}

			if (activity.loadingLayout != null) {
				activity.loadingLayout.setVisibility(View.VISIBLE);
			}
			break;

		case 4:
			activity.pendingState = 1;
			activity.loadWallpapers();
			break;

		case 5:
			if (activity.loadingLayout != null) {
				activity.loadingLayout.setVisibility(View.GONE);
			}
			break;

		case 6:
			if (activity.loadingLayout != null) {
				activity.loadingLayout.setVisibility(View.VISIBLE);
			}
			break;
			
		case 7:
			// vip_tv, btn_post and btn_neg are used before any null check, so the vip_dialog
			// layout must contain all three ids.
			final Dialog dialog = new Dialog(activity, R.style.Translucent_NoTitle);
			dialog.setContentView(R.layout.vip_dialog);
			TextView vip_tv = (TextView) dialog.findViewById(R.id.vip_tv);
			vip_tv.setText(R.string.vip_dialog);
			
			Button btn_post = (Button) dialog.findViewById(R.id.btn_post);
			Button btn_neg = (Button) dialog.findViewById(R.id.btn_neg);
			// The positive button leads to SettingDetailActivity for login; the negative button
			// swaps this dialog for the vip_help dialog.
			btn_post.setText("去登录");
			btn_neg.setVisibility(View.VISIBLE);
			if (btn_post != null) {
				btn_post.requestFocus();
				btn_post.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						if (dialog != null) {
							// The activity is started before the dialog is dismissed, and only
							// from this button.
							Intent intent = new Intent();  
							intent.setClass(activity, SettingDetailActivity.class);
							activity.startActivity(intent);
							dialog.dismiss();
						}
					}
				});
			}
			
			if(btn_neg  != null){
				btn_neg.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						dialog.dismiss();
						
						// In the vip_help layout, btn_post only closes the dialog. vip_code shows
						// the decoded app_downn_kanpian drawable when that view exists.
						final Dialog help_dialog = new Dialog(activity, R.style.Translucent_NoTitle);
						help_dialog.setContentView(R.layout.vip_help);
						Button btn_post = (Button) help_dialog.findViewById(R.id.btn_post);
						ImageView vip_code = (ImageView) help_dialog.findViewById(R.id.vip_code);
						
						if (vip_code != null) {
							vip_code.setImageBitmap(BitmapUtils.decodeResource(activity, R.drawable.app_downn_kanpian));
						}
						
						if(btn_post  != null){
							btn_post.setOnClickListener(new View.OnClickListener() {
								public void onClick(View view) {
									help_dialog.dismiss();
								}
							});
						}
						help_dialog.show();
						
					}
				});
			}
			
			dialog.show();
			break;
		case 8:
			// Case 8 reuses the vip_dialog layout with the no_vip text and hides the negative
			// button. Its only button leads to the help dialog, with no login route.
			final Dialog help_dialog = new Dialog(activity, R.style.Translucent_NoTitle);
			help_dialog.setContentView(R.layout.vip_dialog);

			Button help_btn_post = (Button) help_dialog.findViewById(R.id.btn_post);
			Button  help_btn_neg = (Button) help_dialog.findViewById(R.id.btn_neg);
			TextView help_vip_tv = (TextView) help_dialog.findViewById(R.id.vip_tv);

			help_vip_tv.setText(R.string.no_vip);
			help_btn_post.setText("如何开通VIP ?");
			help_btn_neg.setVisibility(View.GONE);
			if(help_btn_post != null){
				help_btn_post.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						help_dialog.dismiss();
						
						// This builds the same vip_help dialog as the negative button in case 7,
						// with btn_post closing it.
						final Dialog dialog = new Dialog(activity, R.style.Translucent_NoTitle);
						dialog.setContentView(R.layout.vip_help);
						Button btn_post = (Button) dialog.findViewById(R.id.btn_post);
						ImageView vip_code = (ImageView) dialog.findViewById(R.id.vip_code);
						
						if (vip_code != null) {
							vip_code.setImageBitmap(BitmapUtils.decodeResource(activity, R.drawable.app_downn_kanpian));
						}
						
						if(btn_post  != null){
							btn_post.setOnClickListener(new View.OnClickListener() {
								public void onClick(View view) {
									dialog.dismiss();
								}
							});
						}
						dialog.show();
					}
				});
			}
			help_dialog.show();
			break;
		}
	}
}
