package com.allavel.newindex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.common.UserPrefs;
import com.allavel.common.model.Asset;
import com.allavel.common.model.AssetItem;
import com.allavel.common.service.ServiceController;
import com.allavel.common.util.DeviceUtils;
import com.allavel.other.SettingDetailActivity;
import com.allavel.other.SettingScreens;
import com.allavel.videoplayer.VideoPlayerSWActivity;
import com.allavel.videoplayer.VideoPlayerV4Activity;
import com.allavel.vodapp4tv.R;
import com.allavel.vodapp4tv.DownloadService;
import com.allavel.vodapp4tv.SeriesAssetActivity;
import com.allavel.vodapp4tv.SingleAssetActivity;
import com.allavel.vodapp4tv.TwoCodeDialogActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AssetInfoActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
	}

	/** Lets the detail screens bind the download service, as on a device. */
	static DownloadService downloadService() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		DownloadService service = Robolectric.setupService(DownloadService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.onBind(new Intent(app, DownloadService.class)));
		return service;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Idles the main looper until the condition holds (at most 10 s). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.call());
	}

	/** Opens the detail screen of the asset and waits until its details and relations show. */
	public static <T extends AssetInfoActivity> T open(Class<T> screen, long assetId) throws Exception {
		downloadService();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("assetId", assetId);
		final T activity = Robolectric.buildActivity(screen, intent).setup().get();
		waitFor(() -> activity.asset != null
				&& ((GridView) activity.findViewById(R.id.relationAsset_gv)).getAdapter() != null);
		return activity;
	}

	private static String text(AssetInfoActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void hotTileOpensTheAssetsDetails() throws Exception {
		downloadService();
		final IndexMainActivity main = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
		waitFor(() -> main.indexData != null);
		main.findViewById(R.id.index_hot01_rl).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SeriesAssetActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(2L, started.getLongExtra("assetId", 0));
		assertEquals(11, started.getIntExtra("assetType", 0));

		final AssetInfoActivity detail = Robolectric.buildActivity(SeriesAssetActivity.class, started).setup().get();
		waitFor(() -> detail.asset != null && detail.posterView.getDrawable() != null);
		assertEquals("山城往事", text(detail, R.id.assetname_tv));
		assertEquals("共3集", text(detail, R.id.assetTotal));
		assertEquals("追剧", text(detail, R.id.assetinfo_favorite_tv));
		assertEquals("尚无\n评价", text(detail, R.id.vote01_tv));
		assertEquals("siteb,sitea", detail.getDetail().getResourceCodes());
	}

	@Test
	public void favouriteIsAddedAndCancelled() throws Exception {
		final SingleAssetActivity activity = open(SingleAssetActivity.class, 1);
		String device = DeviceUtils.getDeviceId(activity);
		assertEquals("收藏", text(activity, R.id.assetinfo_favorite_tv));

		activity.findViewById(R.id.assetfavoritebtn_ll).performClick();
		waitFor(() -> "取消收藏".equals(text(activity, R.id.assetinfo_favorite_tv)));
		assertEquals("加入收藏列表", ShadowToast.getTextOfLatestToast());
		assertEquals(1L, ServiceController.getFavorites(device).get(0).getAssetId());
		// the next opening knows it is a favourite
		assertEquals("取消收藏", text(open(SingleAssetActivity.class, 1), R.id.assetinfo_favorite_tv));

		activity.findViewById(R.id.assetfavoritebtn_ll).performClick();
		waitFor(() -> "收藏".equals(text(activity, R.id.assetinfo_favorite_tv)));
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(ServiceController.getFavorites(device).isEmpty());
	}

	@Test
	public void favouriteOfAnUnboundOrUnanswerdAccountChangesNothing() throws Exception {
		// the login binds plainuser to this device; the favourites service has no binding of it
		SettingScreens.logIn(SettingScreens.openFromTile(R.id.index_settinguser_rl, SettingDetailActivity.class),
				"plainuser", "plain123");
		final SingleAssetActivity activity = open(SingleAssetActivity.class, 6);

		ShadowToast.reset();
		activity.findViewById(R.id.assetfavoritebtn_ll).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("青橙账号 plainuser 已与您的设备解除绑定，您的操作无法进行云同步", ShadowToast.getTextOfLatestToast());
		assertEquals("收藏", text(activity, R.id.assetinfo_favorite_tv));

		// no answer to the binding check: the task fails instead of reading a missing result
		server.stop();
		ShadowToast.reset();
		activity.findViewById(R.id.assetfavoritebtn_ll).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("加入收藏列表失败,请重试", ShadowToast.getTextOfLatestToast());
		assertEquals("收藏", text(activity, R.id.assetinfo_favorite_tv));
	}

	@Test
	public void voteIsCountedOnce() throws Exception {
		final SingleAssetActivity activity = open(SingleAssetActivity.class, 1);
		activity.findViewById(R.id.btn_ding).performClick();
		waitFor(() -> text(activity, R.id.vote02_tv).startsWith("1人"));
		assertEquals("100%\n好  评", text(activity, R.id.vote01_tv));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.vote_animation_goode_tv).getVisibility());

		activity.findViewById(R.id.btn_cai).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您已经评价过了", ShadowToast.getTextOfLatestToast());
		// the stand-in counted the one vote
		assertEquals(1L, ((AssetInfoActivity) open(SingleAssetActivity.class, 1)).getDetail().getGoodVoter());
	}

	@Test
	public void handlerGivesEachMessageToItsHandler() throws Exception {
		AssetInfoActivity activity = open(SingleAssetActivity.class, 1);
		// relation: a failed load only logs, a text shows, an empty list shows the placeholder
		activity.handler.sendEmptyMessage(3);
		activity.handler.obtainMessage(2, "下载失败").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		activity.handler.obtainMessage(1, new ArrayList<Asset>()).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relation_null_rl).getVisibility());
		// vote: counts render, a failed vote says so
		Map<String, String> counts = new HashMap<String, String>();
		counts.put("goodrate", "0.75");
		counts.put("goodvoter", "3");
		counts.put("badvoter", "1");
		activity.handler.obtainMessage(0, counts).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("75%\n好  评", text(activity, R.id.vote01_tv));
		server.stop();
		activity.findViewById(R.id.btn_ding).performClick();
		waitFor(() -> activity.getString(R.string.network_problem).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void relatedAssetsAreListedAndOpened() throws Exception {
		final SeriesAssetActivity activity = open(SeriesAssetActivity.class, 2);
		GridView grid = (GridView) activity.findViewById(R.id.relationAsset_gv);
		// same type first (7), then same origin (1, 3, 4)
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals(7L, ((Asset) grid.getAdapter().getItem(0)).getAssetId());
		assertEquals(View.GONE, activity.findViewById(R.id.relation_null_rl).getVisibility());

		grid.performItemClick(null, 1, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SingleAssetActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1L, started.getLongExtra("assetId", 0));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void qrCodeOfTheAssetShows() throws Exception {
		SeriesAssetActivity activity = open(SeriesAssetActivity.class, 2);
		activity.findViewById(R.id.assettwocode_ll).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(TwoCodeDialogActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getStringExtra("twoCodeStr").contains("assettype=11&assetid=2&"));

		TwoCodeDialogActivity dialog = Robolectric.buildActivity(TwoCodeDialogActivity.class, started).setup().get();
		assertFalse(dialog.isFinishing());
		assertEquals("《 山城往事 》", ((TextView) dialog.findViewById(R.id.twocode_title)).getText().toString());
		BitmapDrawable code = (BitmapDrawable) ((ImageView) dialog.findViewById(R.id.twocode_img)).getDrawable();
		assertNotNull(code);
		assertEquals(300, code.getBitmap().getWidth());
	}

	/** Waits for the screen to start an activity and returns its intent. */
	private static Intent started(android.app.Activity activity) throws Exception {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void playLastStartsThePlayerWithTheAssetsExtras() throws Exception {
		AssetInfoActivity activity = open(SeriesAssetActivity.class, 2);
		activity.findViewById(R.id.assethistory_rl).performClick();
		Intent player = started(activity);
		assertEquals(VideoPlayerV4Activity.class.getName(), player.getComponent().getClassName());
		assertEquals(2L, player.getLongExtra("assetId", 0));
		assertEquals(11, player.getIntExtra("assetType", 0));
		assertEquals("山城往事", player.getStringExtra("assetName"));
		assertEquals("http://img.vodportal.example/images/poster_2.png", player.getStringExtra("smallphoto"));
		assertEquals(3, player.getIntExtra("assetTotal", 0));
		// no episode named: the player goes on from the last one played
		assertEquals(0L, player.getLongExtra("idx", -1));
		assertEquals(0, player.getIntExtra("isShowBreakPointPlayDialog", -1));
		assertTrue(player.getBooleanExtra("needAutoPlayNext", false));
		assertFalse(player.getBooleanExtra("isFinish", true));
		assertEquals(2L, ((AssetItem) player.getSerializableExtra("assetItem")).getAssetId());
		assertEquals("2", UserPrefs.getString(activity, android.preference.PreferenceManager
				.getDefaultSharedPreferencesName(activity), activity.getString(R.string.lastplayassetitem)));
	}

	@Test
	public void playLastWithOneSourceAndNoneChosenSaysSo() throws Exception {
		AssetInfoActivity activity = open(SeriesAssetActivity.class, 3);
		activity.findViewById(R.id.assethistory_rl).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("无法获取视频,请尝试选择其他视频来源", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).peekNextStartedActivity());
	}

	@Test
	public void posterAndEpisodeButtonsPlay() throws Exception {
		final AssetInfoActivity activity = open(SeriesAssetActivity.class, 2);
		// the poster plays the first episode once it is known
		waitFor(() -> activity.findViewById(R.id.assetimage_rl).hasOnClickListeners());
		activity.findViewById(R.id.assetimage_rl).performClick();
		assertEquals(1L, started(activity).getLongExtra("idx", 0));

		// an episode of a series asks how to play it
		ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.assetotherinfo_ll);
		assertEquals(3, buttons.getChildCount());
		buttons.getChildAt(2).performClick();
		AlertDialog how = ShadowAlertDialog.getLatestAlertDialog();
		how.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent player = started(activity);
		assertEquals(3L, player.getLongExtra("idx", 0));
		assertEquals(1, player.getIntExtra("isShowBreakPointPlayDialog", -1));

		// a film's only episode plays at once, on the soft-decoding player when that is set
		android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean(activity.getString(R.string.setting_thirdparty_videoplayer_key), true).commit();
		AssetInfoActivity film = open(SingleAssetActivity.class, 1);
		((ViewGroup) film.findViewById(R.id.assetotherinfo_ll)).getChildAt(0).performClick();
		player = started(film);
		assertEquals(VideoPlayerSWActivity.class.getName(), player.getComponent().getClassName());
		assertFalse(player.hasExtra("needAutoPlayNext"));
	}

	@Test
	public void episodeListPlaysTheChosenEpisode() throws Exception {
		AssetInfoActivity activity = open(SeriesAssetActivity.class, 3);
		activity.findViewById(R.id.assetnumberbtn_ll).performClick();
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(AssetItemActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(0, list.getIntExtra("mode", -1));

		final AssetItemActivity episodes = Robolectric.buildActivity(AssetItemActivity.class, list).setup().get();
		final GridView grid = (GridView) episodes.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(3, grid.getAdapter().getCount());
		View row = grid.getAdapter().getView(1, null, grid);
		assertEquals("20130504", ((TextView) row.findViewById(R.id.item_tv)).getText().toString());
		grid.performItemClick(null, 1, 0);
		Intent player = started(episodes);
		assertEquals(2L, player.getLongExtra("idx", 0));
		assertEquals("20130504", player.getStringExtra("showtime"));
		// back on the detail screen, the chosen episode is the one the user is on
		episodes.finish();
		shadowOf(activity).receiveResult(list, shadowOf(episodes).getResultCode(), shadowOf(episodes).getResultIntent());
		assertEquals(2, activity.currentEpisode.getIdx());
	}

	@Test
	public void downloadQueuesTheChosenEpisodeWithTheDownloadService() throws Exception {
		final AssetInfoActivity activity = open(SeriesAssetActivity.class, 2);
		waitFor(() -> activity.downloadService != null);

		// without storage nothing is queued
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ShadowAlertDialog.reset();
		activity.findViewById(R.id.assetdownloadbtn_ll).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.getString(R.string.msg_storage_state_error).equals(ShadowToast.getTextOfLatestToast()));

		// the first time the folder is shown; its setting opens the download settings
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowAlertDialog.reset();
		activity.findViewById(R.id.assetdownloadbtn_ll).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Intent settings = started(activity);
		assertEquals(SettingDetailActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals(5, settings.getIntExtra("settingType", 0));

		// after that it downloads without asking
		ShadowAlertDialog.reset();
		activity.findViewById(R.id.assetdownloadbtn_ll).performClick();
		final java.io.File folder = new java.io.File(UserPrefs.getDownloadDir());
		waitFor(() -> folder.list() != null && java.util.Arrays.asList(folder.list()).toString().contains(".task"));
		// the service fetches the episode's chapters into the folder: no episode chosen, the first
		waitFor(() -> ShadowToast.showedToast("山城往事 第1集 下载完成"));

		// the episode chosen with its button is the one downloaded
		((ViewGroup) activity.findViewById(R.id.assetotherinfo_ll)).getChildAt(1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		activity.findViewById(R.id.assetdownloadbtn_ll).performClick();
		waitFor(() -> ShadowToast.showedToast("山城往事 第2集 下载完成"));

		// then it downloads at once: the episode is in the list already
		ShadowAlertDialog.reset();
		activity.findViewById(R.id.assetdownloadbtn_ll).performClick();
		waitFor(() -> "山城往事 第2集 已在下载列表中".equals(ShadowToast.getTextOfLatestToast()));
		// no folder question, only the progress of the queueing
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog);
	}
}
