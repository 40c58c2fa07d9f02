package com.allavel.vodapp4tv;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * The chapter files of one download (extras filenames, taskDownloadDir): each with whether
 * it is downloaded; a finished one opens in a video player app.
 */
public class DownloadExploreListActivity extends Activity {

	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_explore_list_activity);
		handler = new DownloadExploreHandler(this);
		((TextView) findViewById(R.id.mediaFileDir)).setText(getIntent().getStringExtra("taskDownloadDir"));
		((CheckBox) findViewById(R.id.continuePlay_checkbox)).setOnCheckedChangeListener(new DownloadExploreCheckListener(this));
		findViewById(R.id.backbutton).setOnClickListener(new DownloadExploreCloseListener(this));
		ArrayList<String> filenames = getIntent().getStringArrayListExtra("filenames");
		ListView list = (ListView) findViewById(R.id.fileList);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.download_explore_row,
				filenames != null ? filenames : new ArrayList<String>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.download_explore_row, parent, false);
				File file = new File(getItem(position));
				((TextView) row.findViewById(R.id.filename)).setText(file.getName());
				((TextView) row.findViewById(R.id.statustext)).setText(
						file.exists() ? R.string.file_downloaded_text : R.string.file_unfinished_text);
				return row;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = new File((String) parent.getItemAtPosition(position));
				if (!file.exists()) {
					handler.sendEmptyMessage(2);
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "video/*");
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
}
