package com.allavel.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emoticon tokens in comment text (e.g. "{f12}") into the emoticon images.
 */
public final class EmotionUtils {

	private EmotionUtils() {
	}

	/**
	 * The text with each token matching regex shown as the drawable named by the token without its
	 * braces ("{f12}" -> drawable "f12"); a token the app has no drawable for stays text.
	 */
	public static SpannableString toSpannable(Context context, String text, String regex) {
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = Pattern.compile(regex).matcher(text);
		while (matcher.find()) {
			String name = matcher.group().replaceAll("[{}]", "");
			int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (resId != 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
