/*
 * Drives MainActivity's SlidingMenu with synthetic drags. A drag starting away from the left edge
 * must not open the menu, while one starting at the edge must. Once open, the content child shifts
 * right by slidingmenu_width, and Back closes the menu before it finishes the activity.
 */
package qualeren.mobi.calcflat.slidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.app.calculator.pluspro.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qualeren.mobi.calcflat.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

	/**
	 * Sends DOWN at fromX, then ten evenly spaced MOVE events 10 ms apart, then UP 110 ms after
	 * DOWN, all at y=200; from 5 to 300 each step moves 29.5 px.
	 */
	private static void swipe(SlidingMenu menu, float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		for (int i = 1; i <= 10; i++)
			menu.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 10, 200, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void edgeSwipeOpensMenuAndBackClosesItFirst() {
		// Not the first launch, which would open the menu by itself.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("key_first_install", false).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		SlidingMenu menu = activity.getSlidingMenu();
		// FragmentSlideMenu went into the menu frame.
		assertNotNull(activity.findViewById(R.id.listViewDrawer));

		// A drag starting at x=150 is not taken as an edge swipe.
		swipe(menu, 150, 300);
		assertFalse(menu.isMenuShowing());

		swipe(menu, 5, 300);
		assertTrue(menu.isMenuShowing());
		// Lets the opening animation finish before the content's translation is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int width = activity.getResources().getDimensionPixelSize(R.dimen.slidingmenu_width);
		// The content (above the menu) moved right by the menu width.
		assertEquals(width, (int) menu.getChildAt(1).getTranslationX());

		// The first Back only closes the menu; the second finishes the activity.
		activity.onBackPressed();
		assertFalse(menu.isMenuShowing());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
