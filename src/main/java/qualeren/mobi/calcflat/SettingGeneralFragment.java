package qualeren.mobi.calcflat;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.app.calculator.pluspro.R;

/**
 * General settings screen: language, trigonometric mode, keeping calculations, haptic feedback and
 * result animation. The preferences store their own values; any change sets the host activity's
 * result to RESULT_OK.
 */
public class SettingGeneralFragment extends PreferenceFragment implements
		Preference.OnPreferenceChangeListener {

	private static final String[] KEYS = { "language", "trigonometric", "alwaysSave", "haptic",
			"animation" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.general);
		for (String key : KEYS) {
			findPreference(key).setOnPreferenceChangeListener(this);
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		getActivity().setResult(Activity.RESULT_OK);
		// True lets the preference store the new value.
		return true;
	}
}
