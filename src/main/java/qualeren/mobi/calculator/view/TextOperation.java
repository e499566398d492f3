/*
 * Operator cell with the same selection look and click handling as number cells, but its text is
 * never reformatted. Any text change only passes the row's selected column to propagateValue.
 * clear() empties the text, propagates that change, then removes the cell. Afterwards it either
 * drops the emptied column from the row and shifts selection to the previous column, or steps the
 * column's selection back one item.
 */
package qualeren.mobi.calculator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;


import com.app.calculator.pluspro.R;

public class TextOperation extends TextBase implements TextWatcher,
		View.OnClickListener {

	private int normalColor, selectedColor;
	private Drawable selectedDrawable;

	public Drawable getSelectedDrawable() {
		return selectedDrawable;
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

	public void setSelectedDrawable(Drawable selectedDrawable) {
		this.selectedDrawable = selectedDrawable;
	}

	public TextOperation(Context context) {
		this(context, null);
	}

	public TextOperation(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.text_number);
	}

	public TextOperation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Registers itself as both click handler and text watcher, so onClick and afterTextChanged
		// below receive this cell's own events.
		setOnClickListener(this);
		addTextChangedListener(this);

		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TextNumber, defStyle, 0);

		// Styleable indexes 1 and 2 are the unselected and selected text colors, and index 3 is
		// the selected background, all read before recycle().
		setNormalColor(a.getColor(1, 0x000000));
		setSelectedColor(a.getColor(2, 0x000000));

		setTextColor(getNormalColor());

		setSelectedDrawable(a.getDrawable(3));
		a.recycle();
		invalidate();

		// A new operator cell starts with the selected look.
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

	@Override
	public void afterTextChanged(Editable s) {
		// No re-entry guard is needed, because nothing here edits the text.
		ScrollViewRow row = getScrollRow();
		if (row != null) {
			if (row.getSelectedIndex() != -1) {
				View item = row.getItem(row.getSelectedIndex());
				row.propagateValue(item);
			}
		}
	}

	public void clear() {
		// The text is emptied and propagated while the cell is still attached, because
		// getScrollRow walks the parent chain and would find nothing after removeView.
		setText("");

		// propagate value
		ScrollViewRow row = getScrollRow();
		if (row != null) {
			View item = row.getItem(row.getSelectedIndex());
			row.propagateValue(item);
		}
		final FlowLayout fl = (FlowLayout) getParent();
		fl.removeView(this);
		final ScrollViewColumn column = (ScrollViewColumn) fl.getParent();
		final ScrollViewRow endRow = (ScrollViewRow) ((LinearLayout) column
				.getParent()).getParent();

		// The column is dropped when nothing is left, or when two items remain and the last is a
		// TextResult.
		if (column.getItemCount() == 0
				|| (column.getItemCount() == 2 && column.getLastChild() instanceof TextResult)) {
			endRow.removeItem(column);
			// Select anye value on the row
			if (endRow.getSelectedIndex() != -1 && endRow.getItemCount() > 0) {
				// Example: with the row selection at 3, the selection becomes 2 and the last item
				// of column 2 is selected. Whatever column now sits at index 3 has its first item
				// unlocked and restyled if it is a TextResult.
				int index = endRow.getSelectedIndex();
				endRow.setSelectedIndex(index - 1);
				ScrollViewColumn selectedColumn = endRow.getSelectedColumn();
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
			if (column.getSelectedIndex() != -1) {
				final int index;
				// Selection 0 with three or more items stays 0; any other selection moves back
				// one, so 4 becomes 3.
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
	}
}
