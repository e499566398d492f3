/*
 * Builds the second calculator keypad page of scientific keys, an image, a share control and five
 * user-set constant keys, and hands every key to click handlers the host passes in. The host calls
 * newInstance first, which stores the handlers in static fields. When the view is created,
 * bindViews looks up each key, applies saved constant labels and a themed tint, and attaches those
 * handlers. The host can later switch the six trig keys between plain and inverse names with
 * setInverseLabels and setTrigLabels.
 */
package qualeren.mobi.calcflat;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import qualeren.mobi.preferences.PrefUtils;
import qualeren.mobi.calculator.view.ButtonCalcTwo;

import com.app.calculator.pluspro.R;

import java.util.ArrayList;

public class FragmentCalcTwo extends Fragment {
	private ButtonCalcTwo sinhButton;
	private ButtonCalcTwo coshButton;
	private ButtonCalcTwo tanhButton;
	private ButtonCalcTwo sinButton;
	private ButtonCalcTwo cosButton;
	private ButtonCalcTwo tanButton;
	private ButtonCalcTwo piButton;
	private ButtonCalcTwo eButton;
	private ButtonCalcTwo lnButton;
	private ButtonCalcTwo logButton;
	private ButtonCalcTwo log2Button;
	private ButtonCalcTwo pow2Button;
	private ButtonCalcTwo pow3Button;
	private ButtonCalcTwo powNButton;
	private ButtonCalcTwo factorialButton;
	private ButtonCalcTwo cubeButton;
	private ButtonCalcTwo cube3Button;
	private ButtonCalcTwo secondButton;
	/**
	 * Public so the host can reach the constant keys directly; they stay null until bindViews
	 * runs.
	 */
	public ButtonCalcTwo constButton1;
	public ButtonCalcTwo constButton2;
	public ButtonCalcTwo constButton3;
	public ButtonCalcTwo constButton4;
	public ButtonCalcTwo constButton5;
	private ImageView cameraImage;
	private FrameLayout shareButton;
	
	
	/**
	 * Holds the 23 keys that get the shared click handler; bindViews appends to it in the same
	 * order the keys are bound.
	 */
	private ArrayList<ButtonCalcTwo> buttons = new ArrayList<ButtonCalcTwo>();
	/**
	 * Static, so these handlers are shared by every instance, and each call to newInstance
	 * replaces them for all fragments that bind views afterwards.
	 */
	private static View.OnClickListener sClickListener;
	private static View.OnLongClickListener sLongClickListener;
	
	/**
	 * Creates a fragment and stores both handlers in the static fields, so this must run before
	 * the fragment's view is created or bindViews attaches whatever handlers were stored last.
	 */
	public static FragmentCalcTwo newInstance(View.OnClickListener listener,View.OnLongClickListener longListener) {
		FragmentCalcTwo fragment = new FragmentCalcTwo();
		sClickListener = listener;
		sLongClickListener = longListener;
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates without a parent, so the container's layout params do not apply to the root
		// view.
		View view = inflater.inflate(R.layout.fragment_two, null);
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Binding runs before the superclass call, so every key and handler is set up by the time
		// the base class handles the new view.
		bindViews(view);
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Casts each found view to its declared type, so the layout must contain every id here with
	 * the matching view class, or a cast fails.
	 */
	private void bindViews(View v){
		sinhButton = (ButtonCalcTwo) v.findViewById(R.id.btnSinh);
		coshButton = (ButtonCalcTwo) v.findViewById(R.id.btnCosh);
		tanhButton = (ButtonCalcTwo) v.findViewById(R.id.btnTanh);
		sinButton = (ButtonCalcTwo) v.findViewById(R.id.btnSin);
		cosButton = (ButtonCalcTwo) v.findViewById(R.id.btnCos);
		tanButton = (ButtonCalcTwo) v.findViewById(R.id.btnTan);
		piButton = (ButtonCalcTwo) v.findViewById(R.id.btnPi);
		eButton = (ButtonCalcTwo) v.findViewById(R.id.btnE);
		lnButton = (ButtonCalcTwo) v.findViewById(R.id.btnLn);
		logButton = (ButtonCalcTwo) v.findViewById(R.id.btnLog);
		log2Button = (ButtonCalcTwo) v.findViewById(R.id.btnLog2);
		pow2Button = (ButtonCalcTwo) v.findViewById(R.id.btnPow2);
		pow3Button = (ButtonCalcTwo) v.findViewById(R.id.btnPow3);
		powNButton = (ButtonCalcTwo) v.findViewById(R.id.btnPowN);
		factorialButton = (ButtonCalcTwo) v.findViewById(R.id.btnFactorial);
		cubeButton = (ButtonCalcTwo) v.findViewById(R.id.btnCube);
		cube3Button = (ButtonCalcTwo) v.findViewById(R.id.btnCube3);
		secondButton = (ButtonCalcTwo) v.findViewById(R.id.btn2nd);
		constButton1 = (ButtonCalcTwo) v.findViewById(R.id.btnCons1);
		constButton2 = (ButtonCalcTwo) v.findViewById(R.id.btnCons2);
		constButton3 = (ButtonCalcTwo) v.findViewById(R.id.btnCons3);
		constButton4 = (ButtonCalcTwo) v.findViewById(R.id.btnCons4);
		constButton5 = (ButtonCalcTwo) v.findViewById(R.id.btnCons5);
		cameraImage = (ImageView) v.findViewById(R.id.imageCamera);
		shareButton  = (FrameLayout) v.findViewById(R.id.btnShare);
		
		// Resolves the theme attribute with references followed, so typedValue.data holds the
		// final colour value, not a resource id.
		TypedValue typedValue = new TypedValue();
		getActivity().getTheme().resolveAttribute(R.attr.icon_color_filter_arrow, typedValue, true);
		int color = typedValue.data;
		// SRC_IN keeps the image's shape but paints its visible pixels in the theme colour.
		cameraImage.setColorFilter(color,PorterDuff.Mode.SRC_IN);
		// Each constant key shows the string saved under const1 to const5, or "+" when nothing is
		// saved yet.
		constButton1.setText(PrefUtils.getString(getActivity(), "const1", "+"));
		constButton2.setText(PrefUtils.getString(getActivity(), "const2", "+"));
		constButton3.setText(PrefUtils.getString(getActivity(), "const3", "+"));
		constButton4.setText(PrefUtils.getString(getActivity(), "const4", "+"));
		constButton5.setText(PrefUtils.getString(getActivity(), "const5", "+"));
		
		buttons.add(sinhButton);
		buttons.add(coshButton);
		buttons.add(tanhButton);
		buttons.add(sinButton);
		buttons.add(cosButton);
		buttons.add(tanButton);
		buttons.add(piButton);
		buttons.add(eButton);
		buttons.add(lnButton);
		buttons.add(logButton);
		buttons.add(log2Button);
		buttons.add(pow2Button);
		buttons.add(pow3Button);
		buttons.add(powNButton);
		buttons.add(factorialButton);
		buttons.add(cubeButton);
		buttons.add(cube3Button);
		buttons.add(secondButton);
		buttons.add(constButton1);
		buttons.add(constButton2);
		buttons.add(constButton3);
		buttons.add(constButton4);
		buttons.add(constButton5);
		
		// Every key, including the five constant keys, reports to the same click handler.
		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).setOnClickListener(sClickListener);
		}
		// Only the five constant keys get the long-press handler.
		constButton1.setOnLongClickListener(sLongClickListener);
		constButton2.setOnLongClickListener(sLongClickListener);
		constButton3.setOnLongClickListener(sLongClickListener);
		constButton4.setOnLongClickListener(sLongClickListener);
		constButton5.setOnLongClickListener(sLongClickListener);
		
		// The share control shares the keys' click handler and is not in the buttons list.
		shareButton.setOnClickListener(sClickListener);
		
	}
	/**
	 * Checks only sinButton for null, as all six trig keys are bound together in bindViews; before
	 * the view exists the call does nothing.
	 */
	public void setInverseLabels() {
		if(sinButton != null){
			sinButton.setText("asin");
			sinButton.setLabel("asin");
			cosButton.setText("acos");
			cosButton.setLabel("acos");
			tanButton.setText("atan");
			tanButton.setLabel("atan");
			sinhButton.setText("asinh");
			sinhButton.setLabel("asinh");
			coshButton.setText("acosh");
			coshButton.setLabel("acosh");
			tanhButton.setText("atanh");
			tanhButton.setLabel("atanh");
		}
	}
	/**
	 * Restores the names that setInverseLabels replaced, setting both text and label on the same
	 * six keys and skipping silently before the view is bound.
	 */
	public void setTrigLabels() {
		if(sinButton != null){
			sinButton.setText("sin");
			sinButton.setLabel("sin");
			cosButton.setText("cos");
			cosButton.setLabel("cos");
			tanButton.setText("tan");
			tanButton.setLabel("tan");
			sinhButton.setText("sinh");
			sinhButton.setLabel("sinh");
			coshButton.setText("cosh");
			coshButton.setLabel("cosh");
			tanhButton.setText("tanh");
			tanhButton.setLabel("tanh");
		}
	}
}
