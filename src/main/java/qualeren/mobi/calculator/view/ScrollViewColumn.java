/*
 * One expression line: a LinearLayout wrapping a FlowLayout that holds number, operation and
 * result views as items. evaluate joins the items' getDisplayText strings through getRawValue and
 * passes them to Evaluator. It writes the answer, or the error string when the answer is empty,
 * into the trailing TextResult. rowIds holds the ids of other columns that
 * ScrollViewRow.propagateValue feeds from this column's result. Only the Context constructor
 * creates the FlowLayout and padding, so item methods need a column built that way.
 */
package qualeren.mobi.calculator.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import qualeren.mobi.calcflat.helper.Evaluator;

import com.app.calculator.pluspro.R;

import java.util.ArrayList;
import java.util.Random;

public class ScrollViewColumn extends LinearLayout {
	/**
	 * Index in flow of the most recently added item, or -1 when there is none; evaluate does
	 * nothing while it is -1.
	 */
	private int selectedIndex = -1;
	private FlowLayout flow;
	private int columnIndex = -1;
	/**
	 * Ids of columns that take this column's result. setRowIds stores the given list itself, so
	 * later changes through either reference are shared.
	 */
	private ArrayList<Integer> rowIds = new ArrayList<Integer>();

	public ScrollViewColumn(Context context) {
		super(context);

		// set random id for this column
		setId(new Random().nextInt(1000000));

		// config layout
		LayoutParams masterParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		masterParams.gravity = Gravity.RIGHT;
		setLayoutParams(masterParams);

		// flow
		flow = new FlowLayout(context);
		flow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(flow);

		// padding
		int padding = getContext().getResources().getDimensionPixelSize(
				R.dimen.padding_row);
		setPadding(padding, padding, padding, padding);

	}

	public ScrollViewColumn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewColumn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void addItem(View view) {
		flow.addView(view);
		setSelectedIndex(flow.indexOfChild(view));
		invalidate();
	}

	public void addItemAt(View view, int index) {
		flow.addView(view, index);
		setSelectedIndex(flow.indexOfChild(view));
		invalidate();
	}

	public int getItemCount() {
		return flow.getChildCount();
	}

	public View getItem(int index) {
		return flow.getChildAt(index);
	}

	public String getValue() {
		String value = "";
		// A TextResult contributes only in mode 2. Example: items whose getDisplayText values are
		// "12", "+" and "3", followed by a result in another mode, give "12+3".
		for (int i = 0; i < getItemCount(); i++) {
			View child = getItem(i);
			if (child instanceof TextNumber) {
				value += ((TextNumber) child).getDisplayText();
			} else if (child instanceof TextOperation) {
				value += ((TextOperation) child).getDisplayText();
			} else if (child instanceof TextResult) {
				TextResult t = (TextResult) child;
				if (t.getMode() == 2) {
					value += t.getDisplayText();
				}
			}
		}
		return value;
	}

	public String getDisplayText() {
		String value = "";
		// Numbers and operations contribute their shown text (getText) here instead of
		// getDisplayText; results still use getDisplayText, and only in mode 2.
		for (int i = 0; i < getItemCount(); i++) {
			View child = getItem(i);
			if (child instanceof TextNumber) {
				value += ((TextNumber) child).getText().toString();
			} else if (child instanceof TextOperation) {
				value += ((TextOperation) child).getText().toString();
			} else if (child instanceof TextResult) {
				TextResult t = (TextResult) child;
				if (t.getMode() == 2) {
					value += t.getDisplayText();
				}
			}
		}
		return value;
	}

	public String getRawValue() {
		String value = "";
		// Builds the same string as getValue; this is the form evaluate passes to Evaluator.
		for (int i = 0; i < getItemCount(); i++) {
			View child = getItem(i);
			if (child instanceof TextNumber) {
				value += ((TextNumber) child).getDisplayText();
			} else if (child instanceof TextOperation) {
				value += ((TextOperation) child).getDisplayText();
			} else if (child instanceof TextResult) {
				TextResult t = (TextResult) child;
				if (t.getMode() == 2) {
					value += t.getDisplayText();
				}
			}
		}
		return value;
	}

	public TextResult getResultView() {
		// On an empty column getChildAt(-1) returns null, so this method and getLastChild both
		// return null there.
		View child = flow.getChildAt(flow.getChildCount() - 1);
		if (child instanceof TextResult) {
			return (TextResult) child;
		}
		return null;
	}

	public View getLastChild() {
		return flow.getChildAt(flow.getChildCount() - 1);
	}

	public View getSelectedChild() {
		// Returns null while selectedIndex is -1.
		return getItem(selectedIndex);
	}

	public TextResult getFirstResult() {
		View child = flow.getChildAt(0);
		if (child instanceof TextResult) {
			return (TextResult) child;
		}
		return null;
	}

	public void evaluate() {
		// find if any ResultViews
		TextResult resultView = getResultView();
		// Both an added item and a trailing TextResult are needed; otherwise the result view is
		// left unchanged.
		if (getSelectedIndex() != -1 && resultView != null) {
			// get value
			String input = getRawValue();
			// start evaluating
			String result = Evaluator.evaluate(getContext(), input);
			resultView.setText(TextUtils.isEmpty(result) ? getContext()
					.getString(R.string.error) : result);
		}
	}

	public int getIndexInParent() {
		// The cast requires the parent to be a LinearLayout, as ScrollViewRow's container is.
		LinearLayout parent = (LinearLayout) getParent();
		if (parent != null) {
			return parent.indexOfChild(this);
		}
		return -1;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public ArrayList<Integer> getRowIds() {
		return rowIds;
	}

	public void setRowIds(ArrayList<Integer> rowIds) {
		this.rowIds = rowIds;
	}

	public void addRowId(int rowId) {
		rowIds.add(rowId);
	}

	public void clearRowIds() {
		rowIds.clear();
	}
	
	// the superclass state is wrapped in a bundle under "saved_state"
	@Override
	protected Parcelable onSaveInstanceState() {
		// selectedIndex, columnIndex and rowIds are not put in the bundle.
		Bundle bundle = new Bundle();
		bundle.putParcelable("saved_state", super.onSaveInstanceState());
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			Parcelable superState = bundle.getParcelable("saved_state");
			super.onRestoreInstanceState(superState);
		} else {
			super.onRestoreInstanceState(state);
		}
	}

}
