package qualeren.mobi.view;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * List preference for font (its entries and values are in display.xml).
 */
public class MListPreferenceFont extends ListPreference {

	public MListPreferenceFont(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
