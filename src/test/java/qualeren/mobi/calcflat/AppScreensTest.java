/*
 * Robolectric tests for MainActivity's launch dialogs, sharing, slide-menu entries, the quickstart
 * and help screens, and the crash-report path. The application is fetched again before every test.
 * Most tests build MainActivity through start(), which also runs the main looper for a second so
 * posted work finishes. Results are read from Robolectric shadows: started intents, toasts and the
 * latest dialog. Tests that skip the first-launch flow set key_first_install to false before
 * starting, and addSender registers a fake ACTION_SEND target so share choosers have an app to
 * list.
 */
package qualeren.mobi.calcflat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.calculator.pluspro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import qualeren.mobi.preferences.AppPrefs;
import qualeren.mobi.preferences.LongPrefs;

/**
 * Start, sharing, the slide menu's entries, quickstart, help and the crash report screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
	/**
	 * The application shared by the preference writes, the package-manager shadow and the
	 * started-intent checks.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Advances the main looper's clock by one second and runs every task due in that time, so work
	 * posted with delays of up to a second is done before the test asserts.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Each call creates, starts and resumes a new MainActivity, so repeated calls in one test act
	 * as later launches against the same stored preferences.
	 */
	private MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/**
	 * Makes the shadow package manager answer an ACTION_SEND intent of the given MIME type with
	 * one activity named packageName + ".Send". The applicationInfo is filled in as well, so a
	 * chooser built from this query can list it.
	 */
	private void addSender(String type, String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.name = packageName + ".Send";
		info.activityInfo.packageName = packageName;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), info);
	}

	@Test
	public void firstLaunchShowsQuickstartAndMenuLaterTheChangelogOnce() {
		// With fresh preferences this is a first install: MainActivity starts QuickstartActivity
		// and opens the slide menu, while the keypad stays shown.
		MainActivity first = start();
		assertEquals(QuickstartActivity.class.getName(),
				shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.getSlidingMenu().isMenuShowing());
		assertTrue(first.findViewById(R.id.btnEqual).isShown());

		// The second launch starts nothing and shows the change-log dialog. The third launch,
		// after ShadowDialog.reset clears that record, shows no dialog at all, so the change log
		// appears only once.
		MainActivity second = start();
		assertNull(shadowOf(second).getNextStartedActivity());
		assertEquals(app.getString(R.string.change_logs),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textTitle)).getText().toString());
		ShadowDialog.reset();
		start();
		assertNull(ShadowDialog.getLatestDialog());

		// five days after the first launch the rate dialog shows
		LongPrefs.putLong(app, "key_rate_time", System.currentTimeMillis() - 6 * 86400000L);
		start();
		assertEquals(app.getString(R.string.rate),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textTitle)).getText().toString());
	}

	@Test
	public void shareSavesTheRowAsImageAndSendsItToTheChosenApp() {
		// Marks the first install as done, so the quickstart launch is not queued ahead of the
		// share intent checked below.
		AppPrefs.putBoolean(app, "key_first_install", false);
		addSender("image/*", "com.example.mail");
		MainActivity activity = start();
		activity.findViewById(R.id.btnShare).performClick();
		// With no calculation yet, share does no more than toast please_calculations.
		assertEquals(app.getString(R.string.please_calculations), ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.btn8).performClick();
		activity.findViewById(R.id.btnEqual).performClick();
		activity.findViewById(R.id.btnShare).performClick();
		// After 8 = there is a row to share, and sharing must leave exactly one non-empty .jpg in
		// a folder named after the app on external storage.
		File[] images = new File(android.os.Environment.getExternalStorageDirectory(), app.getString(R.string.app_name))
				.listFiles();
		assertEquals(1, images.length);
		assertTrue(images[0].getName().endsWith(".jpg") && images[0].length() > 0);

		ListView apps = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		// The chooser lists only the sender added above. Picking it starts an intent aimed at that
		// component, with the saved image's file Uri as EXTRA_STREAM.
		assertEquals(1, apps.getAdapter().getCount());
		shadowOf(apps).performItemClick(0);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(new ComponentName("com.example.mail", "com.example.mail.Send"), sent.getComponent());
		assertEquals(Uri.fromFile(images[0]), sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void menuEntriesOpenTheirScreens() {
		AppPrefs.putBoolean(app, "key_first_install", false);
		addSender("text/plain", "com.example.chat");
		MainActivity activity = start();
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.listViewDrawer);
		// the store entry is hidden: the pro package, this app's own, is installed
		assertEquals(5, menu.getExpandableListAdapter().getChildrenCount(0));

		// Flat positions 1 and 2 follow the group header at 0. They must start SettingsActivity
		// with request 101 and ThemeActivity with request 100, paired by index.
		int[] requests = {101, 100};
		Class<?>[] screens = {SettingsActivity.class, ThemeActivity.class};
		for (int i = 0; i < 2; i++) {
			menu.performItemClick(null, i + 1, 0);
			ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
			assertEquals(requests[i], started.requestCode);
		}
		menu.performItemClick(null, 3, 0);
		// Position 3 is help; when activities are not checked, its first intent carries only the
		// vnd.youtube: scheme as data.
		assertEquals("vnd.youtube:", shadowOf(activity).getNextStartedActivity().getDataString());
		// with no app for the video link or the bare id, help does nothing
		shadowOf(app).checkActivities(true);
		// Drops the queued intents, so the null check sees only what the second help tap starts.
		shadowOf(activity).clearNextStartedActivities();
		menu.performItemClick(null, 3, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(app).checkActivities(false);

		menu.performItemClick(null, 4, 0);
		// Position 4 shares the app: the chooser lists the text/plain sender, and the sent text
		// must end with id= plus this package name.
		ListView apps = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		shadowOf(apps).performItemClick(0);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.chat", sent.getComponent().getPackageName());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));

		menu.performItemClick(null, 5, 0);
		assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Back closes the menu first
		activity.getSlidingMenu().showMenu(false);
		// With the menu open, onBackPressed only closes the menu and the activity keeps running.
		activity.onBackPressed();
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		assertFalse(activity.isFinishing());
	}

	/**
	 * QuickstartActivity must finish on its OK button, and HelpActivity on the action-bar home
	 * item.
	 */
	@Test
	public void quickstartAndHelpClose() {
		QuickstartActivity quickstart = Robolectric.buildActivity(QuickstartActivity.class).setup().get();
		quickstart.findViewById(R.id.btnOk).performClick();
		assertTrue(quickstart.isFinishing());

		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		shadowOf(help).clickMenuItem(android.R.id.home);
		assertTrue(help.isFinishing());
	}

	@Test
	public void uncaughtExceptionOpensTheReportScreen() {
		// Calls the installed default handler directly on the test thread, as an uncaught throw
		// would. It must start ActivityException from the application with the stack trace in
		// STACKTRACE.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("boom"));
		Intent crash = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityException.class.getName(), crash.getComponent().getClassName());
		// The trace contains this test class's frame because the exception is created inside this
		// method.
		assertTrue(crash.getStringExtra("STACKTRACE").contains("AppScreensTest"));

		// The report screen is built from the captured intent. Its report button must send an
		// ACTION_SEND whose subject ends with the exception's toString and whose body names the
		// package, and then the screen must finish.
		Activity report = Robolectric.buildActivity(ActivityException.class, crash).setup().get();
		report.findViewById(R.id.btnReport).performClick();
		Intent mail = shadowOf(report).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("java.lang.IllegalStateException: boom"));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Package: " + app.getPackageName()));
		assertTrue(report.isFinishing());
	}
}
