/*
 * Applies file-browser results to the activity's views on the handler's thread. Codes 0 and 2 both
 * rebuild a breadcrumb row from activity.listFiles(currentDir) and refill the file adapter from
 * the List<File> in msg.obj. They differ only in the segment click listener they attach and in how
 * the list selection is restored; code 2 uses the per-directory position kept in positionMap. Code
 * 3 shows a flat list, such as the storage roots from FileListLoadThread, with no breadcrumbs, and
 * code 1 shows a string as a toast. The branches share the activity's currentDir, pathContainer,
 * fileAdapter, fileListView and positionMap.
 */
package com.allavel.vodapp4tv;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.common.util.DensityUtil;

import java.io.File;
import java.util.List;

final class FileManagerHandler extends Handler {
	
	final FileManagerActivity activity;

	FileManagerHandler(FileManagerActivity activity) {
		super();
		this.activity = activity;
	}
	
    @Override
    public final void handleMessage(Message msg)
    {
        // Both views are fetched again for each message and may be null; each use checks for that
        // before touching them.
        View viewNull = activity.findViewById(R.id.filemanager_null_rl);
        View pathScroll = activity.findViewById(R.id.filemanager_scv);
        
        File tmpFile = null;
        switch (msg.what) {
	     case 0:
	         try {
	        	 // Hides the empty-folder view left over from an earlier empty listing before the
	        	 // new contents are shown.
	        	 if(viewNull != null && viewNull.getVisibility() == View.VISIBLE)
	        		 viewNull.setVisibility(View.GONE);
	        	 List<File> pathFiles = activity.listFiles(activity.currentDir);
	        	 // With exactly one path segment the path row is made unfocusable; two or more
	        	 // segments make it focusable again.
	        	 if(pathScroll != null) {
		        	 if(pathFiles != null && pathFiles.size() == 1) {
		        		 pathScroll.setFocusable(false);
		        	 }
		        	 else {
		        		 pathScroll.setFocusable(true);
		        	 }
	        	 }
	        	 // Old segments are removed only when the new path list is non-empty, so a null or
	        	 // empty result keeps the previous breadcrumbs.
	        	 if (pathFiles!=null && pathFiles.size()>0){
	        		 if (activity.pathContainer != null)
	        			 activity.pathContainer.removeAllViews();
	        		 

	        	TextView currentPathName;
	        	int len = pathFiles.size();

	        	// Each segment becomes a focusable, clickable TextView labelled with the file name
	        	// followed by " > ", except the path "/", which gets its own padded label.
	        	for (int cnt=0; cnt < len; cnt++){
	        		tmpFile = pathFiles.get(cnt);
	        		currentPathName = new TextView(activity.context);
	        		if (tmpFile.getAbsolutePath().equals("/"))
        				currentPathName.setText("  /  > ");
        			else
        				currentPathName.setText(tmpFile.getName() + " > ");
			         currentPathName.setFocusable(true);
			         currentPathName.setClickable(true);
	        		currentPathName.setTextColor(Color.parseColor("#333333"));
	        		currentPathName.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
	        		currentPathName.setPadding(DensityUtil.getDefaultPadding(activity.context), 0, DensityUtil.getDefaultPadding(activity.context), 0);
	        		currentPathName.setBackgroundResource(R.drawable.filemanager_item_selector);
	        		currentPathName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.getTextSize(activity.context,26F));
	        		currentPathName.setGravity(Gravity.CENTER);
	        		currentPathName.setSingleLine(true);
	        		// Each listener captures its own File, so clicking a segment jumps straight to
	        		// that directory.
	        		currentPathName.setOnClickListener(new PathSegmentClickListener(this, tmpFile));
	        		activity.pathContainer.addView(currentPathName);
	        	}
	        }
        // The adapter is cleared even when msg.obj is null, which leaves an empty list with no
        // empty-folder view.
        if(activity.fileAdapter != null) {
       		 activity.fileAdapter.clear();
       		 List<File> pathChilds = (List<File>)msg.obj;
       		 if(pathChilds != null) {
            	 // The list is made focusable and focused first; an empty result below takes focus
            	 // away again.
            	 activity.fileListView.setFocusable(true);
            	 activity.fileListView.requestFocus();
	       		 // For an empty directory, the empty-folder view is shown and focus moves to the
	       		 // last breadcrumb segment, since the list has nothing to focus.
	       		 if(pathChilds.size()==0) {
	       			 if(viewNull != null) {
	       				activity.fileListView.setFocusable(false);
	       				viewNull.setVisibility(View.VISIBLE);
	       			 }
	       			// lastIndex is the child count, so the last segment sits at lastIndex-1; a
	       			// missing or empty container skips the focus move.
	       			int lastIndex = activity.pathContainer != null ? activity.pathContainer.getChildCount() : 0;
	            	if (activity.pathContainer != null && lastIndex > 0){
	            		activity.pathContainer.getChildAt(lastIndex-1).requestFocus();
	            	}
	       		 }
	       		 else {
	           		 int chSize = pathChilds.size();
	      
	            	// Files are added in msg.obj order, then the list is refreshed once and the
	            	// first entry is selected and focused.
	            	for (int j=0;j<chSize;j++){
	            		activity.fileAdapter.add(pathChilds.get(j));
	            	}
	            	activity.fileAdapter.notifyDataSetChanged();
	            	activity.fileListView.setSelection(0);
	                activity.fileListView.requestFocus(0); 
	       		 }
       	 	 }
        }
          }catch (Exception e) {
              // Any failure is logged and ends the message, and it can leave the breadcrumbs and
              // the list partly updated.
              AppLog.e("FileManagerActivity", "LIST error--");
              e.printStackTrace();
          }
	         break;
	     // Does the same steps as code 0, but segments use FallbackPathSegmentClickListener and
	     // the selection comes from positionMap.
	     case 2:
	         try {
	        	 if(viewNull != null && viewNull.getVisibility() == View.VISIBLE)
	        		 viewNull.setVisibility(View.GONE);
	        	 List<File> pathFiles = activity.listFiles(activity.currentDir);
	        	 if(pathScroll != null) {
		        	 if(pathFiles != null && pathFiles.size() == 1) {
		        		 pathScroll.setFocusable(false);
		        	 }	
		        	 else {
		        		 pathScroll.setFocusable(true);
		        	 }
	        	 }
	        	 if (pathFiles!=null && pathFiles.size()>0){
	        		
	        		 if (activity.pathContainer != null)
	        			 activity.pathContainer.removeAllViews();
	        		 

	        	TextView currentPathName;
	        	int len = pathFiles.size();

	        	for (int cnt=0; cnt < len; cnt++){
	        		tmpFile = pathFiles.get(cnt);
	        		currentPathName = new TextView(activity.context);
	        		if (tmpFile.getAbsolutePath().equals("/"))
	        			currentPathName.setText("  /  > ");
	        		else
	        			currentPathName.setText(tmpFile.getName() + " > ");
			         currentPathName.setFocusable(true);
			         currentPathName.setClickable(true);
			         currentPathName.setTextColor(Color.parseColor("#333333"));
			         currentPathName.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
	                            ViewGroup.LayoutParams.WRAP_CONTENT));
			         currentPathName.setPadding(DensityUtil.getDefaultPadding(activity.context), 0,DensityUtil.getDefaultPadding(activity.context), 0);
			         currentPathName.setBackgroundResource(R.drawable.filemanager_item_selector);
			         currentPathName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.getTextSize(activity.context,26F));
			         currentPathName.setGravity(Gravity.CENTER);
			         currentPathName.setSingleLine(true);
			        
			         currentPathName.setOnClickListener(new FallbackPathSegmentClickListener(this, tmpFile));
			         activity.pathContainer.addView(currentPathName);
	        	}
	        }
	        if(activity.fileAdapter != null) {
	       		 activity.fileAdapter.clear();
	       		 List<File> pathChilds = (List<File>)msg.obj;
	       		 if(pathChilds != null) {
	            	 activity.fileListView.setFocusable(true);
	            	 activity.fileListView.requestFocus();
		       		 if(pathChilds.size()==0) {
		       			 if(viewNull != null) {
		       				activity.fileListView.setFocusable(false);
		       				viewNull.setVisibility(View.VISIBLE);
		       			 }
		       			int lastIndex = activity.pathContainer != null ? activity.pathContainer.getChildCount() : 0;
		            	if (activity.pathContainer != null && lastIndex > 0){
		            		activity.pathContainer.getChildAt(lastIndex-1).requestFocus();
		            	}
		       		 }
		       		 else {
		           		 int chSize = pathChilds.size();
		      
		            	for (int j=0;j<chSize;j++){
		            		activity.fileAdapter.add(pathChilds.get(j));
		            	}
		            	activity.fileAdapter.notifyDataSetChanged();
		            	// Restores the row last stored for currentDir; for example, a folder
		            	// stored with 5 reopens on row 5, while a folder missing from the map
		            	// starts at row 0.
		            	if(activity.positionMap.containsKey(activity.currentDir)) {
		            		AppLog.d("FileManagerActivity", "positionMap.get(currentPathDir) = "+activity.positionMap.get(activity.currentDir));
		            		int position = activity.positionMap.get(activity.currentDir);
		            		activity.fileListView.setSelection(position);
			                activity.fileListView.requestFocus(position);
		            	}
		            	else {
		            		activity.fileListView.requestFocus(0);
		            		activity.fileListView.setSelection(0);
		            	}
		       		 }
	       	 	 }
	        }
          }catch (Exception e) {
              e.printStackTrace();
          }
	         break;
	     // msg.obj is cast to String and shown as a long toast.
	     case 1:
	         Toast.makeText(activity.context, 
	        		 (String)msg.obj,
	                 Toast.LENGTH_LONG).show();
	         break;
	     // Clears the breadcrumbs entirely and leaves the path row unfocusable, so only the flat
	     // list takes focus.
	     case 3:
	    	 	if(viewNull != null && viewNull.getVisibility() == View.VISIBLE)
	    	 		viewNull.setVisibility(View.GONE);
	    	 	if(pathScroll != null)
	    	 		pathScroll.setFocusable(false);	
	    	 	if(activity.pathContainer != null)
	    	 		activity.pathContainer.removeAllViews();
	    	 	if(activity.fileAdapter != null) {
	    	 		activity.fileAdapter.clear();
	    	 		List<File> files = (List<File>)msg.obj;
	    	 		// Unlike codes 0 and 2, an empty list here shows no empty-folder view and
	    	 		// keeps the list focusable.
	    	 		if(files != null) {
		    	 		activity.fileListView.setFocusable(true);
		    	 		activity.fileListView.requestFocus();
		    	 		for(int i=0;i<files.size();i++) {
		        			activity.fileAdapter.add(files.get(i));
		        		}
		    	 		activity.fileAdapter.notifyDataSetChanged();
		    	 		activity.fileListView.setSelection(0);
		                activity.fileListView.requestFocus(0); 
	    	 		}
	    	 	}
	         break;
        }
        super.handleMessage(msg);
    }

}
