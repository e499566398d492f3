package qualeren.mobi.calcflat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.app.calculator.pluspro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import qualeren.mobi.calcflat.adapter.SettingsPagerAdapter;
import qualeren.mobi.calculator.view.ScrollViewColumn;
import qualeren.mobi.calculator.view.ScrollViewRow;
import qualeren.mobi.calculator.view.TextNumber;
import qualeren.mobi.calculator.view.TextResult;
import qualeren.mobi.preferences.AppPrefs;
import qualeren.mobi.preferences.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private SettingsActivity activity;
	private ViewPager pager;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		pager = (ViewPager) activity.findViewById(R.id.pager);
	}

	/** Taps the row at position on the page, then (for a list) the entry at choice in its dialog. */
	private void choose(int page, int position, int choice) {
		PreferenceFragment fragment = (PreferenceFragment) ((SettingsPagerAdapter) pager.getAdapter()).getItem(page);
		ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
		list.performItemClick(null, position, position);
		if (choice >= 0) {
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			dialog.getListView().performItemClick(null, choice, choice);
			// The pick posts this dismiss to the dialog's window, which Robolectric never attaches
			dialog.dismiss();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void generalChangesAreStoredAndSetResultOk() {
		// Nothing changed: MainActivity must not restart
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

		choose(0, 1, 1); // trigonometric: degrees
		assertEquals("1", PrefUtils.getString(activity, "trigonometric", "0"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		choose(0, 2, -1); // alwaysSave: off
		assertFalse(AppPrefs.getBoolean(activity, "alwaysSave", true));
	}

	@Test
	public void displayChangeIsStoredAndSetsResultOk() {
		pager.setCurrentItem(1);
		choose(1, 3, 3); // font
		assertEquals("3", PrefUtils.getString(activity, "font", "0"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		choose(1, 2, 2); // font style: bold, on the restarted calculator's number and result
		assertArrayEquals(new int[] { Typeface.BOLD, Typeface.BOLD }, cellStyles());
		choose(1, 2, 0); // normal
		assertArrayEquals(new int[] { Typeface.NORMAL, Typeface.NORMAL }, cellStyles());
	}

	/** The typeface styles of the number and the result of "1 =" on a newly started calculator. */
	private static int[] cellStyles() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn1).performClick();
		main.findViewById(R.id.btnEqual).performClick();
		ScrollViewColumn column = (ScrollViewColumn) ((ScrollViewRow) main.findViewById(R.id.scrollViewMain)).getItem(0);
		return new int[] { ((TextNumber) column.getItem(0)).getTypeface().getStyle(),
				((TextResult) column.getItem(2)).getTypeface().getStyle() };
	}
}
