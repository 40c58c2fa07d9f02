/*
 * Submits a vote off the UI thread and reports back through the activity's handler. It fetches the
 * vote URL and parses the reply as JSON, so a non-JSON reply counts as failure. It then builds a
 * map with the voter identity and the detail's counts, raising the chosen side by one in both. Any
 * exception sends code 3 instead.
 */
package com.allavel.newindex.activity;

import android.os.Message;

import com.allavel.common.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class VoteSubmitThread extends Thread {

	VoteSubmitThread(AssetInfoBaseActivity activity, String url, String voteType, String usercode, String deviceid, String vmac) {
		this.activity = activity;
		this.url = url;
		this.voteType = voteType;
		this.usercode = usercode;
		this.deviceid = deviceid;
		this.vmac = vmac;
	}
	
	public final void run() {
		Map<String, String> data = new HashMap<String, String>();
		// 使用json提交评价
		Message m = Message.obtain(activity.handler);
		try {
			new JSONObject(HttpUtils
					.getUrlContent(url));
			data.put("type", voteType);
			data.put("usercode", usercode);
			data.put("deviceid", deviceid);
			data.put("mac", vmac);
			data.put("goodrate", activity.getDetail()
					.getGoodRate() + "");
			data.put("badvoter", activity.getDetail()
					.getBadVoter() + "");
			data.put("goodvoter", activity.getDetail()
					.getGoodVoter() + "");

			// Type "2" raises the bad count, e.g. 4 becomes 5, and type "1" raises the good count;
			// arg1 carries the type. Any other type leaves the counts unchanged and arg1 at 0.
			if ("2".equals(voteType)) {
				// 设置评价处理结果：差评
				m.arg1 = 2;
				data.put("badvoter",
						activity.getDetail()
								.getBadVoter() + 1 + "");
				activity.getDetail()
						.setBadVoter(
								activity.getDetail()
										.getBadVoter() + 1);
			}
			if ("1".equals(voteType)) {
				// 设置评价处理结果：好评
				m.arg1 = 1;
				data.put("goodvoter",
						activity.getDetail()
								.getGoodVoter() + 1 + "");
				activity.getDetail()
						.setGoodVoter(
								activity.getDetail()
										.getGoodVoter() + 1);
			}

		} catch (Exception e) {
			e.printStackTrace();
			m.what = 3;
			m.sendToTarget();
			return;
		}
		// testMode is final and false, so success is always code 1; code 0 would show the counts
		// without notifying the activity or saving the vote.
		if (testMode){
			m.what = 0;
		} else {
			// 设置评价为：成功
			m.what = 1;
		}
		// 将结果赋值
		m.obj = data;
		m.sendToTarget();
	}
	
	final AssetInfoBaseActivity activity;
	final String url;
	final String voteType;
	final String usercode;
	final String deviceid;
	final String vmac;
	final boolean testMode = false;
}
