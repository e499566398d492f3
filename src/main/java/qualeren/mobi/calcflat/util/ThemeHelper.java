package qualeren.mobi.calcflat.util;

import android.app.Activity;

import com.app.calculator.pluspro.R;

/**
 * Maps a theme id to its calculator style. Must run before the activity's views are inflated.
 */
public class ThemeHelper {

	public static void applyTheme(Activity activity, int themeId) {
		switch (themeId) {
		case 5:
			activity.setTheme(R.style.CalcTheme_Night);
			break;
		case 6:
			activity.setTheme(R.style.CalcTheme_Glass);
			break;
		case 7:
			activity.setTheme(R.style.CalcTheme_Graphite);
			break;
		case 8:
			activity.setTheme(R.style.CalcTheme_Ocean);
			break;
		case 10:
			activity.setTheme(R.style.CalcTheme_LightCyan);
			break;
		case 11:
			activity.setTheme(R.style.CalcTheme_Forest);
			break;
		case 12:
			activity.setTheme(R.style.CalcTheme_Classic);
			break;
		case 16:
			activity.setTheme(R.style.CalcTheme_Simple);
			break;
		default:
			// 1 and any unknown id
			activity.setTheme(R.style.CalcTheme);
			break;
		}
	}
}
