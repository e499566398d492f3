/*
 * Stand-in for the ad SDK's start call. The ad service is not part of this project: this plain
 * stand-in does nothing.
 */
package com.hungo.zen;

import android.app.Activity;

public class GrowZen {
	public static void start(Activity activity) {
	}
}
