/*
 * Stores and reads int values under string keys in the context's default shared preferences,
 * fetching the preferences again on each call and keeping no state.
 */
package qualeren.mobi.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers that read and write ints in the context's default shared preferences.
 */
public class ThemePrefs {

	public static void putInt(Context context, String key, int value) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		// commit blocks until the write is done, so a getInt straight after returns the new value;
		// the returned success flag is dropped.
		editor.commit();
	}

	public static int getInt(Context context, String key, int defaultValue) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getInt(key, defaultValue);

	}

}
