/*
 * Serves a settings pager that holds a plain fragment at page 0 and a preference fragment at page
 * 1, with page titles taken from a string array.
 */
package qualeren.mobi.calcflat.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.preference.PreferenceFragment;

public class SettingsPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {
    private String[] titles;
    private Fragment firstFragment;
    private PreferenceFragment secondFragment;

    /**
     * The page count comes from tt.length, while getItem maps only indices 0 and 1 to fragments.
     * With exactly two titles every page has a fragment; any other index gets null from getItem.
     */
    public SettingsPagerAdapter(FragmentManager fm, Fragment f1, PreferenceFragment f2, String[] tt) {
        super(fm);
        titles = tt;
        firstFragment = f1;
        secondFragment = f2;
    }

    @Override
    public Fragment getItem(int i) {
        if(i== 0){
            return firstFragment;
        }else if(i== 1){
            return secondFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return titles.length;
    }
    
    @Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE, so pages are rebuilt on every notifyDataSetChanged()
        return -2;
    }
}
