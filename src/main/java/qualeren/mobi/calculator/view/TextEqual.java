/*
 * A cell that shows " = " and is styled from the same TextNumber attributes as number cells.
 * Selecting it swaps its background between a styled drawable and transparent. onClick moves the
 * column's selection to the clicked view. removeSelf detaches the cell, then either drops an
 * emptied column from its row or moves the column's selection back one item.
 */
package qualeren.mobi.calculator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;


import com.app.calculator.pluspro.R;

public class TextEqual extends TextBase implements View.OnClickListener {

	private Drawable selectedDrawable;

	public Drawable getSelectedDrawable() {
		return selectedDrawable;
	}

	public void setSelectedDrawable(Drawable selectedDrawable) {
		this.selectedDrawable = selectedDrawable;
	}

	public TextEqual(Context context) {
		this(context, null);
	}

	public TextEqual(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.text_number);
	}

	public TextEqual(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TextNumber, defStyle, 0);

		// Styleable index 1 is the text color; the fallback 0x000000 has a zero alpha byte.
		setTextColor(a.getColor(1, 0x000000));

		setSelectedDrawable(a.getDrawable(3));

		setText(" = ");

		a.recycle();
		invalidate();
	}

	@Override
	public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
		// Forces both dimensions to WRAP_CONTENT whatever the caller asked for, changing the
		// caller's params object in place, so the cell is sized by its text.
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		super.setLayoutParams(params);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (selected) {
			setBackgroundDrawable(getSelectedDrawable());
		} else {
			setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
		}
	}

	/*
	 * Click when value is Selected
	 */
	@Override
	public void onClick(View v) {
		// v must sit directly in a LinearLayout whose parent is a ScrollViewColumn. The child at
		// the column's old index is deselected before this cell is selected, and only then does
		// the column record v's position.
		LinearLayout columnLayout = (LinearLayout) v.getParent();
		ScrollViewColumn column = (ScrollViewColumn) columnLayout.getParent();

		if (column.getSelectedIndex() == -1) {
			setSelected(true);
		} else {
			View selected = columnLayout.getChildAt(column.getSelectedIndex());
			if (selected != null) {
				selected.setSelected(false);
			}
			setSelected(true);
		}

		column.setSelectedIndex(columnLayout.indexOfChild(v));
	}

	public void removeSelf() {
		FlowLayout fl = (FlowLayout) getParent();
		fl.removeView(this);

		ScrollViewColumn column = (ScrollViewColumn) fl.getParent();
		ScrollViewRow row = (ScrollViewRow) ((LinearLayout) column.getParent())
				.getParent();

		// A column with no items left is removed from the row; otherwise its selection steps back
		// one item.
		if (column.getItemCount() == 0) {
			row.removeItem(column);
		} else {
			if (column.getSelectedIndex() != -1) {
				int index;
				// Example: selection 0 with three or more items stays 0, and selection 3 becomes
				// 2. Selection 0 with two or fewer items becomes -1, and only a non-null item from
				// getItem is reselected.
				if (column.getSelectedIndex() == 0 && column.getItemCount() > 2) {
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
