/*
 * UI-thread message handler that drives the World Cup player screen from codes sent by the
 * activity and its listeners. Code 0 is a self-repeating 200 ms tick that updates the seek bar,
 * buffer bar and time labels. Codes 2 and 4 fill the item grid and start the first item when the
 * grid was empty. Code 3 shows a network error with a retry button, code 7 builds the channel tab
 * row and code 12 shows the full loading state. The remaining codes hide the controllers, show
 * toasts or set small flags, all through fields of the shared WorldCupActivity.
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
import com.allavel.common.model.Channel;
import com.allavel.common.model.NewsAsset;
import com.allavel.common.util.ValueUtils;

import java.util.List;

final class WorldCupHandler2 extends Handler {
	/**
	 * Activity whose views and fields the cases below read and write.
	 */
	final WorldCupActivity activity;
	
	WorldCupHandler2(WorldCupActivity worldCupActivity) {
		super();
		activity = worldCupActivity;
	}

	public final void handleMessage(Message message) {
		// Looked up once per message because several cases hide or show the retry button.
		View retryView = activity.findViewById(R.id.refresh_btn);
		switch (message.what) {
        // Progress tick: it reschedules itself every 200 ms, so only one chain should run, which
        // is why WorldCupSeekListener checks hasMessages(0) before sending one.
        case 0:
            if (retryView != null && retryView.getVisibility() == View.VISIBLE) {
                retryView.setVisibility(View.GONE);
            }
            if (activity.loadingMiddleLayout != null) {
                // While the video plays, the middle loading overlay is hidden; otherwise it is
                // shown with its spinner and a buffering label.
                if (activity.videoView.isPlaying()) {
                    if (activity.loadingMiddleLayout.getVisibility() == View.VISIBLE) {
                        activity.loadingMiddleLayout.setVisibility(View.GONE);
                    }
                } else {
                    activity.loadingMiddleLayout.setVisibility(View.VISIBLE);
                    ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.loading_progress);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (activity.resourceNameView != null) {
                        activity.videoView.getBufferPercentage();
                        activity.resourceNameView.setText("缓冲...");
                    }
                }
            }
            // The position is clamped to the bar's current max, which is the duration set on the
            // previous tick.
            int cur = activity.videoView.getCurrentPosition();
            if (cur >= activity.seekBar.getMax()) {
                cur = activity.seekBar.getMax();
            }
            activity.seekBar.setProgress(cur);
            int bufferPercentage = activity.videoView.getBufferPercentage();
            // The buffer percentage is scaled to bar units, so 40 percent of a 600000 ms max gives
            // 240000.
            activity.seekBar.setSecondaryProgress(bufferPercentage * activity.seekBar.getMax() / 100);
            // Milliseconds are split into hours, minutes and seconds: 3725000 ms gives 3725 s, 62
            // min and 1 h, then the remainders give 5 s and 2 min, shown as "01:02:05".
            int seconds = cur / 1000;
            int minutes = seconds / 60;
            int hours = minutes / 60;
            int seconds2 = seconds % 60;
            minutes %= 60;
            
            activity.playedText.setText(String.format("%02d:%02d:%02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds2) }));
            int dur = activity.videoView.getDuration();
            LogUtils.debug("onCompletion", "" + dur);
            // The max is updated after the position is drawn, so a tick clamps against the
            // duration read on the tick before.
            activity.seekBar.setMax(dur);
            
            seconds = dur / 1000;
            minutes = seconds / 60;
            hours = minutes / 60;
            seconds2 = seconds % 60;
            minutes %= 60;
            
            // The total time is drawn only once the duration is positive.
            if (activity.seekBar.getMax() > 0) {
                activity.durationText.setText(String.format("%02d:%02d:%02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds2) }));
            }
            // Needs at least one whole second of duration; a single part shows its total time,
            // while several parts show their count instead, so 3 parts give "共3节".
            if (activity.durationView != null && activity.urls != null && seconds > 0) {
                if (activity.urls.size() == 1) {
                    activity.durationView.setText(String.format("%02d:%02d:%02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds2) }));
                } else {
                    activity.durationView.setText("共"+ activity.urls.size() + "节");
                }
            }
            // Schedules the next tick; nothing in this case stops the loop.
            sendEmptyMessageDelayed(0, 200);
            break;
        // Code 1 hides the retry button and the playback controllers.
        case 1:
            if (retryView != null && retryView.getVisibility() == View.VISIBLE) {
                retryView.setVisibility(View.GONE);
            }
            activity.hideControllers();
            break;
        // Codes 2 and 4 carry a List<NewsAsset> in obj; code 4 first clears the grid so the list
        // replaces it, while code 2 appends to it.
        case 2:
        case 4:
            if (message.what == 4) {
            	if (activity.adapter != null) {
            		activity.adapter.clear();
            		activity.adapter.notifyDataSetChanged();
            	}
            }
            boolean isEmptyList = true;
            // Fullscreen shows only the video layout; windowed mode shows the top bar, both
            // content panes and the video.
            if (activity.fullscreen) {
                if (activity.topLayout != null && activity.topLayout.getVisibility() == View.VISIBLE) {
                    activity.topLayout.setVisibility(View.GONE);
                }
                if (activity.contentLeftLayout != null && activity.contentLeftLayout.getVisibility() == View.VISIBLE) {
                    activity.contentLeftLayout.setVisibility(View.GONE);
                }
                if (activity.contentRightLayout != null && activity.contentRightLayout.getVisibility() == View.VISIBLE) {
                    activity.contentRightLayout.setVisibility(View.GONE);
                }
                if (activity.videoLayout != null && activity.videoLayout.getVisibility() != View.VISIBLE) {
                    activity.videoLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (activity.topLayout != null && activity.topLayout.getVisibility() != View.VISIBLE) {
                    activity.topLayout.setVisibility(View.VISIBLE);
                }
                if (activity.contentLeftLayout != null && activity.contentLeftLayout.getVisibility() != View.VISIBLE) {
                    activity.contentLeftLayout.setVisibility(View.VISIBLE);
                }
                if (activity.contentRightLayout != null && activity.contentRightLayout.getVisibility() != View.VISIBLE) {
                    activity.contentRightLayout.setVisibility(View.VISIBLE);
                }
                if (activity.videoLayout != null && activity.videoLayout.getVisibility() != View.VISIBLE) {
                    activity.videoLayout.setVisibility(View.VISIBLE);
                }
            }
            if (activity.loadingMoreLayout != null) {
                activity.loadingMoreLayout.setVisibility(View.GONE);
            }
            if (activity.loadingMainLayout != null && activity.loadingMainLayout.getVisibility() == View.VISIBLE) {
                activity.loadingMainLayout.setVisibility(View.GONE);
            }
            if (retryView != null && retryView.getVisibility() == View.VISIBLE) {
                retryView.setVisibility(View.GONE);
            }
            // Without an adapter the message is dropped, and this return also skips
            // super.handleMessage.
            if (activity.adapter == null) return;
            // isEmptyList records whether the grid was empty before adding, which after code 4 is
            // always true.
            if (activity.adapter.getCount() != 0) {
                isEmptyList = false;
            }
            NewsAsset item = null;
            @SuppressWarnings("unchecked")
            List<NewsAsset> itemList = (List<NewsAsset>)message.obj;
            // A null or empty list adds nothing; after code 4 the grid then stays cleared.
            if (itemList != null) {
                int size = itemList.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        item = itemList.get(i);
                        activity.adapter.add(item);
                    }
                    // Only a list landing in an empty grid starts playback: its first item becomes
                    // current, the seek position and index reset, and playChannel(0) plays it.
                    if (isEmptyList) {
                        activity.gridView.setSelection(0);
                        activity.gridView.requestFocus(0);
                        activity.currentItem = itemList.get(0);
                        activity.refreshPlayState();
                        WorldCupActivity.resetSeekPosition(activity);
                        activity.currentPosition = 0;
                        if (activity.nameView != null) {
                            activity.nameView.setText(Html.fromHtml(activity.currentItem.getTitle()));
                        }
                        if (activity.durationView != null) {
                            activity.durationView.setText("");
                        }
                        activity.playChannel(0);
                    }
                    activity.adapter.notifyDataSetChanged();
                }
            }
            break;
        // Code 3 is a load error: arg1 110 offers a retry of the channel list, arg1 2 with a
        // selected channel offers a reload of its assets, and other values only show the toast.
        case 3:
            if(activity.loadingMoreLayout != null) {
            	activity.loadingMoreLayout.setVisibility(View.GONE);
            }
            Toast.makeText(activity.getApplication(), activity.getString(R.string.network_problem), 1).show();
            if (message.arg1 == 110 && retryView != null) {
            	if (activity.loadingMainLayout != null) {
            		activity.loadingMainLayout.setVisibility(View.GONE);
            	}
                retryView.setVisibility(View.VISIBLE);
                retryView.requestFocus();
                // A new listener is set each time, replacing whichever one the shared retry button
                // had before.
                retryView.setOnClickListener(new RetryClickListener2(this));
                break;
            } else if (message.arg1 == 2 && retryView != null && activity.listInfo!= null) {
            	if (activity.loadingMainLayout != null) {
            		activity.loadingMainLayout.setVisibility(View.GONE);
            	}
                retryView.setVisibility(View.VISIBLE);
                retryView.requestFocus();
                retryView.setOnClickListener(new ReplayClickListener(this));
                break;
            }
            break;
        // Code 7 carries a List<Channel>, builds one tab per titled channel into R.id.channel_ll,
        // then selects and highlights a tab and loads its assets; an exception is logged and
        // leaves the row as built so far.
        case 7:
            try {
            	@SuppressWarnings("unchecked")
				List<Channel> channelList = (List<Channel>)message.obj;
				if (channelList != null && channelList.size() > 0) {
					// A positive "type" extra on the launching intent chooses the channel with
					// that id as the first selection.
					long siteType = activity.getIntent().getLongExtra("type", 0);
					activity.channelList = (LinearLayout) activity.findViewById(R.id.channel_ll);
					for (int i = 0; i < channelList.size(); i ++) {
                        Channel channelInfo = (Channel) channelList.get(i);
						if (activity.channelList != null) {
							if (channelInfo.getTitle() == null || channelInfo.getTitle().trim().length() < 1) {
								// a channel without a name is dropped, so i stays the child position
								channelList.remove(i--);
								continue;
							} else {
								View channelItem = View.inflate(activity.context,R.layout.worldcup_newstopic_item, null);
								if (channelItem != null) {
									channelItem.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
									TextView titleTv = (TextView) channelItem.findViewById(R.id.title_tv);
									if (titleTv != null) {
										titleTv.setText(ValueUtils.defaultString(channelInfo.getTitle(), ""));
									}
									TextView timeTv = (TextView) channelItem.findViewById(R.id.time_tv);
									if (timeTv != null) {
										timeTv.setVisibility(View.GONE);
									}
									
									// Every tab after the first shows the divider view.
									if (i > 0) {
										TextView driverTv = (TextView) channelItem.findViewById(R.id.driver_tv);
										if (driverTv != null) {
											driverTv.setVisibility(View.VISIBLE);
										}
									}
									channelItem.setOnClickListener(new ChannelClickListener2(this,i, channelInfo));
									channelItem.setOnFocusChangeListener(new ChannelFocusListener(this, titleTv));
									// Each tab's view id is its position, which the wraparound
									// focus links below rely on.
									channelItem.setId(i);
									activity.channelList.addView(channelItem);
								}
							}
						}
						
						// A kept channel whose id equals the type extra records its position; if
						// several match, the last one wins.
						if (siteType > 0 && siteType == channelInfo.getId()) {
							activity.channelIndex_cur = i;
							activity.savedIndex = activity.channelIndex_cur;
							activity.listInfo = channelInfo;
						}
						
					}
					
					// When no channel was picked and listInfo is still unset, the first remaining
					// channel is selected.
					if (activity.listInfo == null) {
						activity.listInfo = channelList.get(0);
						activity.channelIndex_cur = 0;
						activity.savedIndex = activity.channelIndex_cur;
					}
					
					String videoUrl = activity.listInfo.getSourceUrl();
					
					// The selected tab gets focus and the highlighted background; an index at or
					// past the child count leaves focusBackView unchanged.
					if (activity.channelIndex_cur < activity.channelList.getChildCount()) {
						activity.focusBackView = activity.channelList.getChildAt(activity.channelIndex_cur);
						if (activity.focusBackView != null) {
							activity.focusBackView.setSelected(true);
							activity.focusBackView.requestFocus();
							activity.focusBackView.requestFocusFromTouch();
							activity.focusBackView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.kanba_gallery_item_bg));
						}
					}
					// Links the last tab's right move to the first tab and the first tab's left
					// move to the last, so D-pad focus wraps around the row.
					activity.channelList.getChildAt(activity.channelList.getChildCount() - 1).setNextFocusRightId(activity.channelList.getChildAt(0).getId());
					activity.channelList.getChildAt(0).setNextFocusLeftId(activity.channelList.getChildAt(activity.channelList.getChildCount() - 1).getId());
					WorldCupActivity.showChannelArrows(activity, channelList.size());
					TextView titleView = (TextView)activity.focusBackView.findViewById(R.id.title_tv); 
					TextView timeView = (TextView) activity.focusBackView.findViewById(R.id.time_tv);
					
					if (titleView != null) {
						titleView.setTextColor(activity.getResources().getColor(R.color.white));
					}
					
					if (timeView != null) {
						timeView.setTextColor(activity.getResources().getColor(R.color.white));
					}
					
					if (activity.listInfo != null) {
						activity.setResourceName(activity.listInfo.getSubject());
					}
                    // Loads the assets of the channel chosen above, using the URL read before the
                    // focus setup.
                    WorldCupActivity.loadAssets(activity, videoUrl, true); 
				}
			} catch (Exception e) {
				LogUtils.error("WorldCupActivity", "CHANNEL_INIT error--");
				e.printStackTrace();
			}
            break;
        // Code 9 shows the String in obj as a long toast.
        case 9:
            Toast.makeText(activity.getApplication(), (String) message.obj, 1).show();
            break;
        // Code 12 with arg1 111 only shows the loading-more footer; any other arg1 stops the video
        // and swaps the content for the full loading view.
        case 12:
            if (message.arg1 == 111) {
                if (activity.loadingMoreLayout != null) {
                    activity.loadingMoreLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            
            if (activity.videoView != null) {
                activity.videoView.stopVideo();
            } 
            
            // The top channel bar stays visible, with focus back on the selected tab, only when
            // tabs exist.
            if (activity.channelList != null && activity.channelList.getChildCount() > 0 ) {
            	if (activity.topLayout != null) {
                    activity.topLayout.setVisibility(View.VISIBLE);
                }
                if (activity.focusBackView != null) {
                	activity.focusBackView.requestFocus();
                }
            } else {
            	if (activity.topLayout != null) {
                    activity.topLayout.setVisibility(View.GONE);
                }
            }
            
            if (activity.contentLeftLayout != null) {
            	activity.contentLeftLayout.setVisibility(View.GONE);
            }
            
            if (activity.contentRightLayout != null) {
            	activity.contentRightLayout.setVisibility(View.GONE);
            }
            
            if (activity.videoLayout != null) {
            	activity.videoLayout.setVisibility(View.GONE);
            }
            
            if (activity.loadingMoreLayout != null) {
            	activity.loadingMoreLayout.setVisibility(View.GONE);
            }
            
            if (activity.loadingMainLayout != null) {
            	// bringToFront draws the loading view above its siblings before it is shown.
            	activity.loadingMainLayout.bringToFront();
            	activity.loadingMainLayout.setVisibility(View.VISIBLE);
            	ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.loading_progress);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (activity.resourceNameView != null) {
                    activity.videoView.getBufferPercentage();
                    activity.resourceNameView.setText("缓冲...");
                }
            }
            
            if (retryView != null && retryView.getVisibility() == View.VISIBLE) {
            	retryView.setVisibility(View.GONE);
            }
            
            break;
        // Code 112 sets keepSelection; code 113 hides the duration label.
        case 112:
        	activity.keepSelection = true;
        	break;
        case 113:
        	if (activity.durationView != null) {
        		activity.durationView.setVisibility(View.GONE);
        	}
		}
        // Reached by every message except those dropped by the early return when there is no
        // adapter.
        super.handleMessage(message);
		
	}
}
