/*
 * Static helpers that write and read booleans in the app's default shared preferences.
 */
package qualeren.mobi.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPrefs {

	public static void putBoolean(Context context, String key, boolean value) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		// commit writes to storage synchronously before returning; its success flag is ignored.
		editor.commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns defaultValue when the key has never been stored.
		return preferences.getBoolean(key, defaultValue);

	}

}
