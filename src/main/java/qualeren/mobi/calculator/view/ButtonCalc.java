/*
 * Button whose three constructors each parse the "font" preference (default "0") and the
 * "buttonFontSize" preference (default "1") as indices. They set the text size from the dimension
 * at the size index in FontHelper.buttonOneTextSizes and apply the typeface for the font index.
 * loadTypeface caches typefaces in a static map, which ButtonCalcTwo also uses.
 */
package qualeren.mobi.calculator.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.Button;

import qualeren.mobi.preferences.PrefUtils;
import qualeren.mobi.calcflat.helper.FontHelper;

public class ButtonCalc extends Button {
	private int fontIndex;
	private int fontSizeIndex;
	private static SparseArray<Typeface> typefaceCache = new SparseArray<Typeface>();

	public ButtonCalc(Context context) {
		super(context);
		// Integer.parseInt throws NumberFormatException when the stored preference is not an
		// integer, so these keys must hold numeric strings.
		fontIndex = Integer.parseInt(PrefUtils.getString(getContext(),
				"font", "0"));
		fontSizeIndex = Integer.parseInt(PrefUtils.getString(getContext(),
				"buttonFontSize", "1"));
		// getDimensionPixelSize already converts the resource to pixels, so the size is passed as
		// COMPLEX_UNIT_PX to avoid scaling it a second time.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(
						FontHelper.buttonOneTextSizes.get(fontSizeIndex)));
		setTypeface(loadTypeface(context, fontIndex));
	}

	public ButtonCalc(Context context, AttributeSet attrs) {
		super(context, attrs);
		fontIndex = Integer.parseInt(PrefUtils.getString(getContext(),
				"font", "0"));
		fontSizeIndex = Integer.parseInt(PrefUtils.getString(getContext(),
				"buttonFontSize", "1"));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(
						FontHelper.buttonOneTextSizes.get(fontSizeIndex)));
		setTypeface(loadTypeface(context, fontIndex));
	}

	public ButtonCalc(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		fontIndex = Integer.parseInt(PrefUtils.getString(getContext(),
				"font", "0"));
		fontSizeIndex = Integer.parseInt(PrefUtils.getString(getContext(),
				"buttonFontSize", "1"));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(
						FontHelper.buttonOneTextSizes.get(fontSizeIndex)));
		setTypeface(loadTypeface(context,fontIndex));
	}

	public static Typeface loadTypeface(Context context, int fontIndex){
		AssetManager am = context.getAssets();
		Typeface tf;
		// On a miss the typeface is built from the asset path at fontIndex in FontHelper.fontPaths
		// and stored. Later calls with the same index return that same object.
		if (typefaceCache.get(fontIndex) == null) {
			tf = Typeface.createFromAsset(am, FontHelper.fontPaths.get(fontIndex));
			typefaceCache.put(fontIndex, tf);
		} else {
			tf = typefaceCache.get(fontIndex);
		}
		return tf;
	}
}
