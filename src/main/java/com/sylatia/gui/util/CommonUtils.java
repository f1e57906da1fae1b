/*
 * Computes bar heights in pixels for an activity: the status bar from the top of the window's
 * visible frame, the action bar as the content view's top minus that, and a custom bar from a
 * dimension resource.
 */
package com.sylatia.gui.util;

import android.graphics.Rect;
import android.view.Window;

import com.sylatia.R;
import com.sylatia.gui.activity.ActivityBase;

public class CommonUtils {
	public static int getStatusBarHeight(ActivityBase activity) { 
	      Rect frame = new Rect(); 
	      activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
	      int statusBarHeight = frame.top; 
	      return statusBarHeight;      
	 } 
	
	public static int getActionBarHeight(ActivityBase activity) {
		int contentTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();  
		// Both values come from laid-out views, so call this after layout.
		int actionBarHeight = contentTop - getStatusBarHeight(activity);
		return actionBarHeight;
	}

	public static int getCustomActionBarHeight(ActivityBase activity) {
		int actionBarHeight = activity.getResources().getDimensionPixelOffset(R.dimen.actionBarSize);
		return actionBarHeight;
	}
}
