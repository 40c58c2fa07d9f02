/*
 * Handles a click on a channel tile in the channel strip. It moves the highlight from the
 * previously selected tile, kept in the activity's defaultFocusView, to the clicked tile and
 * switches the activity to that channel. The handler is used only to reach the activity. The
 * listener rewrites the activity's channelIndex, lastIndex, pageRequest and needsResolve, then
 * asks it to show the channel subject and load its playlist.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.TextView;

import com.allavel.common.model.Channel;
import com.umeng.analytics.MobclickAgent;

/**
 * WorldCupHandler creates one per tile when the channel list arrives. index is the tile's position
 * in the strip and channel is its data.
 */
final class ChannelClickListener implements View.OnClickListener {

    final WorldCupHandler handler;
    final int index;
    final Channel channel;
    
    ChannelClickListener(WorldCupHandler handler, int index, Channel channel) {
    	this.handler = handler;
    	this.index = index;
    	this.channel = channel;
    }
    
	@Override
	public final void onClick(View v) {
		
        // Acts only when a tile is already selected and the click lands on a different tile.
        // Clicking the current channel does nothing, and so does any click before a selection
        // exists.
        if(handler.activity.defaultFocusView != null && !handler.activity.defaultFocusView.equals(v) ){
        	try{
				// An analytics failure is printed and ignored, so it cannot stop the switch.
				MobclickAgent.onEvent(handler.activity.context, "ksworldcup_channel_click", index+"");
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        	
            final TextView tv1 = (TextView)handler.activity.defaultFocusView.findViewById(R.id.title_tv);
                    
            final TextView tv2 = (TextView)handler.activity.defaultFocusView.findViewById(R.id.time_tv);

            if(handler.activity.defaultFocusView != null){
				if (tv1 != null) {
					tv1.setTextColor(handler.activity.getResources().getColor(
							R.color.ksnews_tvcolor_default));
				}
				if (tv2 != null) {
					tv2.setTextColor(handler.activity.getResources().getColor(
							R.color.ksnews_tvcolor_default));
				}
                handler.activity.defaultFocusView.setSelected(false);
                handler.activity.defaultFocusView.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
            }
            
            // needsResolve is raised for the new channel, and PlayUrlCallback clears it once a
            // play URL arrives. lastIndex mirrors channelIndex.
            handler.activity.needsResolve = true;
            handler.activity.channelIndex = index;
            handler.activity.lastIndex = handler.activity.channelIndex;
            handler.activity.pageRequest = channel;
            handler.activity.defaultFocusView = v;
            handler.activity.defaultFocusView.setSelected(true);

            final TextView tv11 = (TextView)handler.activity.defaultFocusView.findViewById(R.id.title_tv);
                    
            final TextView tv22 = (TextView)handler.activity.defaultFocusView.findViewById(R.id.time_tv);

            if(tv11!=null)
                tv11.setTextColor(handler.activity.getResources().getColor(R.color.white));
            if(tv22!=null)
                tv22.setTextColor(handler.activity.getResources().getColor(R.color.white));
            
            handler.activity.defaultFocusView.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.kanba_gallery_item_bg));

            handler.activity.showSubject(handler.activity.pageRequest.getSubject());
            handler.activity.loadPlaylist(""+handler.activity.pageRequest.getSourceUrl(), true);
        }
	}
}
