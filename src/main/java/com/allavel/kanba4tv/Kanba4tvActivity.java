/*
 * Drives the TV home screen: onCreate binds the header, footer, menu and scroll views, fills the
 * menu gallery with a looping image adapter and then calls loadData(0), which shows the progress
 * bar and starts a DataLoadThread. Video lists come from searchWeiboVideos, which builds a search
 * URL from the configured sources and hands it to parseXmlUrl for fetching and SAX parsing into a
 * VideoChannel. Both adapters can report Integer.MAX_VALUE items and reduce positions modulo their
 * data size, so their galleries appear to scroll without end. onKeyUp hides the header and footer
 * when D-pad up is released near the top of the scroll view.
 */
package com.allavel.kanba4tv;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.allavel.common.HttpUtils;
import com.allavel.common.SourceConfig;
import com.allavel.common.SourceManager;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.MyScrollview;
import com.allavel.common.model.VideoChannel;
import com.allavel.common.model.VideoChannelHandler;
import com.allavel.common.model.VideoPost;
import com.allavel.common.util.UrlUtils;
import com.allavel.vodapp4tv.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class Kanba4tvActivity extends BaseActivity {
	public static boolean isLoaded=false;
	/** MyScrollview moves between rows only while this is set (once the rows are shown). */
	public static boolean scrollEnabled = false;
	Context context = this;
	LinearLayout menuLayout;
	RelativeLayout headerLayout;
	RelativeLayout footerLayout;
    MyScrollview scrollView;

    String[] menuNames;
	Map<String, String> params;	
	SourceManager dataManager = null;
	/**
	 * Created with the activity itself during field initialization, before onCreate runs.
	 */
	Handler handler = new KanbaHandler(this);

    /**
     * Holds a single entry, so ImageGalleryAdapter reports one item and onCreate selects position
     * 0; looping starts only at five or more images.
     */
    private Integer[] galleryImages = {R.drawable.backuprefresh};


	private final class ImageGalleryAdapter extends BaseAdapter {
		public final int getCount() {
			// Example: with five images the count is Integer.MAX_VALUE, and getView shows image 12
			// % 5 = 2 at position 12; below five images the gallery holds exactly that many items.
			if (galleryImages.length >= 5)
				return Integer.MAX_VALUE;
			else
				return galleryImages.length;
		}
		
		
		public final Object getItem(int position) {
			// Only positions under the array length return an id, and for those the modulo leaves
			// the position unchanged; any larger position returns null.
			if(position < galleryImages.length) {
				position = position % (galleryImages.length);
	            return galleryImages[position];
	        } else {
	            return null;
	        }
		}

		public final long getItemId(int position) {
			return position;
		}

		public final View getView(int position, View convertView, ViewGroup parent) {
			int viewPosition = position;
			if (galleryImages.length >=5) 
				viewPosition = position % galleryImages.length;
			// Builds a fresh ImageView on every call; convertView is not reused.
			ImageView i = new ImageView(context);
            i.setImageResource(galleryImages[viewPosition]);

            // Converts 230 by 160 dp to pixels with the display density, e.g. 345 by 240 px at
            // density 1.5.
            int galleryWidth = (int)(230 * getResources().getDisplayMetrics().density);
			int galleryHeight = (int)(160 * getResources().getDisplayMetrics().density);
			i.setLayoutParams(new Gallery.LayoutParams(galleryWidth, galleryHeight));
            i.setScaleType(ImageView.ScaleType.CENTER_CROP);
            

            return i;
		}

	}
	
	/**
	 * Adapter that repeats a list of video posts endlessly; each row is given the loading
	 * placeholder image.
	 */
	final class InfiniteGalleryAdapter extends BaseAdapter {

        //数据集
        private List<VideoPost> items = new ArrayList<VideoPost>();

        private InfiniteGalleryAdapter(List<VideoPost> itemsNew) {
        	// Stores a null or empty list as null, which makes getCount return 0, so getView's
        	// modulo by items.size() is not reached with a zero divisor.
        	if (itemsNew!=null && itemsNew.size()>0)
        		items = itemsNew;
        	else
        		items = null;
        }

        /**
         * 原始的Adapter.getCount()只有items.size(),这里返回了int最大值
         * 是为了实现循环滚动，当然position也不是实际的position了
         */
        @Override
        public final int getCount() {
            if (items == null)
                return 0;
            return Integer.MAX_VALUE;
        }

        @Override
        public final Object getItem(int position) {
            // Example: with three posts, position 7 maps to index 7 % 3 = 1.
            if (items != null) {
                //取余
                position %= items.size();
                return items.get(position);
            } else {
                return null;
            }
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * 这里复用了convertView
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.kanbagalleryrow, null); 
            }
            
            // Uses the same wrap as getItem, e.g. four posts and position 10 give the post at
            // index 2. The post is only checked for null before the placeholder image is set.
            VideoPost item = (VideoPost)items.get(position % items.size());
            if (item!=null){
            	ImageView posterView = (ImageView) convertView.findViewById(R.id.video_pic);
            	if (posterView!=null){
            		posterView.setImageResource(R.drawable.shortvideo_loading);
            	}
            }

            if (convertView == null) {
            	convertView =  View.inflate(context, R.layout.kanbagalleryrow, null);
            }
            return convertView;
        }

    }
	
	/**
	 * Opens the URL through HttpUtils, parses the stream with a VideoChannelHandler and returns
	 * the channel that handler built. Any exception, including a null stream, yields null, and the
	 * finally block closes the stream whenever it was opened.
	 */
	private static VideoChannel parseXmlUrl(String url) {
		
		VideoChannelHandler myExampleHandler = new VideoChannelHandler();
		VideoChannel channel = null;
		InputStream bais = null;
		try {
			bais = HttpUtils.openStream(url);
			if (bais == null) {
				// Throwing sends the null-stream case through the same catch path, so the caller
				// sees null just as for network or parse errors.
				throw new IOException("inputStream is null:" + url);
			}
			SAXParserFactory sf = SAXParserFactory.newInstance();
			SAXParser sp = sf.newSAXParser();
			sp.parse(bais, myExampleHandler);

			channel = myExampleHandler.getChannel();
		} catch (Exception e) {
			channel = null;
			e.printStackTrace();
		} finally {
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return channel;
	}

	// Joins the configured source names into the search URL and fetches the matching videos
	ArrayList<VideoPost> searchWeiboVideos(int type) {
		SourceConfig config = dataManager.getSourceConfig();
		String resource = "";
		if (config != null && config.getSources() != null && config.getSources().size() > 0) {
			resource = "";
			// Joins source names with commas in list order, e.g. sources Foo and Bar give
			// "Foo,Bar", which is lowercased to "foo,bar" when substituted.
			for (int index = 0; index < config.getSources().size(); index++) {
				SourceConfig.Source source = (SourceConfig.Source) config.getSources().get(index);
				if (index == 0)
					resource = resource + source.getName();
				else
					resource = resource + "," + source.getName();
			}
		}
		// Fills three placeholders: resource with the lowercased source list, weiboid with
		// nothing, and type with the decimal value of the argument; start and rows stay fixed at 0
		// and 40.
		String searchQueryUrl = UrlUtils.replace(UrlUtils.replace(UrlUtils.replace(
				"http://videosearch.example/sinaweibo4video?type={type}&iscoding=true&islink=1&isvideo=1&start=0&rows=40&resource={resource}&weiboid={weiboid}&cache=true",
				"{resource}", resource.toLowerCase()), "{weiboid}", ""), "{type}", "" + type);
		VideoChannel channel = parseXmlUrl(searchQueryUrl);
		Log.v("Kanba4tvActivity", "searchQueryUrl--------------" + searchQueryUrl);
		if (channel != null) {
			ArrayList<VideoPost> items = channel.getItems();
			// Returns null, never an empty list, when parsing failed or the channel holds no
			// items, so callers must check for null.
			if (items.size() != 0) {
				return items;
			}
		}
		return null;
	}

	/**
	 * this is a additional class for storing the group data
	 * 
	 */
	final public class VideoGroup {
		private String name;
		private String url;
		private ArrayList<VideoPost> items;

		final public String getName() {
			return name;
		}

		final public void setUrl(String url) {
			this.url = url;
		}
		
		final public void setItems(ArrayList<VideoPost> items) {
			this.items = items;
		}
		
		/**
		 * @return the items
		 */
		final public ArrayList<VideoPost> getItems() {
			return items;
		}

		final public void setName(String name) {
			this.name = name;
		}
	}
	
	/**
	 * Makes the progress bar visible before the thread starts, so it shows while the data for
	 * menuIndex loads; a layout without the bar still loads.
	 */
	private void loadData(int menuIndex) {
		
		ProgressBar pb = (ProgressBar) findViewById(R.id.progressbar);
		if(pb != null) {
			pb.setVisibility(View.VISIBLE);
		}
		
		new DataLoadThread(this, menuIndex).start();
	}

	/**
	 * Starts a VideoLoadThread for the given index and returns at once.
	 */
	void loadVideos(int index) {
		new VideoLoadThread(this, index).start();
	}

	/**
	 * Reloads with menu index 1 rather than the index 0 that onCreate uses.
	 */
	void refresh() {
		loadData(1);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.kanbamain);
		menuLayout = (LinearLayout) findViewById(R.id.kanba_menu_ll);
		headerLayout = (RelativeLayout) findViewById(R.id.kanba_header_rl);
		footerLayout = (RelativeLayout) findViewById(R.id.footer);
		scrollView = (MyScrollview) findViewById(R.id.scrollview);
		menuNames = getResources().getStringArray(R.array.kanba_channels);
		// Created before loadData runs at the end of onCreate; searchWeiboVideos reads its source
		// config and would fail on a null manager.
		dataManager = new SourceManager(this);
		
		Gallery infiniteGallery = (Gallery) findViewById(R.id.menugallery);
        if(infiniteGallery != null) {
        	infiniteGallery.setAdapter(new ImageGalleryAdapter());
        	infiniteGallery.setSpacing(20);
            
            int position = 0;
            // Chooses the first selection: one or two images select 0, three or four select 1, and
            // five or more select length * 10 + 2. For example, five images give 52, which shows
            // image 52 % 5 = 2 with many laps available to the left.
            switch(galleryImages.length) {
            case 1:
            case 2:
            	position = 0;
            	break;
            case 3:
            case 4:
            	position = 1;
            	break;
            default:
            	position = galleryImages.length * 10 + 2;
            	break;
            }

            infiniteGallery.setSelection(position, true);
            infiniteGallery.setOnItemClickListener(new MenuItemClickListener(this));
            infiniteGallery.setFocusable(true);
            infiniteGallery.setFocusableInTouchMode(true);
        }

		
		// Called last so the views and dataManager are set before loading starts.
		loadData(0);
		
	}
	

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		final float scale = getResources().getDisplayMetrics().density;
        // Every D-pad up release counts as handled, even when nothing is hidden; other keys go to
        // the superclass.
        isConsumed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            	if (scrollView!=null){
            		int scroll_height = scrollView.getScrollY();
            		// The footer and header are hidden and menu focus cleared only when the view
            		// is scrolled less than 223 px from the top and all three views were found.
            		if (scroll_height<223){
	            		if (footerLayout!=null && headerLayout!=null && menuLayout!=null) {
	            			footerLayout.setVisibility(View.GONE);
	            			headerLayout.setVisibility(View.GONE);
	            			menuLayout.clearFocus();
	            		}
            		}
            	}
                isConsumed = true;
                break;
            default:
            	isConsumed = super.onKeyUp(keyCode, event);
        }

		
        return isConsumed;
	}

	
}
