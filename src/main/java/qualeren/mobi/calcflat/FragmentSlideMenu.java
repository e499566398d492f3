/*
 * Shows a side menu as an expandable list with a single untitled group whose entries come from a
 * string array paired with a fixed icon list. The first entry, a store link, is dropped when the
 * package checked by hasProInstalled is present, and onChildClick shifts tap positions by one to
 * match. Taps open the store, settings, theme, a video link, a share chooser built from installed
 * ACTION_SEND handlers, or the about screen. The menu is rebuilt on every resume and after results
 * with request codes 108 or 113.
 */
package qualeren.mobi.calcflat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import qualeren.mobi.preferences.AppPrefs;
import qualeren.mobi.calcflat.adapter.SlideMenuAdapter;
import qualeren.mobi.calcflat.model.IconItem;
import qualeren.mobi.calcflat.model.MenuItem;
import qualeren.mobi.view.SingleChoiceDialog;

import com.app.calculator.pluspro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentSlideMenu extends Fragment implements
		ExpandableListView.OnChildClickListener {
	private ExpandableListView menuList;
	private SlideMenuAdapter menuAdapter;
	/**
	 * Maps each group title to its entries; refreshMenu keeps exactly one group with the empty
	 * title as its key.
	 */
	private HashMap<String, ArrayList<MenuItem>> groupItems = new HashMap<String, ArrayList<MenuItem>>();
	private ArrayList<String> groupTitles = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_layout, null);
		menuList = (ExpandableListView) view.findViewById(R.id.listViewDrawer);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshMenu();
	}

	/**
	 * Clears and rebuilds both collections, then installs a new adapter, expands the only group
	 * and reattaches the tap handler.
	 */
	public void refreshMenu() {
		groupTitles.clear();
		groupTitles.add("");
		groupItems.clear();
		groupItems.put("", buildMenuItems());
		// The old adapter is notified of the cleared data just before a new adapter replaces it on
		// the list.
		if (menuAdapter != null)
			menuAdapter.notifyDataSetChanged();
		menuAdapter = new SlideMenuAdapter(getActivity(), groupTitles,
				groupItems);
		menuList.setAdapter(menuAdapter);
		menuList.expandGroup(0);
		menuList.setOnChildClickListener(this);
	}

	private ArrayList<MenuItem> buildMenuItems() {
		MenuItem item1;
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		String[] names = getResources().getStringArray(R.array.listSlideMenu);
		// Names and icons pair by index, so the string array may have at most six entries, or
		// icons[i] throws.
		int[] icons = {R.drawable.ic_donate_3, R.drawable.ic_settings,
				R.drawable.ic_theme,  R.drawable.ic_help,R.drawable.ic_share, R.drawable.ic_about, };
		for (int i = 0; i < names.length; i++) {
			item1 = new MenuItem();
			item1.setTitle(names[i]);
			item1.setIcon(icons[i]);
			items.add(item1);
		}
		// Removing index 0 drops the store entry, so every later entry moves up one position.
		if (hasProInstalled(getActivity())) {
			items.remove(0);
		}
		return items;
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, which becomes false.
	 */
	public static boolean hasProInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(
					"com.app.calculator.pluspro", PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		if (groupPosition == 0) {
			// the first entry is left out of the menu when the pro package is installed
			if (hasProInstalled(getActivity())) {
				// With the package installed, tapping the first visible row (childPosition 0)
				// becomes 1 and opens settings, matching the shifted list from buildMenuItems.
				childPosition += 1;
			}
			switch (childPosition) {
			case 0:
				String urlStore = "market://details?id=com.app.calculator.pluspro";
				Intent intent = new Intent(
						android.content.Intent.ACTION_VIEW,
						Uri.parse(urlStore));
				// Without an app that handles the market scheme, the tap does nothing.
				try {
					startActivity(intent);
				} catch (android.content.ActivityNotFoundException anfe) {

				}
				break;
			case 1:
				Intent intent2 = new Intent(getActivity(),
						SettingsActivity.class);
				// Launched from the host activity with request code 101; onActivityResult here
				// refreshes only for 108 and 113.
				getActivity().startActivityForResult(intent2, 101);
				break;
			case 2:
				Intent intentTheme = new Intent(getActivity(), ThemeActivity.class);
				getActivity().startActivityForResult(intentTheme, 100);
				// Runs right after launching the theme screen and casts the host, so the host must
				// be a MainActivity; calculations are saved here only when alwaysSave is false.
				if(!AppPrefs.getBoolean(getActivity(), "alwaysSave", true)){
					((MainActivity)getActivity()).saveCalculations();
				}
				break;
			case 3:
				openYoutube("");
				break;
			case 4:
				shareApp();
				break;
			case 5:
				Intent intentAbout = new Intent(getActivity(),
						AboutActivity.class);
				getActivity().startActivity(intentAbout);
				break;

			default:
				break;
			}
		}
		return true;
	}
	/**
	 * Tries the vnd.youtube scheme first, then the id on its own as a URI.
	 */
	public void openYoutube( String id) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id)));
        } catch (ActivityNotFoundException ex) {
            // If no app can open the bare id either, the tap does nothing.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("" + id)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

	private void shareApp() {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		final PackageManager pm = getActivity().getPackageManager();
		// Lists every activity that accepts plain-text ACTION_SEND, one IconItem per match, in the
		// order returned.
		final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
		final List<IconItem> items = new ArrayList<IconItem>();
		IconItem iconItem;
		for (ResolveInfo info : matches) {
			iconItem = new IconItem();
			iconItem.setLabel(info.activityInfo.applicationInfo
					.loadLabel(pm).toString());
			iconItem.setIcon(info.activityInfo.applicationInfo
					.loadIcon(pm));
			iconItem.setPackageName(info.activityInfo.applicationInfo.packageName);
			iconItem.setActivityName(info.activityInfo.name);
			items.add(iconItem);
		}
		final SingleChoiceDialog dialog = new SingleChoiceDialog(getActivity(),
				R.style.Theme_My_Dialog);
		dialog.setItems(items);
		dialog.show();
		dialog.hideOkButton();
		dialog.setTitleText(getString(R.string.share_to_friend));
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// The dialog lists items in the same order, so the tapped position indexes this
				// list directly.
				IconItem item = items.get(position);
				Intent intent = new Intent(Intent.ACTION_SEND);
				// Targets the chosen package and activity directly, so the share goes to that app
				// without another chooser.
				intent.setClassName(item.getPackageName(), item.getActivityName());
				intent.setType("text/plain");
				// The shared text is a store link built from this app's own package name.
				intent.putExtra(Intent.EXTRA_TEXT,
						"https://play.google.com/store/apps/details?id="
								+ getActivity().getPackageName());
				startActivity(intent);
				dialog.dismiss();
				// Records under key_share_link that a share was sent.
				AppPrefs.putBoolean(getActivity(), "key_share_link", true);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 108 and 113 both rebuild the menu; other codes are ignored.
		switch (requestCode) {
		case 108:
			refreshMenu();
			break;
		case 113:
			refreshMenu();
			break;

		default:
			break;
		}
	}

	
}
