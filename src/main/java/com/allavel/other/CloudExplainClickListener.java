/*
 * Moves the cloud explanation view from its first step to its second when clicked. It hides the
 * step-one layout, shows the step-two layout and loads the step illustration into the image view.
 */
package com.allavel.other;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allavel.common.util.BitmapUtils;
import com.allavel.vodapp4tv.R;

final class CloudExplainClickListener implements OnClickListener {

	final SettingDetailActivity activity;
	final View view;

	CloudExplainClickListener(SettingDetailActivity activity,
			View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		RelativeLayout explainStepLayoutOne = (RelativeLayout) view
				.findViewById(R.id.explain_step1);
		// Each lookup is null-checked, so a view without these ids is left unchanged instead of
		// throwing.
		if (explainStepLayoutOne != null) {
			explainStepLayoutOne.setVisibility(View.GONE);
		}
		RelativeLayout explainStepLayoutTwo = (RelativeLayout) view
				.findViewById(R.id.explain_step2);
		if (explainStepLayoutTwo != null) {
			explainStepLayoutTwo.setVisibility(View.VISIBLE);
		}

		// Decoding a bitmap can fail or run out of memory. Both errors are only printed, which
		// leaves the image unchanged while the step switch above still applies.
		try {
			ImageView cloudExplainImageView = (ImageView) view
					.findViewById(R.id.cloud_explain_image);
			if (cloudExplainImageView != null) {
				cloudExplainImageView.setImageBitmap(BitmapUtils
						.decodeResource(activity.self, R.drawable.cloudsetting_step));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
