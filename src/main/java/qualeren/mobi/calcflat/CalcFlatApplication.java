/*
 * Records the startup locale and installs a process-wide handler that turns any uncaught exception
 * into a crash-report screen. The handler passes the exception text and full stack trace to that
 * screen under the extra keys it reads.
 */
package qualeren.mobi.calcflat;

import android.app.Application;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

public class CalcFlatApplication extends Application {
	public static Locale defaultLocale;

	@Override
	public void onCreate() {
		// Read before anything else runs, so it holds the locale the process started with.
		defaultLocale = Locale.getDefault();
		super.onCreate();
		// An uncaught exception shows the crash report screen, then ends the process.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				StringWriter stackTrace = new StringWriter();
				ex.printStackTrace(new PrintWriter(stackTrace));
				Intent intent = new Intent(CalcFlatApplication.this, ActivityException.class);
				intent.putExtra("EXCEPTION", ex.toString());
				intent.putExtra("STACKTRACE", stackTrace.toString());
				// NEW_TASK is required to start an activity from an application context;
				// CLEAR_TASK removes the crashed task's existing activities.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}
}
