/*
 * Uses MainActivity's layout to check the keypad panel. The arrow collapses it, turning imgArrow
 * to 180° and leaving only the arrow bar, while ScrollViewRow grows down to the panel. A tap on a
 * value cell expands the panel back to its first top.
 */
package qualeren.mobi.calculator.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.app.calculator.pluspro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import qualeren.mobi.calcflat.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SlidingUpPanelLayoutTest {

	@Test
	public void arrowCollapsesAndCellTapExpands() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		SlidingUpPanelLayout sliding = activity.slidingLayout;
		ScrollViewRow row = (ScrollViewRow) activity.findViewById(R.id.scrollViewMain);
		View arrow = activity.findViewById(R.id.btnArrow);
		View panel = activity.findViewById(R.id.pager);
		View arrowImage = activity.findViewById(R.id.imgArrow);
		assertTrue(sliding.isPanelExpanded());
		assertEquals(0f, arrowImage.getRotation(), 0f);
		// Top of the expanded panel, kept to check that re-expanding restores it exactly.
		int expandedTop = panel.getTop();

		arrow.performClick();
		// Lets the slide animation settle before positions and rotation are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(sliding.isPanelExpanded());
		assertEquals(180f, arrowImage.getRotation(), 0f);
		// only the arrow bar stays visible and the results row reaches down to it
		assertEquals(sliding.getHeight() - arrow.getHeight(), panel.getTop());
		assertEquals(panel.getTop(), row.getHeight());

		// Pressing 1 gives the results row a value cell to tap.
		activity.findViewById(R.id.btn1).performClick();
		row.getLastValueView().performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(sliding.isPanelExpanded());
		assertEquals(expandedTop, panel.getTop());
		assertEquals(expandedTop, row.getHeight());
	}
}
