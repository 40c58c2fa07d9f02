package com.allavel.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.allavel.newindex.activity.IndexMainActivity;
import com.allavel.vodapp4tv.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the tests share: opening a screen from its main-screen tile, waiting, logging in. */
public final class SettingScreens {

	private SettingScreens() {
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Clicks a tile of the main screen: the screen it starts. */
	public static Intent tileIntent(int tileId, Class<? extends Activity> screen) {
		IndexMainActivity main = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
		main.findViewById(tileId).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Clicks a tile of the main screen and opens the screen it starts. */
	public static <T extends Activity> T openFromTile(int tileId, Class<T> screen) {
		return Robolectric.buildActivity(screen, tileIntent(tileId, screen)).setup().get();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** From the user screen: add user, then "log in on the TV": the login dialog. */
	public static Dialog loginDialog(Activity userScreen) {
		userScreen.findViewById(R.id.setting_adduser_rl).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_login_fortv).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** Logs in on the user screen and waits for the answer's toast. */
	public static void logIn(Activity userScreen, String name, String password) throws InterruptedException {
		Dialog login = loginDialog(userScreen);
		((EditText) login.findViewById(R.id.username_actv)).setText(name);
		((EditText) login.findViewById(R.id.password_edt)).setText(password);
		ShadowToast.reset();
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
	}
}
