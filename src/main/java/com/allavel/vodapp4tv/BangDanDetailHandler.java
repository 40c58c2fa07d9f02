/*
 * Applies the background threads' results and status messages to the ranking detail screen on the
 * thread that owns this Handler. It reads and changes the activity's shared state: the adapter,
 * total, and the retry, empty, loading and load-more views. BangDanDetailLoadThread sends 3 or 7
 * when a load starts, then 0 or 1 with a page, or -1 on failure. FilmVoteThread sends 20 or 21.
 * Case 0 falls into case 1, so a refresh first empties the grid and then fills it with the new
 * page.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.model.FilmAsset;

import java.text.NumberFormat;
import java.util.ArrayList;

final class BangDanDetailHandler extends Handler {
	final BangDanDetailActivity activity;

	BangDanDetailHandler(BangDanDetailActivity bangDanDetailActivity) {
		this.activity = bangDanDetailActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 刷新
			// Total and the adapter are reset before the fall-through, so the refreshed page
			// replaces the old items instead of being appended after them.
			activity.total = 0;
			activity.adapter.clear();
			activity.adapter.notifyDataSetChanged();
			// 不 break，继续执行 case 1 的加载代码
		case 1: // 加载更多
			if(activity.retryView != null){
				activity.retryView.setVisibility(View.GONE);
			}
			if(activity.emptyView != null){
				activity.emptyView.setVisibility(View.GONE);
			}
			if(activity.loadingView != null){
				activity.loadingView.setVisibility(View.GONE);
			}
			if(activity.loadMoreView!= null)
				activity.loadMoreView.setVisibility(View.INVISIBLE);
			// obj is one page from the loader. total is the ranking's entry count ("count"), which
			// every item of a page carries.
			ArrayList<FilmAsset> categoryList = (ArrayList<FilmAsset>) msg.obj;
			TextView leftBrace = (TextView) activity.findViewById(R.id.left_brace);
			// A null obj leaves both the grid and emptyView unchanged. BangDanDetailLoadThread
			// sends 0 and 1 only with a non-empty list, so the empty branch is reached only if
			// some other sender uses these codes.
			if (categoryList != null && categoryList.size() > 0) {
				// 获取资讯总数
				activity.total = categoryList.get(0).getCount();
				for (int i = 0; i < categoryList.size(); i++) {
					activity.adapter.add(categoryList.get(i));
				}
				activity.adapter.notifyDataSetChanged();
			} else if(categoryList != null && categoryList.size() == 0){
				if(activity.emptyView != null){
					activity.emptyView.setVisibility(View.VISIBLE);
				}
			}
			if (activity.countView != null) {
				int currentNum = activity.adapter.getCount();
				// The label shows the ranking's total, not how many items are loaded. For example,
				// with 30 items loaded out of a count of 120, it reads "共120个".
				activity.countView.setText("共"+activity.total+"个");
				leftBrace.setVisibility(View.VISIBLE);
			}
			break;
		case 3: // 显示loading界面
			if(activity.retryView != null){
				activity.retryView.setVisibility(View.GONE);
			}
			if(activity.emptyView != null){
				activity.emptyView.setVisibility(View.GONE);
			}
			if(activity.loadingView != null){
				activity.loadingView.setVisibility(View.VISIBLE);
			}
			break;
		// Same as case 3, but it also shows loadMoreView, because paging keeps the existing grid
		// on screen.
		case 7: //更多分页时显示loading界面
			if(activity.retryView != null){
				activity.retryView.setVisibility(View.GONE);
			}
			if(activity.emptyView != null){
				activity.emptyView.setVisibility(View.GONE);
			}
			if(activity.loadingView != null){
				activity.loadingView.setVisibility(View.VISIBLE);
			}
			if(activity.loadMoreView!= null)
				activity.loadMoreView.setVisibility(View.VISIBLE);
			break;
		// FilmVoteThread sends this when a vote time is already stored for this item and type.
		case 20:
			Toast.makeText(activity.context, "您已经投过票了", Toast.LENGTH_LONG).show();
			break;
		case 21:
			// obj is the voted item's cell view, and arg1 is the item's vote count from before
			// this vote.
			Animation applaudAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.applaud_animation);
			View parentView = (View) msg.obj;
			View applaud = parentView.findViewById(R.id.applaud);
			if(applaud != null){
				applaud.setVisibility(View.VISIBLE);
				applaud.startAnimation(applaudAnimation);
				// A new Handler created here posts to this thread's looper, so the runnable runs
				// 1000 ms later on the same thread that started the animation.
				new Handler().postDelayed(new HideViewRunnable(this , applaud), 1000L);
			}
			TextView filmSumView =(TextView)parentView.findViewById(R.id.filmsum);
			if(filmSumView!=null)
			{
				try {
					// The count is widened to long and increased by one to include the vote just
					// cast. For example, arg1 1234 becomes 1235, shown as "1,235人顶" in a locale
					// that groups thousands with commas.
					long l= msg.arg1;
					l++;
					try{
						filmSumView.setText(NumberFormat.getInstance().format(l)+"人顶");
					}catch(NumberFormatException e){
						// This fallback prints arg1 as it came in, without the added vote.
						filmSumView.setText(msg.arg1+"人顶");
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// Sent when a page load returns null or empty. The retry view appears only if nothing is
		// loaded yet; if earlier pages exist, it stays hidden so the grid remains usable.
		case -1:
			if(activity.retryView != null){
				if(activity.adapter.getCount() == 0){
					activity.retryView.setVisibility(View.VISIBLE);
					activity.retryView.requestFocus();
					// The listener is set again on each failure. A click clears the grid and
					// reloads with refresh true.
					activity.retryView.setOnClickListener(new BangDanRetryClickListener2(this));
				}else{
					activity.retryView.setVisibility(View.GONE);
				}
			}
			if(activity.emptyView != null){
				activity.emptyView.setVisibility(View.GONE);
			}
			if(activity.loadingView != null){
				activity.loadingView.setVisibility(View.GONE);
			}
			if(activity.loadMoreView!= null)
				activity.loadMoreView.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
}
