/*
 * Robolectric test that starts AboutActivity and checks three things: the version label, that the
 * tab strip holds one tab per page title, and that tapping the second tab moves the pager to page
 * 1.
 */
package qualeren.mobi.calcflat;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.calculator.pluspro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsVersionAndTabTapShowsItsPage() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

		TextView version = (TextView) activity.findViewById(R.id.textVersion);
		assertEquals("Version 1.2", version.getText().toString());

		// The strip holds one container with a tab per page title
		ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
		// Two children means one tab for each page title the test expects, and child 1 must carry
		// the second listAbout title.
		assertEquals(2, strip.getChildCount());
		assertEquals(activity.getResources().getStringArray(R.array.listAbout)[1],
				((TextView) strip.getChildAt(1)).getText().toString());
		// performClick runs the tab's listener at once, so the pager's current item is checked
		// without running the looper.
		strip.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
	}
}
