/*
 * Result cell whose look depends on three settings: selected, locked and mode, where mode is -1
 * until set. Unselected locked cells draw with either an error or a locked style, and only mode 2
 * cells reformat their digits and propagate edits. When the animation preference is on, each
 * setText plays a slide-in animation. backspace first unlocks the columns linked to this one,
 * using the column's stored row ids. It then either deletes the cell, when it reads "0" or mode is
 * 1, with the same column and selection repair as the other cells, or trims one character.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import qualeren.mobi.preferences.AppPrefs;
import qualeren.mobi.calcflat.helper.Evaluator;
import qualeren.mobi.calcflat.helper.LocaleHelper;


import com.app.calculator.pluspro.R;

import java.util.ArrayList;

public class TextResult extends TextBase implements TextWatcher,
		View.OnClickListener {

	/**
	 * Text colors for the four looks; the locked and error colors apply only while the cell is
	 * locked and unselected.
	 */
	private int normalTextColor, selectedTextColor, lockedTextColor,
			errorTextColor;
	private Drawable normalDrawable, selectedDrawable, lockedDrawable;
	/**
	 * Changing this alone does not redraw; callers pair setLocked with setSelected(false) to
	 * refresh the look.
	 */
	private boolean locked = false;
	/**
	 * Mode 1 gives the error look when locked and makes backspace delete the cell outright. Mode 2
	 * turns on digit reformatting and propagation.
	 */
	private int mode = -1;
	
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public Drawable getNormalDrawable() {
		return normalDrawable;
	}

	public void setNormalDrawable(Drawable normalDrawable) {
		this.normalDrawable = normalDrawable;
	}

	public Drawable getSelectedDrawable() {
		return selectedDrawable;
	}

	public void setSelectedDrawable(Drawable selectedDrawable) {
		this.selectedDrawable = selectedDrawable;
	}

	public Drawable getLockedDrawable() {
		return lockedDrawable;
	}

	public void setLockedDrawable(Drawable lockedDrawable) {
		this.lockedDrawable = lockedDrawable;
	}

	public int getNormalTextColor() {
		return normalTextColor;
	}

	public void setNormalTextColor(int normalTextColor) {
		this.normalTextColor = normalTextColor;
	}

	public int getLockedTextColor() {
		return lockedTextColor;
	}

	public void setLockedTextColor(int lockedTextColor) {
		this.lockedTextColor = lockedTextColor;
	}

	public int getErrorTextColor() {
		return errorTextColor;
	}

	public void setErrorTextColor(int errorTextColor) {
		this.errorTextColor = errorTextColor;
	}

	public int getSelectedTextColor() {
		return selectedTextColor;
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
	}

	public TextResult(Context context) {
		this(context, null);
	}

	public TextResult(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.text_result);
	}

	public TextResult(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setOnClickListener(this);
		addTextChangedListener(this);

		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TextResult, defStyle, 0);

		// TextResult styleable indexes: 1, 4, 2 and 3 are the normal, selected, locked and error
		// colors; 5, 6 and 7 are the normal, locked and selected backgrounds.
		setNormalTextColor(a.getColor(1, 0x000000));
		setSelectedTextColor(a.getColor(4, 0x000000));

		setLockedTextColor(a.getColor(2, 0x000000));
		setErrorTextColor(a.getColor(3, 0x000000));

		setNormalDrawable(a.getDrawable(5));
		setLockedDrawable(a.getDrawable(6));
		setSelectedDrawable(a.getDrawable(7));

		a.recycle();
		invalidate();

		setSelected(true);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Selection takes priority over locking: a locked cell that is selected shows the selected
		// look.
		if (selected) {
			setBackgroundDrawable(getSelectedDrawable());
			setTextColor(getSelectedTextColor());
		} else {
			if (isLocked()) {
				// A locked mode 1 cell keeps the normal background with the error color; a locked
				// cell in any other mode uses the locked pair.
				if (mode == 1) {
					setBackgroundDrawable(getNormalDrawable());
					setTextColor(getErrorTextColor());
				} else {
					setBackgroundDrawable(getLockedDrawable());
					setTextColor(getLockedTextColor());
				}
			} else {
				setBackgroundDrawable(getContext().getResources().getDrawable(
						android.R.color.transparent));
				setTextColor(getNormalTextColor());
			}
		}
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);
		// Animate when set text
		if (AppPrefs.getBoolean(getContext(), "animation", false)) {
			Animation animation = AnimationUtils.loadAnimation(getContext(),
					R.anim.in_from_right);
			startAnimation(animation);
		}
	}

	@Override
	public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		super.setLayoutParams(params);
	}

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

		// The indexes are stored after the visual swap, so the lookups above still see the old
		// selection.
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

	boolean updating;

	@Override
	public void afterTextChanged(Editable s) {
		
		// Cells in any mode other than 2 return here, skipping both reformatting and propagation.
		if (getMode() != 2) {
			return;
		}
		
		if (!TextUtils.isEmpty(s.toString())
				&& s.toString().indexOf(
						LocaleHelper.getDecimalSeparator(getContext())) == -1) {
			// s.replace below fires this listener again, and the flag makes that nested call
			// return at once.
			if (updating) {
				return;
			}
			updating = true;

			double myNumber = 0;

			String originalString = s.toString();

			try {
				// Stripping every non-digit turns "-1,234" into "1234", which parses as 1234.0
				// before the sign is restored.
				originalString = originalString.replaceAll("[^\\d]", "");
			} catch (Exception ex) {
				// Do nothing
			}

			if (!TextUtils.isEmpty(originalString)) {

				myNumber = Double.parseDouble(originalString);
				// The digits lose a leading minus, so a negative value is given its sign back.
				s.replace(0, s.length(),
						Evaluator.formatNumber(getContext(), s.toString().startsWith("-") ? -myNumber : myNumber));
			}
			updating = false;
		}

		ScrollViewRow row = getScrollRow();
		if (row != null) {
			// Propagation needs a selected row index, this cell selected, and more than one item
			// in its column, so a cell alone in its column never pushes its value.
			if (row.getSelectedIndex() != -1 && this.isSelected()) {
				if (getScrollColumn() != null
						&& getScrollColumn().getItemCount() > 1) {
					View item = row.getItem(row.getSelectedIndex());
					row.propagateValue(item);
				}
			}
		}
	}

	/**
	 * Appends without the empty-text and repeated-separator checks that the number cell applies.
	 */
	public void appendText(String text) {
		setText(getText().toString() + text);
	}

	public void backspace() {
		// Unlock all related column of removed
		if (isLocked()) {
			// Only the column immediately to the left is released: its result view is unlocked and
			// restyled, and its id is reset to NO_ID.
			if (mode == 2) { // Value
				ScrollViewRow row = getScrollRow();
				ScrollViewColumn column = getScrollColumn();
				ScrollViewColumn prevColumn = (ScrollViewColumn) row
						.getItem(column.getIndexInParent() - 1);

				if (prevColumn != null) {
					TextResult result = prevColumn.getResultView();
					result.setLocked(false);
					result.setSelected(false);

					prevColumn.setId(ScrollViewColumn.NO_ID);
				}
			} else { // Result -> unlock next column
				// The column to the right has its first result unlocked. Then every column whose
				// id appears in this column's row ids is released the same way. Finally the
				// right-hand column's own row ids are cleared.
				ScrollViewRow row = getScrollRow();
				ScrollViewColumn column = getScrollColumn();
				ScrollViewColumn nextColumn = (ScrollViewColumn) row
						.getItem(column.getIndexInParent() + 1);

				if (nextColumn != null) {
					TextResult firstResult = nextColumn.getFirstResult();
					if (firstResult != null) {
						firstResult.setLocked(false);
						firstResult.setSelected(false);
					}
				}

				ArrayList<Integer> rowIds = getScrollColumn().getRowIds();
				if (rowIds != null && rowIds.size() > 0) {
					for (int k = 0; k < rowIds.size(); k++) {
						final ScrollViewColumn scrollColumn = (ScrollViewColumn) getScrollRow()
								.findItemById(rowIds.get(k));
						if (scrollColumn != null) {
							scrollColumn.getFirstResult().setLocked(false);
							scrollColumn.getFirstResult().setSelected(false);
						}
					}
				}

				if (nextColumn != null) {
					nextColumn.clearRowIds();
				}
			}
		}

		// Press backspace although 0 -> DELETE
		if (getText().toString().equals("0") || getMode() == 1) {
			// The cell is detached first, so the item counts below already exclude it.
			final FlowLayout fl = (FlowLayout) getParent();
			fl.removeView(this);

			final ScrollViewColumn column = (ScrollViewColumn) fl.getParent();
			final ScrollViewRow endRow = (ScrollViewRow) ((LinearLayout) column
					.getParent()).getParent();

			// The column is dropped when nothing is left, or when two items remain and the last is
			// a TextResult.
			if (column.getItemCount() == 0
					|| (column.getItemCount() == 2 && column.getLastChild() instanceof TextResult)) {
				endRow.removeItem(column);
				// Select anye value on the row
				if (endRow.getSelectedIndex() != -1 && endRow.getItemCount() > 0) {
					// The row selection moves one column left and that column's last item is
					// selected. The column now at the old index has its leading TextResult
					// unlocked and restyled.
					int index = endRow.getSelectedIndex();
					endRow.setSelectedIndex(index - 1);
					ScrollViewColumn selectedColumn = endRow
							.getSelectedColumn();
					if (selectedColumn != null) {
						int count = selectedColumn.getItemCount();
						View item = selectedColumn.getItem(count - 1);
						item.setSelected(true);
					}

					ScrollViewColumn nextColumn = (ScrollViewColumn) endRow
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
				// The last child is read before any removal. If it is a TextEqual, removeSelf
				// takes it out, and the selection then lands on whatever item is now last.
				View currentSelected = column.getLastChild();
				if (currentSelected != null) {
					if (currentSelected instanceof TextEqual) {
						((TextEqual) currentSelected).removeSelf();
					}
					// Select the most near value/function
					column.setSelectedIndex(column.getItemCount() - 1);
					View newSelected = column.getSelectedChild();
					if (newSelected != null) {
						newSelected.setSelected(true);
					}
				}
			}
		} else {
			// A cell showing the error string is emptied first, so the steps below turn it into
			// "0" rather than shortening the message.
			if (getText().toString()
					.equals(getContext().getResources().getString(R.string.error))) {
				setText("");
			}
			// Any edit unlocks the cell; its look is refreshed only on the next setSelected call.
			setLocked(false);

			// One character is trimmed, so "125" becomes "12". Trimming the only character leaves
			// "0".
			if (length() > 0) {
				setText(getText().toString().subSequence(0, length() - 1));
			}
			if (length() == 0) {
				setText("0");
			}
		}
	}
}
