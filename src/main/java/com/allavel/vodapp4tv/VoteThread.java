/*
 * Sends a vote for the activity's current item off the UI thread. When the network is down it
 * shows a toast and stops. Otherwise it posts ApplaudRunnable to the UI thread, then requests the
 * vote URL with the item's id put in place of {videoid}.
 */
package com.allavel.vodapp4tv;

import android.widget.TextView;

import com.allavel.common.HttpUtils;
import com.allavel.common.util.NetworkUtils;
import com.allavel.common.util.UrlUtils;

final class VoteThread extends Thread {
    final WorldCupRef ref;
    final TextView countView;

    VoteThread(WorldCupRef worldCupRef, TextView textView) {
        super();
        ref = worldCupRef;
        countView = textView;
    }

    public final void run() {
        try {
            boolean networkAvailable = NetworkUtils.isNetworkAvailable(ref.activity.getApplication());
            if (!networkAvailable) {
                ref.activity.showToast(ref.activity.context.getResources().getString(R.string.network_problem));
                return;
            }
            // The applause and the local count update are posted before the HTTP request, so they
            // appear whether or not the request succeeds.
            ref.activity.runOnUiThread(new ApplaudRunnable(this));
            // The video id is read when the request is built, after ApplaudRunnable has been
            // posted.
            String url = UrlUtils.replace(ApiUrls.VOTE_URL, "{videoid}", "" + this.ref.activity.currentItem.getId());
            HttpUtils.getUrlContentWithContext(this.ref.activity.context, url);
        } catch (Exception e) {
        }
    }
}
