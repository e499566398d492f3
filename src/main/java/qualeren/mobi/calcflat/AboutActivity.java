/*
 * Shows a two-tab about screen whose pages are the about fragment and the application-list
 * fragment, switched by a view pager with a tab strip on top. onCreate sets up everything in one
 * pass: it applies the language, builds the action bar, and pairs the fragment list with the title
 * array in a pager adapter. The home icon closes the activity. The page-change callbacks are
 * registered but do nothing.
 */
package qualeren.mobi.calcflat;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import qualeren.mobi.calcflat.adapter.FragmentListPagerAdapter;
import qualeren.mobi.calcflat.helper.LocaleHelper;
import qualeren.mobi.view.PagerSlidingTabStripShortLine;

import com.app.calculator.pluspro.R;
import com.hungo.zen.AdMobs;

import java.util.ArrayList;

public class AboutActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

	private ViewPager pager;
	private PagerSlidingTabStripShortLine tabs;
	private FragmentListPagerAdapter adapter;
	private String[] titles;
	private AboutFragment aboutFragment = new AboutFragment();
	private MyApplicationFragment myAppFragment = new MyApplicationFragment();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and setContentView, so any language it sets is in place
		// before the layout and strings are loaded.
		LocaleHelper.applyLanguage(this.getApplicationContext());
		super.onCreate(savedInstanceState);
		
		AdMobs.addFullScreen(this);
		// setup theme
		setContentView(R.layout.activity_theme);

		// setup action bar
		ActionBar actionBar = getActionBar();
		actionBar.setIcon(R.drawable.ic_back);
		// Enabling the home button makes taps on the back icon arrive in onOptionsItemSelected as
		// android.R.id.home.
		actionBar.setHomeButtonEnabled(true);

		// Titles are matched to fragments by index, so entry 0 labels aboutFragment and entry 1
		// labels myAppFragment; the array order must follow the add order below.
		titles = getResources().getStringArray(R.array.listAbout);

		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStripShortLine) findViewById(R.id.tabs);

		fragments.add(aboutFragment);
		fragments.add(myAppFragment);

		// The platform getFragmentManager is used because both pages are android.app.Fragment, not
		// support fragments.
		adapter = new FragmentListPagerAdapter(this.getFragmentManager(), fragments, titles);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		tabs.setOnPageChangeListener(this);

		Typeface tf = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
		tabs.setTypeface(tf, Typeface.NORMAL);
		tabs.setIndicatorColor(AboutActivity.this.getResources().getColor(R.color.color_green));
		tabs.setTextColor(AboutActivity.this.getResources().getColor(android.R.color.white));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Rebuilds the options menu after any returned result.
		invalidateOptionsMenu();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}
}
