/*
 * Applies asset-list results and comment-list updates to AssetListActivity's views on the
 * handler's thread, switching on msg.what. Load threads post 3 or 7 to show loading and 6 to
 * refresh the filter summary, then 1 (reset page), 0 (next page) or -1 (failure). Code 5 fills the
 * filter dialog rows, and codes 99, -110, 100 and 110 drive the separate comment list. Case 1 runs
 * the same filling steps as case 0, after first resetting totalCount, clearing the adapter and
 * setting it on the grid again.
 */
package com.allavel.vodapp4tv;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.allavel.common.AssetListResult;
import com.allavel.common.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

final class AssetListHandler extends Handler {
	final AssetListActivity activity;
	
	AssetListHandler(AssetListActivity activity) {
		this.activity = activity;
	}
	
	@Override
  	public final void handleMessage(Message msg) {
  		switch(msg.what) {
  			// Appends a further page. The loading, empty and retry views are hidden first, then
  			// the result's items are added after those already in the adapter.
  			case 0:
  				{
  					if (this.activity.loadingLayout != null) {
  						this.activity.loadingLayout.setVisibility(View.GONE);
  					}
  					if (this.activity.resultNullLayout != null 
  							&& this.activity.resultNullLayout.getVisibility() == View.VISIBLE) {
  						this.activity.resultNullLayout.setVisibility(View.GONE);
  					}
  					if (this.activity.refreshButton != null 
  							&& this.activity.refreshButton.getVisibility() == View.VISIBLE) {
  						this.activity.refreshButton.setVisibility(View.GONE);
  					}
  					
  					AssetListResult response = (AssetListResult) msg.obj;
  					if (this.activity.assetAdapter != null && response != null) {
  						// Records whether the grid held nothing before this page, so focus moves
  						// to it only on the first fill.
  						boolean empty = (this.activity.assetAdapter.getCount() == 0) ? true : false;
  						
  						// totalCount is the total reported by the result, not the number shown.
  						// For example, 20 items loaded of 45 gives the filter summary followed by
  						// 共45个.
  						this.activity.totalCount = response.getTotalCount();
  							
  						// A zero total shows the empty layout and the summary, then returns early,
  						// so no items are added and the focus step below is skipped.
  						if (response.getTotalCount() == 0) {
  							// empty view
  							if (this.activity.resultNullLayout != null)
  								this.activity.resultNullLayout.setVisibility(View.VISIBLE);
  							if (this.activity.arrowIcon != null) {
  								this.activity.arrowIcon.setVisibility(View.VISIBLE);
  							}
  							if (this.activity.totalTextView != null) {
  								String prefix = ValueUtils.defaultString(this.activity.buildFilterSummary(), "");
  								this.activity.totalTextView.setText(prefix + "共" + this.activity.totalCount + "个");
  							}
  							// update UI
  							this.activity.assetAdapter.notifyDataSetChanged();
  							return;
  						}

  						// add items to the gird view
  						if (response.getItemCount() > 0) {
  							for (int i = 0; i < response.getItems().size(); i++) {
  								this.activity.assetAdapter.add(response.getItems().get(i));
  							}
  						}
  						this.activity.assetAdapter.notifyDataSetChanged();

  						//小米手机兼容
  						if ("Xiaomi".equalsIgnoreCase(ValueUtils.defaultString(Build.BRAND, ""))){
  							// On devices with the matching brand, a message 100 ms later makes the
  							// grid focusable again after AssetListClickListener turned focus off.
  							new AssetListFocusHandler(this).sendEmptyMessageDelayed(0,100);
  						}
  						
  						// An adapter still empty here means the total was non-zero but no items
  						// were added, so a long toast replaces the summary.
  						if (this.activity.assetAdapter.getCount() == 0 ) {
  							Toast.makeText(this.activity.getApplication(), "暂无内容", Toast.LENGTH_LONG).show();
  						}else{
  							if (this.activity.arrowIcon != null) {
  								this.activity.arrowIcon.setVisibility(View.VISIBLE);
  							}
  							if (this.activity.totalTextView != null) {
    								String prefix = ValueUtils.defaultString(this.activity.buildFilterSummary(), "");
  								this.activity.totalTextView.setText(prefix + "共" + this.activity.totalCount + "个");
  							}
  						}
  						// Focus goes to the grid only when it was empty before this message and no
  						// other focus target is set, so loading more pages does not move focus.
  						if (empty && this.activity.focusTarget == null) {
  							this.activity.assetGridView.requestFocus();
  						} 						

  					}
  				}
  				break;
  			// Replaces the list. The steps below then match code 0.
  			case 1:  			
  				this.activity.totalCount = 0;
  				// clear data
  				this.activity.assetAdapter.clear();
  				this.activity.assetGridView.setAdapter(this.activity.assetAdapter);
  				{
  					if (this.activity.loadingLayout != null) {
  						this.activity.loadingLayout.setVisibility(View.GONE);
  					}
  					if (this.activity.resultNullLayout != null 
  							&& this.activity.resultNullLayout.getVisibility() == View.VISIBLE) {
  						this.activity.resultNullLayout.setVisibility(View.GONE);
  					}
  					if (this.activity.refreshButton != null 
  							&& this.activity.refreshButton.getVisibility() == View.VISIBLE) {
  						this.activity.refreshButton.setVisibility(View.GONE);
  					}

  					AssetListResult response = (AssetListResult) msg.obj;
  					if (this.activity.assetAdapter != null && response != null) {
  						// The adapter was cleared at the start of this case, so this check
  						// normally finds it empty and the grid takes focus whenever focusTarget is
  						// null.
  						boolean empty = (this.activity.assetAdapter.getCount() == 0) ? true : false;
  						
  						this.activity.totalCount = response.getTotalCount();
  							
  						if (response.getTotalCount() == 0) {
  							// empty view
  							if (this.activity.resultNullLayout != null)
  								this.activity.resultNullLayout.setVisibility(View.VISIBLE);
  							if (this.activity.arrowIcon != null) {
  								this.activity.arrowIcon.setVisibility(View.VISIBLE);
  							}
  							if (this.activity.totalTextView != null) {
  								String prefix = ValueUtils.defaultString(this.activity.buildFilterSummary(), "");
  								this.activity.totalTextView.setText(prefix + "共" + this.activity.totalCount + "个");
  							}
  							// update UI
  							this.activity.assetAdapter.notifyDataSetChanged();
  							return;
  						}

  						// add items to the gird view
  						if (response.getItemCount() > 0) {
  							for (int i = 0; i < response.getItems().size(); i++) {
  								this.activity.assetAdapter.add(response.getItems().get(i));
  							}
  						}
  						this.activity.assetAdapter.notifyDataSetChanged();

  						//小米手机兼容
  						if ("Xiaomi".equalsIgnoreCase(ValueUtils.defaultString(Build.BRAND, ""))){
  							new AssetListFocusHandler(this).sendEmptyMessageDelayed(0,100);
  						}
  						
  						if (this.activity.assetAdapter.getCount() == 0 ) {
  							Toast.makeText(this.activity.getApplication(), "暂无内容", Toast.LENGTH_LONG).show();
  						}else{
  							if (this.activity.arrowIcon != null) {
  								this.activity.arrowIcon.setVisibility(View.VISIBLE);
  							}
  							if (this.activity.totalTextView != null) {
    								String prefix = ValueUtils.defaultString(this.activity.buildFilterSummary(), "");
  								this.activity.totalTextView.setText(prefix + "共" + this.activity.totalCount + "个");
  							}
  						}
  						if (empty && this.activity.focusTarget == null) {
  							this.activity.assetGridView.requestFocus();
  	          }
  						

  					}
  				}
  				break;
  			// Load failed: a short network-problem toast is shown and the loading view is hidden.
  			// The retry button appears and takes focus only when nothing is listed, so a failed
  			// later page keeps the existing items on screen.
  			case -1:  				
  				Toast.makeText(this.activity.getApplication(), activity.getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
  				if (this.activity.loadingLayout != null) {
  					this.activity.loadingLayout.setVisibility(View.GONE);
  				}
  				if (this.activity.resultNullLayout != null 
  						&& this.activity.resultNullLayout.getVisibility() == View.VISIBLE) {
  					this.activity.resultNullLayout.setVisibility(View.GONE);
  				}
  				if (this.activity.assetAdapter.getCount() == 0 && this.activity.refreshButton != null) {
  					this.activity.refreshButton.setVisibility(View.VISIBLE);
  					this.activity.refreshButton.requestFocus();
  					this.activity.refreshButton.requestFocusFromTouch();
  					// A new retry listener is attached each time, and clicking it reloads from the
  					// start.
  					this.activity.refreshButton.setOnClickListener(new AssetListRetryClickListener(this));
  				}
  				break;
  			// Start of a reset load: shows loading and empties the adapter, so old items disappear
  			// before the new request returns.
  			case 3:
  				if (this.activity.loadingLayout != null) {
  					this.activity.loadingLayout.setVisibility(View.VISIBLE);
  				}
  				if (this.activity.resultNullLayout != null 
  						&& this.activity.resultNullLayout.getVisibility() == View.VISIBLE) {
  					this.activity.resultNullLayout.setVisibility(View.GONE);
  				}
  				if (this.activity.refreshButton != null 
  						&& this.activity.refreshButton.getVisibility() == View.VISIBLE) {
  					this.activity.refreshButton.setVisibility(View.GONE);
  				}
  				if (this.activity.assetAdapter != null) {
  					this.activity.assetAdapter.clear();
  					this.activity.assetAdapter.notifyDataSetChanged(); 
  				}
  				break;
  			// Hides the loading view without touching the list.
  			case 4:
  				if (this.activity.loadingLayout != null) {
  					this.activity.loadingLayout.setVisibility(View.GONE);
  				}
  				break;
  			// For each filter row, the numeric argument passed to addFilterOptions is 2, 0, 3, 1
  			// and 4 for the type, region, year, sort and extra option arrays.
  			case 5: // init filter list
  				if (this.activity.filterDialogView != null) {
  					// category listview
  					{
  						LinearLayout llFilter = (LinearLayout) this.activity.filterDialogView.findViewById(R.id.category_listview);
  						if (llFilter != null) {
  							LinearLayout linearLayout = (LinearLayout) this.activity.filterDialogView.findViewById(R.id.category_ll);
  							// Only rows whose container layout is visible are filled, so a hidden
  							// filter gets no option views.
  							if (linearLayout != null && linearLayout.getVisibility() == View.VISIBLE) {
  								AssetListActivity.addFilterOptions(activity, llFilter, 2, this.activity.typeOptions);
  							}
  						}
  					}
  					// origin listview
  					{
  						LinearLayout llFilter = (LinearLayout) this.activity.filterDialogView.findViewById(R.id.origin_listview);
  						if (llFilter != null) {
  							LinearLayout linearLayout = (LinearLayout) this.activity.filterDialogView.findViewById(R.id.origin_ll);
  							if (linearLayout != null && linearLayout.getVisibility() == View.VISIBLE) {
  								AssetListActivity.addFilterOptions(activity, llFilter, 0, this.activity.regionOptions);
  							}
  						}
  					}
  					// pubdate listview
  					{
  						LinearLayout llFilter = (LinearLayout) this.activity.filterDialogView.findViewById(R.id.pubdate_listview);
  						if (llFilter != null) {
  							LinearLayout linearLayout = (LinearLayout) this.activity.filterDialogView.findViewById(R.id.pubdate_ll);
  							if (linearLayout != null && linearLayout.getVisibility() == View.VISIBLE) {
  								AssetListActivity.addFilterOptions(activity, llFilter, 3, this.activity.yearOptions);
  							}
  						}
  					}
  					// sort listview
  					{
  						LinearLayout llFilter = (LinearLayout) this.activity.filterDialogView.findViewById(R.id.sort_listview);
  						if (llFilter != null) {
  							LinearLayout linearLayout = (LinearLayout) this.activity.filterDialogView.findViewById(R.id.sort_ll);
  							if (linearLayout != null && linearLayout.getVisibility() == View.VISIBLE) {
  								AssetListActivity.addFilterOptions(activity, llFilter, 1, this.activity.sortOptions);
  							}
  						}
  					}
  					// sharpness listview
  					{
  						LinearLayout llFilter = (LinearLayout) this.activity.filterDialogView.findViewById(R.id.sharpness_listview);
  						if (llFilter != null) {
  							LinearLayout linearLayout = (LinearLayout) this.activity.filterDialogView.findViewById(R.id.sharpness_ll);
  							if (linearLayout != null && linearLayout.getVisibility() == View.VISIBLE) {
  								AssetListActivity.addFilterOptions(activity, llFilter, 4, this.activity.extraOptions);
  							}
  						}
  					}
  				}
  				break;
  			// Shows the filter summary alone, without the count suffix that codes 0 and 1 append.
  			case 6: // update count view text
  				if (this.activity.arrowIcon != null) {
  					this.activity.arrowIcon.setVisibility(View.VISIBLE);
  				}
  				if (this.activity.totalTextView != null) {
  					this.activity.totalTextView.setText(ValueUtils.defaultString(this.activity.buildFilterSummary(), ""));
  				}
  				break;
  			// Shows loading for a next-page load without clearing the list, unlike code 3.
  			case 7:				
				if (this.activity.loadingLayout != null) {
					this.activity.loadingLayout.setVisibility(View.VISIBLE);
				}
  				break;
  			// Comment load started: shows the loading text, empties the comment adapter and blanks
  			// the total.
  			case 99:  				// 开始加载		

  				if (this.activity.voteNullTextView != null) {
  					this.activity.voteNullTextView.setText("加载评论中...");
					this.activity.voteNullTextView.setVisibility(View.VISIBLE);
  				}
  				
  				//清空评论
  				if (this.activity.voteListView != null) {
  					// The adapter is read back from the list view and may be null before the first
  					// comment result sets one.
  					AssetListActivity.VoteAdapter adapter = (AssetListActivity.VoteAdapter) this.activity.voteListView.getAdapter();
  					if (adapter!=null){
  						adapter.clear();
  						adapter.notifyDataSetChanged();
  					}
  				}
  				if (this.activity.voteTotalTextView != null){
  					this.activity.voteTotalTextView.setText("");
  				}
  				break;
  			// Same clearing as code 99, but shows the network-delay text instead.
  			case -110:
  				if (this.activity.voteNullTextView != null) {
  					this.activity.voteNullTextView.setText("-网络延时-");
					this.activity.voteNullTextView.setVisibility(View.VISIBLE);
  				}

  				if (this.activity.voteTotalTextView != null){
  					this.activity.voteTotalTextView.setText("");
  				}
  				
  				if (this.activity.voteListView != null) {
  					AssetListActivity.VoteAdapter adapter = (AssetListActivity.VoteAdapter) this.activity.voteListView.getAdapter();
  					if (adapter!=null) {
  						adapter.clear();
  						adapter.notifyDataSetChanged();
  					}
  				}
  				break;
  			// Only starts a reload through the activity; nothing is cleared here.
  			case 100: //刷新评论
  				this.activity.loadVote();
  				break;  				
  			// msg.obj must be a List. The old adapter is cleared first. An empty list then shows
  			// the no-comments text and stops, while a non-empty one updates the total and gets a
  			// new VoteAdapter.
  			case 110:  	//评论加载完毕	
      	try {
      		List commentlist = (List) msg.obj;
  				//清空评论
  				if (this.activity.voteListView != null) {
  					AssetListActivity.VoteAdapter adapter = (AssetListActivity.VoteAdapter) this.activity.voteListView.getAdapter();
  					if (adapter!=null){
  						adapter.clear();
  						adapter.notifyDataSetChanged();
  					}
  				}
        	
        	// A null list leaves the cleared adapter in place and changes no text.
        	if(commentlist!=null){       	         		
          	if (commentlist.size() == 0) {     
          		if (this.activity.voteNullTextView != null) {
          			this.activity.voteNullTextView.setText("-暂无评论内容-");
      					this.activity.voteNullTextView.setVisibility(View.VISIBLE);
          		}

          		if (this.activity.voteTotalTextView != null){
          			this.activity.voteTotalTextView.setText("");
          		}
  						
          		// This break leaves the whole switch, so no new adapter is created for an empty
          		// list.
          		break;
          	} else {
  						//更新评论数量显示
  						if (this.activity.voteNullTextView != null) {
              		this.activity.voteNullTextView.setVisibility(View.GONE);
              	}
          		
          		if (this.activity.voteTotalTextView != null) {
              	this.activity.voteTotalTextView.setVisibility(View.VISIBLE);
          		
          		try {
          			// commentCount never decreases here. With 12 stored and 5 received it stays
          			// 12; with 3 stored and 5 received it becomes 5.
          			if(this.activity.commentCount < commentlist.size()){
          				this.activity.commentCount = commentlist.size();
          			}
  							String count = this.activity.commentCount + "";
  							String commentsCountHint = "共 " + count + " 条评论";
  							//显示评论数量
  							this.activity.voteTotalTextView.setText(commentsCountHint);
  							//设置修改指定文字颜色  
  							SpannableString sp = new SpannableString(commentsCountHint);  
                // The whole text first gets the white_60 color, then the digits get a second span
                // with a color parsed from a fixed hex literal.
                sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.white_60)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
                ForegroundColorSpan cs2 = new ForegroundColorSpan(Color.parseColor("#0686ea"));
                // The hint begins with 共 and a space, neither a digit, so the first match is the
                // count itself. For count 12 the second span covers indexes 2 and 3.
                int start = commentsCountHint.indexOf(count);
                int end = commentsCountHint.indexOf(count);
                sp.setSpan(cs2, start, end+count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
                this.activity.voteTotalTextView.setText(sp);  
							} catch (Exception e) {
								e.printStackTrace();
							}  			
              }
          	}
              
          	// The list is cast to a raw ArrayList, so a List of another class throws here and is
          	// caught below.
          	AssetListActivity.VoteAdapter adapter = this.activity.new VoteAdapter(this.activity.context, (ArrayList) commentlist);

          	if (this.activity.voteListView != null){
          		this.activity.voteListView.setAdapter(adapter);
          	}
        	}
      	} catch (Exception e) {
					// Any exception in this case, such as a wrong msg.obj type, is printed and the
					// comment list stays as cleared.
					e.printStackTrace();
  			} 
				break;
  			default:
  				break;
  		}
  		// Codes 0 and 1 skip this call when they return early on a zero total.
  		super.handleMessage(msg);
  	}
}
