package com.allavel.userinfo2;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AutoCompleteTextView;

import com.allavel.vodapp4tv.R;

/**
 * Suggests e-mail addresses while the user types a name into the supplement dialog.
 */
final class EmailSuffixHelper {

	/** The mail domains offered after the typed name. */
	static String[] suffixes = new String[] { "@qq.com", "@163.com", "@126.com", "@sina.com",
			"@sohu.com", "@gmail.com", "@hotmail.com" };

	private EmailSuffixHelper() {
	}

	static void attach(Activity activity, Dialog dialog) {
		AutoCompleteTextView username = (AutoCompleteTextView) dialog.findViewById(R.id.ksusername);
		if (username != null) {
			username.addTextChangedListener(new UsernameSuggestWatcher(activity, dialog));
		}
	}
}
