/*
 * Checks Evaluator on display-form expressions: ×, ÷, √, π, superscripts, ! and %. It also checks
 * number formatting with grouping and ten-digit rounding, the error string returned for bad input,
 * and conversion between display and storage form when the separator preferences change.
 */
package qualeren.mobi.calcflat.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.app.calculator.pluspro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import qualeren.mobi.preferences.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class EvaluatorTest {
	private Context c;
	private String error;

	@Before
	public void setUp() {
		c = RuntimeEnvironment.getApplication();
		// Failures come back as this resource string rather than as exceptions, so tests compare
		// against it.
		error = c.getString(R.string.error);
	}

	@Test
	public void documentedExamples() {
		assertEquals("24", Evaluator.evaluate(c, "12+3×4"));
		assertEquals("2.5", Evaluator.evaluate(c, "10÷4"));
		assertEquals("1,024", Evaluator.evaluate(c, "2^10"));
		assertEquals("120", Evaluator.evaluate(c, "5!"));
		// The missing closing parenthesis is added: sin(30°) gives 0.5.
		assertEquals("0.5", Evaluator.evaluate(c, "sin(π/180*(30)"));
		// cos 60° is 0.5 and sin 0.5° is 0.0087265355, so the +1 is added outside the sine.
		assertEquals("1.0087265355", Evaluator.evaluate(c, "sin(π/180*(cos(π/180*(60))+1"));
		assertEquals("3", Evaluator.evaluate(c, "log2(8)"));
		assertEquals("4", Evaluator.evaluate(c, "√(16)"));
		assertEquals("3", Evaluator.evaluate(c, "cbrt(27)"));
		// Grouping commas typed in the input are accepted and ignored.
		assertEquals("1,001.5", Evaluator.evaluate(c, "1,000.5+1"));
		assertEquals("0.5", Evaluator.evaluate(c, "50%"));
	}

	@Test
	public void precedenceSignsImplicitMultiplicationAndAutoClosing() {
		assertEquals("19", Evaluator.evaluate(c, "1+2×3^2"));
		assertEquals("5", Evaluator.evaluate(c, "10-2-3"));
		// Powers group to the right: 3^2 is 9, and 2^9 is 512.
		assertEquals("512", Evaluator.evaluate(c, "2^3^2"));
		// Unary minus applies after the power: -(2²) gives -4.
		assertEquals("-4", Evaluator.evaluate(c, "-2^2"));
		assertEquals("-6", Evaluator.evaluate(c, "2×-3"));
		assertEquals("0.5", Evaluator.evaluate(c, "2^-1"));
		// The factorial binds first: 3! is 6, and 2^6 is 64.
		assertEquals("64", Evaluator.evaluate(c, "2^3!"));
		// shown postfix powers and the cube root of restored columns
		assertEquals("17", Evaluator.evaluate(c, "3²+2³"));
		// Read as 2 × ³√8, which is 2 × 2.
		assertEquals("4", Evaluator.evaluate(c, "2³√(8)"));
		assertEquals("6.2831853072", Evaluator.evaluate(c, "2π"));
		assertEquals("9", Evaluator.evaluate(c, "(1+2)(3)"));
		assertEquals("1", Evaluator.evaluate(c, "ln(e)"));
		// Implicit multiplication plus auto-closing: 2 × (3+4) is 14.
		assertEquals("14", Evaluator.evaluate(c, "2(3+4"));
		assertEquals(2, Evaluator.countOccurrences("sin(π/180*(30)", "("));
		// Matches do not overlap: "aaaa" counts "aa" twice, not three times.
		assertEquals(2, Evaluator.countOccurrences("aaaa", "aa"));
	}

	@Test
	public void malformedInputDivisionByZeroAndNonFiniteGiveError() {
		// 171! is beyond the double range. 10^400 overflows too, so the quotient counts as
		// non-finite rather than 0.
		String[] bad = { "2+×", "", "abc", "2+", "()", "2)", "sin 2", "1.2.3",
				"1÷0", "0÷0", "2.5!", "(-3)!", "171!", "ln(0)", "√(-1)",
				"1÷(10^400)", error };
		for (String expr : bad) {
			// The expression is the assertion message, so a failure names the offending input.
			assertEquals(expr, error, Evaluator.evaluate(c, expr));
		}
	}

	@Test
	public void formatsAndStoresAcrossSeparatorChange() {
		// Rounded to ten decimals: ...0123|45 becomes ...0123 5.
		assertEquals("-1,234.5678901235", Evaluator.formatNumber(c, -1234.56789012345));
		// -1e-11 rounds to zero and prints without a sign.
		assertEquals("0", Evaluator.formatNumber(c, -1e-11));
		// Large values print in full with grouping, not in exponent form.
		assertEquals("10,000,000,000,000,000,000,000", Evaluator.formatNumber(c, 1e22));
		// The ten-decimal rounding hides the binary error in 0.30000000000000004.
		assertEquals("0.3", Evaluator.evaluate(c, "0.1+0.2"));
		// LocaleHelper reads the separators at indexes 1 and 5
		assertEquals("1.000,9", Evaluator.getNumberFormat(c, Locale.GERMANY).format(1000.9));
		// Only the digits are fixed here; this locale's separators may be any non-digit
		// characters.
		assertTrue(Evaluator.getNumberFormat(c, new Locale("fa")).format(1000.9)
				.matches("1[^0-9]000[^0-9]9"));

		// Stored while the default separators are in effect; after the preferences switch, the
		// same stored value shows as 1.234,5. 1.234,5 + 0,5 is 1235, shown as 1.235.
		String stored = Evaluator.toStorageFormat(c, "1,234.5");
		PrefUtils.putString(c, "group_separator", ".");
		PrefUtils.putString(c, "decimal_separator", ",");
		String shown = Evaluator.fromStorageFormat(c, stored);
		assertEquals("1.234,5", shown);
		assertEquals("1.235", Evaluator.evaluate(c, shown + "+0,5"));
		assertEquals(stored, Evaluator.toStorageFormat(c, shown));
		assertEquals(error, Evaluator.fromStorageFormat(c, Evaluator.toStorageFormat(c, error)));
	}
}
