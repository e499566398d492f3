package qualeren.mobi.calcflat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import qualeren.mobi.calcflat.helper.LocaleHelper;

import com.app.calculator.pluspro.R;

/**
 * Screen shown after a crash. It reads the message and stack trace from the "EXCEPTION" and
 * "STACKTRACE" extras and lets the user mail them as a report.
 */
public class ActivityException extends Activity implements View.OnClickListener {
	private String exceptionMessage;
	private String stackTrace;
	private Button reportButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LocaleHelper.applyLanguage(this.getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exception);
		// Either extra may be absent. String.format then prints "null" in the subject or body.
		exceptionMessage = getIntent().getStringExtra("EXCEPTION");
		stackTrace = getIntent().getStringExtra("STACKTRACE");
		reportButton = (Button) findViewById(R.id.btnReport);
		reportButton.setOnClickListener(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private String buildReportBody(String trace) {
		// Body layout: device info, app info, three blank lines, then the stack trace.
		return String.format("Info:\n%s\n%s\n\n\nEXCEPTION DETAILS:\n%s", getDeviceInfo(), getAppInfo(this), trace);
	}

	private String buildReportSubject(String message) {
		return String.format("[%s %s] Exception report - %s", getString(R.string.app_name), getAppVersion(getPackageName(), this), message);
	}

	public static String getDeviceInfo() {
		String ret = "";
		ret += "Manufactor: " + Build.MANUFACTURER;
		ret += "\nModel: " + Build.MODEL;
		ret += "\nAndroid version: " + Build.VERSION.RELEASE;
		return ret;
	}

	/**
	 * Get a string containing application name and version and the associated package name
	 */
	public static String getAppInfo(Context c) {
		String ret = "";
		ret += "AppInfo: " + c.getString(R.string.app_name);
		ret += " " + getAppVersion(c.getPackageName(), c) + "\n";
		ret += "Package: " + c.getPackageName();
		return ret;
	}

	/**
	 * Get the version name of the application, or an empty string if it cannot be read
	 */
	public static String getAppVersion(String packageName, Context c) {
		String ret = "";
		try {
			ret = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		} catch (Exception ignored) {
		}
		return ret;
	}

	/**
	 * Send an email to the specified recipient with the specified subject and body.
	 * 
	 * @param c
	 *            context to start the mail activity with
	 * @param recipient
	 *            recipient of the report
	 * @param subject
	 *            subject of the report
	 * @param body
	 *            body of the report
	 */
	public static void sendReportEmail(Context c, String recipient, String subject, String body) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { recipient });
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, body);
			// FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. Any throwable is
			// logged and swallowed, so the caller's finish() still runs.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			c.startActivity(intent);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnReport) {
			sendReportEmail(this, "reports@calcapp.example", buildReportSubject(exceptionMessage), buildReportBody(stackTrace));
			// Closes the screen whether or not a mail app was found.
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {
			finish();
			// Back asks for the main screen, then ends the whole process rather than returning to
			// the crashed screen.
			Intent in = new Intent(ActivityException.this, MainActivity.class);
			startActivity(in);
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
		}
	}
}
