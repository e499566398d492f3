/*
 * Stand-in for the crash-reporting SDK's start call, c.a(Context, kits...). The reporting service is
 * not part of this project: this plain stand-in does nothing (the app's own ActivityException
 * screen still reports crashes).
 */
package a.a.a.a;

import android.content.Context;

public class c {
	public static void a(Context context, Object... kits) {
	}
}
