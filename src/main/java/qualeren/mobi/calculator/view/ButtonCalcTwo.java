/*
 * Button set up like ButtonCalc: each constructor parses the "font" and "buttonFontSize"
 * preferences as indices and takes the typeface from ButtonCalc.loadTypeface's shared cache. It
 * sets the pixel text size from FontHelper.buttonTwoTextSizes instead of buttonOneTextSizes.
 * setLabel only stores a string in a field.
 */
package qualeren.mobi.calculator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import qualeren.mobi.preferences.PrefUtils;
import qualeren.mobi.calcflat.helper.FontHelper;

public class ButtonCalcTwo extends Button {

	private int fontIndex;
	private String label;
	private int fontSizeIndex;
	public ButtonCalcTwo(Context context) {
		super(context);
		fontIndex = Integer.parseInt(PrefUtils.getString(getContext(),
				"font", "0"));
		// The size index defaults to 1 when the preference is absent and must be a valid index
		// into buttonTwoTextSizes.
		fontSizeIndex = Integer.parseInt(PrefUtils.getString(getContext(),
				"buttonFontSize", "1"));
		setTypeface(ButtonCalc.loadTypeface(context,fontIndex));
		// The dimension is already in pixels, hence COMPLEX_UNIT_PX.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(FontHelper.buttonTwoTextSizes.get(fontSizeIndex)));
	}
	public ButtonCalcTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
		fontIndex = Integer.parseInt(PrefUtils.getString(getContext(),
				"font", "0"));
		fontSizeIndex = Integer.parseInt(PrefUtils.getString(getContext(),
				"buttonFontSize", "1"));
		setTypeface(ButtonCalc.loadTypeface(context,fontIndex));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(FontHelper.buttonTwoTextSizes.get(fontSizeIndex)));
	}

	public ButtonCalcTwo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		fontIndex = Integer.parseInt(PrefUtils.getString(getContext(),
				"font", "0"));
		fontSizeIndex = Integer.parseInt(PrefUtils.getString(getContext(),
				"buttonFontSize", "1"));
		setTypeface(ButtonCalc.loadTypeface(context,fontIndex));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(FontHelper.buttonTwoTextSizes.get(fontSizeIndex)));
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
}
