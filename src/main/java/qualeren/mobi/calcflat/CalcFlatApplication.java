package qualeren.mobi.calcflat;

import android.app.Application;

import java.util.Locale;

public class CalcFlatApplication extends Application {
	public static Locale currentLocale;

	@Override
	public void onCreate() {
		// Records the device default locale once, at process start.
		currentLocale = Locale.getDefault();
		super.onCreate();
	}
}
