/*
 * Loads the display preferences and keeps four of them (text size, key text size, text style,
 * font) showing a readable summary of their saved index. On creation each summary comes from the
 * stored string parsed as an int, with defaults 1, 1, 0 and 0. On change, onPreferenceChange
 * writes the new value itself, updates the summary and sets RESULT_OK on the host activity.
 */
package qualeren.mobi.calcflat;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;

import qualeren.mobi.preferences.PrefUtils;
import qualeren.mobi.view.MListPreferenceFont;
import qualeren.mobi.view.MListPreferenceFontSize;
import qualeren.mobi.view.MListPreferenceFontStyle;

import com.app.calculator.pluspro.R;

public class SettingDisplayFramgnet extends PreferenceFragment implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	private MListPreferenceFontSize fontSizePref;
	private MListPreferenceFontSize buttonFontSizePref;
	private MListPreferenceFontStyle fontStylePref;
	private MListPreferenceFont fontPref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.display);
		// Each key must exist in the XML with the matching custom type, or the cast or the
		// listener call fails.
		fontSizePref = (MListPreferenceFontSize) findPreference("fontSize");
		fontSizePref.setOnPreferenceChangeListener(this);
		// Stored values must parse as integers, or Integer.parseInt throws here and again in
		// onPreferenceChange.
		updateFontSizeSummary(Integer.parseInt(PrefUtils.getString(getActivity(),
				"fontSize", "1")));
		buttonFontSizePref = (MListPreferenceFontSize) findPreference("buttonFontSize");
		buttonFontSizePref.setOnPreferenceChangeListener(this);
		updateButtonFontSizeSummary(Integer.parseInt(PrefUtils.getString(getActivity(),
				"buttonFontSize", "1")));
		fontStylePref = (MListPreferenceFontStyle) findPreference("fontStyle");
		fontStylePref.setOnPreferenceChangeListener(this);
		updateFontStyleSummary(Integer.parseInt(PrefUtils.getString(getActivity(),
				"fontStyle", "0")));
		fontPref = (MListPreferenceFont) findPreference("font");
		fontPref.setOnPreferenceChangeListener(this);
		updateFontSummary(Integer.parseInt(PrefUtils.getString(getActivity(),
				"font", "0")));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ListView lv = (ListView) view.findViewById(android.R.id.list);
		// A transparent divider with zero height removes the lines between rows.
		lv.setDivider(getResources().getDrawable(android.R.color.transparent));
		lv.setDividerHeight(0);
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Maps 0 to small, 1 to normal, 2 to large, and any other value, such as 5 or -1, to huge.
	 */
	private void updateFontSizeSummary(int value) {
		if (value == 0) {
			fontSizePref.setSummary(getString(R.string.small));
		} else if (value == 1) {
			fontSizePref.setSummary(getString(R.string.normal));
		} else if (value == 2) {
			fontSizePref.setSummary(getString(R.string.large));
		} else {
			fontSizePref.setSummary(getString(R.string.huge));
		}
	}
	private void updateButtonFontSizeSummary(int value) {
		if (value == 0) {
			buttonFontSizePref.setSummary(getString(R.string.small));
		} else if (value == 1) {
			buttonFontSizePref.setSummary(getString(R.string.normal));
		} else if (value == 2) {
			buttonFontSizePref.setSummary(getString(R.string.large));
		} else {
			buttonFontSizePref.setSummary(getString(R.string.huge));
		}
	}

	/**
	 * Maps 0 to normal, 1 to italic, 2 to bold and any other value to bold italic.
	 */
	private void updateFontStyleSummary(int value) {
		if (value == 0) {
			fontStylePref.setSummary(getString(R.string.normal));
		} else if (value == 1) {
			fontStylePref.setSummary(getString(R.string.italic));
		} else if (value == 2) {
			fontStylePref.setSummary(getString(R.string.bold));
		} else {
			fontStylePref.setSummary(getString(R.string.bold_italic));
		}
	}

	/**
	 * Handles indexes 0 to 13; any other value leaves the current summary unchanged.
	 */
	private void updateFontSummary(int value) {
		if (value == 0) {
			fontPref.setSummary(getString(R.string.font_0));
		} else if (value == 1) {
			fontPref.setSummary(getString(R.string.font_1));
		} else if (value == 2) {
			fontPref.setSummary(getString(R.string.font_2));
		} else if (value == 3) {
			fontPref.setSummary(getString(R.string.font_3));
		} else if (value == 4) {
			fontPref.setSummary(getString(R.string.font_4));
		} else if (value == 5) {
			fontPref.setSummary(getString(R.string.font_5));
		}else if (value == 6) {
			fontPref.setSummary(getString(R.string.font_6));
		}else if (value == 7) {
			fontPref.setSummary(getString(R.string.font_7));
		}else if (value == 8) {
			fontPref.setSummary(getString(R.string.font_8));
		}else if (value == 9) {
			fontPref.setSummary(getString(R.string.font_9));
		}else if (value== 10) {
			fontPref.setSummary(getString(R.string.font_10));
		}else if (value == 11) {
			fontPref.setSummary(getString(R.string.font_11));
		}else if (value == 12) {
			fontPref.setSummary(getString(R.string.font_12));
		}else if (value == 13) {
			fontPref.setSummary(getString(R.string.font_13));
		}
		
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Returning false lets the default click handling open the list.
		return false;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Each branch sets the value and summary itself, then the method returns false, so the
		// framework applies no change of its own.
		if ("fontSize".equals(preference.getKey())) {
			fontSizePref.setValue(newValue.toString());
			updateFontSizeSummary(Integer.parseInt(newValue.toString()));
			// RESULT_OK tells the activity that opened settings that a display value changed.
			getActivity().setResult(Activity.RESULT_OK);
		}else if ("buttonFontSize".equals(preference.getKey())) {
			buttonFontSizePref.setValue(newValue.toString());
			updateButtonFontSizeSummary(Integer.parseInt(newValue.toString()));
			getActivity().setResult(Activity.RESULT_OK);
		} else if ("fontStyle".equals(preference.getKey())) {
			fontStylePref.setValue(newValue.toString());
			updateFontStyleSummary(Integer.parseInt(newValue.toString()));
			getActivity().setResult(Activity.RESULT_OK);
		} else if ("font".equals(preference.getKey())) {
			fontPref.setValue(newValue.toString());
			updateFontSummary(Integer.parseInt(newValue.toString()));
			getActivity().setResult(Activity.RESULT_OK);
		}
		return false;
	}

}
