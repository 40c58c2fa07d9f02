/*
 * Opens the settings detail screen on a cloud-share page, choosing the page from the cloud binding
 * state.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;

import com.allavel.other.SettingDetailActivity;
import com.allavel.common.UserPrefs;

final class CloudShareClickListener2 implements View.OnClickListener {

    private final FavoriteActivity activity;

    private final String username;

    CloudShareClickListener2(FavoriteActivity activity, String username) {
        this.activity = activity;
        this.username = username;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, SettingDetailActivity.class);
        intent.putExtra("select_setting", "cloudshare_explain");
        // The second putExtra reuses the key and overwrites the first, so the username page is
        // shown only when the device is bound and the username is not blank after trimming;
        // otherwise the explain page stays.
        if ( UserPrefs.isCloudBound(activity.getApplication()) && username.trim().length() > 0 ){
            intent.putExtra("select_setting", "cloudshare_username");
        }
        activity.startActivity(intent);
    }
}
