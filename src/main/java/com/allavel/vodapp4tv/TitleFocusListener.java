/*
 * Colors a channel tile's title white while the tile has focus, and back to the default color when
 * it loses focus.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.TextView;

final class TitleFocusListener implements View.OnFocusChangeListener {

	final WorldCupHandler handler;
	final TextView titleView;
	
	TitleFocusListener(WorldCupHandler handler, TextView titleView) {
		this.handler = handler;
		this.titleView = titleView;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		
        // The selected tile keeps its white highlight, so focus changes on it are ignored.
        if(handler.activity.defaultFocusView != null && v.equals(handler.activity.defaultFocusView) ){
        	return;
        }
        
        if(hasFocus){
            if(titleView != null)
                titleView.setTextColor(handler.activity.getResources().getColor(R.color.white));
        }else{
            if(titleView != null)
                titleView.setTextColor(handler.activity.getResources().getColor(R.color.ksnews_tvcolor_default));
        }
	}
}
