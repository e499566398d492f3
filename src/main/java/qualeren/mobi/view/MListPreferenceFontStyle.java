package qualeren.mobi.view;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * List preference for fontStyle (its entries and values are in display.xml).
 */
public class MListPreferenceFontStyle extends ListPreference {

	public MListPreferenceFontStyle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
