/*
 * Robolectric tests that drive MainActivity by clicking its own keys and then read the results row
 * back as text. setUp marks the first install as done before every test, and start() builds the
 * activity and keeps its controller. press clicks each key and then runs the main looper, so each
 * update lands before the next key. row() flattens the results row into one line per column,
 * joining the cells' texts, and assertions compare that with the expected formatting, grouping
 * separators included. Some tests change stored preferences and restart the activity to check the
 * effect.
 */
package qualeren.mobi.calcflat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.calculator.pluspro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

import qualeren.mobi.calcflat.helper.LocaleHelper;
import qualeren.mobi.calculator.view.ScrollViewColumn;
import qualeren.mobi.calculator.view.ScrollViewRow;
import qualeren.mobi.preferences.AppPrefs;
import qualeren.mobi.preferences.PrefUtils;

/**
 * The calculator jobs through MainActivity's own keys: arithmetic, the scientific page, editing,
 * constants, keeping calculations, language separators and the tablet keypad.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
	private Context context;
	/**
	 * Kept so a test can pause, stop and destroy one activity before starting the next one under
	 * changed preferences.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Runs before every start, so each test launches past the first-install flow.
		AppPrefs.putBoolean(context, "key_first_install", false);
	}

	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Each key gets its own looper run, so a key's effect is settled before the next key is
	 * pressed.
	 */
	private void press(int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
			idle();
		}
	}

	/** One line for each column of the results row, its cells' texts run together. */
	private String row() {
		ScrollViewRow scrollRow = (ScrollViewRow) activity.findViewById(R.id.scrollViewMain);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < scrollRow.getItemCount(); i++) {
			ScrollViewColumn column = (ScrollViewColumn) scrollRow.getItem(i);
			// A newline goes before every column except the first, so one column gives a single
			// line and an empty row gives "".
			text.append(i > 0 ? "\n" : "");
			for (int j = 0; j < column.getItemCount(); j++) {
				text.append(((TextView) column.getItem(j)).getText());
			}
		}
		return text.toString();
	}

	/**
	 * Reaches one cell by its column and its position in that column, so tests can select it by
	 * clicking.
	 */
	private View cell(int column, int index) {
		ScrollViewRow scrollRow = (ScrollViewRow) activity.findViewById(R.id.scrollViewMain);
		return ((ScrollViewColumn) scrollRow.getItem(column)).getItem(index);
	}

	@Test
	public void keysBuildColumnsWithResults() {
		start();
		press(R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btnAdd, R.id.btn3, R.id.btnMul, R.id.btn4,
				R.id.btnEqual);
		// The comma groups 12345 as 12,345, and × binds before +, so 12,345 + 12 = 12,357.
		assertEquals("12,345+3×4 = 12,357", row());
		// an operator after = carries the result on in a new column
		press(R.id.btnSub, R.id.btn1, R.id.btn0, R.id.btnEqual);
		// The second column starts from the carried result: 12,357 − 10 = 12,347.
		assertEquals("12,345+3×4 = 12,357\n12,357-10 = 12,347", row());
		// a digit after = starts a fresh column; open brackets are closed on =
		press(R.id.btnLeft, R.id.btn7, R.id.btnDot, R.id.btn5, R.id.btnDiv, R.id.btn2, R.id.btntriple0, R.id.btnPercent,
				R.id.btnEqual);
		// Triple-zero turns 2 into 2,000, and 2,000% is 20, so 7.5 ÷ 20 = 0.375.
		assertEquals("(7.5÷2,000%) = 0.375", row().split("\n")[2]);
	}

	@Test
	public void scientificKeysEvaluateAndReturnToFirstPage() {
		// Per SettingsActivityTest's choice, trigonometric "1" means degrees, so sin(30) is 0.5
		// and the row shows 1.5.
		PrefUtils.putString(context, "trigonometric", "1");
		start();
		// Page 1 of pager holds the scientific keys, and pressing sin must switch back to page 0.
		activity.pager.setCurrentItem(1);
		press(R.id.btnSin);
		assertEquals(0, activity.pager.getCurrentItem());
		press(R.id.btn3, R.id.btn0, R.id.btnRight, R.id.btnAdd, R.id.btn1, R.id.btnEqual);
		assertEquals("sin(30)+1 = 1.5", row());

		// 2nd switches the sin key's label to asin, and pressing it again switches it back.
		press(R.id.btn2nd);
		assertEquals("asin", ((Button) activity.findViewById(R.id.btnSin)).getText().toString());
		press(R.id.btn2nd);
		assertEquals("sin", ((Button) activity.findViewById(R.id.btnSin)).getText().toString());

		press(R.id.btn2, R.id.btnPow3, R.id.btnAdd, R.id.btnCube3, R.id.btn2, R.id.btn7, R.id.btnRight, R.id.btnAdd,
				R.id.btnLog2, R.id.btn8, R.id.btnRight, R.id.btnMul, R.id.btnFactorial, R.id.btnEqual);
		// The factorial after × has no operand, so the whole line shows Error, although 2³ + ³√27
		// + log2(8) alone would be 8 + 3 + 3.
		assertEquals("2³+³√(27)+log2(8)×! = Error", row().split("\n")[1]);
		press(R.id.btn3, R.id.btnFactorial, R.id.btnMul, R.id.btnCube, R.id.btn1, R.id.btn6, R.id.btnAdd, R.id.btnLn,
				R.id.btnE, R.id.btnEqual);
		// 3! × √(16 + ln e) = 6 × √17 ≈ 6 × 4.1231056256 = 24.7386337537.
		assertEquals("3!×√(16+ln(e)) = 24.7386337537", row().split("\n")[2]);
	}

	@Test
	public void selectedCellsAreEditedAndResultsPropagate() {
		start();
		// × after = carries the 5 into a second column that is linked to the first.
		press(R.id.btn2, R.id.btnAdd, R.id.btn3, R.id.btnEqual, R.id.btnMul, R.id.btn4, R.id.btnEqual);
		assertEquals("2+3 = 5\n5×4 = 20", row());

		// editing the source column re-evaluates it and pushes the new result down the link
		cell(0, 2).performClick();
		// Delete removes the 3 and 7 replaces it, giving 2+7 = 9, and the linked column becomes
		// 9×4 = 36.
		press(R.id.btnDelete, R.id.btn7);
		assertEquals("2+7 = 9\n9×4 = 36", row());

		// C drops the selected first column, while the linked column keeps 9×4 = 36; a long press
		// on C then empties the whole row.
		press(R.id.btnC);
		assertEquals("9×4 = 36", row());
		activity.findViewById(R.id.btnC).performLongClick();
		assertEquals("", row());

		// A 2 typed after 1 = opens a new column, and a long press on delete clears it, leaving
		// only 1 = 1.
		press(R.id.btn1, R.id.btnEqual, R.id.btn2);
		activity.findViewById(R.id.btnDelete).performLongClick();
		assertEquals("1 = 1", row());

		// a negative result keeps its sign when it is pushed into the next column
		activity.findViewById(R.id.btnC).performLongClick();
		// Selecting the 5 and typing 7 gives 57, so 2 − 57 = −55, and the next column shows −55 ×
		// 2 = −110.
		press(R.id.btn2, R.id.btnSub, R.id.btn5, R.id.btnEqual, R.id.btnMul, R.id.btn2, R.id.btnEqual);
		cell(0, 2).performClick();
		press(R.id.btn7);
		assertEquals("2-57 = -55\n-55×2 = -110", row());

		// a cell that held only π still groups the digits typed after it
		activity.findViewById(R.id.btnC).performLongClick();
		// Deleting π leaves the cell empty, and 1234 typed into it must still show as 1,234.
		press(R.id.btnPi, R.id.btnDelete, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4);
		assertEquals("1,234", row());
	}

	@Test
	public void constantKeyIsSetUpThenInserted() {
		start();
		// The first tap on a constant key that has not been set up opens its setup dialog and
		// inserts nothing.
		press(R.id.btnCons1);
		CustomDialogFields dialog = new CustomDialogFields();
		dialog.name.setText("g");
		dialog.ok.performClick();
		assertTrue("a value is required", ShadowDialog.getLatestDialog().isShowing());
		dialog.value.setText("9.81");
		dialog.ok.performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Once the dialog is saved, the key shows the constant's name instead of its default
		// label.
		assertEquals("g", ((Button) activity.findViewById(R.id.btnCons1)).getText().toString());

		press(R.id.btn2, R.id.btnMul, R.id.btnCons1, R.id.btnEqual);
		// The key inserts the stored value: 2 × 9.81 = 19.62.
		assertEquals("2×9.81 = 19.62", row());

		// A long press reopens the setup dialog, filled with the stored value.
		activity.findViewById(R.id.btnCons1).performLongClick();
		assertEquals("9.81", new CustomDialogFields().value.getText().toString());
	}

	/**
	 * Its fields are read from the latest dialog when the object is constructed, so a new instance
	 * is needed after each dialog opens.
	 */
	private static class CustomDialogFields {
		final EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etextName);
		final EditText value = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etextValue);
		final View ok = ShadowDialog.getLatestDialog().findViewById(R.id.btnOk);
	}

	@Test
	public void calculationsAreKeptWithTheLanguageSeparators() {
		start();
		press(R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btnDot, R.id.btn5, R.id.btnAdd, R.id.btn1,
				R.id.btnEqual);
		// By default the period is the decimal point and the comma groups thousands.
		assertEquals("1,234.5+1 = 1,235.5", row());
		// Tearing the activity down lets the next start show the kept calculation under the new
		// language setting.
		controller.pause().stop().destroy();

		// German (entriesListLanguage index 3) swaps the separators
		PrefUtils.putString(context, "language", "3");
		start();
		// The same calculation returns with . grouping and , as decimal point, and the dot key is
		// labelled ",".
		assertEquals("1.234,5+1 = 1.235,5", row());
		assertEquals(",", ((Button) activity.findViewById(R.id.btnDot)).getText().toString());
		controller.pause().stop().destroy();

		// Brazilian Portuguese (index 7) is stored as "pt-BR" and read back with its region
		PrefUtils.putString(context, "language", "7");
		start();
		assertEquals(new Locale("pt", "BR"), LocaleHelper.getLocale(context));
		controller.pause().stop().destroy();

		// With alwaysSave off and key_pref_content emptied, pausing after a key press writes
		// nothing back, so the stored content stays "".
		AppPrefs.putBoolean(context, "alwaysSave", false);
		PrefUtils.putString(context, "key_pref_content", "");
		start();
		press(R.id.btn9);
		controller.pause();
		assertEquals("", PrefUtils.getString(context, "key_pref_content", ""));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletScreenUsesTheTabletKeypad() {
		start();
		assertTrue(activity.fragments.get(0) instanceof FragmentCalcTablet);
		press(R.id.btn6, R.id.btnDiv, R.id.btn4, R.id.btnEqual);
		assertEquals("6÷4 = 1.5", row());
		activity.findViewById(R.id.btnC).performLongClick();
		assertEquals("", row());
	}

}
