/*
 * Adds a sliding side menu to its subclasses, filling the menu frame with a menu fragment and
 * setting how the menu is opened and how wide it is. A subclass must call this onCreate before
 * using slidingMenu.
 */
package qualeren.mobi.calcflat;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import qualeren.mobi.calcflat.slidemenu.SlidingFragmentActivity;
import qualeren.mobi.calcflat.slidemenu.SlidingMenu;

import com.app.calculator.pluspro.R;

public class BaseActivity extends SlidingFragmentActivity {
	private FragmentSlideMenu slideMenuFragment;
	public SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
		// initalize menu
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();

			slideMenuFragment = new FragmentSlideMenu();
			t.replace(R.id.menu_frame, slideMenuFragment);
			t.commit();
		} else {
			slideMenuFragment = (FragmentSlideMenu) this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		}
		// initalize menu slides
		slidingMenu = getSlidingMenu();
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// The width comes from a dimension resource converted to pixels, so it scales with screen
		// density.
		slidingMenu.setBehindWidth(getResources().getDimensionPixelSize(R.dimen.slidingmenu_width));
	}

}
