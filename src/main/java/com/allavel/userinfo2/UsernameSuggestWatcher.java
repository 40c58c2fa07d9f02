/*
 * Offers email-style completions for the dialog's username field. On each text change it builds
 * one suggestion per entry in EmailSuffixHelper.suffixes and installs them as a new dropdown
 * adapter.
 */
package com.allavel.userinfo2;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.allavel.vodapp4tv.R;

final class UsernameSuggestWatcher implements TextWatcher {
	final Activity activity;
	final Dialog dialog;
	final int usernameFieldId;

	UsernameSuggestWatcher(Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
		this.usernameFieldId = R.id.ksusername;
	}

	@Override
	public void afterTextChanged(Editable e) {
		// empty
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// empty
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String userName = s.toString();
		// Suggestions start at two characters and only while no '@' appears after the first
		// character. For example, "ab" gives "ab" plus each suffix, "a@b" gives none, and a
		// leading '@' at index 0 still passes.
		if (userName.length() >= 2 && userName.indexOf("@") <= 0) {
			String[] emailSuffixes = EmailSuffixHelper.suffixes;
			String[] emails = new String[emailSuffixes.length];
			for (int i = 0; i < emails.length; i++) {
				emails[i] = userName + emailSuffixes[i];
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.activity,
					R.layout.simple_dropdown_item_1line, emails);
			AutoCompleteTextView ksusername = (AutoCompleteTextView) this.dialog
					.findViewById(this.usernameFieldId);
			// A threshold of 1 lets the dropdown open from the first typed character.
			ksusername.setThreshold(1);
			ksusername.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

}
