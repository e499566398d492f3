/*
 * Stand-in for the ad SDK's full-screen ad call. The ad service is not part of this project:
 * this plain stand-in does nothing, so the screens that call it run without ads.
 */
package com.hungo.zen;

import android.app.Activity;

public class AdMobs {
	public static void addFullScreen(Activity activity) {
	}
}
