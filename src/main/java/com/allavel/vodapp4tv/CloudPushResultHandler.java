/*
 * Applies push-list load results on this Handler's thread. Code 3 shows the loading panel. Code 0
 * appends a page, and code 1 clears the adapter and sets it on listView again before filling it.
 * Both hide loading, and they show the result_null panel for an empty list or hide it otherwise.
 * Code -1 shows a network toast and hides loading. When the list is empty and the push tab is
 * current, it also shows a refresh panel wired to CloudPushRefreshClickListener.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.common.model.PushContent;

import java.util.List;

final class CloudPushResultHandler extends Handler {
	final CloudPushActivity activity;

	CloudPushResultHandler(CloudPushActivity aty) {
		this.activity = aty;
	}
	
	

	@Override
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
		
			 
		// Looked up on every message. A null result just skips the visibility changes.
		RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.loading_rl);
		switch (msg.what) {
		case 0:
			if(rl != null){
				rl.setVisibility(View.GONE);
			}
			List<PushContent> datas = (List<PushContent>) msg.obj;
			 
			// Null data returns with the existing items and result_null panel as they were, and
			// super.handleMessage is not reached.
			if (activity.adapter == null || datas == null)
				return;
			
			if (datas.size() == 0) {
				// 当返回数据为0时
				RelativeLayout resultNullRl = (RelativeLayout) activity
						.findViewById(R.id.result_null_rl);
				if (resultNullRl != null) {
					resultNullRl.setVisibility(View.VISIBLE);
				}
				activity.adapter.notifyDataSetChanged();
				 
				return;
			}
			 
			RelativeLayout resultNullRl = (RelativeLayout) activity
					.findViewById(R.id.result_null_rl);
			if (resultNullRl != null) {
				resultNullRl.setVisibility(View.GONE);
			}

			if (datas.size() > 0) {
				for (int i = 0; i < datas.size(); i++) {
					activity.adapter.add(datas.get(i));
				}
			}
			activity.adapter.notifyDataSetChanged();
			if(activity.adapter.getCount() == 0){
				Toast.makeText(activity.getApplication(), "暂无内容", Toast.LENGTH_LONG).show();
			}else{
				// Logs the first item's total, which comes with the data from the server.
				AppLog.log("CloudPushActivity","text total = "+datas.get(0).getTotal());
			}
			break;
		case 1:
			
			// Clearing happens before the data check, so a refresh that brings null data still
			// leaves the list empty.
			activity.adapter.clear();
			// Setting the adapter again makes the list rebuild from its first row for the new
			// results.
			activity.listView.setAdapter(activity.adapter);
			if(rl != null){
				rl.setVisibility(View.GONE);
			}
			List<PushContent> cdatas = (List<PushContent>) msg.obj;
			if (activity.adapter == null || cdatas == null)
				return;
			
			if (cdatas.size() == 0) {
				RelativeLayout resultNullRl2 = (RelativeLayout) activity
						.findViewById(R.id.result_null_rl);
				if (resultNullRl2 != null) {
					resultNullRl2.setVisibility(View.VISIBLE);
				}
				activity.adapter.notifyDataSetChanged();
				 
				return;
			}
			 
			RelativeLayout resultNullRl2 = (RelativeLayout) activity
					.findViewById(R.id.result_null_rl);
			if (resultNullRl2 != null) {
				resultNullRl2.setVisibility(View.GONE);
			}

			if (cdatas.size() > 0) {
				for (int i = 0; i < cdatas.size(); i++) {
					activity.adapter.add(cdatas.get(i));
				}
			}
			activity.adapter.notifyDataSetChanged();
			if(activity.adapter.getCount() == 0){
				Toast.makeText(activity.getApplication(), "暂无内容", Toast.LENGTH_LONG).show();
			}else{
				AppLog.log("CloudPushActivity","text total = "+cdatas.get(0).getTotal());
			}
			break;
		case 3:
			if(rl != null){
				rl.setVisibility(View.VISIBLE);
			}
			break;
		case -1:
			Toast.makeText(activity.getApplication(), activity.getString(R.string.network_problem),
					Toast.LENGTH_SHORT).show();
			if(rl != null){
				rl.setVisibility(View.GONE);
			}

			// 显示网络刷新按钮
			if (activity.adapter.getCount() == 0) {
				// 列表为空时，显示“网路刷新”按钮
				final RelativeLayout pushRefreshLayout = (RelativeLayout) activity
						.findViewById(R.id.content_push_refresh_rl);

				// Shown only while the push tab is the current tab, and focus moves to the panel
				// so a remote's OK key can reach its button.
				if (pushRefreshLayout != null && activity.currentTab.equals(activity.pushTab)) {
					pushRefreshLayout.requestFocus();
					pushRefreshLayout.setVisibility(View.VISIBLE);
					TextView refreshBtn = (TextView) pushRefreshLayout
							.findViewById(R.id.cloudpush_refresh_btn);
					if (refreshBtn != null) {
						refreshBtn
								.setOnClickListener(new CloudPushRefreshClickListener(this,
										pushRefreshLayout));
					}
				}
			}
			break;
		}
		super.handleMessage(msg);
	}
}
