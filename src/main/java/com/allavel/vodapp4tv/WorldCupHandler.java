/*
 * Runs every UI change of the channel screen in response to message codes posted by
 * ListFetchThread and the activity. On the channel list path, code 12 shows the loading screen.
 * Then code 7 builds the channel tiles, wires ChannelClickListener and TitleFocusListener to them
 * and loads the selected channel's playlist, or code 3 shows a retry button. Asset lists arrive as
 * code 2 or 4, and the first batch starts playback. Code 0 reschedules itself to keep the seek bar
 * and time labels current. All shared state lives in the activity's fields, which this class and
 * the listeners read and overwrite.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.LogUtils;
import com.allavel.common.model.NewsAsset;
import com.allavel.common.model.Channel;
import com.allavel.common.util.ValueUtils;

import java.util.List;

/**
 * Messages run on the looper of the thread that created the handler. Since they touch views, that
 * has to be the UI thread.
 */
final class WorldCupHandler extends Handler {

	final WorldCup4SWActivity activity;
	
	WorldCupHandler(WorldCup4SWActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Looked up on each message and may be null; most codes hide it, and code 3 shows it.
		View retryBtn = activity.findViewById(R.id.refresh_btn);

		switch (msg.what) {
		case 0: // refresh playback progress, repeats every 200 ms
			if (retryBtn != null && retryBtn.getVisibility() == View.VISIBLE){
				retryBtn.setVisibility(View.GONE);
			}
			// While the video is not playing, for instance while buffering, the loading overlay
			// stays visible; it is hidden once playback runs.
			if(activity.loadingLayout != null){
				if(activity.videoView.isPlaying()){
					if(activity.loadingLayout.getVisibility() == View.VISIBLE){
						activity.loadingLayout.setVisibility(View.GONE);						
					}
				}else{
					activity.loadingLayout.setVisibility(View.VISIBLE);
					ProgressBar pb = (ProgressBar)activity.findViewById(R.id.loading_progress);
					if(pb != null){
						pb.setVisibility(View.VISIBLE);
					}
					if(activity.resourceNameText != null){
						activity.videoView.getBufferPercentage();
						activity.resourceNameText.setText("缓冲...");
					}
				}
			}
			
			// The position is clamped to the seek bar's max, which holds the duration set on the
			// previous tick.
			int pos = (int) activity.videoView.getCurrentPosition();
			if (pos >= activity.seekBar.getMax()) {
				pos = activity.seekBar.getMax();
			}
			// Example: 3,725,000 ms is 3725 s, giving 5 seconds and 62 minutes, then 1 hour and 2
			// minutes, shown as 01:02:05.
			int seconds = (pos/1000)%60;
			int minutes = (pos/1000)/60;
			int hours = minutes/60;
			minutes = minutes%60;
			activity.seekBar.setProgress(pos);
			
			int bufferPercent = activity.videoView.getBufferPercentage();
			// The long product keeps max times percent from overflowing int for durations above
			// about 21.4 million ms. For example, a max of 5,400,000 at 50 percent gives
			// 2,700,000.
			activity.seekBar.setSecondaryProgress((int) ((long) activity.seekBar.getMax() * bufferPercent / 100));

			activity.playedLabel.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
			
			// pos is reused for the duration, and setMax comes after setProgress so the next tick
			// clamps against it.
			pos = (int) activity.videoView.getDuration();
			LogUtils.debug("onCompletion", pos+"");
			activity.seekBar.setMax(pos);
			
			seconds = (pos/1000)%60;
			minutes = (pos/1000)/60;
			hours = minutes/60;
			minutes = minutes%60;
			
			// The duration label is only written once the duration is positive.
			if (activity.seekBar.getMax() > 0)
				activity.durationLabel.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
			
        	// With one episode the total time is shown, otherwise the episode count such as "共3节".
        	// Nothing changes until the duration reaches one second.
        	if(this.activity.durationText != null && activity.episodes != null && pos / 1000 > 0){
        		if (activity.episodes.size() == 1)
        			this.activity.durationText.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
        		else
        			this.activity.durationText.setText("共" + activity.episodes.size() +"节");
        	}
			
			sendEmptyMessageDelayed(0, 200);
			break;
			
		case 1: // hide the controller
			if (retryBtn != null && retryBtn.getVisibility() == View.VISIBLE){
				retryBtn.setVisibility(View.GONE);
			}
			activity.hideController();
			break;
			
		case 4: // clear the list, then show the new assets
			if (activity.assetAdapter != null) {
				// Emptying the adapter first makes the appended batch count as the initial load,
				// so its first asset is played.
				activity.assetAdapter.clear();
				activity.assetAdapter.notifyDataSetChanged();
			}
			// falls through
		case 2: // show the controls and append the loaded assets
			// Fullscreen hides the top bar and both side panels and keeps only the video;
			// otherwise all four are shown.
			if (activity.fullscreen){
				if(this.activity.topLayout != null && this.activity.topLayout.getVisibility() == View.VISIBLE)
					this.activity.topLayout.setVisibility(View.GONE);
				if(this.activity.contentLeftLayout != null && this.activity.contentLeftLayout.getVisibility() == View.VISIBLE)
					this.activity.contentLeftLayout.setVisibility(View.GONE);
				if(this.activity.contentRightLayout != null && this.activity.contentRightLayout.getVisibility() == View.VISIBLE)
					this.activity.contentRightLayout.setVisibility(View.GONE);
        		if(this.activity.videoContainer != null && this.activity.videoContainer.getVisibility() != View.VISIBLE)
        			this.activity.videoContainer.setVisibility(View.VISIBLE);
			}else{
				if(this.activity.topLayout != null && this.activity.topLayout.getVisibility() != View.VISIBLE)
					this.activity.topLayout.setVisibility(View.VISIBLE);
				if(this.activity.contentLeftLayout != null && this.activity.contentLeftLayout.getVisibility() != View.VISIBLE)
					this.activity.contentLeftLayout.setVisibility(View.VISIBLE);
				if(this.activity.contentRightLayout != null && this.activity.contentRightLayout.getVisibility() != View.VISIBLE)
					this.activity.contentRightLayout.setVisibility(View.VISIBLE);
				if(this.activity.videoContainer != null && this.activity.videoContainer.getVisibility() != View.VISIBLE)
					this.activity.videoContainer.setVisibility(View.VISIBLE);
			}
			
			if (activity.loadMoreLayout != null)
				activity.loadMoreLayout.setVisibility(View.GONE);
			if(activity.loadingMainLayout != null && activity.loadingMainLayout.getVisibility() == View.VISIBLE){
				activity.loadingMainLayout.setVisibility(View.GONE);
			}
			if (retryBtn != null && retryBtn.getVisibility() == View.VISIBLE){
				retryBtn.setVisibility(View.GONE);
			}
			
            // Without an adapter the assets are dropped here, before super.handleMessage.
            if (activity.assetAdapter == null) {
                return;
            }
			// Taken before adding, so it tells whether the list was empty. With 0 items plus 10,
			// the first is selected and played; with 10 plus 10, the batch is only appended.
			boolean initial = (activity.assetAdapter.getCount() == 0) ? true : false;
            
            List<NewsAsset> pages = (List<NewsAsset>)msg.obj;
			if (pages != null && pages.size() > 0) {	
                for (int i = 0; i < pages.size(); i ++) {
                    NewsAsset asset = (NewsAsset)pages.get(i);
                    activity.assetAdapter.add(asset);
                }
                if (initial) {
                    // first load: select the first asset and start playing it
                	activity.gridView.setSelection(0);
                	activity.gridView.requestFocus(0);
                	activity.currentAsset = (NewsAsset)pages.get(0);
                	activity.refreshLikeButton();
                	
                	activity.showEpisodeInfo();
                	activity.selectedIndex = 0;
                	if(activity.nameText != null){
                    	activity.nameText.setText(Html.fromHtml(activity.currentAsset.getTitle()));
                	}
                	if(activity.durationText != null){
                    	activity.durationText.setText("");
                	}

                	activity.loadAndPlay(0);
                	
                }
                // The adapter is notified only when the batch had items.
                activity.assetAdapter.notifyDataSetChanged();                
            }
			break;			
		case 3: // network error
			if (activity.loadMoreLayout != null)
				activity.loadMoreLayout.setVisibility(View.GONE);
			Toast.makeText(activity.getApplication(), activity.getString(R.string.network_problem), Toast.LENGTH_LONG).show();
			// arg1 110, which ListFetchThread sends, wires a retry that fetches again. arg1 2 with
			// a channel set wires a retry that reloads that channel's playlist. Any other arg1
			// only shows the toast.
			if(msg.arg1 == 110 && retryBtn != null){
				if(activity.loadingMainLayout != null) 
					activity.loadingMainLayout.setVisibility(View.GONE);
				retryBtn.setVisibility(View.VISIBLE);
				retryBtn.requestFocus();
				retryBtn.setOnClickListener(new RetryClickListener(this));
			}else if(msg.arg1 == 2 && retryBtn != null && activity.pageRequest != null){
				if(activity.loadingMainLayout != null) 
					activity.loadingMainLayout.setVisibility(View.GONE);
				retryBtn.setVisibility(View.VISIBLE);
				retryBtn.requestFocus();
				retryBtn.setOnClickListener(new RetryLoadClickListener(this));
			}
			break;
		case 9: // server message
			Toast.makeText(activity.getApplication(), (String)msg.obj, Toast.LENGTH_LONG).show();
			break;
		case 12: // loading state
			// arg1 111 only shows the load-more indicator and leaves the rest of the screen as it
			// is.
			if (msg.arg1 == 111) {
				if (activity.loadMoreLayout != null)
					activity.loadMoreLayout.setVisibility(View.VISIBLE);
				break;
			}
			// A full load stops playback and hides the content. The top bar stays only if channel
			// tiles already exist, and focus returns to the selected one.
			if(activity.videoView != null){
				activity.videoView.stopPlayback();
			}
			if(activity.channelList != null && activity.channelList.getChildCount() > 0){
				if(activity.topLayout != null)
					activity.topLayout.setVisibility(View.VISIBLE);
				if(activity.defaultFocusView != null)
					activity.defaultFocusView.requestFocus();
			}else{
				if(activity.topLayout != null)
					activity.topLayout.setVisibility(View.GONE);
			}
			if(activity.contentLeftLayout != null)
				activity.contentLeftLayout.setVisibility(View.GONE);
			if(activity.contentRightLayout != null)
				activity.contentRightLayout.setVisibility(View.GONE);
			if (activity.videoContainer != null)
				activity.videoContainer.setVisibility(View.GONE);
			if (activity.loadMoreLayout != null)
				activity.loadMoreLayout.setVisibility(View.GONE);
			if(activity.loadingMainLayout != null){
				activity.loadingMainLayout.bringToFront();
				activity.loadingMainLayout.setVisibility(View.VISIBLE);
				ProgressBar pb = (ProgressBar)activity.findViewById(R.id.loading_progress);
				if(pb != null){
					pb.setVisibility(View.VISIBLE);
				}
				if(activity.resourceNameText != null){
					activity.videoView.getBufferPercentage();
					activity.resourceNameText.setText("缓冲...");
				}
			}
			 
			if (retryBtn != null && retryBtn.getVisibility() == View.VISIBLE){
				retryBtn.setVisibility(View.GONE);
			}
			break;
		case 7: // channel list loaded
			try{
				List<Channel> channelPages = (List<Channel>)msg.obj;

				if (channelPages != null && channelPages.size() > 0) {
					
					// The "type" intent extra names a channel id to preselect. The default 0
					// selects none, since the match below requires type above 0.
					long type = activity.getIntent().getLongExtra("type", 0);
					
					activity.channelList = (LinearLayout)activity.findViewById(R.id.channel_ll);
					
					for(int i = 0; i < channelPages.size(); i ++){
						Channel channelRequest = (Channel)channelPages.get(i);
						
						// Channels without a title are dropped from the list, so the list index i
						// stays the child position in channelList, which the listener, the view id
						// and channelIndex use.
						if(activity.channelList == null || channelRequest.getTitle() == null || channelRequest.getTitle().trim().length() < 1) {
							channelPages.remove(i--);
							continue;
						}
						// Tiles start with the unselected background; the selected one is restyled
						// after the loop.
						View channelView = View.inflate(activity.context, R.layout.worldcup_newstopic_item, null);
						if(channelView == null) continue;
						channelView.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
	                    TextView titleText = (TextView)channelView.findViewById(R.id.title_tv);
	                    if(titleText != null){
	                    	titleText.setText(ValueUtils.defaultString(channelRequest.getTitle(), ""));
	                    }
	                    TextView timeText = (TextView)channelView.findViewById(R.id.time_tv);
	                    if(timeText != null){
	                    	timeText.setVisibility(View.GONE);
	                    }
	                    // Every tile after the first shows its divider.
	                    if(i > 0){
	                    	timeText = (TextView)channelView.findViewById(R.id.driver_tv);
	                    	if(timeText!=null){
	                    		timeText.setVisibility(View.VISIBLE);
	                    	}
	                    }
	                    
	                    channelView.setOnClickListener(new ChannelClickListener(this, i, channelRequest));
	                    channelView.setOnFocusChangeListener(new TitleFocusListener(this, titleText));
	                    // Ids equal positions, which the focus wrap below reads back.
	                    channelView.setId(i);
	                    activity.channelList.addView(channelView);

					}
					
					// If several channels have the requested id, the last one wins. For example,
					// type 3 matching the channel at position 2 sets channelIndex and lastIndex to
					// 2.
					for(int i = 0; i < channelPages.size(); i ++){
						Channel channelRequest = (Channel)channelPages.get(i);
						if(type > 0 && type == channelRequest.getId()){
							activity.channelIndex = i;
							activity.lastIndex = activity.channelIndex;
							activity.pageRequest = channelRequest;
						}
					}
					
					// Without a match, and with no channel already chosen, the first channel is
					// used.
					if(activity.pageRequest == null){
						activity.pageRequest = (Channel)channelPages.get(0);
						activity.channelIndex = 0;
						activity.lastIndex = activity.channelIndex;
					}
					
					String sourceUrl = activity.pageRequest.getSourceUrl();
					
					// The selected tile gets the highlighted background and focus, both plain
					// focus and focus from touch.
					if(activity.channelIndex < activity.channelList.getChildCount()){
						activity.defaultFocusView = activity.channelList.getChildAt(activity.channelIndex);
						if(activity.defaultFocusView != null){
							activity.defaultFocusView.setSelected(true);
							activity.defaultFocusView.requestFocus();
							activity.defaultFocusView.requestFocusFromTouch();
							activity.defaultFocusView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.kanba_gallery_item_bg));
						}
						
					}
					
					//设置 焦点循环
					activity.channelList.getChildAt(activity.channelList.getChildCount()-1).setNextFocusRightId(activity.channelList.getChildAt(0).getId());
					// The last tile's right points to the first and the first tile's left to the
					// last, so D-pad navigation wraps around.
					activity.channelList.getChildAt(0).setNextFocusLeftId(activity.channelList.getChildAt(activity.channelList.getChildCount()-1).getId());
					
					activity.updateChannelArrows(channelPages.size());
					
					final TextView tv1 = (TextView)activity.defaultFocusView.findViewById(R.id.title_tv);
	                    
					final TextView tv2 = (TextView)activity.defaultFocusView.findViewById(R.id.time_tv);

					// This is the selected style, white title and time text, matching
					// ChannelClickListener.
					if(tv1!=null)
						tv1.setTextColor(activity.getResources().getColor(R.color.white));
					if(tv2!=null)
						tv2.setTextColor(activity.getResources().getColor(R.color.white));

					if(activity.pageRequest != null){
						activity.showSubject(activity.pageRequest.getSubject());
					}
					activity.loadPlaylist(sourceUrl, true);

				}
			}catch(Exception e){
				// Any failure while building the strip ends here, and tiles already added stay in
				// place.
				LogUtils.error("WorldCup4SWActivity", "CHANNEL_INIT error--");
				e.printStackTrace();
			}
			break;
		case 113: // hide the subtitle
            if(this.activity.durationText != null){
            	this.activity.durationText.setVisibility(View.GONE);
            }
            break;
		case 112:
			// Only sets the activity's autoSelectOnFocus flag; nothing in this handler clears it.
			activity.autoSelectOnFocus = true;
			break;
		default:
			break;
		}
		// Every case except the early return above also reaches the base Handler's handleMessage.
		super.handleMessage(msg);
	}
}
