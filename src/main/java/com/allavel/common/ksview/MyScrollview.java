/*
 * Builds a vertical list of rows, one horizontal gallery per video group, and moves through it
 * with the D-pad by fixed, screen-scaled steps instead of ScrollView's own focus scrolling.
 * setData stores the layouts and listener, clears everything in mode 1, and adds the first rows
 * through addRows. arrowScroll adds more rows when scrolling down reaches the last loaded rows.
 * Row number i+1 is the view id and the string key shared by rowData, galleryAdapters and
 * galleries. Enter or center sends the selected post through sendItem, which runs a SendTask
 * inside a ProgressTask. setData must run first, because key handling and showUserInfo use fields
 * that only it sets.
 */
package com.allavel.common.ksview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.allavel.common.ImageLoader;
import com.allavel.common.ScrollviewListener;
import com.allavel.common.model.PostUser;
import com.allavel.common.model.VideoPost;
import com.allavel.common.task.ProgressTask;
import com.allavel.common.util.DisplayUtil;
import com.allavel.kanba4tv.Kanba4tvActivity;
import com.allavel.vodapp4tv.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyScrollview extends ScrollView {
	
	private MyScrollview self = this;
	Context context;
	/**
	 * Read by getSelectedItem together with selectedIndex; while it is null, Enter and center send
	 * nothing.
	 */
	GalleryAdapter adapter;
	RelativeLayout userInfoLayout;
	RelativeLayout numberBar;
	private LinearLayout rowContainer;
	/**
	 * Keyed by row number as a string, "1", "2" and so on, the same keys as galleryAdapters and
	 * rowData.
	 */
	Map<String, KanbaGallery>  galleries = new HashMap<String, KanbaGallery>();
	Map<String, GalleryAdapter> galleryAdapters = new HashMap<String, GalleryAdapter>();
	Map rowKeys = new HashMap();
	private String tag = "MyScrollview";
	int selectedIndex = 0;
	ScrollviewListener listener = null;
	private ArrayList<Kanba4tvActivity.VideoGroup> items = new ArrayList<Kanba4tvActivity.VideoGroup>();
	/**
	 * Keyed by a group's video list. Its size is the number of rows added so far, which
	 * arrowScroll compares with items.size() to decide whether to load more.
	 */
	private Map<Object,Boolean> addedItems = new HashMap<Object,Boolean>();
	/**
	 * 1 replaces all rows on setData; any other value appends. arrowScroll loads earlier when the
	 * mode is 1.
	 */
	private int mode = 0;
	private ImageLoader imageLoader;
	/**
	 * Set to 1 by an up key and 2 by a down key in arrowScroll.
	 */
	int direction = 0;
	
	Map<String, ArrayList<VideoPost>> rowData = new HashMap<String, ArrayList<VideoPost>>();
	
	public MyScrollview(Context context, AttributeSet attrs)   
	{
		super(context, attrs);   
	}


	/**
	 * Returns without any change when rowContainer, numberBar or userInfoLayout is null. New
	 * groups are appended to items and addRows(3) loads up to the first three not yet shown.
	 */
	public void setData(ArrayList<Kanba4tvActivity.VideoGroup> items,  
			Context context, LinearLayout rowContainer, 
			RelativeLayout userInfoLayout, ScrollviewListener listener, 
			RelativeLayout numberBar, int mode)
	{
		if (rowContainer == null || numberBar == null || userInfoLayout == null) {
			return;
		}
		imageLoader = ImageLoader.getInstance();
		
		this.context = context;
		this.rowContainer = rowContainer;
		this.userInfoLayout = userInfoLayout;
		this.listener = listener;
		this.numberBar = numberBar;
		if (mode == 1)
			this.rowContainer.removeAllViews();
		this.mode = mode;
		
		if (mode == 1) {
			galleries.clear();
			galleryAdapters.clear();
			this.items.clear();
			this.addedItems.clear();
			this.rowData.clear();
			reachedEnd = false;
			rowKeys.clear();
			
			TextView currentNum = (TextView) numberBar.findViewById(R.id.currentNum);
			if (currentNum != null)
				currentNum.setText("1");
		}
		
		this.items.addAll(items);
		
		if (this.items != null && this.items.size() > 0)
			addRows(3);
		
		// The initial focus, scroll and user-info display below happen only outside mode 1 and
		// only once at least one row exists.
		if(galleries == null || galleries.size() <=0 
				|| galleryAdapters == null || galleryAdapters.size() <=0
				|| mode == 1)
			return;
		
		KanbaGallery firstGallery = galleries.get("1");
		GalleryAdapter firstAdapter = galleryAdapters.get("1");
		
		if(firstGallery != null)
		{
			firstGallery.requestFocus();
			// The 230 step is scaled, so if getScale returned 1.5 this would scroll by 345 pixels.
			scrollBy(0, (int)(230f*(float)DisplayUtil.getScale(getResources().getDisplayMetrics().density,1)));
			List<VideoPost> firstPosts = firstAdapter != null?firstAdapter.items:null;
			
			TextView currentNum = (TextView) numberBar.findViewById(R.id.currentNum);
			if (currentNum != null)
				currentNum.setText("1");
			numberBar.setVisibility(View.VISIBLE);
			VideoPost item = firstPosts != null && !firstPosts.isEmpty()?firstPosts.get(0):null;
			if(item != null)
				showUserInfo(item);
		}
		
		
	}

	/**
	 * Returning 0 keeps ScrollView from scrolling to a newly focused child, so the view moves only
	 * through the explicit scrollBy calls.
	 */
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect)
	{
		return 0;
	}
	
	
	/**
	 * Returns false and does not move while Kanba4tvActivity.scrollEnabled is off. At scale 1 the
	 * values are top 229, threshold_top 15, threshold 227 and a step of 223 pixels.
	 */
	@Override
	public boolean arrowScroll(int direction) {
		boolean bool = false;
		if(!Kanba4tvActivity.scrollEnabled)
			return bool;
		float viewSize = (float) DisplayUtil.getScale(getResources().getDisplayMetrics().density, 1);
		int top = (int)(229f*viewSize);
		int threshold_top = (int) (15f*viewSize);
		int threshold = (int)(227f*viewSize);
		int delta_top = -(int) (223f*viewSize);
		int delta =   (int) (223f*viewSize);
		View v = null;
		int index = 0;
		switch (direction) 
		{
			case View.FOCUS_UP: 
				if(rowContainer == null)
					break;
				reachedEnd = true;
				this.direction = 1;
				// With scrollY in (threshold_top, top], the view drops focus, hides both panels
				// and scrolls up one step without moving focus to another row.
				if (getScrollY() <= top 
					&& getScrollY() > threshold_top) {
						
						if(rowContainer != null)
							rowContainer.clearFocus();
						
						userInfoLayout.setVisibility(View.GONE);
						numberBar.setVisibility(View.GONE);
						scrollBy(0, delta_top);
					}
				else
				{
					v = rowContainer.getFocusedChild();
					index = v!=null?v.getId():0;
					// The focused row's view id is its row number, so index 0 means no row has
					// focus. In that case, or when scrollY is at most threshold, only focus is
					// cleared and false is returned.
					if (getScrollY() > threshold && index > 0)
					{
						scrollBy(0, delta_top);
						new Thread(new ScrollUpRunnable(this, index)).start();
						bool = super.arrowScroll(direction);
					} else {
						if(rowContainer.getFocusedChild() != null)
							rowContainer.getFocusedChild().clearFocus();
					}
				}
				break;
			
			case View.FOCUS_DOWN: 
				if(rowContainer == null)
					break;
				this.direction = 2;
				v=rowContainer.getFocusedChild();
				index = v!=null?v.getId():0;
				
				// Scrolling down works only while scrollY is below the container height; otherwise
				// focus is cleared and false is returned.
				if ((getScrollY()<rowContainer.getHeight()))
				{
					if ((this.items != null) && (this.items.size() > 0) 
							&& this.addedItems.size() > 0)
					{
						int size = this.addedItems.size();
						// Loads more rows when scrolling nears the last loaded one. Example in
						// mode 0 with 3 rows and a 223 step: at scrollY 446 or more, addRows(5)
						// adds rows 4 and 5. In mode 1 the same happens from scrollY 223.
						if ((this.items.size() != size) && 
								(((this.mode == 0) && (getScrollY() >= (size - 1) * delta))
								|| ((this.mode == 1) && (getScrollY() >= (size - 2) * delta))))
						{
							addRows(size +2);
						}
					}
					
					scrollBy(0, delta);
					new Thread(new ScrollDownRunnable(this, index)).start();
					bool = super.arrowScroll(direction);
				}
				else
					if(rowContainer.getFocusedChild() != null)
						rowContainer.getFocusedChild().clearFocus();
				break;
		}
		
		return bool;
	}
	

	/**
	 * Only Enter and D-pad center are handled. Each sends the selected post and then does the
	 * default handling. Every other key returns false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				getSelectedItem();
				bool = super.onKeyDown(keyCode, event);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				getSelectedItem();
				bool = super.onKeyDown(keyCode, event);
				break;
		}
		return bool;
	}

	
	/**
	 * getItem returns null when selectedIndex is not below the adapter's list size, so nothing is
	 * sent then.
	 */
	private void getSelectedItem() {
		if (adapter != null) {
			VideoPost item = (VideoPost) adapter.getItem(selectedIndex);
			List<VideoPost> list = adapter.items;
			if (item != null) {
				sendItem(item, list);
			}
		}
	}
	
	/**
	 * Queues the text as a what=1 message on messageHandler, so it is handled on that handler's
	 * thread.
	 */
	void postMessage(String aText) {
		Message msg = Message.obtain(messageHandler);
		msg.what = 1;
		msg.obj = aText;
		msg.sendToTarget();
	}
	
	Handler messageHandler = new MessageHandler(this);

	/**
	 * Fills the panel from the first entry of item.getUsers(). The default avatar is shown until
	 * loadImage returns a cached bitmap or the UserThumbnailCallback it was given acts.
	 */
	void showUserInfo(VideoPost item) {
		ImageView thumbnailImage = (ImageView) userInfoLayout.findViewById(R.id.thumbnail);
		TextView userNameView = (TextView)userInfoLayout.findViewById(R.id.username);
		if (thumbnailImage != null && userNameView != null) {
			thumbnailImage.setVisibility(View.VISIBLE);
			userNameView.setVisibility(View.VISIBLE);
			thumbnailImage.setImageResource(R.drawable.default_user);
			
			PostUser user = (PostUser) item.getUsers().get(0);
			String url = user!=null?user.getAvatarUrl():null;
			Bitmap cachedImage = imageLoader.loadImage(url, 
					new UserThumbnailCallback(this, thumbnailImage));

			if (cachedImage != null) {
				thumbnailImage.setImageBitmap(cachedImage);
			}
			
			userNameView.setText(user != null ? user.getName() : null);
		}
		
		TextView content_microblog = (TextView) userInfoLayout.findViewById(R.id.microblog_content);
		if(content_microblog != null)
		{
			content_microblog.setVisibility(View.VISIBLE);
			content_microblog.setText(item.getContent());
		}

		TextView content_createtime = (TextView) userInfoLayout.findViewById(R.id.content_createtime);

		if(content_createtime != null)
		{
			content_createtime.setVisibility(View.VISIBLE);
			String createtime = item.getCreateTime();
			
			// With no creation time, the current Date's toString is shown instead.
			if (createtime == null)			
				content_createtime.setText((new Date()).toString());
			else {
				// Both times are parsed in minute precision, so differences are whole minutes.
				// Created 10:15 and now 11:05 the same day gives 50 minutes. Three hours gives the
				// hours text. Zero, negative or 12 hours and more show the creation time as MM-dd
				// HH:mm.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String now = format.format((new Date())).toString();
				Date now2;
				try {
					Date created = format.parse(createtime);
					now2 = format.parse(now);
					
					long diffMinutes = (now2.getTime()-created.getTime())/(60*1000);
					long diffHours = (now2.getTime()-created.getTime())/(60*60*1000);
					if (diffMinutes < 60 && diffMinutes > 0) {
						content_createtime.setText(diffMinutes + context.getString(R.string.minutes_time));
					} else if (diffMinutes >=60
							&& diffHours < 12 && diffHours>0) {
						content_createtime.setText(diffHours + context.getString(R.string.hour_time));
					} else {
						String createdtext = String.format("%tm", created)+"-"+String.format("%td", created) + 
								" " + String.format("%tH", created) + ":"+String.format("%tM", created);
						content_createtime.setText(createdtext);
					}
				} catch (ParseException e) {
					content_createtime.setText(createtime.toString());
				}
			}
		}

		userInfoLayout.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * moreRows is a target count of groups from the start of items, not a count of new rows. It is
	 * capped at items.size(), and groups already in addedItems are skipped, so repeated calls only
	 * add the missing rows.
	 */
	private void addRows(int moreRows)
	{
		int size = this.items.size();
		
		if (moreRows > size)
			moreRows = size;
		
		for(int i= 0;i<moreRows;i++)
		{
			View view = View.inflate(context, R.layout.kanbagallery, null);
			if(view == null)
				continue;
			Kanba4tvActivity.VideoGroup group = items.get(i);
			// skip rows whose video list has already been added
			if(addedItems != null && addedItems.containsKey(group.getItems()) && addedItems.get(group.getItems()) == true)
				continue;
			
			// Rows are numbered from 1. The same number is the view id that arrowScroll reads back
			// and the string key in rowData, galleryAdapters and galleries.
			view.setId(i+1);
	
			TextView textView = (TextView)view.findViewById(R.id.videotype);
			if(textView != null)
			{
				textView.setText(group.getName());
			}
			
			KanbaGallery gallery = (KanbaGallery) view.findViewById(R.id.gallery);
			gallery.setTag(group.getName());
	
			GalleryAdapter adapter = new GalleryAdapter(group.getItems());
			gallery.setAdapter(adapter);
			
			gallery.setSpacing(5);
			// Starts the gallery at size*10 rather than at 0, so it can also scroll left. Because
			// getView wraps by modulo, 4 posts give position 40, which shows post 0.
			gallery.setSelection(group.getItems().size()*10,true);
			gallery.setFocusable(true);
			gallery.setFocusableInTouchMode(true);
			gallery.setFillData(group.getItems());
			
			rowContainer.addView(view);
			int rowindex = i+1;
			// rowindex is recorded here and in the two maps below under the same key as the view
			// id, so arrowScroll's focused-child id finds these entries.
			rowData.put(""+rowindex, group.getItems());
			this.addedItems.put(group.getItems(),true);
			
			gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this, gallery, adapter, rowindex));
	
			gallery.setOnItemClickListener(new GalleryItemClickListener(this, adapter));
			galleryAdapters.put(""+rowindex, adapter);
			galleries.put(""+rowindex, gallery);
		}
	}
	
	
	/**
	 * A null item is ignored. Otherwise SendTask runs under a ProgressTask dialog with this
	 * message, and the success or error listener is notified when it ends.
	 */
	public void sendItem(final VideoPost item, final List<VideoPost> itemList)
	{
		if (item == null) return;
		
		ProgressTask dialog = new ProgressTask(context);
		dialog.setMessage("点播发送中...");
		dialog.setTask(new SendTask(this, item, itemList));
		dialog.setSuccessCallback(new SendSuccessListener(this));
		dialog.setErrorCallback(new SendFailureListener(this));
		dialog.start();
	}

	
	/**
	 * Copies the given posts and reports Integer.MAX_VALUE items so the gallery scrolls endlessly;
	 * getView maps each position onto the list by modulo.
	 */
	class GalleryAdapter extends BaseAdapter 
	{
	    public List<VideoPost> items = new ArrayList<VideoPost>();
	    public List<VideoPost> archived = new ArrayList<VideoPost>();
		
	    GalleryAdapter(List<VideoPost> items) {
			if (items != null && items.size() > 0)
				this.items.addAll(items);
		}
		
		/**
		 * Moves the current posts into archived and empties items, after which getView leaves
		 * views unfilled and getItem returns null.
		 */
		final void flushItems()
	    {
			if(items != null && items.size() > 0)
	    	{
	    		archived.addAll(items);
	    		items.clear();
	    	}
	    }
		
	    @Override
	    public int getCount() {
		    return Integer.MAX_VALUE;
	    }

		@Override
		public Object getItem(int position) {
			// Only positions below items.size() return a post. Larger gallery positions give null,
			// even though getView wraps them.
			return position<items.size()?items.get(position%items.size()):null;
		}

	
		@Override
		public long getItemId(int position) {
			return position;
		}
		
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused, and the row layout is inflated only when none is passed
			// in.
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) context
		                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	                view = inflater.inflate(R.layout.kanbagalleryrow, null);
			}
			
			if(items.size() > 0)
			{
				VideoPost item = items.get(position%items.size());
			    
				if (item != null) {
					ImageView imageView = (ImageView)view.findViewById(R.id.video_pic);
				    if (imageView != null) {
				        try
				        {
				            // The loading placeholder is set first, so a recycled view does not
				            // keep the previous row's bitmap. An OutOfMemoryError here is printed
				            // and the view stays as it is.
				            imageView.setImageResource(R.drawable.shortvideo_loading);
				        }
				        catch (OutOfMemoryError e)
				        {
				            e.printStackTrace();
				        }
				        String url = item.getImageUrl();
				        
				        // The URL is stored on the view before the load starts, and a cached
				        // bitmap, if returned, replaces the placeholder at once.
				        imageView.setTag(url);
				        Bitmap cachedImage = imageLoader.loadImage(url, new GalleryImageCallback(this, imageView));
				        	
				        if (cachedImage != null) {
				            imageView.setImageBitmap(cachedImage);
						}
				    }
				}
			}
			return view;
		}
	}

	Handler handler = new ScrollHandler(this);
	
	/**
	 * Reset to false when setData runs in mode 1 and set to true by every up key.
	 */
	boolean reachedEnd = false;
	
}
