/*
 * Chooses the push_up or push_down transition pair for an Activity switch, or none, and stops an
 * ImageView's animation.
 */
package com.cynemex.base.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.cynemex.draw.R;

public class AnimUtil {
	
	public static void setAnim(Activity activity,boolean ifEnter){
		if(ifEnter){
			activity.overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
		}else{
			activity.overridePendingTransition(R.anim.push_down_in,R.anim.push_down_out);
		}
	}
	public static void cancelAnim(Activity activity){
		// Zero ids mean no animation for either side.
		activity.overridePendingTransition(0,0);
	}
	public static void clearAnim(ImageView img){
		img.clearAnimation();
	}

}
