/*
 * Lists wallpapers in a grid and applies the one the user picks. onCreate sets up an empty adapter
 * and starts WallpaperLoadThread, which posts progress and the loaded list to handler (a
 * WallpaperHandler) using the MSG_ codes. downloadAndSetWallpaper copies an image into the cache
 * directory, sends download start and done messages to the same handler, and stores the file path
 * with UserPrefs.setWallpaper. The adapter marks the row at selectedPosition, read from the stored
 * wallpaper position, and loads each row's thumbnail through the shared ImageLoader.
 */
package com.allavel.other;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.allavel.common.HttpUtils;
import com.allavel.common.file.FileUtils;
import com.allavel.common.UserPrefs;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.model.ImageItem;
import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SetWallpaperActivity extends BaseActivity {

  private String TAG = "SetWallpaperActivity";

  private com.allavel.common.ImageLoader imageLoader = null;
  RelativeLayout loadingLayout = null;
  RelativeLayout resultNullLayout = null;
  View refreshButton = null;
  KSGridView wallpaperGrid = null;
  Context context = null;

  /**
   * These are instance fields, so senders such as WallpaperLoadThread and downloadAndSetWallpaper
   * read them through an activity reference when they build messages for handler.
   */
  protected final int MSG_LIST_FAILED = -1;

  protected final int MSG_LIST_LOADED = 0;

  protected final int MSG_LOADING = 3;

  protected final int MSG_RESULT_EMPTY = 4;

  protected final int MSG_DOWNLOAD_DONE = 5;

  protected final int MSG_DOWNLOAD_START = 6;

  protected final int MSG_WALLPAPER_SET = 7;

  protected final int MSG_WALLPAPER_FAILED = 8;

  WallpaperAdapter wallpaperAdapter = null;
  /**
   * -2 matches no row position, so no row is marked until onCreate loads the stored position.
   */
  int selectedPosition = -2;
  int focusPosition = 0;
  int pendingState = 0;
  String pendingUrl;
  private String currentWallpaper;


  /**
   * Created while the activity is constructed, so it runs on that thread's looper even when
   * messages come from background threads.
   */
  Handler handler = new WallpaperHandler(this);

  // downloads the image into the cache directory (reusing a cached copy when useCache is set) and applies it
  static void downloadAndSetWallpaper(SetWallpaperActivity activity, Context context, String url, boolean useCache) {
    // A null url does nothing and sends no messages.
    if (url != null) {
      // With useCache an existing cache file is applied at once, with no network access and no
      // messages; without it the image is always downloaded again and the file overwritten.
      if (useCache) {
        String fileName = url.length() != 0 ? UrlUtils.toFileName(url) : "";
        File file = new File(context.getCacheDir(), fileName);
        // The copy blocks the calling thread; only the failure toast goes through runOnUiThread,
        // so it can be shown whichever thread calls this.
        if (!file.exists() && !file.isDirectory()) {
          Message startMsg = activity.handler.obtainMessage();
          startMsg.what = activity.MSG_DOWNLOAD_START;
          startMsg.sendToTarget();
          FileOutputStream fileOut = null;
          InputStream in = null;
          try {
            fileOut = new FileOutputStream(file);
            in = HttpUtils.openStream(url);
            BufferedOutputStream out = new BufferedOutputStream(fileOut);
            byte[] buffer = new byte[1024];
            while (true) {
              int read = in.read(buffer, 0, 1024);
              if (read == -1) {
                break;
              }
              out.write(buffer, 0, read);
            }
            // out.close flushes the buffered bytes and closes fileOut before the path is saved;
            // the finally block then closes both streams again quietly.
            out.close();
            in.close();
            Message doneMsg = activity.handler.obtainMessage();
            doneMsg.what = activity.MSG_DOWNLOAD_DONE;
            doneMsg.sendToTarget();
            // The path is stored only after the whole copy succeeded, and after MSG_DOWNLOAD_DONE
            // has been sent.
            UserPrefs.setWallpaper(context, file.toString());
            return;
          } catch (IOException e) {
            // The partial file is removed so that a later cached call downloads it again instead
            // of applying a truncated image, and no path is stored.
            file.delete();
            activity.runOnUiThread(new FailureToast(context));
            e.printStackTrace();
          } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(fileOut);
          }
        } else {
          UserPrefs.setWallpaper(context, file.toString());
        }
      } else {
        String fileName = url.length() != 0 ? UrlUtils.toFileName(url) : "";
        File file = new File(context.getCacheDir(), fileName);
        // A directory at the target path is removed first, because FileOutputStream cannot open a
        // directory; a plain file is just truncated when the stream opens it.
        if (file.exists() && file.isDirectory()) {
          file.delete();
        }
        Message startMsg = activity.handler.obtainMessage();
        startMsg.what = activity.MSG_DOWNLOAD_START;
        startMsg.sendToTarget();
        FileOutputStream fileOut = null;
        InputStream in = null;
        try {
          fileOut = new FileOutputStream(file);
          in = HttpUtils.openStream(url);
          BufferedOutputStream out = new BufferedOutputStream(fileOut);
          byte[] buffer = new byte[1024];
          while (true) {
            int read = in.read(buffer, 0, 1024);
            if (read == -1) {
              break;
            }
            out.write(buffer, 0, read);
          }
          out.close();
          in.close();
          Message doneMsg = activity.handler.obtainMessage();
          doneMsg.what = activity.MSG_DOWNLOAD_DONE;
          doneMsg.sendToTarget();
          UserPrefs.setWallpaper(context, file.toString());
          return;
        } catch (IOException e) {
          file.delete();
          activity.runOnUiThread(new FailureToast(context));
          e.printStackTrace();
        } finally {
          FileUtils.closeQuietly(in);
          FileUtils.closeQuietly(fileOut);
        }
      }
    }
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.wallpaper_activity);

    super.onCreate(savedInstanceState);
    imageLoader = com.allavel.common.ImageLoader.getInstance();
    context = this;

    loadingLayout = (RelativeLayout) findViewById(R.id.loading_rl);
    resultNullLayout = (RelativeLayout) findViewById(R.id.result_null_rl);

    refreshButton = findViewById(R.id.refresh_btn);
    wallpaperGrid = (KSGridView) findViewById(R.id.wallpaper_gv);

    // Restores which row was marked last, so the overlay reappears on that position once the list
    // is shown.
    selectedPosition = UserPrefs.getWallpaperPosition(context);

    wallpaperAdapter = new WallpaperAdapter(context, new ArrayList<ImageItem>());

    if (wallpaperGrid != null) {
      wallpaperGrid.setAdapter(wallpaperAdapter);
    }
    loadWallpapers();

  }

  @Override
  protected void onResume() {

    super.onResume();

    if (wallpaperGrid != null) {
      wallpaperGrid.setNextFocuseLeftUp(true);

      // The current time, the VIP end time and the user id are read again on each resume and
      // handed to a new click listener, so the listener works with the values from the latest
      // onResume.
      Long timestamp = (new Date()).getTime();
      Long keyTimestamp = UserPrefs.getVipEndTime(getApplication());
      Integer userId = UserPrefs.getUserId(getApplication());

      wallpaperGrid.setOnItemClickListener(new WallpaperItemClickListener(this,
          keyTimestamp, timestamp, userId));

    }
    refreshStatus();
  }

  final class WallpaperAdapter extends ArrayAdapter<ImageItem> {

    private List<ImageItem> items = null;

    public WallpaperAdapter(Context context, List<ImageItem> objects) {
      super(context, R.layout.wallpaper_assetrow, objects);
      // ArrayAdapter keeps the list it is given, so items and the superclass share one list, and
      // anything added to the adapter is visible to getView.
      this.items = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

      View row = convertView;

      if (row == null) {
        LayoutInflater inflater =
            (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // New rows are inflated without a parent, and a recycled convertView is reused as it is.
        row = inflater.inflate(R.layout.wallpaper_assetrow, null);
      }

      // Each row reads the stored current wallpaper, the one the user chose last.
      final ImageItem item = items.get(position);
      currentWallpaper = UserPrefs.getCurrentWallpaper(context);
      // Both branches load the thumbnail the same way: a placeholder first, then loadDrawable with
      // a PosterCallback, whose result is shown at once when non-null. The second branch handles a
      // non-empty stored wallpaper that differs from this item and calls ImageLoader.init first.
      if (currentWallpaper == null
              || item.getImageUrl().equals(currentWallpaper)
              || currentWallpaper.equals("")) {
        ImageView poster = (ImageView) row.findViewById(R.id.wallpapePoster);

        if (poster != null) {
          // A missing placeholder resource or an OutOfMemoryError is only logged, and the row goes
          // on to the thumbnail load.
          try {
            poster.setImageDrawable(getResources().getDrawable(
                    R.drawable.index_loading_bangdan));
          } catch (Resources.NotFoundException e) {
            e.printStackTrace();

          } catch (OutOfMemoryError e) {
            e.printStackTrace();
          }
          Drawable bgImage =
                  imageLoader.loadDrawable(context, item.getThumbUrl(), getResources()
                          .getDrawable(R.drawable.index_loading_bangdan),
                          new PosterCallback(this, poster));
          if (bgImage != null)
            poster.setImageDrawable(bgImage);

        }
      }else if(currentWallpaper!=null&&!currentWallpaper.equals("")&&!currentWallpaper.equals(item.getImageUrl())) {
        com.allavel.common.ImageLoader.init(context);
        ImageView poster = (ImageView) row.findViewById(R.id.wallpapePoster);

        if (poster != null) {
          try {
            poster.setImageDrawable(getResources().getDrawable(
                    R.drawable.index_loading_bangdan));
          } catch (Resources.NotFoundException e) {
            e.printStackTrace();

          } catch (OutOfMemoryError e) {
            e.printStackTrace();
          }
          Drawable bgImage =
                  imageLoader.loadDrawable(context, item.getThumbUrl(), getResources()
                          .getDrawable(R.drawable.index_loading_bangdan),
                          new PosterCallback(this, poster));
          if (bgImage != null)
            poster.setImageDrawable(bgImage);

        }

      }

      RelativeLayout wallpaperResultRl = (RelativeLayout) row.findViewById(R.id.wallpaperResult_rl);

      // Only the row at selectedPosition shows the wallpaperResult_rl overlay; every other row
      // hides it, which also clears the overlay on recycled rows.
      if (selectedPosition == position) {

        if (wallpaperResultRl != null) {
          wallpaperResultRl.setVisibility(View.VISIBLE);

        }

      } else {
        wallpaperResultRl.setVisibility(View.GONE);

      }
      return row;
    }

  }

  /**
   * Each call starts a separate thread and does not stop earlier ones, so two loads can both
   * report to handler.
   */
  final void loadWallpapers() {
    new WallpaperLoadThread(this).start();

  }

  /** Tells the user on the UI thread that the wallpaper could not be changed. */
  static final class FailureToast implements Runnable {
    /**
     * Holds the context it was built with, here the activity, for showing the fixed toast text.
     */
    private final Context context;

    FailureToast(Context context) {
      this.context = context;
    }

    public void run() {
      Toast.makeText(context, "\u58c1\u7eb8\u66f4\u6362\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
    }
  }
}
