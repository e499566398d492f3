/*
 * Stores and reads long values under string keys in the context's default shared preferences,
 * fetching the preferences again on every call so no state is kept between calls.
 */
package qualeren.mobi.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers that read and write longs in the context's default shared preferences.
 */
public class LongPrefs {

	public static void putLong(Context context, String key, long value) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		// commit writes synchronously before returning, so a getLong right after sees the value;
		// its success flag is ignored.
		editor.commit();
	}

	public static long getLong(Context context, String key, long defaultValue) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getLong(key, defaultValue);

	}

}
