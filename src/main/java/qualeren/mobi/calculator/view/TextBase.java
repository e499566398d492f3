/*
 * Base text cell for the calculator's expression grid. At construction it reads font, font style
 * and size choices from stored preferences and applies them. It finds its enclosing containers by
 * walking up a fixed parent chain: FlowLayout, then ScrollViewColumn, then LinearLayout, then
 * ScrollViewRow. Subclasses use these lookups to move selection and to push value changes along
 * the row, and sendClickBroadcast tells receivers in the same context that a cell was clicked.
 * When the cell's size changes, the row scrolls to its selected column, or to this cell's column
 * when none is selected. Saved state is wrapped in a Bundle so restore can unwrap it.
 */
package qualeren.mobi.calculator.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import qualeren.mobi.preferences.PrefUtils;
import qualeren.mobi.calcflat.helper.FontHelper;

public abstract class TextBase extends TextView {

	/**
	 * Field initializers run after the TextView super constructor returns but before the
	 * constructor bodies, so both indexes are ready when applyFont and applyTextSize are called.
	 * Preferences are stored as strings and parsed here, so a non-numeric value throws
	 * NumberFormatException while the view is being built.
	 */
	private int fontIndex = Integer.parseInt(PrefUtils.getString(getContext(), "font",
			"0"));
	/**
	 * Read once per instance and defaults to 1 when no preference is stored; later preference
	 * changes affect only newly created cells.
	 */
	private int fontSizeIndex = Integer.parseInt(PrefUtils.getString(getContext(),
			"fontSize", "1"));

	/**
	 * When non-empty, getDisplayText reports this instead of the shown text; null or "" falls back
	 * to getText().
	 */
	private String customText = null;

	public TextBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context);
		applyTextSize(context);
	}

	public TextBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context);
		applyTextSize(context);
	}

	public String getDisplayText() {
		if (!TextUtils.isEmpty(customText)) {
			return customText;
		}
		return getText().toString();
	}

	public void setCustomText(String customText) {
		this.customText = customText;
	}

	/**
	 * The typeface uses the index read at construction, while the style index is read fresh from
	 * preferences on each call and mapped through FontHelper.
	 */
	public void applyFont(Context context) {
		setTypeface(ButtonCalc.loadTypeface(getContext(), fontIndex), FontHelper.getFontIndex(
				context, Integer.parseInt(PrefUtils.getString(context, "fontStyle", "0"))));
	}

	/**
	 * getDimensionPixelSize already converts the dimension to pixels, so the size is applied as
	 * raw pixels to avoid scaling it a second time.
	 */
	public void applyTextSize(Context context) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(
						FontHelper.numberTextSizes.get(fontSizeIndex)));
	}

	/**
	 * A detached cell has a null parent, and each lookup below then returns null instead of
	 * casting further up.
	 */
	public FlowLayout getFlowLayout() {
		return (FlowLayout) getParent();
	}

	public ScrollViewColumn getScrollColumn() {
		return getFlowLayout() != null ? (ScrollViewColumn) getFlowLayout()
				.getParent() : null;
	}

	public LinearLayout getColumnLayout() {
		return getScrollColumn() != null ? (LinearLayout) getScrollColumn()
				.getParent() : null;
	}

	public ScrollViewRow getScrollRow() {
		return getColumnLayout() != null ? (ScrollViewRow) getColumnLayout()
				.getParent() : null;
	}

	/**
	 * deleteMode travels as an int extra under "extras_onclick"; the shown callers all pass 0.
	 */
	public void sendClickBroadcast(int deleteMode) {
		Intent intent = new Intent();
		intent.setAction("action_onclick");
		intent.putExtra("extras_onclick", deleteMode);
		getContext().sendBroadcast(intent);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Scrolls are posted rather than run here, while layout is still in progress; the column's
		// left and top are captured now and applied when the row handles the message.
		ScrollViewRow row = getScrollRow();
		if (row != null) {
			// With a column selected in the row, the scroll targets that column's position, not
			// this cell's.
			if (row.getSelectedIndex() != -1) {
				ScrollViewColumn column = (ScrollViewColumn) row
						.getItem(row.getSelectedIndex());
				View chidl = column.getItem(column.getSelectedIndex());
				final int left = column.getLeft();
				final int top = column.getTop();
				row.post(new Runnable() {
					@Override
					public void run() {
						row.smoothScrollTo(left, top);
					}
				});

				if (column != null && chidl != null) {
					column.post(new Runnable() {
						@Override
						public void run() {
						}
					});
				}

			} else {
				// With no column selected, the row scrolls to the column that holds this cell.
				ScrollViewColumn column = getScrollColumn();
				final int left = column.getLeft();
				final int top = column.getTop();
				row.post(new Runnable() {
					@Override
					public void run() {
						row.smoothScrollTo(left, top);
					}
				});

				if (column != null && this != null) {
					column.post(new Runnable() {
						@Override
						public void run() {
						}
					});
				}
			}
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		// The superclass state is nested under "saved_state". onRestoreInstanceState unwraps it
		// and still accepts a bare Parcelable that this method did not write.
		Bundle bundle = new Bundle();
		bundle.putParcelable("saved_state", super.onSaveInstanceState());
		return bundle;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			super.onRestoreInstanceState(((Bundle) state)
					.getParcelable("saved_state"));
		} else {
			super.onRestoreInstanceState(state);
		}
	}
}
