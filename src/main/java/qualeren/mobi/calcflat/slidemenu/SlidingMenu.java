package qualeren.mobi.calcflat.slidemenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the menu view behind and the content view above it. The content slides right by the menu
 * width to show the menu. With the menu closed, a swipe right that starts at the left margin opens
 * it; with the menu shown, a tap on the content or a swipe left closes it.
 */
public class SlidingMenu extends FrameLayout {

	/** Only a swipe that starts within MARGIN_DP of the left edge opens the menu. */
	public static final int TOUCHMODE_MARGIN = 0;

	private static final int MARGIN_DP = 48;
	private static final int ANIMATION_DURATION = 250;

	private View menuView;
	private View contentView;
	private int menuWidth;
	private int touchMode = TOUCHMODE_MARGIN;
	private boolean slidingEnabled = true;
	private boolean menuShowing;

	private final int touchSlop;
	private final int marginWidth;
	private float downX;
	private float downY;
	private float lastX;
	private boolean touchAllowed;
	private boolean downOnContent;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * The menu stays behind the content whichever of the two is set first.
	 */
	public void setMenu(View view) {
		if (menuView != null)
			removeView(menuView);
		menuView = view;
		menuView.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
		addView(menuView, 0, new FrameLayout.LayoutParams(menuWidth,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		if (contentView != null)
			removeView(contentView);
		contentView = view;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null)
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		addView(contentView, params);
		contentView.setTranslationX(menuShowing ? menuWidth : 0);
	}

	/**
	 * Touch mode; TOUCHMODE_MARGIN limits the opening swipe to the left margin.
	 */
	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	/**
	 * Menu width in pixels.
	 */
	public void setBehindWidth(int width) {
		menuWidth = width;
		if (menuView != null) {
			menuView.getLayoutParams().width = width;
			menuView.requestLayout();
		}
	}

	/**
	 * Sliding on or off; off, no touch opens or closes the menu.
	 */
	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu(boolean animate) {
		menuShowing = true;
		menuView.setVisibility(View.VISIBLE);
		slideTo(menuWidth, animate);
	}

	public void showContent(boolean animate) {
		menuShowing = false;
		slideTo(0, animate);
	}

	private void slideTo(float target, boolean animate) {
		contentView.animate().cancel();
		if (!animate) {
			contentView.setTranslationX(target);
			hideMenuIfClosed();
			return;
		}
		contentView.animate().translationX(target).setDuration(ANIMATION_DURATION)
				.withEndAction(new Runnable() {

					@Override
					public void run() {
						hideMenuIfClosed();
					}
				});
	}

	private void hideMenuIfClosed() {
		if (!menuShowing)
			menuView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Records a pressed finger. With the menu shown any touch may close it; with it closed only
	 * one at the left margin may open it.
	 */
	private void startTouch(MotionEvent ev) {
		downX = lastX = ev.getX();
		downY = ev.getY();
		dragging = false;
		downOnContent = menuShowing && downX >= contentView.getTranslationX();
		touchAllowed = menuShowing || touchMode != TOUCHMODE_MARGIN || downX <= marginWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidingEnabled || contentView == null)
			return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			// The shown content takes no touches: a tap there closes the menu.
			return downOnContent;
		case MotionEvent.ACTION_MOVE:
			if (touchAllowed && !dragging) {
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
						&& (menuShowing ? dx < 0 : dx > 0)) {
					startDrag(ev);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!slidingEnabled || contentView == null)
			return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			return touchAllowed;
		case MotionEvent.ACTION_MOVE:
			if (!touchAllowed)
				return false;
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop)
				startDrag(ev);
			if (dragging) {
				float x = contentView.getTranslationX() + ev.getX() - lastX;
				contentView.setTranslationX(Math.max(0, Math.min(menuWidth, x)));
				lastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// The content settles in the direction of the swipe.
				if (ev.getX() > downX)
					showMenu(true);
				else
					showContent(true);
			} else if (downOnContent) {
				showContent(true);
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				if (menuShowing)
					showMenu(true);
				else
					showContent(true);
			}
			dragging = false;
			return true;
		}
		return touchAllowed;
	}

	private void startDrag(MotionEvent ev) {
		dragging = true;
		lastX = ev.getX();
		contentView.animate().cancel();
		menuView.setVisibility(View.VISIBLE);
	}
}
