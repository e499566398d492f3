/*
 * Stores and reads string values under string keys in the context's default shared preferences,
 * fetching the preferences again on each call with no state kept in between.
 */
package qualeren.mobi.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers that read and write strings in the context's default shared preferences.
 */
public class PrefUtils {

	public static void putString(Context context, String key, String value) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getString(Context context, String key, String defaultValue) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// If the key holds a value of another type, getString throws ClassCastException instead of
		// returning defaultValue.
		return preferences.getString(key, defaultValue);

	}

}
