/*
 * Updates the cloud-user label on the UI thread from the result of the binding check made by
 * LoadFavoritesTask.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.UserPrefs;
import com.allavel.common.util.UrlUtils;

final class CloudUserInfoTask implements Runnable {

    private final LoadFavoritesTask owner;

    private final String username;

    private final int resultCode;


    CloudUserInfoTask(LoadFavoritesTask owner, int resultCode, String username) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.username = username;
    }

    public final void run() {
        TextView cloudUserInfoTv =
                (TextView)owner.activity.findViewById(R.id.clouduser_info);
        cloudUserInfoTv.setVisibility(View.VISIBLE);
        // Only a result of 1 keeps the binding, and the label shows its text with the {username}
        // placeholder replaced. Any other value, 0 or otherwise, clears the label, marks the
        // device unbound in UserPrefs and shows a long toast naming the account.
        if ( resultCode == 1 ){
            if(cloudUserInfoTv!=null){
            	cloudUserInfoTv.setText(UrlUtils.replace(owner.activity.getString(R.string.label_favorite_clouduserinfo), "{username}", username));
            }
        } else {
            if(cloudUserInfoTv!=null){
                cloudUserInfoTv.setText(null);
            }
            UserPrefs.setCloudBound(owner.activity.getApplication(), false);
            Toast.makeText(owner.activity, "星云账号 " + username + " 已与您的设备解除绑定", Toast.LENGTH_LONG).show();
        }
        return;
    }
}
