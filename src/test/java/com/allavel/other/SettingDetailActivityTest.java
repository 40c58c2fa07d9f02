package com.allavel.other;

import static com.allavel.other.SettingScreens.logIn;
import static com.allavel.other.SettingScreens.openFromTile;
import static com.allavel.other.SettingScreens.text;
import static com.allavel.other.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.UserPrefs;
import com.allavel.vodapp4tv.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingDetailActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void userLogsInSeesVipBadgeAndLogsOut() throws Exception {
		SettingDetailActivity activity = openFromTile(R.id.index_settinguser_rl, SettingDetailActivity.class);
		View vip = activity.findViewById(R.id.vip);

		logIn(activity, "vipuser", "wrong");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(activity, R.id.setting_cloudshare_username));

		logIn(activity, "vipuser", "vip123");
		assertEquals("登录成功并已与云设备绑定", ShadowToast.getTextOfLatestToast());
		assertEquals("vipuser", text(activity, R.id.setting_cloudshare_username));
		assertEquals(View.VISIBLE, vip.getVisibility());
		assertEquals("vipuser", UserPrefs.getUserName(activity));

		activity.findViewById(R.id.setting_logoutuser_rl).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(activity, R.id.setting_cloudshare_username));
		assertEquals(View.GONE, vip.getVisibility());
		assertEquals("", UserPrefs.getUserName(activity));
		assertEquals(0, UserPrefs.getUserId(activity).intValue());

		// logging in again: the account is bound to this device already
		logIn(activity, "vipuser", "vip123");
		assertEquals("登录成功并已与云设备绑定", ShadowToast.getTextOfLatestToast());
		assertTrue(UserPrefs.isCloudBound(activity));
	}

	@Test
	public void vipBadgeOnlyWhileTheServersVipTimeLasts() throws Exception {
		SettingDetailActivity activity = openFromTile(R.id.index_settinguser_rl, SettingDetailActivity.class);

		logIn(activity, "vipuser", "vip123");
		logIn(activity, "plainuser", "plain123");
		assertEquals("plainuser", text(activity, R.id.setting_cloudshare_username));
		assertEquals(View.GONE, activity.findViewById(R.id.vip).getVisibility());

		logIn(activity, "olduser", "old123");
		assertEquals("olduser", text(activity, R.id.setting_cloudshare_username));
		assertEquals(View.GONE, activity.findViewById(R.id.vip).getVisibility());
		assertEquals(1262304000000L, UserPrefs.getVipEndTime(activity).longValue());

		// a new screen shows the stored user, with no badge for an ended VIP time
		SettingDetailActivity again = openFromTile(R.id.index_settinguser_rl, SettingDetailActivity.class);
		assertEquals("olduser", text(again, R.id.setting_cloudshare_username));
		assertEquals(View.GONE, again.findViewById(R.id.vip).getVisibility());
	}

	@Test
	public void addingACloudUserShowsTheMachineCodeAndItsQrCode() throws Exception {
		SettingDetailActivity activity = openFromTile(R.id.index_settinguser_rl, SettingDetailActivity.class);
		activity.findViewById(R.id.setting_adduser_rl).performClick();
		Dialog explain = ShadowDialog.getLatestDialog();
		String code = com.allavel.common.util.UrlUtils.getMachineCode(activity);
		assertTrue(code.matches("[0-9A-F]{8}"));
		assertEquals("机器码 " + code, ((TextView) explain.findViewById(R.id.title_tv)).getText().toString());
		assertTrue(((android.widget.ImageView) explain.findViewById(R.id.cloud_machinecode_image)).getDrawable() != null);

		explain.findViewById(R.id.btn_next).performClick();
		assertEquals(View.GONE, explain.findViewById(R.id.explain_step1).getVisibility());
		assertEquals(View.VISIBLE, explain.findViewById(R.id.explain_step2).getVisibility());
	}

	@Test
	public void userScreenShowsTheMachineCode() throws Exception {
		SettingDetailActivity activity = openFromTile(R.id.index_settinguser_rl, SettingDetailActivity.class);
		String code = com.allavel.common.util.UrlUtils.getMachineCode(activity);
		waitFor(() -> ("机器码 " + code).equals(text(activity, R.id.setting_machinecode)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_machinecode).getVisibility());
	}

	@Test
	public void boundAccountsSwitchAndUnbind() throws Exception {
		SettingDetailActivity activity = openFromTile(R.id.index_settinguser_rl, SettingDetailActivity.class);
		logIn(activity, "vipuser", "vip123");
		logIn(activity, "plainuser", "plain123");

		activity.findViewById(R.id.setting_changeuser_rl).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.clouduserlist) != null);
		Dialog manager = ShadowDialog.getLatestDialog();
		ListView users = (ListView) manager.findViewById(R.id.clouduserlist);
		assertEquals(2, users.getAdapter().getCount());

		// switch to the first bound account: a VIP
		users.performItemClick(null, 0, 0);
		assertEquals("vipuser", text(activity, R.id.setting_cloudshare_username));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.vip).getVisibility());
		assertEquals(101, UserPrefs.getUserId(activity).intValue());

		// unbind it: it leaves the list and, being the current user, the screen
		activity.findViewById(R.id.setting_changeuser_rl).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != manager
				&& ShadowDialog.getLatestDialog().findViewById(R.id.clouduserlist) != null);
		Dialog second = ShadowDialog.getLatestDialog();
		second.findViewById(R.id.clouduserlist_edit).performClick();
		ListView list = (ListView) second.findViewById(R.id.clouduserlist);
		list.performItemClick(null, 0, 0);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("plainuser", ((com.allavel.cloud.user.VipUser) list.getAdapter().getItem(0)).getUserName());
		assertEquals("", text(activity, R.id.setting_cloudshare_username));
		// no VIP is left on the device for the wallpaper gate
		assertEquals(0, UserPrefs.getUserId(activity).intValue());
		assertEquals(0L, UserPrefs.getVipEndTime(activity).longValue());
		assertFalse(UserPrefs.isCloudBound(activity));
	}

	/** Opens the row's choice dialog and picks a choice. */
	private static void choose(SettingDetailActivity activity, int rowId, int choice) {
		activity.findViewById(rowId).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playerSettingsAreKeptForThePlayers() throws Exception {
		SettingDetailActivity activity = openFromTile(R.id.index_settingplayer_rl, SettingDetailActivity.class);

		choose(activity, R.id.setting_player_startend_rl, 1);
		assertEquals("已开启", text(activity, R.id.setting_player_startend_switch_tv));
		assertTrue(UserPrefs.isSkipPreambles(activity));
		choose(activity, R.id.setting_player_fullscreen_rl, 0);
		assertEquals("已关闭", text(activity, R.id.setting_player_fullscreen_switch_tv));
		assertFalse(UserPrefs.isFullScreen(activity));
		choose(activity, R.id.setting_player_videoplayer_rl, 1);
		assertEquals("软解", text(activity, R.id.setting_player__videoplayer_switch_tv));
		assertTrue(UserPrefs.isSoftDecode(activity));
		choose(activity, R.id.setting_system_priority_rl, 2);
		assertEquals("速度优先", text(activity, R.id.ssetting_system_priority_value_tv));
		assertEquals("2", UserPrefs.getPriority(activity));

		// a new screen shows what is stored
		SettingDetailActivity again = openFromTile(R.id.index_settingplayer_rl, SettingDetailActivity.class);
		assertEquals("已开启", text(again, R.id.setting_player_startend_switch_tv));
		assertEquals("软解", text(again, R.id.setting_player__videoplayer_switch_tv));
		assertEquals("速度优先", text(again, R.id.ssetting_system_priority_value_tv));
	}

	@Test
	public void serviceEntrancesAreSpeedTestedAndOneIsChosen() throws Exception {
		SettingDetailActivity activity = openFromTile(R.id.index_settingplayer_rl, SettingDetailActivity.class);
		assertEquals("默认线路", text(activity, R.id.setting_system_entrance_value_tv));
		waitFor(() -> activity.serviceEntrances != null && activity.serviceEntrances.size() == 3);

		activity.findViewById(R.id.setting_system_entrance_rl).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.serviceEntrances.get(2).getState() != 1);
		ListView list = (ListView) shadowOf(dialog).getView();
		TextView fast = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.statetext);
		assertTrue(fast.getText().toString().matches("耗时[0-9.]+ms"));
		TextView down = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.statetext);
		assertEquals("线路连接失败", down.getText().toString());

		list.performItemClick(null, 1, 1);
		assertEquals("电信线路", text(activity, R.id.setting_system_entrance_value_tv));
		assertEquals("http://ct.vodhost.example/webservice/tv/", UserPrefs.getEntryUrl(activity));

		// a new screen names the chosen entrance, not the default one
		SettingDetailActivity again = openFromTile(R.id.index_settingplayer_rl, SettingDetailActivity.class);
		waitFor(() -> "电信线路".equals(text(again, R.id.setting_system_entrance_value_tv)));
	}

	@Test
	public void displaySwitchAndMachineName() throws Exception {
		SettingDetailActivity activity = openFromTile(R.id.index_settingdisplay_rl, SettingDetailActivity.class);
		choose(activity, R.id.setting_display_switch_rl, 0);
		assertEquals("已关闭", text(activity, R.id.setting_dispaly_switch_value_tv));
		assertFalse(UserPrefs.isDisplaySwitchOn(activity));
		choose(activity, R.id.setting_display_switch_rl, 1);
		assertEquals("已开启", text(activity, R.id.setting_dispaly_switch_value_tv));
		assertTrue(com.allavel.common.APDSUtil.isRunning());

		assertEquals("机器名称：客厅的电视", text(activity, R.id.setting_dispaly_machineName_title_tv));
		activity.findViewById(R.id.setting_display_modify_rl).performClick();
		ListView names = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		names.performItemClick(null, 1, 1);
		assertEquals("机器名称：卧室的电视", text(activity, R.id.setting_dispaly_machineName_title_tv));

		// the last entry: a name of one's own, but not one of the list
		activity.findViewById(R.id.setting_display_modify_rl).performClick();
		names = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		names.performItemClick(null, 3, 3);
		ViewGroup editor = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		ViewGroup content = (ViewGroup) editor.getChildAt(0);
		((EditText) content.getChildAt(0)).setText("客厅的电视");
		content.getChildAt(1).performClick();
		assertEquals("名称已经存在!", ShadowToast.getTextOfLatestToast());
		((EditText) content.getChildAt(0)).setText("我的电视");
		content.getChildAt(1).performClick();
		assertEquals("机器名称：我的电视", text(activity, R.id.setting_dispaly_machineName_title_tv));
		assertEquals("我的电视", UserPrefs.getMachineName(activity, ""));
	}

	@Test
	public void favouriteNoticeVersionCheckAndClearCache() throws Exception {
		SettingDetailActivity activity = openFromTile(R.id.index_settingother_rl, SettingDetailActivity.class);
		choose(activity, R.id.setting_other_favorite_rl, 0);
		assertEquals("已关闭", text(activity, R.id.setting_other_favorite_value_tv));
		assertFalse(UserPrefs.isFavoriteSwitchOn(activity));

		assertEquals("版本 1.0", text(activity, R.id.setting_other_version_value_tv));
		activity.findViewById(R.id.setting_other_version_rl).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "发现新版本 2.0".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));

		File cached = new File(activity.getCacheDir(), "images/poster.png");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		activity.findViewById(R.id.setting_other_cachemanager_rl).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "缓存清理完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());
	}

	@Test
	public void downloadFolderAndTaskCountAreKeptForTheDownloads() throws Exception {
		SettingDetailActivity activity = openFromTile(R.id.index_settingdownload_rl, SettingDetailActivity.class);
		String storage = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		assertEquals(storage, text(activity, R.id.setting_download_dir));
		assertEquals("2", text(activity, R.id.setting_download_activetask_value_tv));

		choose(activity, R.id.setting_download_dir_rl, 1);
		String appFolder = activity.getExternalFilesDirs(null)[0].getAbsolutePath() + "/";
		assertEquals(appFolder, text(activity, R.id.setting_download_dir));
		assertEquals(appFolder + "vodapp4tv/download/", UserPrefs.getDownloadDir());

		choose(activity, R.id.setting_download_activetask_rl, 0);
		assertEquals("1", text(activity, R.id.setting_download_activetask_value_tv));
		assertEquals(1, UserPrefs.getActiveTaskCount(activity));
	}
}
