package com.allavel.vodapp4tv;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.BitmapLoader;
import com.allavel.common.UserPrefs;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.model.PushContent;
import com.allavel.common.task.ProgressTask;

/**
 * The links pushed to the TV from the user's cloud account: the bound account's pushes as a
 * list (a click plays one), and while the screen lives a poll every 5 s that plays a newly pushed
 * link at once. Without a bound account it offers the cloud settings instead.
 */
public class CloudPushActivity extends BaseActivity {
	Context context = this;
	Handler handler;
	Handler pushHandler;
	volatile boolean polling;
	String currentPlayContentUrl;
	int playPosition;
	ArrayAdapter<PushContent> adapter;
	ListView listView;
	View currentTab, pushTab;
	boolean menuVisible;

	/** The views of one list row. */
	static final class CloudPushItemHolder {
		ImageView poster;
		TextView name;
		TextView url;
	}

	private final class CloudPushAdapter extends ArrayAdapter<PushContent> {
		CloudPushAdapter() {
			super(CloudPushActivity.this, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CloudPushItemHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.cloudpush_list_row, parent, false);
				holder = new CloudPushItemHolder();
				holder.poster = (ImageView) convertView.findViewById(R.id.content_oplusphoto_img);
				holder.name = (TextView) convertView.findViewById(R.id.content_name);
				holder.url = (TextView) convertView.findViewById(R.id.content_url);
				convertView.setTag(holder);
			} else {
				holder = (CloudPushItemHolder) convertView.getTag();
			}
			PushContent item = getItem(position);
			holder.name.setText(item.getContentName());
			holder.url.setText(item.getUrl());
			holder.poster.setImageBitmap(BitmapLoader.getInstance().loadBitmap(item.getOplusPhoto(),
					new CloudPushImageCallback(holder, holder.poster)));
			return convertView;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudpush_activity);
		handler = new CloudPushResultHandler(this);
		pushHandler = new CloudPushHandler(this);
		adapter = new CloudPushAdapter();
		listView = (ListView) findViewById(R.id.content_cloudpush_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CloudPushItemClickListener(this));
		pushTab = findViewById(R.id.my_push_btn);
		currentTab = pushTab;

		String userName = UserPrefs.getUserName(this);
		findViewById(R.id.clouduser_change_btn).setOnClickListener(new CloudShareClickListener(this, userName));
		if (!UserPrefs.isCloudBound(this) || userName.trim().length() == 0) {
			findViewById(R.id.content_push_list_rl).setVisibility(View.GONE);
			findViewById(R.id.content_notlogin_rl).setVisibility(View.VISIBLE);
			findViewById(R.id.clouduser_change_btn_bak).setOnClickListener(new CloudPushSettingClickListener(this));
			return;
		}
		((TextView) findViewById(R.id.clouduser_info)).setText(userName);
		loadList(false, userName);
		polling = true;
		new CloudPushPollThread(this).start();
	}

	@Override
	protected void onDestroy() {
		stopPush(this);
		super.onDestroy();
	}

	void hideMenu() {
		closeOptionsMenu();
	}

	void loadList(boolean refresh, String login) {
		new CloudPushLoadTask(this, refresh, login).start();
	}

	/**
	 * Resolves and plays a pushed link behind a progress dialog; latestPush marks a link the poll
	 * found, clearTop replaces a player already open, breakPointMode goes to the player.
	 */
	void play(PushContent item, boolean latestPush, boolean clearTop, int breakPointMode) {
		ProgressTask task = new ProgressTask(this);
		task.setMessage(getString(R.string.get_video_ing));
		task.setTask(new CloudPushPlayTask(this, item.getUrl(), item.getUrl(), item.getContentName(),
				breakPointMode, latestPush, clearTop));
		task.setSuccessCallback(new CloudPushEventListener(this));
		task.setErrorCallback(new CloudPushErrorListener(this));
		task.start();
	}

	/**
	 * A link that opens nothing: none at all, or a QVOD link, which needs the QVOD player (the
	 * user is told so).
	 */
	boolean shouldSkip(String referer) {
		if (referer == null || referer.trim().length() == 0) {
			return true;
		}
		if (referer.startsWith("qvod://")) {
			runOnUiThread(new FlashPlayerDialogRunnable(this));
			return true;
		}
		return false;
	}

	/** Only web pages are resolved into streams; other links go to whatever app handles them. */
	boolean canResolve(String referer) {
		return referer.startsWith("http://") || referer.startsWith("https://");
	}

	/** Ends the poll after its current wait. */
	static void stopPush(CloudPushActivity activity) {
		activity.polling = false;
	}
}
