/*
 * Places visible children left to right in rows and starts a new row when the next child, margins
 * included, would overflow the width. onMeasure sizes the container to its widest row and the
 * summed row heights unless a spec is EXACTLY. onLayout regroups the children into the parallel
 * rows, rowHeights and rowOffsets lists. It shifts each row by the horizontal gravity, the whole
 * block by the vertical gravity and each child by its own gravity. drawChild gives every child
 * wrap-content params with childMargin on all sides, which later passes pick up.
 */
package qualeren.mobi.calculator.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;


import com.app.calculator.pluspro.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup {

	/**
	 * The Gravity.RIGHT default is assigned directly, not through setGravity, so it has no
	 * vertical bits and onLayout's vertical switch leaves the rows at the top.
	 */
	private int gravity;

	/**
	 * rows, rowHeights and rowOffsets are parallel: entry i of each describes the same row, and
	 * all three are rebuilt on every onLayout call.
	 */
	private final List<List<View>> rows;

	private final List<Integer> rowHeights;

	private final List<Integer> rowOffsets;
	
	private int childMargin;
	
	public FlowLayout(Context context) {
		super(context);
		gravity = Gravity.RIGHT;
		rows = new ArrayList<List<View>>();
		rowHeights = new ArrayList<Integer>();
		rowOffsets = new ArrayList<Integer>();
		childMargin = getContext().getResources().getDimensionPixelSize(R.dimen.padding_child_flowLayout);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gravity = Gravity.RIGHT;
		rows = new ArrayList<List<View>>();
		rowHeights = new ArrayList<Integer>();
		rowOffsets = new ArrayList<Integer>();
		childMargin = getContext().getResources().getDimensionPixelSize(R.dimen.padding_child_flowLayout);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);

		// Only a positive gravity attribute goes through setGravity; when the attribute is absent
		// getInt returns -1 and the RIGHT default stays.
		int gravity = array.getInt(0, -1);
		if (gravity > 0) {
			setGravity(gravity);
		}

		array.recycle();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		rows.clear();
		rowHeights.clear();
		rowOffsets.clear();
		int width = getWidth();
		int height = getHeight();
		int occupiedWidth = 0;
		int rowHeight = 0;
		int occupiedHeight = 0;
		float horizontalGravityFactor;
		int left = 0;
		int top = 0;
		List<View> row = new ArrayList<View>();

		// Factor applied to a row's free space: with width 300 and a row using 200, LEFT gives
		// offset 0, CENTER_HORIZONTAL 50 and RIGHT 100. START reduces to LEFT under this mask.
		switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
		case Gravity.LEFT:
			horizontalGravityFactor = 0;
			break;
		case Gravity.CENTER_HORIZONTAL:
			horizontalGravityFactor = .5f;
			break;
		case Gravity.RIGHT:
			horizontalGravityFactor = 1;
			break;
		default:
			horizontalGravityFactor = 0;
		}

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}

			LayoutParams lp = (LayoutParams) child.getLayoutParams();

			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

			// When a row's first child is by itself wider than the layout, an empty row of height
			// 0 is closed before it, taking no vertical space.
			if (occupiedWidth + childWidth > width) {
				rowHeights.add(rowHeight);
				rows.add(row);
				rowOffsets.add((int) ((width - occupiedWidth) * horizontalGravityFactor));
				occupiedHeight += rowHeight;
				rowHeight = 0;
				occupiedWidth = 0;
				row = new ArrayList<View>();
			}

			occupiedWidth += childWidth;
			rowHeight = Math.max(rowHeight, childHeight);
			row.add(child);
		}
		// The last row is closed after the loop, so there is always at least one row, which is
		// empty when no child is visible.
		rowHeights.add(rowHeight);
		rows.add(row);
		rowOffsets.add((int) ((width - occupiedWidth) * horizontalGravityFactor));
		occupiedHeight += rowHeight;

		// top is where the first row starts; with BOTTOM and a block taller than the view it goes
		// negative, so the upper rows start above the view.
		switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.TOP:
			top = 0;
			break;
		case Gravity.CENTER_VERTICAL:
			top = (height - occupiedHeight) / 2;
			break;
		case Gravity.BOTTOM:
			top = height - occupiedHeight;
			break;
		}

		int rowsCount = rows.size();
		for (int i = 0; i < rowsCount; i++) {
			rowHeight = rowHeights.get(i);

			row = rows.get(i);
			left = rowOffsets.get(i);

			int rowChildrenCount = row.size();

			for (int j = 0; j < rowChildrenCount; j++) {
				View child = row.get(j);
				if (child.getVisibility() == View.GONE) {
					continue;
				}

				LayoutParams lp = (LayoutParams) child.getLayoutParams();

				// Children with MATCH_PARENT height are re-measured to the row height minus their
				// vertical margins. Their width specs are the ones onMeasure gives them.
				if (lp.height == LayoutParams.MATCH_PARENT) {
					int wSpec;
					if (lp.width == LayoutParams.MATCH_PARENT) {
						wSpec = MeasureSpec.makeMeasureSpec(width - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
					} else if (lp.width >= 0) {
						wSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
					} else {
						wSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
					}

					int hSpec = MeasureSpec.makeMeasureSpec(rowHeight - lp.topMargin - lp.bottomMargin,
							MeasureSpec.EXACTLY);

					child.measure(wSpec, hSpec);
				}

				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();

				int childtop = 0;
				// The switch compares the whole gravity value, so a combined value such as
				// TOP|LEFT matches no case and, like the default -1, keeps the child at the top of
				// its row. Example: row height 60, child height 40, margins 5 and 5 give 5 for
				// CENTER_VERTICAL and 10 for BOTTOM.
				if (Gravity.isVertical(lp.gravity)) {
					switch (lp.gravity) {
					case Gravity.TOP:
						childtop = 0;
						break;
					case Gravity.CENTER_VERTICAL:
					case Gravity.CENTER:
						childtop = (rowHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2;
						break;
					case Gravity.BOTTOM:
						childtop = (rowHeight - childHeight - lp.topMargin - lp.bottomMargin);
						break;
					}
				}

				// Margins offset the child inside its slot, and left then advances by the full
				// slot width, so the next child starts after this one's right margin.
				child.layout(left + lp.leftMargin, top + childtop + lp.topMargin, left + childWidth + lp.leftMargin,
						top + childtop + childHeight + lp.topMargin);

				left += childWidth + lp.leftMargin + lp.rightMargin;
			}
			top += rowHeight;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int widthmode = MeasureSpec.getMode(widthMeasureSpec);
		int heightmode = MeasureSpec.getMode(heightMeasureSpec);

		int stretchWidth = 0;
		int occupiedHeight = 0;
		int rowWidth = 0;
		int rowHeight = 0;
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			int childWidth = 0;
			int childHeight = 0;
			
			if (child.getVisibility() == View.GONE) {
				// A GONE last child skips the closing step further down, so the final row is
				// closed here instead.
				if (i == count-1) {
					stretchWidth = Math.max(stretchWidth, rowWidth);
					occupiedHeight += rowHeight;
				}
				continue;
			}

			LayoutParams lp = (LayoutParams) child.getLayoutParams();

			// A MATCH_PARENT width is the available width minus margins, a fixed width is exact,
			// and anything else may use up to the whole width.
			int childWidthSpec;
			if (lp.width == LayoutParams.MATCH_PARENT) {
				childWidthSpec = MeasureSpec.EXACTLY;
				childWidth = width - lp.leftMargin - lp.rightMargin;
			} else if (lp.width >= 0) {
				childWidthSpec = MeasureSpec.EXACTLY;
				childWidth = lp.width;
			} else {
				childWidthSpec = MeasureSpec.AT_MOST;
				childWidth = width;
			}
			
			int childHeightSpec;
			// Fixed heights are exact; otherwise the child may use the whole height, or any height
			// when the parent's height is UNSPECIFIED.
			if (lp.height >= 0) {
				childHeightSpec = MeasureSpec.EXACTLY;
				childHeight = lp.height;
			} else if (heightmode == MeasureSpec.UNSPECIFIED) {
				childHeightSpec = MeasureSpec.UNSPECIFIED;
				childHeight = 0;
			} else {
				childHeightSpec = MeasureSpec.AT_MOST;
				childHeight = height;
			}
			
			child.measure(MeasureSpec.makeMeasureSpec(childWidth, childWidthSpec),
						  MeasureSpec.makeMeasureSpec(childHeight, childHeightSpec));


			childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

			// Unlike onLayout, an overflowing child simply starts the next row, so no empty row is
			// counted. Example: width 300 and three children 120 wide and 50 high make rows of 240
			// and 120, so stretchWidth is 240 and occupiedHeight is 100.
			if (rowWidth + childWidth > width) {
				stretchWidth = Math.max(stretchWidth, rowWidth);
				occupiedHeight += rowHeight;
				rowWidth = childWidth;
				
				rowHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			} else {
				rowWidth += childWidth;

				rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
			}
			
			if (i == count-1) {
				stretchWidth = Math.max(stretchWidth, rowWidth);
				occupiedHeight += rowHeight;
			}

		}

		// Only an EXACTLY spec fixes a dimension; AT_MOST and UNSPECIFIED both give the widest row
		// and the summed row heights, which are 0 when there are no children.
		setMeasuredDimension(widthmode == MeasureSpec.EXACTLY ? width : stretchWidth,
				heightmode == MeasureSpec.EXACTLY ? height : occupiedHeight);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Children added without params get MATCH_PARENT in both directions until drawChild
		// replaces their params.
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Class for the child layout parameters.
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {

		/**
		 * Gravity for the child.
		 * 
		 * @see android.view.Gravity
		 */
		public int gravity = -1;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);

			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);

			// An absent attribute gives -1, which onLayout treats as the top of the row.
			gravity = array.getInt(0, -1);

			array.recycle();
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams p) {
			super(p);
		}
	}

	/**
	 * Set the gravity for the FlowLayout. Gravity describes how the child views
	 * are positioned.
	 * 
	 * @param gravity
	 *            the new gravity
	 * 
	 * @see android.view.Gravity
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void setGravity(int gravity) {
		// The comparison happens before missing bits are filled in. A value without horizontal
		// bits gets START on API 14 and later, or LEFT before that; one without vertical bits gets
		// TOP; requestLayout then reruns layout.
		if (this.gravity != gravity) {
			if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
				gravity |= isApi14OrLater() ? Gravity.START : Gravity.LEFT;
			}

			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
				gravity |= Gravity.TOP;
			}

			this.gravity = gravity;
			requestLayout();
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// every child gets the same wrap-content params with equal margins before it is drawn
		LayoutParams para = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		para.setMargins(childMargin, childMargin, childMargin, childMargin);
		// setLayoutParams requests a new layout, so these margins only affect later measure and
		// layout passes. It also resets the child's gravity to -1, dropping any gravity set
		// through XML.
		child.setLayoutParams(para);
		return super.drawChild(canvas, child, drawingTime);
	}

	public static boolean isApi14OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
