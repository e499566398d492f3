/*
 * Measures a FlowLayout with an exact width of 100 and unbounded height, to check that the height
 * adds up each wrapped row's own height.
 */
package qualeren.mobi.calculator.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

	@Test
	public void wrappedRowsAreAsTallAsTheirOwnCells() {
		FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
		// 60 + 60 exceeds 100, so the cells sit in three rows of 50, 10 and 10, giving 70; rows
		// sized by the tallest cell would give 150.
		int[] heights = {50, 10, 10};
		for (int height : heights) {
			View cell = new View(flow.getContext());
			flow.addView(cell, new FlowLayout.LayoutParams(60, height));
		}
		flow.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// each 60 wide cell takes a row of its own
		assertEquals(70, flow.getMeasuredHeight());
	}
}
