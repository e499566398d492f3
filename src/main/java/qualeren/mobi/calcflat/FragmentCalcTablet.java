/*
 * Inflates the tablet keypad and connects its keys to the host's click and long-click listeners,
 * which newInstance stores in static fields. The instance is retained across configuration
 * changes, so onCreateView binds a fresh view and list each time. A one-shot layout callback
 * passes the arrow strip's measured height and view to the main activity's sliding layout.
 */
package qualeren.mobi.calcflat;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import qualeren.mobi.calculator.view.ButtonCalc;

import com.app.calculator.pluspro.R;

import java.util.ArrayList;

public class FragmentCalcTablet extends Fragment {
	private ButtonCalc zeroButton;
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
	private ButtonCalc clearButton;
	private ButtonCalc dotButton;
	private ButtonCalc percentButton;
	private ButtonCalc leftButton;
	private ButtonCalc rightButton;
	private ImageButton deleteButton;
	private FrameLayout arrowLayout;
	private ImageView arrowImage;
	/**
	 * Static fields are shared by every instance; the last newInstance call sets them for all.
	 */
	private static View.OnClickListener clickListener;
	private static View.OnLongClickListener longClickListener;
	private ArrayList<ButtonCalc> buttons = new ArrayList<ButtonCalc>();

	public static FragmentCalcTablet newInstance(View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
		FragmentCalcTablet fragment = new FragmentCalcTablet();
		FragmentCalcTablet.clickListener = clickListener;
		FragmentCalcTablet.longClickListener = longClickListener;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Retaining keeps this object and its fields across rotations, but onCreateView still runs
		// for each new view, so every view reference is rebound.
		setRetainInstance(true);

		View view = inflater.inflate(R.layout.fragment_calcu_tablet, null);
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		zeroButton = (ButtonCalc) view.findViewById(R.id.btn0);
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
		clearButton = (ButtonCalc) view.findViewById(R.id.btnC);

		percentButton = (ButtonCalc) view.findViewById(R.id.btnPercent);
		dotButton = (ButtonCalc) view.findViewById(R.id.btnDot);
		leftButton = (ButtonCalc) view.findViewById(R.id.btnLeft);
		rightButton = (ButtonCalc) view.findViewById(R.id.btnRight);

		deleteButton = (ImageButton) view.findViewById(R.id.btnDelete);

		arrowLayout = (FrameLayout) view.findViewById(R.id.btnArrow);
		arrowImage = (ImageView) view.findViewById(R.id.imgArrow);
		// The arrow image starts turned 180 degrees.
		arrowImage.setRotation(180);

		// A retained instance binds a new view after each rotation, so the old buttons go first.
		buttons.clear();
		buttons.add(zeroButton);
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
		// Unlike the phone layout, clear is a ButtonCalc here, so it is in the list and gets the
		// click listener from the loop.
		buttons.add(clearButton);
		buttons.add(percentButton);
		buttons.add(dotButton);
		buttons.add(leftButton);
		buttons.add(rightButton);

		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).setOnClickListener(clickListener);
		}

		deleteButton.setOnClickListener(clickListener);
		deleteButton.setOnLongClickListener(longClickListener);
		// Only delete and clear receive long clicks; the arrow strip has no long-click listener in
		// this layout.
		clearButton.setOnLongClickListener(longClickListener);

		// Waits for layout so the arrow's measured height exists. The callback removes itself so
		// it runs once. If the host is not MainActivity, the cast throws, the exception is
		// swallowed and no collapsed height is set.
		arrowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				try {
					arrowLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

					int maxHeight = arrowLayout.getMeasuredHeight();
					((MainActivity) getActivity()).slidingLayout.setCollapsedHeight(maxHeight);
					((MainActivity) getActivity()).slidingLayout.setDragView(arrowLayout);
				} catch (Exception e) {
					
				}
				

			}
		});
	}
}
