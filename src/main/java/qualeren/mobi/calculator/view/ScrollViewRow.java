/*
 * Scrollable list of ScrollViewColumn items kept in a vertical LinearLayout container. Only the
 * AttributeSet constructor creates the container, so the other two constructors leave the item
 * methods without one. selectedIndex marks the selected column, or -1 for none. propagateValue
 * re-evaluates a column and copies its result text into the locked first result of each column
 * whose id it lists. Those columns are then evaluated in turn, and the steps repeat further down
 * the chain.
 */
package qualeren.mobi.calculator.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class ScrollViewRow extends ScrollView {
	private int selectedIndex = -1;
	private LinearLayout container;

	public ScrollViewRow(Context context) {
		super(context);
	}

	public ScrollViewRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		addView(container);
	}

	public ScrollViewRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void addItem(View view) {
		container.addView(view);
		// Selection moves to the new item only when a column was already selected; an unselected
		// row stays at -1.
		if (selectedIndex != -1)
			setSelectedIndex(container.indexOfChild(view));
		invalidate();
	}

	public void addItemAt(View view, int index) {
		container.addView(view, index);
		if (selectedIndex != -1)
			setSelectedIndex(container.indexOfChild(view));
		invalidate();
	}

	public int getItemCount() {
		return container.getChildCount();
	}

	public View getItem(int index) {
		return container.getChildAt(index);
	}

	public View findItemById(int id) {
		// Searches the container's subtree, so a column's id should be unique among its views;
		// columns get random ids in their constructor.
		return container.findViewById(id);
	}

	public void removeItem(View view) {
		container.removeView(view);
	}

	public void clearItems() {
		container.removeAllViews();
		setSelectedIndex(-1);
	}

	/**
	 * Example: column A lists B's id, A evaluates to 7 and B starts with a locked TextResult. B's
	 * first result becomes "7" and B is evaluated; if B lists ids of its own, the same steps run
	 * from B. Columns not found in this row, or whose first result is unlocked, are skipped.
	 */
	public void propagateValue(View comeFrom) {
		ScrollViewColumn fromColumn = (ScrollViewColumn) comeFrom;
		if (fromColumn != null) {
			fromColumn.evaluate();
			ArrayList<Integer> rowIds = fromColumn.getRowIds();
			if (rowIds != null && rowIds.size() > 0) {
				for (int i = 0; i < rowIds.size(); i++) {
					// get view to propagate
					ScrollViewColumn rowView = (ScrollViewColumn) findItemById(rowIds.get(i));
					if (rowView != null) {
						if (fromColumn != null
								&& fromColumn.getResultView() != null) {
							// This is the result view's text after evaluate, which can be the
							// error string.
							String value = fromColumn.getResultView().getText()
									.toString();
							TextResult firstResult = rowView
									.getFirstResult();
							if (firstResult != null && firstResult.isLocked()) {
								rowView
										.getFirstResult().setText(value);
								rowView.evaluate();

								ArrayList<Integer> nextRowIds = rowView
										.getRowIds();
								if (nextRowIds != null && nextRowIds.size() > 0) {
									propagateValue(rowView);
								}
							}
						}
					}
				}
			}
		}
	}

	public void removeItemAt(int index) {
		// Clearing the selection keeps it from pointing at a removed or shifted index.
		setSelectedIndex(-1);
		removeItem(getItem(index));
	}

	public void removeLastItem() {
		setSelectedIndex(-1);
		removeItem(getItem(getItemCount() - 1));
	}

	public View getLastValueView() {
		// Returns null on an empty row, since getItem(-1) is null, and also when the last column
		// has no items.
		ScrollViewColumn column = (ScrollViewColumn) getItem(getItemCount() - 1);
		if (column != null) {
			return column.getItem(column.getItemCount() - 1);
		}
		return null;
	}

	public View getLastColumnView() {
		return (ScrollViewColumn) getItem(getItemCount() - 1);
	}

	public View getSelectedView() {
		// Null when no column is selected; otherwise the column's own selectedIndex picks the
		// item, giving null when that index is -1.
		ScrollViewColumn column = (ScrollViewColumn) getItem(getSelectedIndex());
		if (column != null) {
			return column.getItem(column.getSelectedIndex());
		}
		return null;
	}

	// the superclass state is wrapped in a bundle under "saved_state"
	@Override
	protected Parcelable onSaveInstanceState() {

		// selectedIndex is not put in the bundle.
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

	public int indexOfColumn(ScrollViewColumn comeFrom) {
		return container.indexOfChild(comeFrom);
	}
	
	public ScrollViewColumn getSelectedColumn(){
		return (ScrollViewColumn) container.getChildAt(selectedIndex);
	}
}
