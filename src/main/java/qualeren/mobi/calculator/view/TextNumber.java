/*
 * Number cell that reformats its digits through Evaluator.formatNumber as the text changes, then
 * passes the row's selected column to propagateValue. A click first deselects the row's current
 * selection, or its last value view when no column is selected. It then selects this cell, stores
 * the column and row indexes, and broadcasts the click. appendText adds characters but refuses a
 * second decimal separator. deleteLast trims one character, turns an emptied cell into "0", and
 * removes a cell that already reads "0", repairing column and row selection afterwards.
 */
package qualeren.mobi.calculator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import qualeren.mobi.calcflat.helper.Evaluator;
import qualeren.mobi.calcflat.helper.LocaleHelper;


import com.app.calculator.pluspro.R;

public class TextNumber extends TextBase implements TextWatcher,
		View.OnClickListener {

	private int normalColor, selectedColor;
	private Drawable selectedDrawable;

	public Drawable getSelectedDrawable() {
		return selectedDrawable;
	}

	public void setSelectedDrawable(Drawable selectedDrawable) {
		this.selectedDrawable = selectedDrawable;
	}

	public int getNormalColor() {
		return normalColor;
	}

	public void setNormalColor(int normalColor) {
		this.normalColor = normalColor;
	}

	public int getSelectedColor() {
		return selectedColor;
	}

	public void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
	}

	public TextNumber(Context context) {
		this(context, null);
	}

	public TextNumber(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.text_number);
	}

	public TextNumber(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Registers itself as both click handler and text watcher, so onClick and afterTextChanged
		// below receive this cell's own events.
		setOnClickListener(this);
		addTextChangedListener(this);
		// Keeps the shown text in saved instance state so it returns when the view is recreated.
		setFreezesText(true);

		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TextNumber, defStyle, 0);

		// Styleable indexes 1 and 2 give the unselected and selected text colors, and index 3
		// gives the selected background. Each value is copied out before recycle() hands the
		// TypedArray back.
		setNormalColor(a.getColor(1, 0x000000));
		setSelectedColor(a.getColor(2, 0x000000));

		setTextColor(getNormalColor());

		setSelectedDrawable(a.getDrawable(3));
		a.recycle();
		invalidate();

		// A new cell starts with the selected look and colors.
		setSelected(true);
	}

	@Override
	public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		super.setLayoutParams(params);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (selected) {
			setBackgroundDrawable(getSelectedDrawable());
			setTextColor(getSelectedColor());
		} else {
			setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			setTextColor(getNormalColor());
		}
	}

	/*
	 * Click when value is Selected
	 */
	@Override
	public void onClick(View v) {
		ScrollViewRow row = getScrollRow();
		// The row's previous selection is cleared first: its selected view when a column index is
		// set, otherwise its last value view.
		if (row.getSelectedIndex() == -1) {
			if (row.getLastValueView() != null) {
				row.getLastValueView().setSelected(false);
			}
		} else {
			if (row.getSelectedView() != null) {
				row.getSelectedView().setSelected(false);
			}
		}

		FlowLayout fl = getFlowLayout();
		ScrollViewColumn column = getScrollColumn();

		if (column.getSelectedIndex() == -1) {
			setSelected(true);
		} else {
			View selected = fl.getChildAt(column.getSelectedIndex());
			if (selected != null) {
				selected.setSelected(false);
			}
			setSelected(true);
		}

		// The indexes are stored only after the visual swap, so the lookups above still see the
		// old selection.
		column.setSelectedIndex(fl.indexOfChild(v));
		row.setSelectedIndex(row.indexOfColumn(column));
		sendClickBroadcast(0);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		super.onTextChanged(s, start, before, count);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Re-entry guard: s.replace in afterTextChanged fires this listener again, and the nested call
	 * returns at once, skipping both reformatting and propagation.
	 */
	boolean updating;

	@Override
	public void afterTextChanged(Editable s) {
		// Only text without a decimal separator is reformatted. With "." as the separator, "12.5"
		// is left exactly as typed.
		if (!TextUtils.isEmpty(s.toString())
				&& s.toString().indexOf(
						LocaleHelper.getDecimalSeparator(getContext())) == -1) {
			if (updating) {
				return;
			}
			updating = true;

			double myNumber = 0;

			String originalString = s.toString();

			try {
				// Every non-digit is dropped before parsing, including grouping marks and a
				// leading minus, so "1,234" becomes "1234" and parses as 1234.0.
				originalString = originalString.replaceAll("[^\\d]", "");
			} catch (Exception ex) {
				// Do nothing
			}

			if (!TextUtils.isEmpty(originalString)) {

				myNumber = Double.parseDouble(originalString);
				s.replace(0, s.length(),
						Evaluator.formatNumber(getContext(), myNumber));
			}
			updating = false;
		}

		// This runs whether or not the text was reformatted, so every edit reaches the row's
		// selected column.
		ScrollViewRow row = getScrollRow();
		if (row != null) {
			if (row.getSelectedIndex() != -1) {
				View item = row.getItem(row.getSelectedIndex());
				row.propagateValue(item);
			}
		}
	}

	public void appendText(String text) {
		String oldText = getText().toString();

		// An empty cell accepts nothing. A separator is refused when one is already present, so
		// "3.1" plus "." stays "3.1".
		if (TextUtils.isEmpty(oldText)) {
			return;
		}

		if (oldText.indexOf(LocaleHelper.getDecimalSeparator(getContext())) != -1
				&& text.equals(LocaleHelper.getDecimalSeparator(getContext()))) {
			return;
		}

		setText(getText().toString() + text);
	}

	public void deleteLast() {
		// A cell that already reads "0" is removed instead of trimmed.
		if (getText().toString().equals("0")) {
			final FlowLayout fl = (FlowLayout) getParent();
			fl.removeView(this);
			final ScrollViewColumn column = (ScrollViewColumn) fl.getParent();
			final ScrollViewRow row = (ScrollViewRow) ((LinearLayout) column
					.getParent()).getParent();

			// The column is dropped when nothing is left, or when two items remain and the last is
			// a TextResult.
			if (column.getItemCount() == 0
					|| (column.getItemCount() == 2 && column.getLastChild() instanceof TextResult)) {
				row.removeItem(column);
				// Select anye value on the row
				if (row.getSelectedIndex() != -1 && row.getItemCount() > 0) {
					// The row selection moves one column left and that column's last item is
					// selected. The column now at the old index has its leading TextResult
					// unlocked and restyled.
					int index = row.getSelectedIndex();
					row.setSelectedIndex(index - 1);
					ScrollViewColumn selectedColumn = row.getSelectedColumn();
					if (selectedColumn != null) {
						int count = selectedColumn.getItemCount();
						View item = selectedColumn.getItem(count - 1);
						item.setSelected(true);
					}

					ScrollViewColumn nextColumn = (ScrollViewColumn) row
							.getItem(index);
					if (nextColumn != null) {
						View view = nextColumn.getItem(0);
						if (view != null && view instanceof TextResult) {
							((TextResult) view).setLocked(false);
							((TextResult) view).setSelected(false);
						}
					}
				}
			} else {
				if (column.getSelectedIndex() != -1) {
					final int index;
					if (column.getSelectedIndex() == 0
							&& column.getItemCount() > 2) {
						index = 0;
						column.setSelectedIndex(index);
					} else {
						index = column.getSelectedIndex() - 1;
						column.setSelectedIndex(index);
					}
					View newSelected = column.getItem(index);
					if (newSelected != null) {
						newSelected.setSelected(true);
					}
				}
			}
		} else {
			// Otherwise one character is trimmed, so "125" becomes "12". Trimming the only
			// character leaves "0".
			if (this.length() > 0) {
				setText(getText().toString().subSequence(0, this.length() - 1));
				setSelected(true);
			}
			if (this.length() == 0) {
				setText("0");
			}
		}
	}
}
