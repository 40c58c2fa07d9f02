/*
 * A Gallery that also holds caller-managed state: the last selected position, starting at 0, and a
 * video post list that the first setFillData call creates and every later call appends to rather
 * than replaces.
 */
package com.allavel.common.ksview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

import com.allavel.common.model.VideoPost;

import java.util.ArrayList;

public class KanbaGallery extends Gallery {
    public int lastSelectedPosition=0;  
    public ArrayList<VideoPost> fillData;


	public KanbaGallery(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public final int getLastSelectedPosition() {
		return lastSelectedPosition;
	}
	
	public final ArrayList<VideoPost> getFillData() {
		if (fillData!=null)
			return fillData;
		else
			return null;
	}
	
	public void setFillData(ArrayList<VideoPost> fillData) {
		if (this.fillData==null){
			this.fillData = new ArrayList<VideoPost>();
		}
		// Passing null here throws NullPointerException from addAll.
		this.fillData.addAll(fillData);
	}
	
	public void setLastSelectedPosition(int lastSelectedPosition) {
		this.lastSelectedPosition = lastSelectedPosition;
	}
	 
}
