/*
 * Shows the outcome of a vote on the detail screen. Codes 2 and 3 only show toasts; any other code
 * carries a map of counts that fills the two vote views with the good-rate percentage and the
 * voter total, styled with spans. Code 1 marks a fresh vote: the activity is told the vote type,
 * the rate is recomputed from the counts and the voter's identity is saved.
 */
package com.allavel.newindex.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.vodapp4tv.AppConfig;
import com.allavel.vodapp4tv.R;

import java.util.Map;

/**
 * 评价的结果
 */
final class VoteResultHandler extends Handler {

	VoteResultHandler(AssetInfoBaseActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(android.os.Message msg) {
		TextView vote01_tv = (TextView) activity.findViewById(R.id.vote01_tv);
		TextView vote02_tv = (TextView) activity.findViewById(R.id.vote02_tv);
		// The preferences file is named after the guide app package, not this app's own package.
		String pkg = AppConfig.guideAppPackage;
		SharedPreferences sharedPreferences = activity.getSharedPreferences(pkg,
				Context.MODE_PRIVATE);

		switch (msg.what) {
		// Code 2 means the vote was already cast and code 3 means a network problem;
		// VoteSubmitThread sends 3 when its request fails.
		case 2:
			Toast.makeText(activity.context,
					activity.getResources().getString(R.string.alreadyvote),
					Toast.LENGTH_LONG).show();
			break;
		case 3:
			// A duration of 0 equals Toast.LENGTH_SHORT.
			Toast.makeText(activity, activity.getString(R.string.network_problem), 0)
					.show();
			break;
		default:
			// Counts arrive as strings; a missing key or a non-numeric value throws inside the
			// try, leaving the views only partly updated.
			Map<String, String> data = (Map<String, String>) msg.obj;
			try {
				if (data != null) {
					int goodRate = 0;
					if (msg.what == 1) {
						int voteType = msg.arg1;
						activity.onVoted(voteType);
					}
					// 显示评分信息
					View assetvoteLayout = activity.findViewById(R.id.assetvote_ll);
					if (assetvoteLayout != null) {
						assetvoteLayout.setVisibility(View.VISIBLE);
					}
					int badcounts = Integer.parseInt(data.get("badvoter").toString()
							.trim());
					int goodcounts = Integer.parseInt(data.get("goodvoter")
							.toString().trim());
					// With no votes at all, both views show placeholder text instead of a rate,
					// which also keeps the division below from dividing by zero.
					if (badcounts == 0 && goodcounts == 0) {
						if (vote01_tv != null) {
							// 尚无评价
							vote01_tv.setGravity(Gravity.CENTER);
							vote01_tv.setText(R.string.nogoodvote);
						}
						if (vote02_tv != null) {
							// 尚无投票
							vote02_tv.setGravity(Gravity.CENTER);
							vote02_tv.setText(R.string.novote);
						}
					} else {
						Double goodRateNum = 0.00;
						// A fresh vote computes the rate from the counts, e.g. 7 good and 3 bad
						// give 0.7; other codes parse the goodrate entry.
						if (msg.what == 1) {
							goodRateNum = (1.0 * goodcounts)
									/ (goodcounts + badcounts);
						} else {
							goodRateNum = Double.parseDouble(data.get("goodrate")
									.toString().trim());
						}
						// The cast truncates, so 0.789 gives 78, not 79.
						goodRate = (int) (goodRateNum * 100);
						// 好评率textview显示内容，如78%\n好 评
						String vote01_rate_str = goodRate + "%\n好  评";
						int color = R.color.assetinfo_vote1_top;
						if (goodRate >= 60) {
							color = R.color.solid_red;
						}
						try {
							// 好评率的TextView的值，如78%
							// 实现好评率是spannable
							SpannableString voteRateSpannable = new SpannableString(
									vote01_rate_str);
							// Later spans draw over earlier ones: all the text gets white_70, then
							// "78%" takes the rate color and the digits "78" are drawn at twice
							// the size.
							voteRateSpannable
									.setSpan(
											new ForegroundColorSpan(activity
													.getResources().getColor(
															R.color.white_70)),
											0, voteRateSpannable.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							voteRateSpannable
									.setSpan(
											new ForegroundColorSpan(activity
													.getResources().getColor(
															color)),
											0,
											(goodRate + "%").length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							voteRateSpannable.setSpan(
									new RelativeSizeSpan(2),
									0,
									(goodRate + "").length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							if (vote01_tv != null) {
								vote01_tv.setPadding(0, 0, 0, (int) activity.getResources().getDimension(R.dimen.dp_10));
								vote01_tv.setText(voteRateSpannable);
							}
						} catch (Exception e) {
							// 非spannable的显示代码
							if (vote01_tv != null) {
								// Fallback when building the spans throws: the same text, unstyled
								// and bottom-centered.
								vote01_tv.setGravity(Gravity.BOTTOM
										| Gravity.CENTER_HORIZONTAL);
								vote01_tv.setText(vote01_rate_str);
							}
							e.printStackTrace();
						}
						// 投票人数的Textview的显示内容，如78人投票
						String vote02_counts = badcounts + goodcounts + "人";
						// The int sum runs before concatenation, so 3 bad and 7 good give "10人";
						// the caption follows on a second line.
						String vote02_text = vote02_counts + "\n投  票";
						try {
							// 投票人数的Text
							// spannable的实现
							SpannableString voteCountsSpannable = new SpannableString(
									vote02_text);
							voteCountsSpannable
									.setSpan(
											new ForegroundColorSpan(activity
													.getResources().getColor(
															R.color.white_70)),
											0, voteCountsSpannable.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							voteCountsSpannable
									.setSpan(
											new ForegroundColorSpan(activity
													.getResources().getColor(
															R.color.white)),
											0,
											(vote02_counts).length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							// Only the count is drawn in white at 0.9 size; the caption keeps
							// white_70.
							voteCountsSpannable
									.setSpan(
											new RelativeSizeSpan(0.9f),
											0,
											(vote02_counts).length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							if (vote02_tv != null) {
								vote02_tv.setGravity(Gravity.BOTTOM
										| Gravity.CENTER_HORIZONTAL);
								vote02_tv.setLineSpacing(activity.getResources().getDimension(R.dimen.dp_10), 1.0F);
								vote02_tv.setText(voteCountsSpannable);
							}
						} catch (Exception e) {
							// 非spannable的显示代码
							if (vote02_tv != null)
								vote02_tv.setText(vote02_text);
							e.printStackTrace();
						}
					}

					SharedPreferences.Editor editor = sharedPreferences.edit();
					// Only a fresh vote saves "deviceid,mac,usercode,type" under the asset id;
					// commit writes synchronously.
					if (msg.what == 1) {
						editor.putString(
								activity.getDetail().getAssetId() + "",
								data.get("deviceid")
										+ ","
										+ data.get("mac")
										+ ","
										+ data.get("usercode")
										+ ","
										+ data.get("type"));
						editor.commit();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		// The base handler runs after the switch for every code.
		super.handleMessage(msg);
	}

	final AssetInfoBaseActivity activity;
}
