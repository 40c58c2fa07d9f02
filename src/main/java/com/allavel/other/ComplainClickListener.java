/*
 * Lets the user pick a complaint category from a list dialog, then submits it on a ProgressTask
 * and reports the outcome with a toast. The chosen row index selects the message text from
 * complain_type_array and also sets the numeric type code. The background step stores the value
 * returned by buildComplaint under the key "result", and the success callback reads that same key
 * back. Only a result equal to "ok" counts as success; any other value, and any exception from the
 * task, shows the failure toast.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.allavel.common.task.BackgroundTask;
import com.allavel.common.task.ErrorCallback;
import com.allavel.common.task.ProgressTask;
import com.allavel.common.task.SuccessCallback;
import com.allavel.common.util.ValueUtils;
import com.allavel.vodapp4tv.R;

import java.util.Map;

final class ComplainClickListener implements View.OnClickListener {
	final KSAboutActivity activity;

	ComplainClickListener(KSAboutActivity kSAboutActivity) {
		this.activity = kSAboutActivity;
	}

	public final void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The same array resource is read again in doInBackground, so a given row index maps to
		// the same string in both places.
		builder.setItems(activity.getResources().getTextArray(
				R.array.complain_type_array),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							final int which) {
						ProgressTask progressTask = new ProgressTask(
								activity);
						progressTask.setMessage(activity
								.getString(R.string.complain_submit_waiting));
						progressTask
								.setTask(new BackgroundTask() {

									@Override
									public int doInBackground(Context context)
											throws Exception {
										String[] arrays = activity
												.getResources()
												.getStringArray(
														R.array.complain_type_array);
										// Complaint type codes start at 6
										int type = which + 6;
										String msg = arrays[which];
										// The key "result" must match the key onSuccess reads from
										// its data map.
										putResult("result", activity.buildComplaint(type, msg));
										return 0;
									}
								});
						progressTask
								.setSuccessCallback(new SuccessCallback() {

									@Override
									@SuppressWarnings("unchecked")
									public void onSuccess(Context context,
											Map<String, Object> data) {
										// "" is passed as the fallback. Any result other than
										// "ok", such as "fail" or a missing entry, takes the
										// failure branch.
										String result = ValueUtils.asString(data.get("result"), "");
										if (result != null && result.length() > 0 && result.equals("ok")) {
											Toast.makeText(
													activity,
													activity
															.getString(R.string.complain_submit_succ),
													Toast.LENGTH_LONG)
													.show();
										} else {
											Toast.makeText(
													activity,
													activity
															.getString(R.string.complain_submit_fail),
													Toast.LENGTH_LONG)
													.show();
										}
									}
								});
						progressTask
								.setErrorCallback(new ErrorCallback() {

									@Override
									public void onError(Context context,
											Exception e) {
										Toast
												.makeText(
														activity,
														activity
																.getString(R.string.complain_submit_fail),
														Toast.LENGTH_LONG)
												.show();
									}
								});
						// Started only after the task and both callbacks are set.
						progressTask.start();
					}
				}).show();
	}
}
