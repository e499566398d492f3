/*
 * Starts the app's launcher activity under Robolectric, optionally presses keys, and prints the
 * screen's visible text. Both findKey and print walk the decor view depth first, parents before
 * children. Each press is followed by a one-second idle of the main looper, so work the click
 * posts has finished before the next key is looked up or the screen is printed.
 */
package qualeren.mobi.calcflat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start: launches the manifest's launcher activity as Android does, brings it to resumed
 * and prints what its screen shows. -Dkeys="1,+,2,=" presses those keys, by label, first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent names the manifest's MAIN/LAUNCHER component, so the activity class is
		// loaded by name instead of being written into the test.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass makes the class usable with buildActivity, and throws ClassCastException if
		// the class named in the manifest is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and makes the activity visible, so the
		// activity ends up resumed with its views laid out.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs tasks posted or delayed on the paused main looper within one second, so startup
		// animations have settled before anything is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String keys = System.getProperty("keys", "");
		// Without the isEmpty check, "".split(",") would yield one empty label and report a
		// missing key; "1,+,2,=" gives four presses in that order.
		for (String label : keys.isEmpty() ? new String[0] : keys.split(",")) {
			View key = findKey(activity.getWindow().getDecorView(), label.trim());
			if (key == null) {
				// A missing key only prints a line; the test goes on and does not fail.
				System.out.println("No key labelled " + label);
			} else {
				key.performClick();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			}
		}
		System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Returns the first shown Button in child order whose text equals the label exactly, so with
	 * duplicate labels the earlier one wins; isShown skips buttons inside hidden parents.
	 */
	private static View findKey(View view, String label) {
		if (view instanceof Button && view.isShown() && label.equals(((Button) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findKey(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Prints one line for each group of visible texts that sit side by side. */
	private static void print(View view) {
		// A hidden group is skipped with all its children, and a view that is not a group prints
		// nothing itself, since lines are built from a group's children.
		if (!(view instanceof ViewGroup) || !view.isShown()) {
			return;
		}
		ViewGroup group = (ViewGroup) view;
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// Only direct TextView children go on this group's line, and Buttons count as
			// TextViews, so key labels print too; empty texts are skipped.
			if (child instanceof TextView && child.isShown() && ((TextView) child).length() > 0) {
				// Children "12" and "+" print as "12 | +".
				line.append(line.length() > 0 ? " | " : "").append(((TextView) child).getText());
			}
		}
		if (line.length() > 0) {
			// Groups with an id get their resource entry name as a prefix; groups without one
			// print the bare line.
			String name = group.getId() != View.NO_ID ? group.getResources().getResourceEntryName(group.getId()) + ": " : "";
			System.out.println(name + line);
		}
		// Nested groups are printed after their parent's line, each on lines of their own.
		for (int i = 0; i < group.getChildCount(); i++) {
			print(group.getChildAt(i));
		}
	}
}
