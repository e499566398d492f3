package qualeren.mobi.calcflat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import qualeren.mobi.calcflat.adapter.SettingsPagerAdapter;
import qualeren.mobi.calcflat.helper.LocaleHelper;
import qualeren.mobi.view.PagerSlidingTabStripShortLine;

import com.app.calculator.pluspro.R;

/**
 * Settings in two tabs: general and display. A change on either page sets RESULT_OK, which makes
 * MainActivity restart to apply it.
 */
public class SettingsActivity extends Activity {

	private ViewPager pager;
	private PagerSlidingTabStripShortLine tabs;
	private SettingsPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Applied before super.onCreate so the layout and strings load in the saved language.
		LocaleHelper.applyLanguage(this.getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		String[] titles = getResources().getStringArray(R.array.listSettings);

		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStripShortLine) findViewById(R.id.tabs);

		adapter = new SettingsPagerAdapter(this.getFragmentManager(), new SettingGeneralFragment(),
				new SettingDisplayFramgnet(), titles);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
	}
}
