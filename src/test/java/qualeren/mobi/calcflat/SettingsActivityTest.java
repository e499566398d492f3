package qualeren.mobi.calcflat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
	}
}
