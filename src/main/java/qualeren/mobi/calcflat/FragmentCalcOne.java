/*
 * Inflates the phone keypad and wires its keys to click and long-click listeners supplied by the
 * host through newInstance. bindViews runs from onViewCreated: it binds every key and shows the
 * locale's decimal separator on the dot key. It tints the icon keys from the theme and registers
 * the listeners. A one-shot layout callback then measures the arrow strip and hands its height and
 * view to the host's sliding layout. setArrowRotation lets the host turn the arrow afterwards.
 */
package qualeren.mobi.calcflat;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import qualeren.mobi.calcflat.helper.LocaleHelper;
import qualeren.mobi.calculator.view.ButtonCalc;

import com.app.calculator.pluspro.R;

import java.util.ArrayList;

public class FragmentCalcOne extends Fragment {

	private ButtonCalc zeroButton;
	private ButtonCalc tripleZeroButton;
	private ButtonCalc oneButton;
	private ButtonCalc twoButton;
	private ButtonCalc threeButton;
	private ButtonCalc fourButton;
	private ButtonCalc fiveButton;
	private ButtonCalc sixButton;
	private ButtonCalc sevenButton;
	private ButtonCalc eightButton;
	private ButtonCalc nineButton;
	private ButtonCalc addButton;
	private ButtonCalc subtractButton;
	private ButtonCalc multiplyButton;
	private ButtonCalc divideButton;
	private ButtonCalc equalButton;
	private ImageButton clearButton;
	private ButtonCalc dotButton;
	private ButtonCalc percentButton;
	private ButtonCalc leftButton;
	private ButtonCalc rightButton;
	private ImageButton deleteButton;

	private FrameLayout arrowLayout;
	private ImageView arrowImage;

	/**
	 * Static, so newInstance writes them for every instance of this class, and the most recent
	 * call wins; they remain set when the system recreates the fragment in the same process.
	 */
	private static View.OnClickListener clickListener;
	private static View.OnLongClickListener longClickListener;

	public static FragmentCalcOne newInstance(View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
		FragmentCalcOne fragment = new FragmentCalcOne();
		FragmentCalcOne.clickListener = clickListener;
		FragmentCalcOne.longClickListener = longClickListener;
		return fragment;
	}

	/**
	 * Collects the text keys so one loop can give all of them the same click listener.
	 */
	private ArrayList<ButtonCalc> buttons = new ArrayList<ButtonCalc>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_one, null);

		return view;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		// Views are bound only after inflation completes, and before super.onViewCreated.
		bindViews(v);
		super.onViewCreated(v, savedInstanceState);
	}

	// initial view
	private void bindViews(View view) {
		zeroButton = (ButtonCalc) view.findViewById(R.id.btn0);
		tripleZeroButton = (ButtonCalc) view.findViewById(R.id.btntriple0);
		oneButton = (ButtonCalc) view.findViewById(R.id.btn1);
		twoButton = (ButtonCalc) view.findViewById(R.id.btn2);
		threeButton = (ButtonCalc) view.findViewById(R.id.btn3);

		fourButton = (ButtonCalc) view.findViewById(R.id.btn4);
		fiveButton = (ButtonCalc) view.findViewById(R.id.btn5);
		sixButton = (ButtonCalc) view.findViewById(R.id.btn6);
		sevenButton = (ButtonCalc) view.findViewById(R.id.btn7);

		eightButton = (ButtonCalc) view.findViewById(R.id.btn8);
		nineButton = (ButtonCalc) view.findViewById(R.id.btn9);
		addButton = (ButtonCalc) view.findViewById(R.id.btnAdd);
		subtractButton = (ButtonCalc) view.findViewById(R.id.btnSub);

		multiplyButton = (ButtonCalc) view.findViewById(R.id.btnMul);
		divideButton = (ButtonCalc) view.findViewById(R.id.btnDiv);
		equalButton = (ButtonCalc) view.findViewById(R.id.btnEqual);
		clearButton = (ImageButton) view.findViewById(R.id.btnC);

		percentButton = (ButtonCalc) view.findViewById(R.id.btnPercent);
		dotButton = (ButtonCalc) view.findViewById(R.id.btnDot);
		leftButton = (ButtonCalc) view.findViewById(R.id.btnLeft);
		rightButton = (ButtonCalc) view.findViewById(R.id.btnRight);

		deleteButton = (ImageButton) view.findViewById(R.id.btnDelete);

		arrowLayout = (FrameLayout) view.findViewById(R.id.btnArrow);
		arrowImage = (ImageView) view.findViewById(R.id.imgArrow);
		// Starts at 180 degrees; setArrowRotation changes it later.
		arrowImage.setRotation(180);
		// Makes the dot key show the separator that LocaleHelper reports for the current locale,
		// so the typed separator matches the locale's number format.
		dotButton.setText(LocaleHelper.getDecimalSeparator(getActivity()));

		TypedValue outValue = new TypedValue();
		// With resolveRefs true, a reference is followed to its final value; data then holds the
		// colour used as the icon tint.
		getActivity().getTheme().resolveAttribute(R.attr.icon_color_filter, outValue, true);
		final int resId = outValue.data;
		// SRC_IN tints only the icons' opaque pixels, leaving transparent areas clear.
		arrowImage.setColorFilter(resId, PorterDuff.Mode.SRC_IN);
		deleteButton.setColorFilter(resId, PorterDuff.Mode.SRC_IN);
		clearButton.setColorFilter(resId, PorterDuff.Mode.SRC_IN);

		buttons.add(zeroButton);
		buttons.add(tripleZeroButton);
		buttons.add(oneButton);
		buttons.add(twoButton);
		buttons.add(threeButton);
		buttons.add(fourButton);
		buttons.add(fiveButton);
		buttons.add(sixButton);
		buttons.add(sevenButton);
		buttons.add(eightButton);
		buttons.add(nineButton);
		buttons.add(addButton);
		buttons.add(subtractButton);
		buttons.add(multiplyButton);
		buttons.add(divideButton);
		buttons.add(equalButton);
		buttons.add(percentButton);
		buttons.add(dotButton);
		buttons.add(leftButton);
		buttons.add(rightButton);

		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).setOnClickListener(clickListener);
		}

		// The delete and clear keys are image buttons and are not in the list, so they get the
		// click listener here and also receive the long-click listener.
		deleteButton.setOnClickListener(clickListener);
		deleteButton.setOnLongClickListener(longClickListener);
		clearButton.setOnClickListener(clickListener);
		clearButton.setOnLongClickListener(longClickListener);
		// The arrow strip only takes long clicks; its other touches come through the sliding
		// layout once it is set as the drag view.
		arrowLayout.setOnLongClickListener(longClickListener);

		arrowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				try {
					// Removing the listener first makes this run once, since later layout passes
					// would otherwise repeat it.
					arrowLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

					// The measured height is only known after a layout pass, which is why this
					// work waits for the callback; it becomes the sliding panel's collapsed
					// height.
					int maxHeight = arrowLayout.getMeasuredHeight();
					((MainActivity) getActivity()).slidingLayout.setCollapsedHeight(maxHeight);
					((MainActivity) getActivity()).slidingLayout.setDragView(arrowLayout);
				} catch (Exception e) {
					// the fragment may also be hosted by the theme preview
					try {
						arrowLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

						// Same steps for the other host. A ClassCastException from the first cast
						// lands here, and if neither cast fits, the panel is left unset.
						int maxHeight = arrowLayout.getMeasuredHeight();
						((ThemeViewActivity) getActivity()).slidingLayout.setCollapsedHeight(maxHeight);
						((ThemeViewActivity) getActivity()).slidingLayout.setDragView(arrowLayout);
					} catch (Exception e2) {
					}
				}

			}
		});

	}

	/**
	 * Sets the rotation of the arrow image.
	 */
	public void setArrowRotation(float rotation) {
		// Guards calls made before bindViews has run, when arrowImage is still null.
		if (arrowImage != null) {
			arrowImage.setRotation(rotation);
		}
	}
}
