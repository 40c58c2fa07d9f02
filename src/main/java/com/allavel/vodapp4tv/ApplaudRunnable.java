/*
 * Runs on the UI thread after VoteThread has checked the network. It records in shared preferences
 * that the current item of the current channel was voted on. It then plays the applaud animation
 * on the R.id.applaud view, hides that view one second later through HideViewRunnable, and shows
 * the item's vote count plus one in the VoteThread's count view.
 */
package com.allavel.vodapp4tv;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class ApplaudRunnable implements Runnable {
    final VoteThread voteThread;

    ApplaudRunnable(VoteThread voteThread) {
        super();
        this.voteThread = voteThread;
    }

    public final void run() {
        Animation animation;
        View findViewById;
        SharedPreferences prefs = voteThread.ref.activity.getSharedPreferences("com.allavel.kanba4tv.KSNewsActivity_vote", 0);
        // The key is the channel id, an underscore, then the item id, so channel 12 and item 345
        // give "12_345".
        prefs.edit().putBoolean(voteThread.ref.activity.listInfo.getId() + "_" + voteThread.ref.activity.currentItem.getId(), true).commit();
        animation = AnimationUtils.loadAnimation(voteThread.ref.activity.getApplicationContext(), R.anim.applaud_animation);
        findViewById = voteThread.ref.activity.findViewById(R.id.applaud);
        if (findViewById != null) {
            findViewById.setVisibility(0);
            findViewById.startAnimation(animation);
            // The Handler is created here on the UI thread, so the hide runs on the same thread
            // 1000 ms later.
            new Handler().postDelayed(new HideViewRunnable(this,findViewById), 1000);
        }
        if (voteThread.ref.activity.currentItem != null && voteThread.countView != null) {
            // The count is shown locally as getGoodVote() plus one rather than re-read from the
            // server, so a count of 7 is shown as "8".
            voteThread.countView.setText("" + (voteThread.ref.activity.currentItem.getGoodVote() + 1));
            voteThread.countView.setVisibility(0);
        }
    }
}
