/*
 * Backs a view pager with a list of fragments and a parallel array of titles: page i is list
 * element i, and its title is titles[i].
 */
package qualeren.mobi.calcflat.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private String[] titles;

    /**
     * The list and the array are stored by reference. The page count follows the list, so titles
     * needs at least fragments.size() entries or getPageTitle throws.
     */
    public FragmentListPagerAdapter(FragmentManager fm, ArrayList<Fragment> fl, String[] tt) {
        super(fm);
        fragments = fl;
        titles = tt;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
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
