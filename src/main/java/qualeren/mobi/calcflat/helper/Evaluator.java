package qualeren.mobi.calcflat.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.app.calculator.pluspro.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Evaluates the expressions the columns build and formats numbers with the stored separators.
 */
public class Evaluator {

	private static final String PATTERN = "#,##0.##########";

	/** Function names, longer ones first so "asinh" is not read as "asin". */
	private static final String[] FUNCTIONS = { "asinh", "acosh", "atanh",
			"asin", "acos", "atan", "sinh", "cosh", "tanh", "sin", "cos",
			"tan", "log2", "log", "ln", "cbrt", "\u00B3\u221A", "\u221A" };

	/** What the trigonometric keys add after their "(" when the preference asks for degrees. */
	private static final String DEGREES = "\u03C0/180*(";

	/**
	 * Computes an expression written with the stored separators. Any fault gives the error text.
	 */
	public static String evaluate(Context c, String expr) {
		String group = LocaleHelper.getGroupSeparator(c);
		String decimal = LocaleHelper.getDecimalSeparator(c);
		String plain = expr.replace(group, "").replace(decimal, ".");
		try {
			double value = new Parser(plain).parse();
			return formatNumber(c, value);
		} catch (IllegalArgumentException e) {
			return c.getString(R.string.error);
		}
	}

	/**
	 * Counts the non-overlapping occurrences of sub in text.
	 */
	public static int countOccurrences(String text, String sub) {
		if (sub.length() == 0) {
			return 0;
		}
		int count = 0;
		int index = text.indexOf(sub);
		while (index != -1) {
			count++;
			index = text.indexOf(sub, index + sub.length());
		}
		return count;
	}

	/**
	 * Grouped, at most 10 decimals (HALF_UP), no trailing zeros, stored separators, plain digits.
	 */
	public static String formatNumber(Context c, double value) {
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
		symbols.setGroupingSeparator(LocaleHelper.getGroupSeparator(c).charAt(0));
		symbols.setDecimalSeparator(LocaleHelper.getDecimalSeparator(c).charAt(0));
		DecimalFormat format = new DecimalFormat(PATTERN, symbols);
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return format.format(value);
		}
		// Rounds the shortest decimal form of the double, so 0.1+0.2 shows 0.3
		BigDecimal rounded = BigDecimal.valueOf(value).setScale(10,
				RoundingMode.HALF_UP);
		return format.format(rounded);
	}

	/**
	 * The pattern with the locale's grouping and decimal separators but ASCII digits.
	 */
	public static NumberFormat getNumberFormat(Context c, Locale locale) {
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
		symbols.setZeroDigit('0');
		return new DecimalFormat(PATTERN, symbols);
	}

	/**
	 * Current separators to the stored form (group ",", decimal "."); other characters stay.
	 */
	public static String toStorageFormat(Context c, String shown) {
		return swapSeparators(shown, LocaleHelper.getGroupSeparator(c).charAt(0),
				LocaleHelper.getDecimalSeparator(c).charAt(0), ',', '.');
	}

	/**
	 * Stored form back to the current separators.
	 */
	public static String fromStorageFormat(Context c, String stored) {
		return swapSeparators(stored, ',', '.', LocaleHelper.getGroupSeparator(c)
				.charAt(0), LocaleHelper.getDecimalSeparator(c).charAt(0));
	}

	private static String swapSeparators(String text, char fromGroup,
			char fromDecimal, char toGroup, char toDecimal) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == fromGroup) {
				sb.append(toGroup);
			} else if (ch == fromDecimal) {
				sb.append(toDecimal);
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	public static String formatDate(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
	}

	public static void setStatusBarColor(Activity a, int color) {
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = a.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
	}

	/**
	 * The app's versionCode, or 0 when the package is not found.
	 */
	public static int getChangelogVersion(Context c) {
		try {
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Recursive-descent parser over the plain expression (decimal point "."). Every fault throws
	 * IllegalArgumentException.
	 */
	private static class Parser {
		private final String s;
		private int pos;

		Parser(String s) {
			this.s = s;
		}

		double parse() {
			double value = expression();
			if (pos < s.length()) {
				throw new IllegalArgumentException("Unexpected " + s.charAt(pos));
			}
			return value;
		}

		// expression := term (('+' | '-') term)*
		private double expression() {
			double value = term();
			while (true) {
				if (eat('+')) {
					value = check(value + term());
				} else if (eat('-')) {
					value = check(value - term());
				} else {
					return value;
				}
			}
		}

		// term := unary (('×' | '*' | '÷' | '/') unary | implicit factor)*
		private double term() {
			double value = unary();
			while (true) {
				if (eat('\u00D7') || eat('*')) {
					value = check(value * unary());
				} else if (eat('\u00F7') || eat('/')) {
					double divisor = unary();
					if (divisor == 0) {
						throw new IllegalArgumentException("Division by zero");
					}
					value = check(value / divisor);
				} else if (startsFactor()) {
					value = check(value * power());
				} else {
					return value;
				}
			}
		}

		// unary := '-' unary | power, so -2^2 is -(2^2)
		private double unary() {
			if (eat('-')) {
				return -unary();
			}
			return power();
		}

		// power := postfix ('^' unary)?, right-associative
		private double power() {
			double base = postfix();
			if (eat('^')) {
				return check(Math.pow(base, unary()));
			}
			return base;
		}

		// postfix := primary ('!' | '%' | '²' | '³')*, where "³√" is the cube root function
		private double postfix() {
			double value = primary();
			while (true) {
				if (eat('!')) {
					value = factorial(value);
				} else if (eat('%')) {
					value = value / 100;
				} else if (eat('\u00B2')) {
					value = check(value * value);
				} else if (peek() == '\u00B3' && !s.startsWith("\u00B3\u221A", pos)) {
					pos++;
					value = check(value * value * value);
				} else {
					return value;
				}
			}
		}

		private double primary() {
			skipSpaces();
			if (pos >= s.length()) {
				throw new IllegalArgumentException("Missing operand");
			}
			char ch = s.charAt(pos);
			if (ch == '(') {
				pos++;
				double value = expression();
				closeParenthesis();
				return value;
			}
			if (isDigit(ch) || ch == '.') {
				return number();
			}
			if (ch == '\u03C0') {
				pos++;
				return Math.PI;
			}
			for (String name : FUNCTIONS) {
				if (s.startsWith(name + "(", pos)) {
					pos += name.length() + 1;
					// Degree mode's "sin(" + DEGREES shows one "(": one ")" closes both
					boolean degrees = s.startsWith(DEGREES, pos);
					pos += degrees ? DEGREES.length() : 0;
					double arg = expression();
					closeParenthesis();
					return check(function(name, degrees ? Math.PI / 180 * arg : arg));
				}
			}
			if (ch == 'e') {
				pos++;
				return Math.E;
			}
			throw new IllegalArgumentException("Unexpected " + ch);
		}

		/** A ")" is needed unless the input has ended: open parentheses close at the end. */
		private void closeParenthesis() {
			if (!eat(')') && pos < s.length()) {
				throw new IllegalArgumentException("Missing )");
			}
		}

		private double number() {
			int start = pos;
			boolean dot = false;
			while (pos < s.length()
					&& (isDigit(s.charAt(pos)) || (s.charAt(pos) == '.' && !dot))) {
				if (s.charAt(pos) == '.') {
					dot = true;
				}
				pos++;
			}
			String text = s.substring(start, pos);
			if (text.equals(".")) {
				throw new IllegalArgumentException("Lone decimal point");
			}
			return Double.parseDouble(text);
		}

		private static double function(String name, double x) {
			switch (name) {
			case "sin":
				return Math.sin(x);
			case "cos":
				return Math.cos(x);
			case "tan":
				return Math.tan(x);
			case "sinh":
				return Math.sinh(x);
			case "cosh":
				return Math.cosh(x);
			case "tanh":
				return Math.tanh(x);
			case "asin":
				return Math.asin(x);
			case "acos":
				return Math.acos(x);
			case "atan":
				return Math.atan(x);
			case "asinh":
				return Math.signum(x) * Math.log(Math.abs(x) + Math.sqrt(x * x + 1));
			case "acosh":
				return Math.log(x + Math.sqrt(x * x - 1));
			case "atanh":
				return 0.5 * Math.log((1 + x) / (1 - x));
			case "ln":
				return Math.log(x);
			case "log":
				return Math.log10(x);
			case "log2":
				return Math.log(x) / Math.log(2);
			case "\u221A":
				return Math.sqrt(x);
			default: // cbrt and ³√
				return Math.cbrt(x);
			}
		}

		private static double factorial(double n) {
			if (n < 0 || n != Math.floor(n)) {
				throw new IllegalArgumentException("Factorial of " + n);
			}
			double result = 1;
			for (int i = 2; i <= n && !Double.isInfinite(result); i++) {
				result *= i;
			}
			return check(result);
		}

		private static double check(double value) {
			if (Double.isNaN(value) || Double.isInfinite(value)) {
				throw new IllegalArgumentException("Not a finite number");
			}
			return value;
		}

		/** After a value: "(", a function or a constant multiply it. */
		private boolean startsFactor() {
			skipSpaces();
			char ch = peek();
			return ch == '(' || ch == '\u03C0' || ch == '\u221A' || ch == '\u00B3'
					|| Character.isLetter(ch);
		}

		private static boolean isDigit(char ch) {
			return ch >= '0' && ch <= '9';
		}

		private boolean eat(char ch) {
			skipSpaces();
			if (pos < s.length() && s.charAt(pos) == ch) {
				pos++;
				return true;
			}
			return false;
		}

		private char peek() {
			skipSpaces();
			return pos < s.length() ? s.charAt(pos) : 0;
		}

		private void skipSpaces() {
			while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
				pos++;
			}
		}
	}
}
