/*
 * Keeps the app language and the number separators in step. applyLanguage turns the "language"
 * index preference into a language string from R.array.entriesListLanguage and builds a Locale
 * from it. It then saves the separators and the language string through saveFormatSettings, and
 * finally switches the default Locale and the resource configuration. getLocale later rebuilds a
 * Locale from the saved language string. The separator getters return the saved characters,
 * falling back to "," and "." before anything is saved.
 */
package qualeren.mobi.calcflat.helper;

import android.content.Context;
import android.content.res.Configuration;

import qualeren.mobi.calcflat.CalcFlatApplication;
import qualeren.mobi.preferences.PrefUtils;

import com.app.calculator.pluspro.R;

import java.util.Locale;

public class LocaleHelper {
	public static String getGroupSeparator(Context c) {
		return PrefUtils.getString(c, "group_separator", ",");
	}

	public static String getDecimalSeparator(Context c) {
		return PrefUtils.getString(c, "decimal_separator", ".");
	}

    public static Locale getLocale(Context c){
        // "default_lang" means follow CalcFlatApplication.defaultLocale. Any other stored value is
        // read as a language tag, so "pt-BR" keeps its region.
        if(PrefUtils.getString(c, "key_my_language","en").equals("default_lang")){
            return CalcFlatApplication.defaultLocale;
        }else{
            return Locale.forLanguageTag(PrefUtils.getString(c, "key_my_language","en"));
        }
    }

	public static void applyLanguage(Context context) {
        // The index is stored as a string. Only 0 to 35 match a case below; any other value leaves
        // newLang null.
        int pos = Integer.parseInt(PrefUtils.getString(context, "language", "0"));
        String[] languages = context.getResources().getStringArray(R.array.entriesListLanguage);
        String newLang = null;
        Locale myLocale;
        Configuration config = context.getResources().getConfiguration();
        // Case k reads languages[k] for k from 1 to 35. Entry 0 of the array is never read because
        // case 0 uses the "default_lang" marker.
        switch (pos) {
            case 0:
                newLang = "default_lang";
                break;
            case 1:
                newLang = languages[1];
                break;
            case 2:
                newLang = languages[2];
                break;
            case 3:
                newLang = languages[3];
                break;
            case 4:
                newLang = languages[4];
                break;
            case 5:
                newLang = languages[5];
                break;
            case 6:
                newLang = languages[6];
                break;
            case 7:
                newLang = languages[7];
                break;
            case 8:
                newLang = languages[8];
                break;
            case 9:
                newLang = languages[9];
                break;
            case 10:
                newLang = languages[10];
                break;
            case 11:
                newLang = languages[11];
                break;
            case 12:
                newLang = languages[12];
                break;
            case 13:
                newLang = languages[13];
                break;
            case 14:
                newLang = languages[14];
                break;
            case 15:
                newLang = languages[15];
                break;
            case 16:
                newLang = languages[16];
                break;
            case 17:
                newLang = languages[17];
                break;
            case 18:
                newLang = languages[18];
                break;
            case 19:
                newLang = languages[19];
                break;
            case 20:
                newLang = languages[20];
                break;
            case 21:
                newLang = languages[21];
                break;
            case 22:
                newLang = languages[22];
                break;
            case 23:
                newLang = languages[23];
                break;
            case 24:
                newLang = languages[24];
                break;
            case 25:
                newLang = languages[25];
                break;
            case 26:
                newLang = languages[26];
                break;
            case 27:
                newLang = languages[27];
                break;
            case 28:
                newLang = languages[28];
                break;
            case 29:
                newLang = languages[29];
                break;
            case 30:
                newLang = languages[30];
                break;
            case 31:
                newLang = languages[31];
                break;
            case 32:
                newLang = languages[32];
                break;
            case 33:
                newLang = languages[33];
                break;
            case 34:
                newLang = languages[34];
                break;
            case 35:
                newLang = languages[35];
                break;
        }
        // The constant goes on the left so this test works before newLang is dereferenced in the
        // later branches.
        if ("default_lang".equals(newLang)) {
            myLocale = CalcFlatApplication.defaultLocale;
        } else if (newLang.equals("pt-BR")) {
            // The single-string Locale constructor would treat "pt-BR" as the whole language.
            // Splitting it keeps the country, and the same holds for "zh-TW".
            myLocale = new Locale("pt", "BR");
        } else if (newLang.equals("zh-TW")) {
            myLocale = new Locale("zh", "TW");
        } else {
            myLocale = new Locale(newLang);
        }
        // Separators are derived from myLocale, which is passed in explicitly, so this does not
        // depend on the default Locale set below.
        saveFormatSettings(context, myLocale, newLang);
        Locale.setDefault(myLocale);
        // The resources' own Configuration is changed and then pushed with updateConfiguration, so
        // later resource lookups use the new locale.
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}

	// Derives the group and decimal separators from how the locale formats 1000.9
	private static void saveFormatSettings(Context c, Locale locale, String language) {
		// Suppose the format renders this value as "1,000.9". Then charAt(1) is the group
		// separator ',' and charAt(5) is the decimal separator '.'. For "1.000,9" they are '.' and
		// ','.
		double x = 1000.9;
		String formatedString = Evaluator.getNumberFormat(c, locale).format(x);

		PrefUtils.putString(c, "group_separator", String.valueOf(formatedString.charAt(1)));
		PrefUtils.putString(c, "decimal_separator",	String.valueOf(formatedString.charAt(5)));
        // Stores the raw string, either "default_lang" or an array entry. getLocale reads it back.
        PrefUtils.putString(c, "key_my_language", language);
	}
}
