package qualeren.mobi.view;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * List preference for fontSize and buttonFontSize (its entries and values are in display.xml).
 */
public class MListPreferenceFontSize extends ListPreference {

	public MListPreferenceFontSize(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
