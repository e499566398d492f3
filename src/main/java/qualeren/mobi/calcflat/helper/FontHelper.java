/*
 * Maps stored preference indices to font assets and text sizes. getTypeface reads the "font"
 * preference and getTypefaceAt takes the index directly. Both switch over 0 to 13, build a new
 * Typeface from assets on each call, and return null for any other value. getNumberTextSize and
 * getNumberTextSizeAt turn size index 0 to 2 into small, normal or large pixel sizes; any other
 * index gives huge. The static tables use their own ordering: fontPaths has Lato at 0 and
 * Roboto-Regular at 1, while the switches put Roboto-Regular at 0 and Lato at 13.
 */
package qualeren.mobi.calcflat.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.util.SparseIntArray;

import qualeren.mobi.preferences.PrefUtils;

import com.app.calculator.pluspro.R;

public class FontHelper {

	/**
	 * Keys 0 to 13 map to asset paths in an order that differs from the switch statements below.
	 */
	public static SparseArray<String> fontPaths = new SparseArray<String>();
	/**
	 * Swaps keys 1 and 2 and keeps 0 and 3, the same mapping getFontIndex computes.
	 */
	public static SparseIntArray fontTypeIndex = new SparseIntArray();
	/**
	 * These three tables hold dimension resource ids, not pixels. Turn them into pixel sizes with
	 * Resources.getDimensionPixelSize.
	 */
	public static SparseIntArray buttonOneTextSizes = new SparseIntArray();
	public static SparseIntArray buttonTwoTextSizes = new SparseIntArray();
	public static SparseIntArray numberTextSizes = new SparseIntArray();

	static{
		fontPaths.put(0, "fonts/Lato-Regular.ttf");
		fontPaths.put(1, "fonts/Roboto-Regular.ttf");
		fontPaths.put(2, "fonts/Roboto-Light.ttf");
		fontPaths.put(3, "fonts/CaviarDreams.ttf");
		fontPaths.put(4, "fonts/BebasNeue.otf");
		fontPaths.put(5, "fonts/Calculator.ttf");
		fontPaths.put(6, "fonts/KGMissKindergarten.ttf");
		fontPaths.put(7, "fonts/DevilBreezeMedium.ttf");
		fontPaths.put(8, "fonts/Gabrielle.ttf");
		fontPaths.put(9, "fonts/harryp.ttf");
		fontPaths.put(10, "fonts/SquareaRegular.ttf");
		fontPaths.put(11, "fonts/rounded_sans_serif_7.ttf");
		fontPaths.put(12, "fonts/KGManhattanScript.ttf");
		fontPaths.put(13, "fonts/HipsterishFontNormal.ttf");

		fontTypeIndex.put(0, 0);
		fontTypeIndex.put(1, 2);
		fontTypeIndex.put(2, 1);
		fontTypeIndex.put(3, 3);
		
		buttonOneTextSizes.put(0, R.dimen.button_one_text_size_small);
		buttonOneTextSizes.put(1, R.dimen.button_one_text_size_normal);
		buttonOneTextSizes.put(2, R.dimen.button_one_text_size_large);
		buttonOneTextSizes.put(3, R.dimen.button_one_text_size_huge);
		
		buttonTwoTextSizes.put(0, R.dimen.button_two_text_size_small);
		buttonTwoTextSizes.put(1, R.dimen.button_two_text_size_normal);
		buttonTwoTextSizes.put(2, R.dimen.button_two_text_size_large);
		buttonTwoTextSizes.put(3, R.dimen.button_two_text_size_huge);
		
		numberTextSizes.put(0, R.dimen.text_size_number_small);
		numberTextSizes.put(1, R.dimen.text_size_number_normal);
		numberTextSizes.put(2, R.dimen.text_size_number_large);
		numberTextSizes.put(3, R.dimen.text_size_number_huge);
	}
	
	public static int getNumberTextSize(Context context) {
		// The size is stored as a string, so a non-numeric value makes parseInt throw
		// NumberFormatException. The default "1" gives the normal size. "2" gives large, and "7"
		// or "-1" fall into the final branch and give huge.
		int pos = Integer.parseInt(PrefUtils.getString(context, "fontSize", "1"));
		int textSize = 0;
		Resources res = context.getResources();
		if(pos == 0){
			textSize = res.getDimensionPixelSize(R.dimen.text_size_number_small);
		}else if(pos == 1){
			textSize = res.getDimensionPixelSize(R.dimen.text_size_number_normal);
		}else if(pos == 2){
			textSize = res.getDimensionPixelSize(R.dimen.text_size_number_large);
		}else{
			textSize = res.getDimensionPixelSize(R.dimen.text_size_number_huge);
		}
		return textSize;
	}
	
	/**
	 * Same mapping as getNumberTextSize, but the caller supplies the index instead of it being
	 * read from preferences.
	 */
	public static int getNumberTextSizeAt(Context context, int pos) {
		int textSize = 0;
		Resources res = context.getResources();
		if(pos == 0){
			textSize = res.getDimensionPixelSize(R.dimen.text_size_number_small);
		}else if(pos == 1){
			textSize = res.getDimensionPixelSize(R.dimen.text_size_number_normal);
		}else if(pos == 2){
			textSize = res.getDimensionPixelSize(R.dimen.text_size_number_large);
		}else{
			textSize = res.getDimensionPixelSize(R.dimen.text_size_number_huge);
		}
		return textSize;
	}

	public static Typeface getTypeface(Context context) {
		// The default "0" picks Roboto-Regular. A stored value outside 0 to 13 matches no case.
		int font = Integer.parseInt(PrefUtils.getString(context, "font",
				"0"));
		// Stays null unless a case below matches.
		Typeface tface = null;
		
		// Nothing is cached, so each call reads the font file from assets again.
		switch (font) {
		case 0:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-Regular.ttf");
			break;
		case 1:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-Light.ttf");
			break;
		case 2:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/CaviarDreams.ttf");
			break;
		case 3:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/BebasNeue.otf");
			break;
		case 4:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Calculator.ttf");
			break;
		case 5:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/KGMissKindergarten.ttf");
			break;
		case 6:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/DevilBreezeMedium.ttf");
			break;
		case 7:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Gabrielle.ttf");
			break;
		case 8:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/harryp.ttf");
			break;
		case 9:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/SquareaRegular.ttf");
			break;
		case 10:
			tface = Typeface.createFromAsset(context.getAssets(),
				"fonts/rounded_sans_serif_7.ttf");
			break;
		case 11:
			tface = Typeface.createFromAsset(context.getAssets(),
				"fonts/KGManhattanScript.ttf");
			break;
		case 12:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/HipsterishFontNormal.ttf");
			break;
		// Lato comes last here, though fontPaths keeps it at key 0.
		case 13:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Lato-Regular.ttf");
			break;
		}
		
		return tface;
	}
	
	/**
	 * Uses the same index-to-asset table as getTypeface, so both return the same font for the same
	 * number.
	 */
	public static Typeface getTypefaceAt(Context context, int index) {
		Typeface tface = null;
		
		switch (index) {
		case 0:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-Regular.ttf");
			break;
		case 1:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-Light.ttf");
			break;
		case 2:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/CaviarDreams.ttf");
			break;
		case 3:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/BebasNeue.otf");
			break;
		case 4:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Calculator.ttf");
			break;
		case 5:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/KGMissKindergarten.ttf");
			break;
		case 6:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/DevilBreezeMedium.ttf");
			break;
		case 7:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Gabrielle.ttf");
			break;
		case 8:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/harryp.ttf");
			break;
		case 9:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/SquareaRegular.ttf");
			break;
		case 10:
			tface = Typeface.createFromAsset(context.getAssets(),
				"fonts/rounded_sans_serif_7.ttf");
			break;
		case 11:
			tface = Typeface.createFromAsset(context.getAssets(),
				"fonts/KGManhattanScript.ttf");
			break;
		case 12:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/HipsterishFontNormal.ttf");
			break;
		case 13:
			tface = Typeface.createFromAsset(context.getAssets(),
					"fonts/Lato-Regular.ttf");
			break;
		}
		
		return tface;
	}
	
	public static int getFontIndex(Context context, int font){
		// Any font value outside 0 to 3 keeps this default of 3.
		int index = 3;
		
		// Example: 1 gives 2 and 2 gives 1, while 0 and 3 map to themselves.
		switch (font) {
		case 0:
			index = 0;
			break;
		case 1:
			index = 2;
			break;
		case 2:
			index = 1;
			break;
		case 3:
			index = 3;
			break;
		}
		
		return index;
	}
}
