package qualeren.mobi.calculator.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds two children: the first sits at the top, the second (the panel) at the bottom. The panel
 * shows its collapsed height (the drag view's bar) at offset 0 and its full height at offset 1.
 * A tap on the drag view collapses an expanded panel or expands a collapsed one; with sliding
 * enabled the drag view can also be dragged up and down.
 */
public class SlidingUpPanelLayout extends ViewGroup {

	private static final int ANIMATION_DURATION = 300;

	/**
	 * Called while the panel moves and when it comes to rest.
	 */
	public interface PanelSlideListener {
		void onPanelSlide(View panel, float slideOffset);

		void onPanelCollapsed(View panel);

		void onPanelExpanded(View panel);

		void onPanelAnchored(View panel);
	}

	private int collapsedHeight;
	private View dragView;
	private boolean slidingEnabled = true;
	private PanelSlideListener panelSlideListener;

	/**
	 * 1 expanded, 0 collapsed. expanded is the state the panel is at or moving to.
	 */
	private float slideOffset = 1f;
	private boolean expanded = true;
	private ValueAnimator animator;

	private final int touchSlop;
	private boolean dragUnder;
	private boolean dragging;
	private float downY;
	private float lastY;

	public SlidingUpPanelLayout(Context context) {
		this(context, null);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Sets the height of the panel part that stays visible when collapsed.
	 */
	public void setCollapsedHeight(int height) {
		collapsedHeight = height;
		requestLayout();
	}

	/**
	 * Sets the view that toggles the panel on a tap and drags it when sliding is enabled.
	 */
	public void setDragView(View view) {
		dragView = view;
		dragView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (expanded) {
					smoothSlideTo(0f);
				} else {
					smoothSlideTo(1f);
				}
			}
		});
		// Tells the listener the offset the panel starts at
		setSlideOffset(slideOffset);
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		panelSlideListener = listener;
	}

	public void expandPanel() {
		smoothSlideTo(1f);
	}

	public boolean isPanelExpanded() {
		return expanded;
	}

	private void smoothSlideTo(final float target) {
		if (animator != null) {
			animator.cancel();
		}
		expanded = target == 1f;
		animator = ValueAnimator.ofFloat(slideOffset, target);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setSlideOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean canceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (canceled || panelSlideListener == null || getChildCount() < 2) {
					return;
				}
				if (expanded) {
					panelSlideListener.onPanelExpanded(getChildAt(1));
				} else {
					panelSlideListener.onPanelCollapsed(getChildAt(1));
				}
			}
		});
		animator.start();
	}

	/**
	 * Moves the panel to the offset at once and tells the listener, which may resize the first
	 * child and so request a layout.
	 */
	private void setSlideOffset(float offset) {
		slideOffset = offset;
		if (getChildCount() < 2) {
			return;
		}
		View panel = getChildAt(1);
		layoutPanel(panel);
		if (panelSlideListener != null) {
			panelSlideListener.onPanelSlide(panel, slideOffset);
		}
	}

	private void layoutPanel(View panel) {
		LayoutParams lp = (LayoutParams) panel.getLayoutParams();
		int panelHeight = panel.getMeasuredHeight();
		int visible = (int) (collapsedHeight + (panelHeight - collapsedHeight) * slideOffset);
		int top = getHeight() - getPaddingBottom() - visible;
		int left = getPaddingLeft() + lp.leftMargin;
		panel.layout(left, top, left + panel.getMeasuredWidth(), top + panelHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				measureChildWithMargins(child, childWidthSpec, 0, childHeightSpec, 0);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() > 0) {
			View main = getChildAt(0);
			LayoutParams lp = (LayoutParams) main.getLayoutParams();
			int left = getPaddingLeft() + lp.leftMargin;
			int top = getPaddingTop() + lp.topMargin;
			main.layout(left, top, left + main.getMeasuredWidth(), top + main.getMeasuredHeight());
		}
		if (getChildCount() > 1) {
			layoutPanel(getChildAt(1));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidingEnabled || dragView == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragging = false;
			downY = ev.getY();
			dragUnder = isDragViewUnder(ev.getX(), ev.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragUnder && Math.abs(ev.getY() - downY) > touchSlop) {
				dragging = true;
				lastY = ev.getY();
				if (animator != null) {
					animator.cancel();
				}
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!slidingEnabled || !dragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int range = getChildAt(1).getMeasuredHeight() - collapsedHeight;
			if (range > 0) {
				float offset = slideOffset - (ev.getY() - lastY) / range;
				setSlideOffset(Math.max(0f, Math.min(1f, offset)));
			}
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			smoothSlideTo(slideOffset >= 0.5f ? 1f : 0f);
			break;
		}
		return true;
	}

	private boolean isDragViewUnder(float x, float y) {
		Rect rect = new Rect();
		dragView.getDrawingRect(rect);
		offsetDescendantRectToMyCoords(dragView, rect);
		return rect.contains((int) x, (int) y);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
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
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams p) {
			super(p);
		}
	}
}
