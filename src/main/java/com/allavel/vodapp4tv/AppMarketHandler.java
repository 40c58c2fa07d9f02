/*
 * Drives the app-market screen from messages by switching the loading, empty and refresh views and
 * filling the activity's AppAdapter. Each msg.what selects one screen state: 10 clears and
 * refills, 11 appends a list, 12 shows loading, 13 hides all three panels, 14 toasts text, 15 ends
 * loading and may show the empty panel, and -1 handles a failed load. It reads and writes the
 * activity's fields directly, so it must run on the thread that owns those views.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

final class AppMarketHandler extends Handler {

    final AppMarketActivity activity;


    AppMarketHandler(AppMarketActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        List appMarketItems;
        switch (msg.what) {
            // Case 10 has no break or return, so after emptying the adapter it falls through into
            // case 11 and the new list replaces the old contents; for example, 5 shown items and a
            // message with 3 leave exactly 3.
            case 10:
                if (activity.appAdapter != null) {
                    activity.appAdapter.clear();
                    activity.appAdapter.notifyDataSetChanged();
                }
            case 11:
                if (activity.loadingLayout != null && activity.loadingLayout.getVisibility() == View.VISIBLE) {
                    activity.loadingLayout.setVisibility(View.GONE);
                }
                if (activity.emptyLayout != null && activity.emptyLayout.getVisibility() == View.VISIBLE) {
                    activity.emptyLayout.setVisibility(View.GONE);
                }
                if (activity.refreshButton != null && activity.refreshButton.getVisibility() == View.VISIBLE) {
                    activity.refreshButton.setVisibility(View.GONE);
                }

                // The adapter is created lazily with an empty list so the add loop below has a
                // target even when no earlier message built it.
                if (activity.appAdapter == null) {
                    activity.appAdapter = activity.new AppAdapter(activity.self, new ArrayList<>());
                }
                // msg.obj must be a List of items the adapter accepts; null and empty are treated
                // alike and only post the no-content status, leaving existing items in place.
                appMarketItems = (List)msg.obj;
                if ((appMarketItems != null) && (appMarketItems.size() > 0)) {
                    for (int i = 0; i < appMarketItems.size(); i++) {
                        activity.appAdapter.add(appMarketItems.get(i));
                    }
                    activity.appAdapter.notifyDataSetChanged();
                } else {
                    AppMarketActivity.sendStatus(activity, "暂无推荐内容");
                }
                return;
            case 12:
                if (activity.loadingLayout != null && activity.loadingLayout.getVisibility() != View.VISIBLE) {
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                }
                if (activity.emptyLayout != null && activity.emptyLayout.getVisibility() == View.VISIBLE) {
                    activity.emptyLayout.setVisibility(View.GONE);
                }
                if (activity.refreshButton != null && activity.refreshButton.getVisibility() == View.VISIBLE) {
                    activity.refreshButton.setVisibility(View.GONE);
                }
                return;
            case 13:
                if (activity.loadingLayout != null && activity.loadingLayout.getVisibility() == View.VISIBLE) {
                    activity.loadingLayout.setVisibility(View.GONE);
                }
                if (activity.emptyLayout != null && activity.emptyLayout.getVisibility() == View.VISIBLE) {
                    activity.emptyLayout.setVisibility(View.GONE);
                }
                if (activity.refreshButton != null && activity.refreshButton.getVisibility() == View.VISIBLE) {
                    activity.refreshButton.setVisibility(View.GONE);
                }

                return;
            case 14:
                Toast.makeText(activity.self, (String)msg.obj, Toast.LENGTH_LONG).show();
                return;
            case 15:
                if (activity.loadingLayout != null && activity.loadingLayout.getVisibility() == View.VISIBLE) {
                    activity.loadingLayout.setVisibility(View.GONE);
                }
                // The empty panel appears only once an adapter exists and holds zero items; with a
                // null adapter it stays hidden.
                if (activity.emptyLayout != null && activity.emptyLayout.getVisibility() != View.VISIBLE && activity.appAdapter != null && activity.appAdapter.getCount() == 0) {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                }
                if (activity.refreshButton != null && activity.refreshButton.getVisibility() == View.VISIBLE) {
                    activity.refreshButton.setVisibility(View.GONE);
                }
                break;
            case -1:
                if (activity.loadingLayout != null && activity.loadingLayout.getVisibility() == View.VISIBLE) {
                    activity.loadingLayout.setVisibility(View.GONE);
                }
                if (activity.emptyLayout != null && activity.emptyLayout.getVisibility() == View.VISIBLE) {
                    activity.emptyLayout.setVisibility(View.GONE);
                }
                // All of the failure handling sits inside this check, so while the refresh button
                // is already visible a repeated failure does nothing more.
                if (activity.refreshButton != null && activity.refreshButton.getVisibility() != View.VISIBLE) {
                    // With nothing on screen the user gets a focused refresh button wired back to
                    // this handler; when items are already shown they are kept and only a
                    // network-problem status is sent.
                    if (activity.appAdapter == null || activity.appAdapter.getCount() == 0) {
                        activity.refreshButton.setVisibility(View.VISIBLE);
                        activity.refreshButton.requestFocus();

                        activity.refreshButton.setOnClickListener(new ParentCallbackClickListener(this));
                    } else {
                        AppMarketActivity.sendStatus(activity, activity.self.getString(R.string.network_problem));
                    }
                }
                return;
        }
    }
}
