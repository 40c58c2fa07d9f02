package com.allavel.vodapp4tv;

import static com.allavel.newindex.activity.AssetInfoActivityTest.open;
import static com.allavel.newindex.activity.AssetInfoActivityTest.waitFor;
import static com.allavel.other.SettingScreens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.allavel.common.UserPrefs;
import com.allavel.common.model.Asset;
import com.allavel.newindex.activity.IndexMainActivity;
import com.allavel.other.SettingDetailActivity;
import com.allavel.other.SettingScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

	private StandInServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Logs in from the main screen's user tile; the login binds the account to this device. */
	private static void bindCloudAccount(IndexMainActivity main, String account, String password) throws Exception {
		main.findViewById(R.id.index_settinguser_rl).performClick();
		Intent settings = shadowOf(main).getNextStartedActivity();
		logIn(Robolectric.buildActivity(SettingDetailActivity.class, settings).setup().get(), account, password);
	}

	private static void bindCloudAccount(String account, String password) throws Exception {
		logIn(SettingScreens.openFromTile(R.id.index_settinguser_rl, SettingDetailActivity.class), account, password);
	}

	/** Opens the favourites from the main screen's tile and waits until they show. */
	private FavoriteActivity openFromTile() throws Exception {
		final FavoriteActivity activity = SettingScreens.openFromTile(R.id.index_homefavority_rl, FavoriteActivity.class);
		final TextView count = (TextView) activity.findViewById(R.id.clouduser_num);
		waitFor(() -> count.getText().length() > 0
				&& activity.findViewById(R.id.loading_rl).getVisibility() == View.GONE);
		return activity;
	}

	private static GridView grid(FavoriteActivity activity) {
		return (GridView) activity.findViewById(R.id.favoriteassetlist_gv);
	}

	@Test
	public void favouriteAddedOnTheDetailIsShownOpenedAndDeleted() throws Exception {
		open(SingleAssetActivity.class, 6).findViewById(R.id.assetfavoritebtn_ll).performClick();
		waitFor(() -> "加入收藏列表".equals(ShadowToast.getTextOfLatestToast()));

		final FavoriteActivity activity = openFromTile();
		final GridView grid = grid(activity);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("共1个", ((TextView) activity.findViewById(R.id.clouduser_num)).getText().toString());
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals("雨夜追踪", ((TextView) row.findViewById(R.id.assetname_tv)).getText().toString());
		assertEquals("http://img.vodportal.example/images/poster_6.png", row.findViewById(R.id.assetPoster).getTag());

		grid.performItemClick(null, 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SingleAssetActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(6L, started.getLongExtra("assetId", 0));

		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.result_null_rl).getVisibility());

		// a reload asks the service again: a favourite added meanwhile shows
		ShadowToast.reset();
		open(SingleAssetActivity.class, 1).findViewById(R.id.assetfavoritebtn_ll).performClick();
		waitFor(() -> "加入收藏列表".equals(ShadowToast.getTextOfLatestToast()));
		activity.findViewById(R.id.clouduser_refresh_btn).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals(1L, ((Asset) grid.getAdapter().getItem(0)).getAssetId());
	}

	@Test
	public void boundAccountShowsItsFavourites() throws Exception {
		bindCloudAccount("13800000000", "phone123");
		// a favourite added on the detail screen is kept under the account
		open(SingleAssetActivity.class, 6).findViewById(R.id.assetfavoritebtn_ll).performClick();
		waitFor(() -> "加入收藏列表".equals(ShadowToast.getTextOfLatestToast()));
		FavoriteActivity activity = openFromTile();
		assertEquals("已绑定云账号：13800000000",
				((TextView) activity.findViewById(R.id.clouduser_info)).getText().toString());
		GridView grid = grid(activity);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(6L, ((Asset) grid.getAdapter().getItem(0)).getAssetId());
		assertEquals(4L, ((Asset) grid.getAdapter().getItem(1)).getAssetId());
		assertEquals(2L, ((Asset) grid.getAdapter().getItem(2)).getAssetId());

		// the cloud sharing settings open on the bound account
		activity.findViewById(R.id.clouduser_setting_btn).performClick();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingDetailActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals("cloudshare_username", settings.getStringExtra("select_setting"));
	}

	@Test
	public void accountNoLongerBoundIsUnbound() throws Exception {
		// the favourites service has no binding of this account
		bindCloudAccount("plainuser", "plain123");
		openFromTile();
		assertEquals("星云账号 plainuser 已与您的设备解除绑定", ShadowToast.getTextOfLatestToast());
		assertFalse(UserPrefs.isCloudBound(app));
	}

	@Test
	public void favouriteUpdateShowsTheDialogWhichOpensTheFavourites() throws Exception {
		IndexMainActivity main = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
		bindCloudAccount(main, "13800000000", "phone123");
		Dialog login = ShadowDialog.getLatestDialog();
		// notices off: no check
		UserPrefs.setFavoriteSwitch(app, false);
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, UserPrefs.getString(app, FavoriteUpdateReceiver.PREF_NAME, FavoriteUpdateReceiver.PREF_NAME));

		UserPrefs.setFavoriteSwitch(app, true);
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		waitFor(() -> ShadowDialog.getLatestDialog() != login);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您收藏的节目\n山城往事\n更新至3集",
				((TextView) dialog.findViewById(R.id.dialog_message_tv01)).getText().toString());

		dialog.findViewById(R.id.position_btn).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(FavoriteActivity.class.getName(), started.getComponent().getClassName());
		assertFalse(dialog.isShowing());
	}
}
