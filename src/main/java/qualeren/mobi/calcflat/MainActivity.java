/*
 * Runs a calculator whose tape is a horizontally scrolling row of columns, each holding number,
 * operator, equal-sign and result views, with keypad pages shown in a pager below it. Button
 * clicks from the fragments come into onClick, which finds the target column and child (the
 * selected one, or the last one when nothing is selected) and edits, inserts or evaluates there.
 * The fields currentColumn, currentNumber, currentOperation and currentResult act as a cursor
 * shared across clicks: several cases leave them set so the next key continues the same item, and
 * touch, clear and equal reset them. A sliding panel resizes the tape as the keypad moves, and the
 * whole tape is written to a preference as JSON on pause and rebuilt in onCreate.
 */
package qualeren.mobi.calcflat;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import qualeren.mobi.preferences.AppPrefs;
import qualeren.mobi.preferences.LongPrefs;
import qualeren.mobi.preferences.PrefUtils;
import qualeren.mobi.preferences.ThemePrefs;
import qualeren.mobi.calcflat.helper.Evaluator;
import qualeren.mobi.calcflat.helper.LocaleHelper;
import qualeren.mobi.calcflat.util.ThemeHelper;
import qualeren.mobi.calcflat.model.IconItem;
import qualeren.mobi.calcflat.slidemenu.SlidingMenu;
import qualeren.mobi.calculator.view.FlowLayout;
import qualeren.mobi.calculator.view.ScrollViewColumn;
import qualeren.mobi.calculator.view.ScrollViewRow;
import qualeren.mobi.calculator.view.SlidingUpPanelLayout;
import qualeren.mobi.calculator.view.TextEqual;
import qualeren.mobi.calculator.view.TextNumber;
import qualeren.mobi.calculator.view.TextOperation;
import qualeren.mobi.calculator.view.TextResult;
import qualeren.mobi.view.CustomContentDialog;
import qualeren.mobi.view.MessageDialog;
import qualeren.mobi.view.SingleChoiceDialog;

import com.app.calculator.pluspro.R;
import com.hungo.zen.AdMobs;
import com.hungo.zen.GrowZen;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click, long-click and touch listener for the tape and the keypad
 * fragments, and as the listener for the keypad panel's sliding.
 */
public class MainActivity extends BaseActivity implements OnClickListener,
		OnLongClickListener, OnTouchListener, SlidingUpPanelLayout.PanelSlideListener {

	/**
	 * Panel layout whose sliding part is the keypad; its position decides the tape height through
	 * setPanelHeight.
	 */
	public SlidingUpPanelLayout slidingLayout;
	/**
	 * Pager of keypad pages; page 0 is the one onClick switches back to after input typed on
	 * another page.
	 */
	public ViewPager pager;

	// Fragment
	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Created even on tablets, where the tablet keypad takes page 1 instead, so onPanelSlide may
	 * rotate the arrow of a fragment that is not in the pager.
	 */
	public FragmentCalcOne calcOneFragment;
	/**
	 * Second keypad page; it owns the constant buttons and the trig labels that btn2nd and
	 * showConstantDialog update.
	 */
	public FragmentCalcTwo calcTwoFragment;

	/**
	 * Built once in onCreate over the fragments list, after both pages have been added.
	 */
	public CalcPagerAdapter pagerAdapter;
	/**
	 * The tape; its first child is a LinearLayout of ScrollViewColumn views, which
	 * saveCalculations and the share button rely on.
	 */
	public ScrollViewRow scrollRow;

	/**
	 * True while the second keypad shows inverse labels; reset to false whenever input returns the
	 * pager to page 0.
	 */
	public boolean secondMode = false;

	/**
	 * Cached in onCreate before any use by saveViewAsImage.
	 */
	private Resources resources;

	/**
	 * Cached in preferences on the first run and reused from there on later launches.
	 */
	public int screenWidth, screenHeight;

	// current views
	ScrollViewColumn currentColumn = null;
	/**
	 * Cursor shared between onClick cases: the digit case leaves currentNumber and currentColumn
	 * set, so a following operator continues the same column.
	 */
	TextNumber currentNumber = null;
	TextOperation currentOperation = null;
	/**
	 * Set by "=" and kept after it, so a following +, -, × or ÷ with no selection reuses this
	 * result in a new column.
	 */
	TextResult currentResult = null;
	// Panel
	public int panelHeight;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	public ClickReceiver clickReceiver;

	/**
	 * Shown from onResume once for each changelog version; only an OK button closes it.
	 */
	private void showChangelog() {
		final MessageDialog dialog = new MessageDialog(MainActivity.this);
		dialog.show();
		dialog.setTitleText(getString(R.string.change_logs));
		String changelogSum = getString(R.string.changelog_sum);
		dialog.setMessage(changelogSum);
		dialog.hideCancelButton();
		dialog.setOkListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onStart() {
		/**
		 * Remember the first launch time
		 */
		long pass = LongPrefs.getLong(this, "key_check_time_save", 0);
		// Zero means no launch time has been stored yet, so the first start stores the current
		// time and later starts keep it.
		if (pass == 0) {
			pass = System.currentTimeMillis();
			LongPrefs.putLong(this, "key_check_time_save", pass);
		}
		// Same write-once pattern under a second key: stored on the first start only.
		long org = LongPrefs.getLong(this, "org", 0);
		if (org == 0) {
			LongPrefs.putLong(this, "org", System.currentTimeMillis());
		}
		// The preference writes finish before the base class runs its own start handling.
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Language and theme are applied ahead of super.onCreate and setContentView, so the layout is
	 * inflated with them; the status-bar color follows the layout because its default case reads
	 * an attribute of the applied theme.
	 */
	@SuppressLint({ "ClickableViewAccessibility", "ServiceCast" })
	@Override
	public void onCreate(Bundle savedInstanceState) {

		/*********************
		 * HARDWARE ACCELERATION
		 ***************************/
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		/**
		 * Change language
		 */
		LocaleHelper.applyLanguage(getApplicationContext());

		// Theme index 1 is used when the user never picked one; the same index later chooses the
		// status-bar color.
		int themeSelected = ThemePrefs.getInt(getApplicationContext(), "key_theme_selected", 1);
		ThemeHelper.applyTheme(this, themeSelected);

		super.onCreate(savedInstanceState);

		GrowZen.start(MainActivity.this);

		AdMobs.addFullScreen(this);

		a.a.a.a.c.a(this, new com.a.a.a_2());

		// Every findViewById below depends on this layout being set first.
		setContentView(R.layout.activity_main);

		// SET COLOR STATUS_BAR
		applyThemeColor(themeSelected);

		// Registered before the views are found; the receiver's handler uses slidingLayout only
		// when a broadcast arrives, by which point onCreate has assigned it.
		registerClickReceiver();

		resources = getResources();

		// Checked on every create; the dialog itself appears only after the five-day delay and
		// while the rate flag is still set.
		showRateDialog();
		/**
		 * View
		 */
		scrollRow = (ScrollViewRow) this.findViewById(R.id.scrollViewMain);
		slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		pager = (ViewPager) findViewById(R.id.pager);

		// Add event click
		scrollRow.setOnTouchListener(this);
		// Touch on the tape clears the current selection in onTouch and returns false, so
		// scrolling and this click still work.
		scrollRow.setOnClickListener(this);

		// -1 marks a missing cached size; the first run measures the default display and stores
		// width and height, and later runs read the stored pair.
		if (ThemePrefs.getInt(getApplicationContext(), "key_height", -1) == -1) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			screenHeight = display.getHeight();
			screenWidth = display.getWidth();
			ThemePrefs.putInt(getApplicationContext(), "key_height",
					screenHeight);
			ThemePrefs.putInt(getApplicationContext(), "key_width", screenWidth);
		} else {
			screenHeight = ThemePrefs.getInt(getApplicationContext(),
					"key_height", 0);
			screenWidth = ThemePrefs.getInt(getApplicationContext(),
					"key_width", 0);
		}

		// Init fragment
		calcOneFragment = FragmentCalcOne.newInstance(this, this);
		// A screen of smallest width 600dp takes the tablet keypad as page 1.
		fragments.add(resources.getBoolean(R.bool.is_tablet) ? FragmentCalcTablet.newInstance(this, this) : calcOneFragment);
		// The second keypad is always page 2, after either the phone or the tablet keypad.
		calcTwoFragment = FragmentCalcTwo.newInstance(this, this);
		fragments.add(calcTwoFragment);
		// Panel
		panelHeight = screenHeight
				- (resources.getDimensionPixelSize(R.dimen.height_keyboard) + resources
						.getDimensionPixelSize(R.dimen.padding_scrollview))
				- 20;

		// Set panel height
		setPanelHeight(panelHeight);

		// The panel height set just above is screen height minus keypad height, scroll padding and
		// 20 px; for example 1920 - (1000 + 40) - 20 = 860 px for the tape.
		pagerAdapter = new CalcPagerAdapter(getFragmentManager());
		pager.setAdapter(pagerAdapter);
		// From here on every slide step calls onPanelSlide, which resizes the tape.
		slidingLayout.setPanelSlideListener(this);

		final Intent intent = getIntent();

		// The restart extra comes from onActivityResult for request 100; that path reopens the
		// menu after 500 ms and restores the tape whatever the alwaysSave setting says.
		if (intent != null && intent.hasExtra("extra_restart")) {

			slidingMenu.postDelayed(new Runnable() {

				@Override
				public void run() {
					slidingMenu.showMenu(true);
					restoreCalculations();
				}
			}, 500);

		} else {
			// Saving defaults to on, so the tape is restored unless the user turned it off;
			// onPause uses the same check before writing.
			if (AppPrefs.getBoolean(getApplicationContext(), "alwaysSave",
					true)) {
				restoreCalculations();
			}
		}

	}

	/**
	 * Chooses the status-bar color from the theme index: the indexes listed in the switch get
	 * fixed colors, and every other theme uses the theme's background_calc attribute.
	 */
	private void applyThemeColor(int themeSelected) {
		switch (themeSelected) {
		case 6:
			Evaluator.setStatusBarColor(this, getResources().getColor(
					android.R.color.transparent));
			break;
		case 7:
			Evaluator.setStatusBarColor(this,
					getResources().getColor(android.R.color.black));
			break;
		case 8:
			Evaluator.setStatusBarColor(this,
					getResources().getColor(android.R.color.black));
			break;
		case 10:
			Evaluator.setStatusBarColor(this, getResources().getColor(
					R.color.lightcyan_color_button_equal));
			break;
		case 11:
			Evaluator.setStatusBarColor(this,
					getResources().getColor(android.R.color.black));
			break;
		case 12:
			Evaluator.setStatusBarColor(this, getResources().getColor(
					R.color.classic_color_button_operation));
			break;
		case 16:
			Evaluator.setStatusBarColor(this,
					getResources().getColor(R.color.simple_color_text));
			break;

		// Resolving the attribute needs the theme applied in onCreate to be active already,
		// otherwise another theme's value would be read.
		default:
			TypedValue typedValue = new TypedValue();
			getTheme().resolveAttribute(R.attr.background_calc, typedValue,
					true);
			// For a color attribute the resolved TypedValue carries the ARGB value in data, which
			// is passed on unchanged.
			int colorStatusBar = typedValue.data;
			Evaluator.setStatusBarColor(this, colorStatusBar);
			break;
		}
	}

	/**
	 * Runs on every resume: either the first-install quickstart or, on later resumes, a changelog
	 * check against the last version shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * Show Quickstart
		 */
		boolean isFirstInstallApp = AppPrefs.getBoolean(
				getApplicationContext(), "key_first_install", true);
		// The first-install flag defaults to true and is cleared right away, so the quickstart
		// opens only once; the menu is opened 500 ms later.
		if (isFirstInstallApp) {
			startActivity(new Intent(MainActivity.this, QuickstartActivity.class));
			AppPrefs.putBoolean(getApplicationContext(), "key_first_install", false);
			final SlidingMenu sm = getSlidingMenu();
			sm.postDelayed(new Runnable() {

				@Override
				public void run() {
					sm.showMenu(true);
				}
			}, 500);
		} else {
			// The changelog version stays 0 after the first-install branch, so the next resume
			// compares the current version with 0.
			int shownChangelogVersion = ThemePrefs.getInt(getApplicationContext(),
					"key_pref_what_new_change_log", 0);
			int changelogVersion = Evaluator.getChangelogVersion(getApplicationContext());
			// The version is stored before the dialog is shown, so the changelog appears once for
			// each new version even if the dialog is closed by other means.
			if (shownChangelogVersion != changelogVersion) {
				ThemePrefs.putInt(getApplicationContext(),
						"key_pref_what_new_change_log",
						changelogVersion);
				showChangelog();
			}
		}
	}

	/**
	 * Show Rate Dialog
	 */
	private void showRateDialog() {

		/**
		 * Rate
		 */
		long saveTime = LongPrefs.getLong(getApplicationContext(), "key_rate_time", 0);
		// Zero means no reference time yet; the first call stores now and the five-day wait counts
		// from it.
		if (saveTime == 0) {
			saveTime = System.currentTimeMillis();
			LongPrefs.putLong(getApplicationContext(), "key_rate_time", saveTime);
		}

		/**
		 * Show rate 5days
		 */
		long before5Days = System.currentTimeMillis() - 5 * 86400000;
		// 5 * 86400000 = 432,000,000 ms, which still fits in int; for a time saved at T the dialog
		// shows once now is at least T + 432,000,000 and the rate flag is still true.
		if (before5Days >= saveTime
				&& AppPrefs.getBoolean(getApplicationContext(), "key_rate", true)) {
			final MessageDialog dialog = new MessageDialog(MainActivity.this,
					R.style.Theme_My_Dialog);
			dialog.show();
			dialog.setTitleText(getString(R.string.rate));
			dialog.setMessage(getString(R.string.rate_message));
			dialog.setOkListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("market://details?id="
							+ getPackageName());
					Intent myAppLinkToMarket = new Intent(
							Intent.ACTION_VIEW, uri);
					// A missing store app is ignored, and the rate flag is still cleared below, so
					// the prompt does not come back.
					try {
						startActivity(myAppLinkToMarket);
					} catch (ActivityNotFoundException e) {
					}
					AppPrefs.putBoolean(getApplicationContext(),
							"key_rate", false);
					dialog.dismiss();
				}
			});
			// Declining also clears the flag, so either button ends the prompt for good.
			dialog.setCancelListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AppPrefs.putBoolean(getApplicationContext(),
							"key_rate", false);
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Gives the tape a fixed height and turns off the panel's own drag sliding on each call;
	 * onCreate calls it with the computed height and onPanelSlide with the panel's current top, so
	 * the tape ends where the keypad starts.
	 */
	public void setPanelHeight(int height) {
		slidingLayout.setSlidingEnabled(false);
		SlidingUpPanelLayout.LayoutParams layoutParams = new SlidingUpPanelLayout.LayoutParams(
				SlidingUpPanelLayout.LayoutParams.MATCH_PARENT, height);
		scrollRow.setLayoutParams(layoutParams);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Pages come straight from the fragments list, so the order of the adds in onCreate sets page
	 * numbers; onClick treats page 0 as the basic keypad.
	 */
	public class CalcPagerAdapter extends FragmentPagerAdapter {

		public CalcPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	/**
	 * Keeps the arrow and the tape in step with the panel: slideOffset 0 gives 180 degrees, 0.5
	 * gives 90 and 1 gives 0.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onPanelSlide(View panel, float slideOffset) {

		if (calcOneFragment != null) {
			calcOneFragment.setArrowRotation(180 - (slideOffset * 180));
		}
		// Resizing to panel.getTop() makes the tape fill the space above the keypad at every step
		// of the slide.
		setPanelHeight(panel.getTop());
		int indexSelected = scrollRow.getSelectedIndex();
		// With a selected column the tape scrolls to that column's position; with none it scrolls
		// a page toward the end so the latest entries stay in view.
		if (indexSelected != -1) {
			ScrollViewColumn column = (ScrollViewColumn) scrollRow
					.getItem(indexSelected);

			if (scrollRow != null && column != null) {
				scrollRow.smoothScrollTo(column.getLeft(), column.getTop());
			}
		} else {
			scrollRow.pageScroll(View.FOCUS_DOWN);
		}
	}

	@Override
	public void onPanelCollapsed(View panel) {
	}

	@Override
	public void onPanelExpanded(View panel) {
	}

	@Override
	public void onPanelAnchored(View panel) {
	}

	/**
	 * Expands the keypad panel when an "action_onclick" broadcast arrives, and does nothing if the
	 * panel is already expanded.
	 */
	private class ClickReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("action_onclick")) {

				if (!slidingLayout.isPanelExpanded()) {
					slidingLayout.expandPanel();
				}

			}

		}
	}

	/**
	 * Called once from onCreate; the filter admits only "action_onclick", so onReceive only sees
	 * that action.
	 */
	public void registerClickReceiver() {
		clickReceiver = new ClickReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_onclick");
		registerReceiver(clickReceiver, intentFilter);
	}

	/**
	 * Saving on pause pairs with the restore in onCreate; both use the alwaysSave preference,
	 * which defaults to true.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (AppPrefs.getBoolean(getApplicationContext(), "alwaysSave", true)) {
			saveCalculations();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Exceptions from unregistering are ignored, so destroying the activity goes on even if
		// the receiver is no longer registered.
		try {
			unregisterReceiver(clickReceiver);
		} catch (Exception e) {
		}

	}

	/**
	 * Rebuilds the tape from the JSON array written by saveCalculations, appending one
	 * ScrollViewColumn per element to scrollRow; it adds to what is already there, and each path
	 * in onCreate calls it once.
	 */
	private void restoreCalculations() {

		String content = PrefUtils.getString(getApplicationContext(),
				"key_pref_content", "");
		boolean isEmpty = TextUtils.isEmpty(content);

		try {

			if (!isEmpty) {

				// Any JSON or parse error stops the loop; columns added before the failure stay on
				// the tape.
				JSONArray ar = new JSONArray(content);

				for (int i = 0; i < ar.length(); i++) {
					JSONObject obCol = ar.getJSONObject(i);

					ScrollViewColumn column = new ScrollViewColumn(this);
					column.setId(obCol.getInt("key_id_column"));

					ArrayList<Integer> ar_id_linked = new ArrayList<Integer>();
					// The linked ids were saved with ArrayList.toString, e.g. "[3, 5]"; removing
					// brackets gives "3, 5", which is split on commas and trimmed to 3 and 5,
					// while "[]" becomes empty and leaves the column's row ids unset.
					String replace = obCol.getString("key_ar_id_column_linked")
							.replace("[", "").replace("]", "");

					if (!TextUtils.isEmpty(replace)) {

						String[] spIds = replace.split(",");

						for (int j = 0; j < spIds.length; j++) {
							ar_id_linked.add(Integer.parseInt(spIds[j].trim()));
						}
						column.setRowIds(ar_id_linked);
					}

					JSONArray jsArrayChilds = obCol.getJSONArray("key_arr_json_child");

					for (int j = 0; j < jsArrayChilds.length(); j++) {

						JSONObject obChild = jsArrayChilds.getJSONObject(j);
						int type = obChild.getInt("type");

						// Type codes match saveCalculations: 0 number, 1 operator, 2 result, 3
						// equal sign; any other code adds nothing.
						if (type == 0) { // 0 number
							TextNumber tNumber = new TextNumber(this);
							String text = obChild.getString("key_text");
							// Numbers and results are kept in a storage format and converted back
							// to the current locale's display form; operator and sign text is
							// restored as stored.
							tNumber.setText(Evaluator.fromStorageFormat(getApplicationContext(), text));
							// The saved selection flag is not read; every restored child starts
							// unselected.
							tNumber.setSelected(false);
							column.addItem(tNumber);
						} else if (type == 1) { // 1 Operator
							TextOperation textOperation = new TextOperation(
									this);
							textOperation.setText(obChild.getString("key_text"));
							textOperation.setSelected(false);
							column.addItem(textOperation);
						} else if (type == 3) { // 3 Sign
							TextEqual txtSign = new TextEqual(this);
							txtSign.setText(obChild.getString("key_text"));
							txtSign.setSelected(false);
							column.addItem(txtSign);
						} else if (type == 2) { // 2 result
							TextResult txtResult = new TextResult(this);
							String text = obChild.getString("key_text");
							txtResult.setText(Evaluator.fromStorageFormat(getApplicationContext(), text));
							// Restores the result's lock state and its mode, which the click
							// handlers use: 1 for a computed result, 2 for a copy reused in a
							// later column.
							txtResult.setLocked(obChild.getBoolean("key_is_linked"));
							txtResult.setSelected(false);
							txtResult.setMode(obChild.getInt("key_type_result"));
							column.addItem(txtResult);
						}

					}

					scrollRow.addItem(column);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * Writes the whole tape to one preference as a JSON array, replacing the previous value; an
	 * empty tape writes "[]".
	 */
	public void saveCalculations() {

		if (scrollRow != null) {

			// Depends on the tape's layout: a LinearLayout child holding ScrollViewColumn views,
			// each with a FlowLayout as its first child.
			LinearLayout ll = (LinearLayout) scrollRow.getChildAt(0);

			JSONArray jsArrayColumns = new JSONArray();

			for (int i = 0; i < ll.getChildCount(); i++) {

				ScrollViewColumn column = (ScrollViewColumn) ll.getChildAt(i);
				ArrayList<Integer> ar_ids = column.getRowIds();

				FlowLayout flow = (FlowLayout) column.getChildAt(0);

				JSONObject obColumn = new JSONObject();

				try {

					obColumn.put("key_id_column", column.getId());
					// The id list is saved as its toString text, which restoreCalculations parses
					// back by stripping the brackets and splitting on commas.
					obColumn.put("key_ar_id_column_linked", ar_ids.toString());
					JSONArray ja = new JSONArray();

					for (int j = 0; j < flow.getChildCount(); j++) {

						View child = flow.getChildAt(j);

						JSONObject childOb = new JSONObject();

						try {
							if (child instanceof TextNumber) {
								TextNumber itTextNumber = (TextNumber) child;
								childOb.put("type", 0);// number
								// Numbers and results are converted to a storage format so they
								// can be read back under a different locale; operators and signs
								// are kept as displayed.
								childOb.put("key_text", Evaluator.toStorageFormat(getApplicationContext(), itTextNumber.getText().toString()));
								childOb.put("key_is_selected", itTextNumber.isSelected());
							} else if (child instanceof TextOperation) {
								TextOperation itOperator = (TextOperation) child;
								childOb.put("type", 1);// Operator
								childOb.put("key_text", itOperator.getText().toString());
								childOb.put("key_is_selected", itOperator.isSelected());
							} else if (child instanceof TextEqual) {
								TextEqual itTxtSign = (TextEqual) child;
								childOb.put("type", 3);
								childOb.put("key_text", itTxtSign.getText().toString());
								childOb.put("key_is_selected", itTxtSign.isSelected());
							} else if (child instanceof TextResult) {
								TextResult itTResult = (TextResult) child;
								childOb.put("type", 2);// Result
								childOb.put("key_text", Evaluator.toStorageFormat(getApplicationContext(), itTResult.getText().toString()));
								childOb.put("key_is_selected", itTResult.isSelected());
								childOb.put("key_is_linked", itTResult.isLocked());
								childOb.put("key_type_result", itTResult.getMode());
							}

						} catch (JSONException e) {
							// A child that fails to serialize is still added, holding only the
							// fields written before the error.
							e.printStackTrace();
						}
						ja.put(childOb);

					}
					obColumn.put("key_arr_json_child", ja);
					// The column is added only after all its children are written, so a column
					// that throws is left out instead of saved half-written.
					jsArrayColumns.put(obColumn);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}

			}

			// Finally save all columns
			PrefUtils.putString(getApplicationContext(), "key_pref_content", jsArrayColumns.toString());
		}
	}

	/**
	 * Renders the tape to a JPEG under a folder named after the app in external storage, then
	 * offers it for sharing; the view gets the theme background while it is captured and is set
	 * back to transparent afterwards.
	 */
	private void saveViewAsImage(View view) {

		TypedValue typedValue = new TypedValue();
		getTheme().resolveAttribute(R.attr.background_calc, typedValue, true);

		// JPEG has no alpha channel, so the background is painted before capture; if setting it as
		// a color throws, the attribute's resource id is tried, and if that fails too the capture
		// goes on regardless.
		try {
			int colorPrimary = typedValue.data;
			view.setBackgroundColor(resources.getColor(colorPrimary));
		} catch (Exception e) {
			try {
				view.setBackgroundResource(typedValue.resourceId);
			} catch (Exception e2) {
			}
		}

		File folderImage = new File(Environment.getExternalStorageDirectory(),
				getString(R.string.app_name));
		if (!folderImage.exists()) {
			folderImage.mkdirs();
		}
		// The file name is the capture time as month-day-year followed by hour.minute.second, with
		// dots between the time parts.
		String date = Evaluator.formatDate(System.currentTimeMillis(), "MM-dd-yyyy HH.mm.ss");
		File fileImage = new File(folderImage, date + ".jpg");

		/************
		 * CAPTURE VIEW **********
		 */
		view.setDrawingCacheEnabled(true);
		// The capture happens while the drawing cache is enabled; the cache is turned off again
		// straight after.
		Bitmap viewImage = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);

		// The stream is closed by try-with-resources as well as the explicit close; sharing starts
		// only after the write succeeds, and any failure shows the error toast.
		try (FileOutputStream fileOutputStream = new FileOutputStream(fileImage)) {
			viewImage.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
			/**
			 * Share Result
			 */
			shareImage(fileImage);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
		}
		view.setBackgroundColor(resources.getColor(android.R.color.transparent));
	}

	/**
	 * Lists every activity that accepts an image via ACTION_SEND in a single-choice dialog, then
	 * sends the file to the chosen one by explicit package and activity name.
	 */
	private void shareImage(final File fileImage) {
		final Uri uri = Uri.fromFile(fileImage);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		final PackageManager manager = getPackageManager();
		List<ResolveInfo> resolveInfo = manager.queryIntentActivities(share, 0);
		final List<IconItem> itemList = new ArrayList<IconItem>();
		// Each item keeps package and activity names so the click handler can target that exact
		// activity instead of showing the system chooser.
		for (ResolveInfo info : resolveInfo) {
			IconItem iconItem = new IconItem();
			iconItem.setLabel(info.activityInfo.applicationInfo
					.loadLabel(manager).toString());
			iconItem.setIcon(info.activityInfo.applicationInfo
					.loadIcon(manager));
			iconItem.setPackageName(info.activityInfo.applicationInfo.packageName);
			iconItem.setActivityName(info.activityInfo.name);
			itemList.add(iconItem);
		}
		final SingleChoiceDialog dialog = new SingleChoiceDialog(
				MainActivity.this, R.style.Theme_My_Dialog);
		dialog.setItems(itemList);
		dialog.show();
		dialog.hideOkButton();
		dialog.setTitleText(getString(R.string.share_result));
		dialog.setCancelListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				IconItem iconItem = itemList.get(position);
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setClassName(iconItem.getPackageName(), iconItem.getActivityName());
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_STREAM, uri);
				// Request code 102 has no case in onActivityResult, so nothing is done when the
				// share returns.
				startActivityForResult(share, 102);
			}
		});
	}

	/**
	 * Handles every keypad button: each case finds a target column and child (the selection, or
	 * the last column's last child), changes or inserts views there and updates the cursor fields;
	 * afterwards, input typed on a page other than 0 returns the pager to page 0.
	 */
	@Override
	public void onClick(View v) {

		/***************************
		 * HAPTIC FEEDBACK
		 *****************************/
		if (AppPrefs.getBoolean(getApplicationContext(), "haptic", false)) {
			// The flags make the app's haptic preference the only switch, regardless of system and
			// view settings.
			v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
							| HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
		}

		// get index of column selected
		int indexSelected = scrollRow.getSelectedIndex();
		
		// Input cases set textButton; it stays empty for equal, delete, clear, share and 2nd, and
		// the page-return step after the switch uses that emptiness.
		String textButton = "";
		String evaluatedText = null;
		switch (v.getId()) {
		// With no selection, "=" targets the last column and sets indexSelected to its index; so
		// the branch below that tests indexSelected == -1 runs only when the tape has no columns.
		case R.id.btnEqual:

			int itemIndex;
			if (indexSelected == -1) {

				currentColumn = (ScrollViewColumn) scrollRow.getItem(scrollRow.getItemCount() - 1);
				if (currentColumn != null) {
					itemIndex = currentColumn.getItemCount() - 1;
				} else {
					itemIndex = -1;
				}
				indexSelected = scrollRow.getItemCount() - 1;

			} else {

				currentColumn = scrollRow.getSelectedColumn();

				if (currentColumn != null) {
					itemIndex = currentColumn.getSelectedIndex();
				} else {
					itemIndex = -1;
				}
			}

			// The target child loses its highlight before anything is added after it.
			if (currentColumn != null) {
				View itemChild = currentColumn.getItem(itemIndex);
				// Clear selection effect of the current child
				if (itemChild != null) {
					itemChild.setSelected(false);
				}
			}

			if (indexSelected == -1) {

				// Check if it does not = calculate
				if (currentResult == null && currentColumn != null) {
					// get value of all lock views
					String totalValue = currentColumn.getValue();

					String totalOperation = currentColumn.getDisplayText();

					if (!TextUtils.isEmpty(totalOperation)) {

						// Missing closing brackets are added before the sign: "(2+(3" has two "("
						// and no ")", so two ")" views are appended.
						int openBracket = Evaluator.countOccurrences(totalOperation, "(");
						int closeBracket = Evaluator.countOccurrences(totalOperation, ")");

						if (openBracket > closeBracket) {
							int openBd = openBracket - closeBracket;
							for (int i = 0; i < openBd; i++) {
								TextOperation txtCloseBracket = new TextOperation(this);
								txtCloseBracket.setText(")");
								txtCloseBracket.setSelected(false);
								currentColumn.addItem(txtCloseBracket);
							}
						}
					}

					// add sign
					TextEqual txtEqual = new TextEqual(this);
					currentColumn.addItem(txtEqual);

					// add and show result
					currentResult = new TextResult(this);

					// calculate it
					String value = Evaluator.evaluate(MainActivity.this, totalValue);

					currentColumn.addItem(currentResult);
					// Mode 1 marks a computed result; digits typed on it start a new column, and
					// the operator cases reuse it.
					currentResult.setText(value);

					currentResult.setMode(1);

				}

			} else if (currentColumn != null && currentColumn.getResultView() == null) {

				// get value of all lock views
				String totalValue = currentColumn.getValue();
				String totalOperation = currentColumn.getDisplayText();

				if (!TextUtils.isEmpty(totalOperation)) {

					int openBracket = Evaluator.countOccurrences(totalOperation, "(");
					int closeBracket = Evaluator.countOccurrences(totalOperation, ")");

					if (openBracket > closeBracket) {
						int openBd = openBracket - closeBracket;
						for (int i = 0; i < openBd; i++) {
							TextOperation txtCloseBracket = new TextOperation(this);
							txtCloseBracket.setText(")");
							txtCloseBracket.setSelected(false);
							currentColumn.addItemAt(txtCloseBracket, currentColumn.getItemCount());
						}
					}
				}

				// add sign
				TextEqual txtEqual = new TextEqual(this);
				currentColumn.addItemAt(txtEqual, currentColumn.getItemCount());

				// add and show result
				currentResult = new TextResult(this);

				// calculate it
				String value = Evaluator.evaluate(MainActivity.this, totalValue);
				currentColumn.addItemAt(currentResult, currentColumn.getItemCount());
				currentResult.setText(value);

				currentResult.setMode(1);

			} else {
				// in case "=" and result exists

				// set index = last item
				currentColumn = (ScrollViewColumn) scrollRow.getItem(indexSelected);
				if (currentColumn != null) {

					if (currentColumn.getResultView() != null) {
						currentColumn.getResultView().setSelected(true);
						currentColumn.setSelectedIndex(currentColumn.getItemCount() - 1);
					}

				}
			}

			// release
			if (currentNumber != null) {
				currentNumber.setSelected(false);
			}
			currentNumber = null;
			currentColumn = null;

			if (currentOperation != null) {
				currentOperation.setSelected(false);
			}
			currentOperation = null;

			textButton = "";
			break;

		// Digits, decimal separator, triple zero, e and pi all insert their button label as number
		// text.
		case R.id.btn7:
		case R.id.btn8:
		case R.id.btn9:
		case R.id.btn4:
		case R.id.btn5:
		case R.id.btn6:
		case R.id.btn1:
		case R.id.btn2:
		case R.id.btn3:
		case R.id.btn0:
		case R.id.btnDot:
		case R.id.btntriple0:
		case R.id.btnE:
		case R.id.btnPi:

			// get button text
			textButton = ((Button) v).getText().toString();

			int childIndex;
			if (indexSelected == -1) {
				// no selection -> work on the last child of the last column
				currentColumn = (ScrollViewColumn) scrollRow.getItem(scrollRow.getItemCount() - 1);
				childIndex = currentColumn != null ? currentColumn.getItemCount() - 1 : -1;
				indexSelected = scrollRow.getItemCount() - 1;
			} else {
				currentColumn = scrollRow.getSelectedColumn();
				if (currentColumn != null) {
					childIndex = currentColumn.getSelectedIndex();
				} else {
					childIndex = -1;
				}
			}

			// The action depends on the target child's type: numbers are extended, computed
			// results start a new column, edited results are changed in place, and after an
			// operator a new number is inserted.
			if (currentColumn != null) {
				View itemChild = currentColumn.getItem(childIndex);
				if (itemChild instanceof TextOperation) {
					itemChild.setSelected(false);
				}

				// A lone "0" is replaced by the digit ("0" then "5" gives "5") but kept when the
				// decimal separator is typed ("0" then "." gives "0.").
				if (itemChild instanceof TextNumber) {
					currentNumber = (TextNumber) itemChild;
					// a lone "0" is replaced unless the decimal separator is typed
					if ("0".equals(currentNumber.getText().toString())
							&& currentNumber.getText().toString().length() == 1
							&& !LocaleHelper.getDecimalSeparator(getApplicationContext()).equals(textButton)) {
						currentNumber.setText(textButton);
					} else {
						currentNumber.appendText(textButton);
					}
				} else if (itemChild instanceof TextResult) {
					currentResult = (TextResult) itemChild;
					// Typing on a computed result inserts a new column right after it; if a number
					// from an earlier click is still held in currentNumber, the digit goes to that
					// number instead of a new one.
					if (currentResult.getMode() == 1) {
						// calculated result -> start a new column after it
						currentResult.setSelected(false);
						scrollRow.addItemAt(new ScrollViewColumn(this), indexSelected + 1);
						indexSelected++;
						currentColumn = (ScrollViewColumn) scrollRow.getItem(indexSelected);
						if (currentNumber != null && currentNumber.length() != 0) {
							currentNumber.appendText(textButton);
						} else {
							currentNumber = new TextNumber(this);
							currentColumn.addItem(currentNumber);
							currentNumber.setText(textButton);
						}
					} else {
						// A result that is not in mode 1 becomes editable: it is unlocked and
						// follows the same leading-zero rule as numbers.
						if (currentResult.isLocked()) {
							currentResult.setLocked(false);
						}
						if ("0".equals(currentResult.getText().toString())
								&& currentResult.getText().toString().length() == 1
								&& !LocaleHelper.getDecimalSeparator(getApplicationContext()).equals(textButton)) {
							currentResult.setText(textButton);
						} else {
							currentResult.appendText(textButton);
						}
					}
				} else if (itemChild instanceof TextOperation) {
					currentNumber = new TextNumber(this);
					currentColumn.addItemAt(currentNumber, currentColumn.getSelectedIndex() + 1);
					currentNumber.setText(textButton);
				}
			} else if (currentColumn == null || currentColumn.getItemCount() == 0) {
				currentColumn = new ScrollViewColumn(this);
				scrollRow.addItem(currentColumn);
				if (currentNumber != null && currentNumber.length() != 0) {
					if ("0".equals(currentNumber.getText().toString())
							&& currentNumber.getText().toString().length() == 1
							&& !LocaleHelper.getDecimalSeparator(getApplicationContext()).equals(textButton)) {
						currentNumber.setText(textButton);
					} else {
						currentNumber.appendText(textButton);
					}
				} else {
					currentNumber = new TextNumber(this);
					currentColumn.addItem(currentNumber);
					currentNumber.setText(textButton);
				}
			}

			// Dropping a computed result here means a later operator does not reuse it, since the
			// digit has started fresh input.
			if (currentResult != null && currentResult.getMode() == 1) {
				currentResult.setSelected(false);
				currentResult = null;
			}
			if (currentOperation != null) {
				currentOperation.setSelected(false);
			}
			currentOperation = null;
			break;

		case R.id.btnLeft:
		case R.id.btnRight:
		case R.id.btnAdd:
		case R.id.btnSub:
		case R.id.btnDiv:
		case R.id.btnMul:
		case R.id.btnSin:
		case R.id.btnCos:
		case R.id.btnTan:
		case R.id.btnPow2:
		case R.id.btnPow3:
		case R.id.btnPowN:
		case R.id.btnCube:
		case R.id.btnCube3:
		case R.id.btnSinh:
		case R.id.btnCosh:
		case R.id.btnTanh:
		case R.id.btnLn:
		case R.id.btnLog:
		case R.id.btnLog2:
		case R.id.btnFactorial:
		case R.id.btnCons1:
		case R.id.btnCons2:
		case R.id.btnCons3:
		case R.id.btnCons4:
		case R.id.btnCons5:
		case R.id.btnPercent:

			// textButton is what the tape shows and evaluatedText is what the evaluator gets
			// through setCustomText; null means the shown text is used, e.g. "²" shows but "^2" is
			// evaluated, and "³√(" shows but "cbrt(" is evaluated.
			if (v.getId() == R.id.btnPow2) {
				textButton = "\u00B2";
				evaluatedText = "^2";
			} else if (v.getId() == R.id.btnPow3) {
				textButton = "\u00B3";
				evaluatedText = "^3";
			} else if (v.getId() == R.id.btnPowN) {

				textButton = "^";
				evaluatedText = "^";
			} else if (v.getId() == R.id.btnFactorial) {

				textButton = "!";
				evaluatedText = "!";
			} else if (v.getId() == R.id.btnCube3) {

				textButton = "\u00B3\u221A(";
				evaluatedText = "cbrt(";

			} else if (v.getId() == R.id.btnSin || v.getId() == R.id.btnCos
					|| v.getId() == R.id.btnTan || v.getId() == R.id.btnSinh
					|| v.getId() == R.id.btnCosh || v.getId() == R.id.btnTanh)
			// check the pref is DEG
			{

				// With the "trigonometric" preference at "1", "sin" is evaluated as "sin(π/180*("
				// so the argument is converted from degrees; any other value leaves evaluatedText
				// null.
				int trigo = Integer.parseInt(PrefUtils.getString(
						getApplicationContext(), "trigonometric", "0"));

				if (trigo == 1) {
					evaluatedText = ((Button) v).getText().toString() + "("
							+ "\u03C0/180*(";
				}
				textButton = ((Button) v).getText().toString() + "(";

			} else if (v.getId() == R.id.btnCube || v.getId() == R.id.btnLn
					|| v.getId() == R.id.btnLog || v.getId() == R.id.btnLog2
			)
			{

				textButton = ((Button) v).getText().toString() + "(";

			} else if (v.getId() == R.id.btnCons1) {
				// A constant inserts its stored value as operator text; when nothing is stored the
				// setup dialog opens and the return skips the page switch at the end.
				evaluatedText = null;
				textButton = PrefUtils.getString(getApplicationContext(),
						"constValue1", "");
				if (TextUtils.isEmpty(textButton)) {
					showConstantDialog(1);
					return;
				}
			} else if (v.getId() == R.id.btnCons2) {
				evaluatedText = null;
				textButton = PrefUtils.getString(getApplicationContext(),
						"constValue2", "");
				if (TextUtils.isEmpty(textButton)) {
					showConstantDialog(2);
					return;
				}
			} else if (v.getId() == R.id.btnCons3) {
				evaluatedText = null;
				textButton = PrefUtils.getString(getApplicationContext(),
						"constValue3", "");
				if (TextUtils.isEmpty(textButton)) {
					showConstantDialog(3);
					return;
				}
			} else if (v.getId() == R.id.btnCons4) {
				evaluatedText = null;
				textButton = PrefUtils.getString(getApplicationContext(),
						"constValue4", "");
				if (TextUtils.isEmpty(textButton)) {
					showConstantDialog(4);
					return;
				}
			} else if (v.getId() == R.id.btnCons5) {
				evaluatedText = null;
				textButton = PrefUtils.getString(getApplicationContext(),
						"constValue5", "");
				if (TextUtils.isEmpty(textButton)) {
					showConstantDialog(5);
					return;
				}
			} else {
				// get button text
				textButton = ((Button) v).getText().toString();

			}

			// Read again because the digit logic is not involved here and the selection can only
			// have been changed by the earlier steps of this click.
			indexSelected = scrollRow.getSelectedIndex();

			if (indexSelected == -1) {
				ScrollViewColumn lastColumn = (ScrollViewColumn) scrollRow.getItem(scrollRow
						.getItemCount() - 1);
				if (lastColumn != null) {
					View childLast = lastColumn.getItem(lastColumn
							.getItemCount() - 1);
					if (childLast != null) {
						childLast.setSelected(false);
					}
				}

				ScrollViewColumn previousColumn = null;

				// A held, non-empty column is continued (e.g. after typing "12"); otherwise a new
				// column is appended and the former last column is remembered so a reused result
				// can be linked to it.
				if (currentColumn != null && currentColumn.getItemCount() != 0) {
				} else {
					previousColumn = (ScrollViewColumn) scrollRow
							.getLastColumnView();
					currentColumn = new ScrollViewColumn(this);
					scrollRow.addItem(currentColumn);
				}
				// After "2+3=5", pressing "+" with no selection gives a new column starting with a
				// locked copy of 5 (mode 2); the original is locked too, and the columns are
				// linked through row id and column index.
				if (currentResult != null) {

					// reuse the result
					if (v.getId() == R.id.btnAdd || v.getId() == R.id.btnSub
							|| v.getId() == R.id.btnDiv || v.getId() == R.id.btnMul) {

						TextResult txtReuseResult = new TextResult(this);
						currentColumn.addItem(txtReuseResult);
						txtReuseResult.setText(currentResult.getText()
								.toString());
						txtReuseResult.setLocked(true);

						currentResult.setLocked(true);
						txtReuseResult.setMode(2);

						/***********
						 * ADD TO ROW **********
						 */
						if (previousColumn != null) {
							previousColumn.addRowId(currentColumn.getId());
							currentColumn.setColumnIndex(previousColumn.getId());
						}

						if (txtReuseResult != null) {
							txtReuseResult.setSelected(false);
						}

						if (currentResult != null) {
							currentResult.setSelected(false);
						}
						currentResult = null;

					}

				}

				// Two arithmetic operators in a row replace each other ("+" then "×" leaves "×");
				// any other pair, such as "+" then "(", appends a new operator view.
				if (currentOperation != null) {

					String text = currentOperation.getText().toString();

					if ((text.equals("+") || text.equals("-")
							|| text.equals("×") || text.equals("÷"))
							&& (textButton.equals("+") || textButton.equals("-")
									|| textButton.equals("×") || textButton
										.equals("÷"))) {
						currentOperation.setText(textButton);

						currentOperation.setCustomText(evaluatedText);
						currentOperation.setSelected(true);

					} else {
						currentOperation.setSelected(false);
						currentOperation = new TextOperation(this);
						currentColumn.addItem(currentOperation);

						currentOperation.setText(textButton);
						currentOperation.setCustomText(evaluatedText);

					}

				} else {
					currentOperation = new TextOperation(this);
					currentColumn.addItem(currentOperation);

					currentOperation.setText(textButton);
					currentOperation.setCustomText(evaluatedText);

				}

			} else {
				// With a selection, the operator goes after the selected child, or into a new
				// column when that child is a result.
				currentColumn = (ScrollViewColumn) scrollRow
						.getItem(indexSelected);
				if (currentColumn != null) {
					View lastItem = currentColumn.getItem(currentColumn
							.getSelectedIndex());
					if (lastItem != null) {
						lastItem.setSelected(false);
					}
					// the selected child is a result
					if (lastItem instanceof TextResult) {

						// A result that is not the column's first child is a computed one, so a
						// new column is inserted after the selected column, filled with the reused
						// result for arithmetic operators, and then given the operator.
						if (currentColumn.getSelectedIndex() != 0) {

							ScrollViewColumn previousColumn = (ScrollViewColumn) scrollRow.getItem(indexSelected);

							ScrollViewColumn lv = new ScrollViewColumn(this);
							// add new next column
							scrollRow.addItemAt(lv,
									scrollRow.getSelectedIndex() + 1);
							int indexCol = scrollRow.getSelectedIndex();
							currentColumn = (ScrollViewColumn) scrollRow
									.getItem(indexCol);

							currentResult = (TextResult) lastItem;
							if (currentResult != null) {

								// reuse the result
								if (v.getId() == R.id.btnAdd
										|| v.getId() == R.id.btnSub
										|| v.getId() == R.id.btnDiv
										|| v.getId() == R.id.btnMul) {

									TextResult txtReuseResult = new TextResult(this);
									currentColumn.addItem(txtReuseResult);
									txtReuseResult.setText(currentResult.getText().toString());
									txtReuseResult.setLocked(true);
									currentResult.setLocked(true);

									txtReuseResult.setMode(2);

									/***********
									 * ADD TO ROW **********
									 */
									if (previousColumn != null) {
										previousColumn.addRowId(currentColumn.getId());
										currentColumn.setColumnIndex(previousColumn.getId());
									}

									if (txtReuseResult != null) {
										txtReuseResult.setSelected(false);
									}

									if (currentResult != null) {
										currentResult.setSelected(false);
									}
									currentResult = null;

								}

							}

							currentOperation = new TextOperation(this);
							currentColumn.addItem(currentOperation);

							currentOperation.setText(textButton);
							currentOperation.setCustomText(evaluatedText);

						} else {

							// A result at index 0 is a reused copy leading its column, so the
							// operator is inserted directly after it in the same column.
							currentResult = (TextResult) lastItem;
							currentResult.setSelected(false);

							currentOperation = new TextOperation(this);
							currentColumn.addItemAt(currentOperation,
									currentColumn.getSelectedIndex() + 1);

							currentOperation.setText(textButton);
							currentOperation.setCustomText(evaluatedText);

						}

					} else if (lastItem instanceof TextOperation) {
						// in case of last one is operator -> replace the one

						currentOperation = (TextOperation) lastItem;
						String text = currentOperation.getText().toString();

						// Same rule as without a selection: arithmetic replaces arithmetic in
						// place, and any other operator is inserted after the selected one.
						if ((text.equals("+") || text.equals("-")
								|| text.equals("÷") || text.equals("×"))
								&& (textButton.equals("+")
										|| textButton.equals("-")
										|| textButton.equals("÷") || textButton
											.equals("×"))) {
							currentOperation.setText(textButton);
							currentOperation.setCustomText(evaluatedText);
							currentOperation.setSelected(true);
						} else
						{
							currentOperation.setSelected(false);
							currentOperation = new TextOperation(this);
							currentColumn.addItemAt(currentOperation,
									currentColumn.getSelectedIndex() + 1);

							currentOperation.setText(textButton);
							currentOperation.setCustomText(evaluatedText);
						}

					} else if (lastItem instanceof TextNumber) {

						// add separate operator
						currentNumber = (TextNumber) lastItem;
						currentNumber.setSelected(false);

						currentOperation = new TextOperation(this);
						currentColumn.addItemAt(currentOperation,
								currentColumn.getSelectedIndex() + 1);

						currentOperation.setText(textButton);
						currentOperation.setCustomText(evaluatedText);

					}
				} else {
					// Without a target column the switch is left here, skipping the cleanup below
					// and the page switch's input check still runs.
					break;
				}
			}
			// after finish
			if (currentNumber != null) {
				currentNumber.setSelected(false);
			}
			currentNumber = null;

			if (currentResult != null) {
				currentResult.setSelected(false);
			}
			currentResult = null;

			break;
		// Deletes within the selected child or, with no selection, the last child of the last
		// column: numbers lose one character, operators are cleared and results lose one
		// character; equal signs are not changed.
		case R.id.btnDelete:
			/**
			 * get text of selected item
			 */
			int colIndex = -1;
			if (scrollRow.getSelectedIndex() != -1) {

				currentColumn = scrollRow.getSelectedColumn();
				if (currentColumn != null) {
					colIndex = currentColumn.getSelectedIndex();
				} else {
					colIndex = -1;
				}
			} else {
				// when there is no selection -> delete from the last item
				currentColumn = (ScrollViewColumn) scrollRow.getItem(scrollRow
						.getItemCount() - 1);
				if (currentColumn != null) {
					colIndex = currentColumn.getItemCount() - 1;
				} else {
					colIndex = -1;
				}
			}

			// colIndex is -1 when no child is targeted, for example a selected column with no
			// selected child; then whole columns are removed instead.
			if (colIndex != -1) {

				View itemChild = currentColumn.getItem(colIndex);
				/**
				 * Number
				 */
				if (itemChild instanceof TextNumber) {
					currentNumber = (TextNumber) itemChild;
					currentNumber.deleteLast();
				}
				/**
				 * Operator
				 */
				else if (itemChild instanceof TextOperation) {
					currentOperation = (TextOperation) itemChild;
					currentOperation.clear();
				}
				/**
				 * Result -> remove last value of result
				 */
				else if (itemChild instanceof TextResult) {
					currentResult = (TextResult) itemChild;
					currentResult.backspace();
				}
			} else {

				// case remove last item
				if (currentColumn != null) {
					if (currentColumn.getItemCount() == 0) {
						scrollRow.removeItem(currentColumn);
						currentColumn = null;
						currentNumber = null;
						currentOperation = null;
						currentResult = null;
						scrollRow.setSelectedIndex(-1);
					} else if (currentColumn.getItemCount() == 2)
					/**
					 * in case the column holds only an equal sign and a
					 * result -> remove the column
					 */
					{
						// A column holding only "=" and a result is removed, and the selection
						// moves back one column (selected 3 becomes 2) to that column's last
						// child.
						View v1 = currentColumn.getItem(0);
						View v2 = currentColumn.getItem(1);

						if (v1 != null && v2 != null) {

							if (v1 instanceof TextEqual
									&& v2 instanceof TextResult) {

								scrollRow.removeItem(currentColumn);
								currentColumn = null;
								currentNumber = null;
								currentOperation = null;
								currentResult = null;

								// An empty tape gets selected index 0 here; otherwise the previous
								// column's last child is highlighted.
								if (scrollRow.getItemCount() == 0) {
									scrollRow.setSelectedIndex(0);
								} else if (scrollRow.getItemCount() > 0) {
									scrollRow
											.setSelectedIndex(scrollRow
													.getSelectedIndex() - 1);
									currentColumn = (ScrollViewColumn) scrollRow
											.getItem(scrollRow
													.getSelectedIndex());
									if (currentColumn != null) {
										currentColumn.setSelectedIndex(currentColumn.getItemCount() - 1);
										currentColumn.getSelectedChild().setSelected(true);
									}
								}
							}

						}
					}
				}

			}

			if (currentResult != null && currentResult.getMode() == 1) {
				currentResult.setSelected(false);
			}
			currentNumber = null;
			currentResult = null;
			currentOperation = null;
			textButton = "";
			break;

		// Removes the selected column, or the last column when nothing is selected, and resets the
		// cursor so the next key starts fresh.
		case R.id.btnC:

			indexSelected = scrollRow.getSelectedIndex();

			// Remove last items with no selection
			if (indexSelected == -1) {
				scrollRow.removeLastItem();
			}
			// in case can remove
			else {
				scrollRow.removeItemAt(indexSelected);
			}

			currentColumn = null;
			currentNumber = null;
			currentOperation = null;
			currentResult = null;
			textButton = "";
			break;

		case R.id.btnShare:

			if (scrollRow != null) {

				LinearLayout ll = (LinearLayout) scrollRow.getChildAt(0);

				// Sharing needs at least one column; an empty tape shows a hint instead of writing
				// an empty image.
				if (ll != null && ll.getChildCount() > 0) {
					saveViewAsImage(scrollRow);

				} else {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.please_calculations),
							Toast.LENGTH_SHORT).show();
				}

			}
			
			textButton = "";

			break;
		// Toggles the second page between inverse and normal trig labels; the button sets no
		// textButton, so the page stays.
		case R.id.btn2nd:
			if (!secondMode) {
				secondMode = true;
				if (calcTwoFragment != null) {
					calcTwoFragment.setInverseLabels();
				}
			} else {
				secondMode = false;
				if (calcTwoFragment != null) {
					calcTwoFragment.setTrigLabels();
				}
			}
			
			textButton = "";
			break;
		default:
			textButton = "";

			break;
		}

		// After input on a page other than 0 the pager goes back to page 0 and 2nd mode is reset;
		// delete, btnLeft, btnRight and 2nd are excluded so several of them can be pressed in a
		// row.
		if (pager.getCurrentItem() != 0 && (v.getId() != R.id.btnDelete &&
				v.getId() != R.id.btnLeft && v.getId() != R.id.btnRight && v.getId() != R.id.btn2nd)) {
			if (!TextUtils.isEmpty(textButton)) {
				pager.setCurrentItem(0);
				try {
					if (calcTwoFragment != null) {
						calcTwoFragment.setTrigLabels();
					}
					secondMode = false;
				} catch (Exception e) {
				}
			}
			
		}

	}// end onClick

	/**
	 * LONG CLICK
	 */
	@Override
	public boolean onLongClick(View v) {

		// Returning true consumes the long press so the normal click handler does not also run;
		// every path returns true.
		switch (v.getId()) {
		case R.id.btnC:
			// Long-pressing C empties the whole tape, while a short press removes one column.
			scrollRow.clearItems();
			currentColumn = null;
			currentNumber = null;
			currentOperation = null;
			currentResult = null;

			return true;

		// Long-pressing delete removes a whole column, the same as a short press on C.
		case R.id.btnDelete:
			int indexColumn = scrollRow.getSelectedIndex();
			// Remove last item with no selection
			if (indexColumn == -1) {
				scrollRow.removeLastItem();
			}
			// in case can remove
			else {
				scrollRow.removeItemAt(indexColumn);
			}
			currentColumn = null;
			currentNumber = null;
			currentOperation = null;
			currentResult = null;
			return true;

		case R.id.btnCons1:

			showConstantDialog(1);

			return true;
		case R.id.btnCons2:

			showConstantDialog(2);

			return true;
		case R.id.btnCons3:

			showConstantDialog(3);

			return true;
		case R.id.btnCons4:

			showConstantDialog(4);

			return true;
		case R.id.btnCons5:

			showConstantDialog(5);

			return true;

		}
		return true;
	}

	/**
	 * Shared between showConstantDialog and its OK listener; "+" is the stored name meaning no
	 * name is set.
	 */
	private String constName = null;
	private String constValue = null;

	/**
	 * Loads the slot's stored name and value into a dialog and, on OK with both fields filled,
	 * saves them and relabels the matching constant button on the second keypad page.
	 */
	@SuppressLint("InflateParams")
	private void showConstantDialog(final int slot) {

		if (slot == 1) {
			constName = PrefUtils.getString(getApplicationContext(), "const1", "+");
			constValue = PrefUtils.getString(getApplicationContext(), "constValue1", "");
		} else if (slot == 2) {
			constName = PrefUtils.getString(getApplicationContext(), "const2", "+");
			constValue = PrefUtils.getString(getApplicationContext(), "constValue2", "");
		} else if (slot == 3) {
			constName = PrefUtils.getString(getApplicationContext(), "const3", "+");
			constValue = PrefUtils.getString(getApplicationContext(), "constValue3", "");
		} else if (slot == 4) {
			constName = PrefUtils.getString(getApplicationContext(), "const4", "+");
			constValue = PrefUtils.getString(getApplicationContext(), "constValue4", "");
		} else if (slot == 5) {
			constName = PrefUtils.getString(getApplicationContext(), "const5", "+");
			constValue = PrefUtils.getString(getApplicationContext(), "constValue5", "");
		} else if (slot == 6) {
			constName = PrefUtils.getString(getApplicationContext(), "const6", "+");
			constValue = PrefUtils.getString(getApplicationContext(), "constValue6", "");
		}
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View customView = inflater.inflate(R.layout.content_dialog_enter_const, null);
		final EditText etextName = (EditText) customView.findViewById(R.id.etextName);
		final EditText etextValue = (EditText) customView.findViewById(R.id.etextValue);
		
		// Reformats the value while it has no decimal separator: non-digits are removed and the
		// rest is parsed and written back through Evaluator.formatNumber.
		etextValue.addTextChangedListener(new TextWatcher() {
			boolean converting;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// reformat whole numbers while no decimal separator is typed
				if (!TextUtils.isEmpty(s.toString())
						&& s.toString().indexOf(LocaleHelper.getDecimalSeparator(getApplicationContext())) == -1
						&& !converting) {
					// replace() fires afterTextChanged again, so the converting flag makes that
					// nested call do nothing and stops the recursion.
					converting = true;
					String replace = s.toString().replaceAll("[^\\d]", "");
					if (!TextUtils.isEmpty(replace)) {
						double v = Double.parseDouble(replace);
						s.replace(0, s.length(), Evaluator.formatNumber(getApplicationContext(), v));
					}
					converting = false;
				}
			}
		});

		// The "+" default means the slot has no name yet, so the name field stays empty instead of
		// showing it.
		if (!"+".equals(constName)) {
			etextName.setText(constName);
		}

		if (!TextUtils.isEmpty(constValue)) {
			etextValue.setText(constValue);
		}

		final CustomContentDialog dialog = new CustomContentDialog(MainActivity.this, R.style.Theme_My_Dialog);
		dialog.setCustomContent(customView);
		dialog.show();
		dialog.setTitleText(getString(R.string.setup_constant));
		dialog.setOkListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both fields must be non-empty, otherwise OK does nothing and the dialog stays
				// open.
				if (!TextUtils.isEmpty(etextName.getText().toString())
						&& !TextUtils.isEmpty(etextValue.getText().toString())) {
					constName = etextName.getText().toString();
					constValue = etextValue.getText().toString();
					if (slot == 1) {

						PrefUtils.putString(getApplicationContext(), "const1", constName);
						PrefUtils.putString(getApplicationContext(), "constValue1", constValue);
						// The value saved here is what the constant button's click later inserts
						// as text, so it is stored as shown in the field.
						if (calcTwoFragment.constButton1 != null) {
							calcTwoFragment.constButton1.setText(constName);
						}
					} else if (slot == 2) {

						PrefUtils.putString(getApplicationContext(), "const2", constName);
						PrefUtils.putString(getApplicationContext(), "constValue2", constValue);
						if (calcTwoFragment.constButton2 != null) {
							calcTwoFragment.constButton2.setText(constName);
						}
					} else if (slot == 3) {

						PrefUtils.putString(getApplicationContext(), "const3", constName);
						PrefUtils.putString(getApplicationContext(), "constValue3", constValue);
						if (calcTwoFragment.constButton3 != null) {
							calcTwoFragment.constButton3.setText(constName);
						}
					} else if (slot == 4) {

						PrefUtils.putString(getApplicationContext(), "const4", constName);
						PrefUtils.putString(getApplicationContext(), "constValue4", constValue);
						if (calcTwoFragment.constButton4 != null) {
							calcTwoFragment.constButton4.setText(constName);
						}
					} else if (slot == 5) {

						PrefUtils.putString(getApplicationContext(), "const5", constName);
						PrefUtils.putString(getApplicationContext(), "constValue5", constValue);
						if (calcTwoFragment.constButton5 != null) {
							calcTwoFragment.constButton5.setText(constName);
						}
					}

					dialog.dismiss();
				}
			}
		});
		dialog.setCancelListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Any touch on the tape starts with clearing the highlighted child and both selection indexes
	 * and releasing the cursor, so the next key works on the last column.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			int indexSelected = scrollRow.getSelectedIndex();

			if (scrollRow != null && indexSelected != -1) {
				currentColumn = (ScrollViewColumn) scrollRow
						.getItem(scrollRow.getSelectedIndex());
				if (currentColumn != null) {
					View itemChild = currentColumn.getItem(
							currentColumn.getSelectedIndex());
					if (itemChild != null) {
						itemChild.setSelected(false);
					}
				}
				scrollRow.setSelectedIndex(-1);
				if (currentColumn != null) {
					currentColumn.setSelectedIndex(-1);
				}
			} else {
				View itemChildLast = scrollRow.getLastValueView();
				if (itemChildLast != null) {
					itemChildLast.setSelected(false);
					scrollRow.setSelectedIndex(-1);
				}
			}

			currentResult = null;

			/************
			 * RELEASE **********
			 */
			currentColumn = null;
			currentResult = null;
			currentNumber = null;
			currentOperation = null;
			break;

		default:
			break;
		}
		// Returning false lets the tape keep handling the touch for scrolling and clicks.
		return false;
	}

	/**
	 * Requests 100 and 101 restart this activity without animation, 100 also passing the restart
	 * extra that reopens the menu and restores the tape; request 103 opens the quickstart.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 100:
			
			// Result code 3 restarts the same way as RESULT_OK for request 100.
			if (resultCode == RESULT_OK || resultCode == 3) {
				finish();
				startActivity(new Intent(MainActivity.this, MainActivity.class).putExtra("extra_restart", true)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				overridePendingTransition(0, 0);
			}
			
			break;
		case 101:
			if (resultCode == RESULT_OK) {
				finish();
				startActivity(new Intent(MainActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				overridePendingTransition(0, 0);
			}
			
			break;
			/**
			 * Show Quickstart
			 */
		case 103:
			startActivity(new Intent(MainActivity.this, QuickstartActivity.class));
			
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		
		// Back closes the sliding menu first; only when the menu is closed does it finish the
		// activity.
		if (!slidingMenu.isMenuShowing()) {
			finish();
		} else {
			slidingMenu.showContent(true);
		}
	}
}
