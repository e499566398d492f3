/*
 * Tests the theme flow. A tile in ThemeActivity's grid starts ThemeViewActivity for a result with
 * a ModelTheme extra. OK in the preview stores the theme id, and for some themes a font. Back
 * stores nothing. A MainActivity started with extra_restart then shows the stored theme. Looks are
 * compared through the resolved background_calc colour.
 */
package qualeren.mobi.calcflat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.calculator.pluspro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import qualeren.mobi.calcflat.model.ModelTheme;
import qualeren.mobi.preferences.PrefUtils;
import qualeren.mobi.preferences.ThemePrefs;
import qualeren.mobi.calcflat.util.ThemeHelper;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static int background(Activity activity) {
		TypedValue value = new TypedValue();
		// resolveRefs true follows references down to the final value, so data holds the colour
		// int, and two themes compare by colour.
		activity.getTheme().resolveAttribute(R.attr.background_calc, value, true);
		return value.data;
	}

	/**
	 * Builds a fresh item view from the adapter. The tile counts as checked only when its check
	 * image has the same constant state as a freshly loaded ic_check_enable.
	 */
	private static boolean checked(GridView grid, int position) {
		View item = grid.getAdapter().getView(position, null, grid);
		ImageView check = (ImageView) item.findViewById(R.id.imageCheck);
		return check.getDrawable().getConstantState()
				.equals(item.getContext().getDrawable(R.drawable.ic_check_enable).getConstantState());
	}

	/**
	 * Builds a new preview from the intent and clicks the button, which must finish it. The shadow
	 * is returned so callers can read the result code the button set.
	 */
	private ShadowActivity preview(Intent intent, int button) {
		Activity activity = Robolectric.buildActivity(ThemeViewActivity.class, intent).setup().get();
		activity.findViewById(button).performClick();
		assertTrue(activity.isFinishing());
		return shadowOf(activity);
	}

	@Test
	public void chosenThemeIsStoredAndMainRestartsInIt() {
		// Background of MainActivity before any theme is chosen, kept to show that the restart
		// changes it.
		int before = background(Robolectric.buildActivity(MainActivity.class).setup().get());

		ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class).setup();
		GridView grid = (GridView) controller.get().findViewById(R.id.gridTheme);
		// Nine tiles; before any choice, tile 0 is checked and tile 7 is not.
		assertEquals(9, grid.getCount());
		assertTrue(checked(grid, 0));
		assertTrue(!checked(grid, 7));

		// the Classic tile (id 12) opens the preview with its ModelTheme
		grid.performItemClick(grid.getAdapter().getView(7, null, grid), 7, 7);
		// ThemeActivity starts the preview for a result, so the shadow records it as a
		// started-for-result intent.
		ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
		assertEquals(ThemeViewActivity.class.getName(), started.intent.getComponent().getClassName());
		ModelTheme theme = started.intent.getParcelableExtra("extra_theme");
		assertEquals(12, theme.getThemeId());

		ShadowActivity ok = preview(started.intent, R.id.btnOK);
		assertEquals(Activity.RESULT_OK, ok.getResultCode());
		assertEquals(12, ThemePrefs.getInt(context, "key_theme_selected", 1));
		// Classic stores no font preference.
		assertNull(PrefUtils.getString(context, "font", null));

		// Handing RESULT_OK back to ThemeActivity makes it pass the same code on to its caller and
		// finish.
		shadowOf(controller.get()).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
		assertTrue(controller.get().isFinishing());

		MainActivity restarted = Robolectric.buildActivity(MainActivity.class,
				new Intent(context, MainActivity.class).putExtra("extra_restart", true)).setup().get();
		assertNotEquals(before, background(restarted));
		assertEquals(context.getColor(R.color.classic_color_background), background(restarted));
	}

	@Test
	public void everyThemeIdHasItsOwnLookAndUnknownIdsFallBackToTheDefault() {
		Set<Integer> backgrounds = new HashSet<Integer>();
		// These are the same nine ids the grid offers. HashSet.add returns false on a repeated
		// colour, so each id must give a distinct background. A fresh plain Activity per id keeps
		// themes from stacking.
		for (int id : new int[] {1, 5, 6, 7, 8, 10, 11, 12, 16}) {
			Activity activity = Robolectric.buildActivity(Activity.class).create().get();
			ThemeHelper.applyTheme(activity, id);
			assertTrue(backgrounds.add(background(activity)));
		}
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// 99 is not a known id, so the helper falls back to default_background.
		ThemeHelper.applyTheme(activity, 99);
		assertEquals(context.getColor(R.color.default_background), background(activity));
	}

	@Test
	public void backKeepsTheOldThemeAndThemesFiveToSevenSetTheFont() {
		// A stored 8 shows that Back leaves the earlier choice in place.
		ThemePrefs.putInt(context, "key_theme_selected", 8);
		Intent intent = new Intent(context, ThemeViewActivity.class)
				.putExtra("extra_theme", new ModelTheme("Graphite", 7, R.drawable.graphite_preview));

		// the preview is a working calculator, and a tap on a cell brings the keypad back
		ThemeViewActivity tryOut = Robolectric.buildActivity(ThemeViewActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Presses 1, +, 2 and = and then the arrow, which collapses the keypad panel.
		for (int key : new int[] {R.id.btn1, R.id.btnAdd, R.id.btn2, R.id.btnEqual, R.id.btnArrow}) {
			tryOut.findViewById(key).performClick();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(tryOut.slidingLayout.isPanelExpanded());
		// Tapping the last value cell expands the panel again, and the cell shows 3, the result of
		// 1+2.
		tryOut.scrollRow.getLastValueView().performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(tryOut.slidingLayout.isPanelExpanded());
		assertEquals("3", ((TextView) tryOut.scrollRow.getLastValueView()).getText().toString());

		// Each preview call builds a new activity from the same intent, so Back and OK are checked
		// from the same starting state.
		assertEquals(Activity.RESULT_CANCELED, preview(intent, R.id.btnBack).getResultCode());
		assertEquals(8, ThemePrefs.getInt(context, "key_theme_selected", 1));
		assertNull(PrefUtils.getString(context, "font", null));

		assertEquals(Activity.RESULT_OK, preview(intent, R.id.btnOK).getResultCode());
		assertEquals(7, ThemePrefs.getInt(context, "key_theme_selected", 1));
		assertEquals("1", PrefUtils.getString(context, "font", null));
	}
}
