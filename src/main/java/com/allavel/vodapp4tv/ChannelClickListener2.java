/*
 * Handles a click on a tab in the channel row. When a tab is already selected and the click lands
 * on a different one, it logs an analytics event and restores the old tab's default text colors
 * and background. It then moves the activity's selection state (channel index, saved index,
 * channel info, focused view) to the clicked tab, highlights it in white and starts loading that
 * channel's assets. Clicking the selected tab, or clicking while no tab is selected, does nothing.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.TextView;

import com.allavel.common.model.Channel;
import com.umeng.analytics.MobclickAgent;

final class ChannelClickListener2 implements View.OnClickListener {
	final WorldCupHandler2 neswsTopicHandler2;
	/**
	 * Position of the tab in the channel row, copied into channelIndex_cur and savedIndex on
	 * click.
	 */
	final int position;
	final Channel channelInfo;
	
	ChannelClickListener2(WorldCupHandler2 newsHandler2,
			int position, Channel channelInfo) {
		super();
		this.neswsTopicHandler2 = newsHandler2;
		this.position = position;
		this.channelInfo = channelInfo;
	}

	public void onClick(View v) {
		if (neswsTopicHandler2.activity.focusBackView != null 
				&& !neswsTopicHandler2.activity.focusBackView.equals(v)) {
			
            // A failing analytics call is caught here, so it cannot stop the tab switch that
            // follows.
            try {
            	MobclickAgent.onEvent(neswsTopicHandler2.activity.context, "ksworldcup_channel_click",position +"");
            } catch (Exception e) {
                e.printStackTrace();
            }
			
            TextView unFocusTitleTv = (TextView) neswsTopicHandler2.activity.focusBackView.findViewById(R.id.title_tv);
            TextView unFocusTimeTV = (TextView) neswsTopicHandler2.activity.focusBackView.findViewById(R.id.time_tv);
			if (neswsTopicHandler2.activity.focusBackView != null) {
				if (unFocusTitleTv != null) {
					unFocusTitleTv.setTextColor(neswsTopicHandler2.activity.getResources().getColor(R.color.ksnews_tvcolor_default));
				}

				if (unFocusTimeTV != null) {
					unFocusTimeTV.setTextColor(neswsTopicHandler2.activity.getResources().getColor(R.color.ksnews_tvcolor_default));
				}
				neswsTopicHandler2.activity.focusBackView.setSelected(false);
				neswsTopicHandler2.activity.focusBackView.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
			}
			
			// All selection fields are set before loadAssets below, which is given the new
			// channel's source URL.
			neswsTopicHandler2.activity.firstLoad = true;
			neswsTopicHandler2.activity.channelIndex_cur = position;
			neswsTopicHandler2.activity.savedIndex = neswsTopicHandler2.activity.channelIndex_cur;
			neswsTopicHandler2.activity.listInfo = channelInfo;
			neswsTopicHandler2.activity.focusBackView = v;
			neswsTopicHandler2.activity.focusBackView.setSelected(true);
			TextView focusTitleView = (TextView)neswsTopicHandler2.activity.focusBackView.findViewById(R.id.title_tv); 
			TextView focusTimeView = (TextView) neswsTopicHandler2.activity.focusBackView.findViewById(R.id.time_tv);
			if (focusTitleView != null) {
				focusTitleView.setTextColor(neswsTopicHandler2.activity.getResources().getColor(R.color.white));
			}
			if (focusTimeView != null) {
				focusTimeView.setTextColor(neswsTopicHandler2.activity.getResources().getColor(R.color.white));
			}
			// The selected tab gets kanba_gallery_item_bg, and the deselected one above gets
			// kanba_gallery_item2_bg, matching how WorldCupHandler2 builds and highlights tabs.
			neswsTopicHandler2.activity.focusBackView.setBackgroundDrawable(neswsTopicHandler2.activity.getResources().getDrawable(R.drawable.kanba_gallery_item_bg));
			neswsTopicHandler2.activity.setResourceName(neswsTopicHandler2.activity.listInfo.getSubject());
			// Appending "" turns a null source URL into the string "null" instead of passing null.
			WorldCupActivity.loadAssets(neswsTopicHandler2.activity, neswsTopicHandler2.activity.listInfo.getSourceUrl()+"", true);
			
		}
	}
}
