/*
 * Shows a calculator theme as a working calculator screen, so the user can try it before accepting
 * it. onCreate reads the theme from the launching intent and applies it, then builds two keypad
 * fragments in a pager under a sliding panel that holds the scrollable history row. onClick turns
 * each key press into edits of that row: columns of number, operation, equals and result views,
 * tracked through the shared current* fields that onTouch, onLongClick and the delete and clear
 * keys reset. The OK key stores the theme id and returns RESULT_OK, and the back key returns
 * RESULT_CANCELED. A broadcast receiver expands the panel on request, and the share key saves the
 * row as a JPEG and offers the apps that accept images.
 */
package qualeren.mobi.calcflat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import qualeren.mobi.calcflat.model.IconItem;
import qualeren.mobi.calcflat.model.ModelTheme;
import qualeren.mobi.calcflat.helper.Evaluator;
import qualeren.mobi.calcflat.util.ThemeHelper;
import qualeren.mobi.calculator.view.ScrollViewColumn;
import qualeren.mobi.calculator.view.ScrollViewRow;
import qualeren.mobi.calculator.view.SlidingUpPanelLayout;
import qualeren.mobi.calculator.view.TextEqual;
import qualeren.mobi.calculator.view.TextNumber;
import qualeren.mobi.calculator.view.TextOperation;
import qualeren.mobi.calculator.view.TextResult;
import qualeren.mobi.preferences.AppPrefs;
import qualeren.mobi.preferences.PrefUtils;
import qualeren.mobi.preferences.ThemePrefs;
import qualeren.mobi.view.CustomContentDialog;
import qualeren.mobi.view.SingleChoiceDialog;

import com.app.calculator.pluspro.R;
import com.hungo.zen.AdMobs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click, long-click, touch and panel-slide listener itself, so the keypad fragments
 * (given this activity in newInstance) and the history row send their events to the handlers
 * below.
 */
public class ThemeViewActivity extends BaseActivity implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener, SlidingUpPanelLayout.PanelSlideListener {

	/**
	 * Expands the sliding panel when an "action_onclick" broadcast arrives and the panel is not
	 * already expanded. onCreate sets the activity field right after construction and before
	 * registering, and onReceive relies on it.
	 */
	private class PanelReceiver extends BroadcastReceiver {
		ThemeViewActivity activity;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action_onclick")) {
				if (!activity.slidingLayout.isPanelExpanded()) {
					activity.slidingLayout.expandPanel();
				}
			}
		}
	}

	/**
	 * Parcelable theme taken from the "extra_theme" extra; its id drives the layout theme, the
	 * status-bar colour and what the OK key saves.
	 */
	private ModelTheme theme;
	public SlidingUpPanelLayout slidingLayout;

	/**
	 * Cursor state shared by onClick, onLongClick and onTouch: the column and the number,
	 * operation and result views being edited. Null means nothing is being edited, and most key
	 * branches clear them when they finish so the next key starts fresh.
	 */
	ScrollViewColumn currentColumn = null;
	TextNumber currentNumber = null;
	TextOperation currentOperation = null;
	TextResult currentResult = null;
	private LinearLayout themeLayout;
	private Button backButton, okButton;
	/**
	 * trigonometricMode comes from the "trigonometric" preference; the value 1 makes the trig keys
	 * evaluate in degrees. The screen sizes are raw display pixels.
	 */
	public int screenHeight, trigonometricMode, screenWidth;
	public ViewPager pager;
	public FragmentCalcOne fragmentCalcOne;
	public FragmentCalcTwo fragmentCalcTwo;
	public ThemePagerAdapter pagerAdapter;
	public ScrollViewRow scrollRow;
	/**
	 * Toggled by the 2nd key; picks between the trig labels and the inverse labels on
	 * fragmentCalcTwo.
	 */
	public boolean secondFunctionActive = false;
	/**
	 * The pager adapter serves pages straight from this list, so index 0 is fragmentCalcOne and
	 * index 1 is fragmentCalcTwo; the page-0 checks in onClick depend on that order.
	 */
	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Height given to the history row in onCreate, before the delayed expansion changes it.
	 */
	public int collapsedPanelHeight;
	public PanelReceiver panelReceiver;

	@SuppressLint("ServiceCast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AdMobs.addFullScreen(ThemeViewActivity.this);

		Intent intent = getIntent();
		// The theme is applied before setContentView, so whatever applyTheme sets is in place when
		// the layout inflates.
		if (intent.hasExtra("extra_theme")) {
			theme = intent.getExtras().getParcelable("extra_theme");
			ThemeHelper.applyTheme(ThemeViewActivity.this, theme.getThemeId());
		}
		// The normal calculator layout is reused; showing linearButtonTheme adds the Back and OK
		// bar that marks this as a preview.
		setContentView(R.layout.activity_main);
		applyThemeColor(theme.getThemeId());
		// Sliding of the base activity's menu is turned off for the preview.
		getSlidingMenu().setSlidingEnabled(false);
		themeLayout = (LinearLayout) findViewById(R.id.linearButtonTheme);
		themeLayout.setVisibility(View.VISIBLE);
		backButton = (Button) findViewById(R.id.btnBack);
		okButton = (Button) findViewById(R.id.btnOK);

		TypedValue typedValue = new TypedValue();
		// Resolves the theme's button_theme attribute to a drawable resource id, so Back and OK
		// take the previewed theme's button look.
		getTheme().resolveAttribute(R.attr.button_theme, typedValue, true);
		int style = typedValue.resourceId;
		backButton.setBackgroundResource(style);
		okButton.setBackgroundResource(style);

		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		// The preference is stored as a string; parseInt throws NumberFormatException if it is not
		// an integer.
		trigonometricMode = Integer.parseInt(PrefUtils.getString(
				getApplicationContext(), "trigonometric", "0"));

		scrollRow = (ScrollViewRow) findViewById(R.id.scrollViewMain);
		slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		pager = (ViewPager) findViewById(R.id.pager);
		// The row takes both touch and click here; onTouch clears the selection on ACTION_DOWN.
		scrollRow.setOnTouchListener(this);
		scrollRow.setOnClickListener(this);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		fragmentCalcOne = FragmentCalcOne.newInstance(this, this);
		fragments.add(fragmentCalcOne);
		fragmentCalcTwo = FragmentCalcTwo.newInstance(this, this);
		fragments.add(fragmentCalcTwo);
		pagerAdapter = new ThemePagerAdapter(getFragmentManager());
		// A limit of 3 is above the two pages, so both fragments stay created while the user
		// swipes and their buttons stay wired to this activity.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(pagerAdapter);
		slidingLayout.setPanelSlideListener(this);
		panelReceiver = new PanelReceiver();
		panelReceiver.activity = this;
		// Registered here and unregistered in onDestroy.
		registerReceiver(panelReceiver, new IntentFilter("action_onclick"));
		int keybHeight = getResources().getDimensionPixelSize(
				R.dimen.height_keyboard);
		int paddingHeight = getResources().getDimensionPixelSize(
				R.dimen.padding_scrollview);
		int buttonHeight = getResources().getDimensionPixelSize(
				R.dimen.button_height);
		// Worked example: screenHeight 1920, keyboard 1000, padding 40, button 120 and margin 20
		// give 1920 - 1040 - 120 - 20 = 740 px for the row.
		int remainingMargin = 20;
		collapsedPanelHeight = screenHeight - (keybHeight + paddingHeight)
				- buttonHeight - remainingMargin;
		setPanelHeight(collapsedPanelHeight);
		// Posted with a 500 ms delay, so the expansion runs after onCreate returns and the views
		// are attached.
		slidingLayout.postDelayed(new Runnable() {

			@Override
			public void run() {

				slidingLayout.expandPanel();
			}
		}, 500);
	}

	/**
	 * Turns panel dragging off each time, then sets the row to full width and the given height.
	 * onCreate passes the collapsed height and onPanelSlide passes the panel's top, so the row
	 * fills the space above the panel as it moves.
	 */
	public void setPanelHeight(int height) {
		slidingLayout.setSlidingEnabled(false);
		scrollRow.setLayoutParams(new SlidingUpPanelLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	/**
	 * Sets the status-bar colour from the theme id: ids 6, 7, 8, 10, 11, 12 and 16 get fixed
	 * colours, and any other id uses the current theme's background_calc attribute.
	 */
	private void applyThemeColor(int theme) {
		switch (theme) {
		case 6:
			Evaluator.setStatusBarColor(ThemeViewActivity.this, getResources().getColor(
					android.R.color.transparent));
			break;
		case 7:
			Evaluator.setStatusBarColor(ThemeViewActivity.this, getResources().getColor(
					android.R.color.black));
			break;
		case 8:
			Evaluator.setStatusBarColor(ThemeViewActivity.this, getResources().getColor(
					android.R.color.black));
			break;
		case 10:
			Evaluator.setStatusBarColor(ThemeViewActivity.this, getResources().getColor(
					R.color.lightcyan_color_button_equal));
			break;
		case 11:
			Evaluator.setStatusBarColor(ThemeViewActivity.this, getResources().getColor(
					android.R.color.black));
			break;
		case 12:
			Evaluator.setStatusBarColor(ThemeViewActivity.this, getResources().getColor(
					R.color.classic_color_button_operation));
			break;
		case 16:
			Evaluator.setStatusBarColor(ThemeViewActivity.this, getResources().getColor(
					R.color.simple_color_text));
			break;
		default:
			TypedValue typedValue = new TypedValue();
			getTheme().resolveAttribute(R.attr.background_calc, typedValue,
					true);
			// data holds the resolved colour value when background_calc is a colour attribute.
			int backgroundColor = typedValue.data;
			Evaluator.setStatusBarColor(ThemeViewActivity.this, backgroundColor);
			break;

		}
	}

	@Override
	public void onBackPressed() {
		// Finishes without setResult, so the caller gets the Activity default RESULT_CANCELED, the
		// same result the Back key sets.
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@SuppressLint("NewApi")
	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		if (fragmentCalcOne != null) {
			// Offset 0 (collapsed) gives 180 degrees, 0.5 gives 90 and 1 (expanded) gives 0.
			float rotation = 180 - slideOffset * 180;
			fragmentCalcOne.setArrowRotation(rotation);
		}
		setPanelHeight(panel.getTop());
		int positionSelected = scrollRow.getSelectedIndex();
		if (positionSelected != -1) {
			ScrollViewColumn column = (ScrollViewColumn) scrollRow
					.getItem(positionSelected);
			if (scrollRow != null)
				scrollRow.smoothScrollTo(column.getLeft(), column.getTop());
		} else {
			scrollRow.pageScroll(View.FOCUS_DOWN);
		}
	}

	/**
	 * Nothing happens at collapse, expand or anchor; all resizing is done step by step in
	 * onPanelSlide.
	 */
	@Override
	public void onPanelCollapsed(View panel) {

	}

	@Override
	public void onPanelExpanded(View panel) {

	}

	@Override
	public void onPanelAnchored(View panel) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws when the receiver is not registered; any exception is
			// ignored so the activity still finishes being destroyed.
			unregisterReceiver(panelReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Saves a snapshot of the view as a JPEG in a folder named after the app in external storage,
	 * then passes the file to shareImage.
	 */
	private void captureView(View view) {
		File pictureFolder = new File(Environment.getExternalStorageDirectory(),
				getString(R.string.app_name));
		if (!pictureFolder.exists())
			pictureFolder.mkdirs();

		// The pattern MM-dd-yyyy HH.mm.ss has one-second precision, so two captures within the
		// same second get the same name, and FileOutputStream overwrites the earlier file.
		String timestamp = Evaluator.formatDate(System.currentTimeMillis(),
				"MM-dd-yyyy HH.mm.ss");
		File pictureFile = new File(pictureFolder, timestamp + ".jpg");

		// createBitmap copies the drawing cache, so the cache can be turned off right after
		// without losing the image.
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);

		// Sharing starts only after the file is flushed and closed. Any failure, from opening to
		// sharing, shows the error message.
		try (OutputStream output = new FileOutputStream(pictureFile)) {
			// JPEG at quality 90 of 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
			output.flush();
			output.close();
			shareImage(pictureFile);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
		}
	}

	private void shareImage(File file) {
		final Uri uri = Uri.fromFile(file);

		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		final PackageManager pm = getPackageManager();
		// The query intent has no data or stream; it only finds handlers for the image MIME type.
		final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
		final List<IconItem> listApps = new ArrayList<IconItem>();
		for (ResolveInfo resolveInfo : matches.toArray(new ResolveInfo[matches
				.size()])) {
			IconItem icon = new IconItem();
			icon.setLabel(resolveInfo.activityInfo.applicationInfo.loadLabel(pm)
					.toString());
			icon.setIcon(resolveInfo.activityInfo.applicationInfo.loadIcon(pm));
			String packageName = (resolveInfo.activityInfo.applicationInfo.packageName);
			icon.setPackageName(packageName);
			String className = resolveInfo.activityInfo.name;
			icon.setActivityName(className);
			listApps.add(icon);
		}
		final SingleChoiceDialog dialog = new SingleChoiceDialog(this,
				R.style.Theme_My_Dialog);
		dialog.setItems(listApps);
		dialog.show();
		dialog.hideOkButton();
		dialog.setTitleText(getString(R.string.share_result));
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				// The clicked position indexes listApps directly, so the dialog must list items in
				// the same order setItems received them.
				IconItem icon = listApps.get(position);
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setClassName(icon.getPackageName(), icon.getActivityName());
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, uri);

				// Request code 102; onActivityResult only calls super, so the share result is not
				// read.
				startActivityForResult(intent, 102);
			}
		});
	}

	/**
	 * Central key handler. Each case edits the history row at the selected column and item, or at
	 * the end of the row when nothing is selected (index -1), then updates the current* fields.
	 * The block after the switch may return the pager to the first page.
	 */
	@Override
	public void onClick(View view) {
		if (AppPrefs.getBoolean(getApplicationContext(), "haptic", false)) {
			// Both ignore flags make the feedback follow only the app's "haptic" preference, not
			// the view or system setting.
			view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
							| HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
		String operationLabel = "";
		TextEqual equalView = null;
		String value = "";
		String value2 = "";
		// Index of the selected column in the row; -1 means nothing is selected and keys act on
		// the end of the row.
		int currentSelectedIndex = scrollRow.getSelectedIndex();
		// Evaluated form passed to setCustomText when it differs from the shown label. Buttons
		// that set only a label leave it null.
		String evaluatedText = null;
		switch (view.getId()) {
		// Operators, functions and constants all add or replace a TextOperation. Only the label
		// and evaluated text differ per key.
		case R.id.btnLeft:
		case R.id.btnPercent:
		case R.id.btnDiv:
		case R.id.btnRight:
		case R.id.btnMul:
		case R.id.btnSub:
		case R.id.btnAdd:
		case R.id.btnSin:
		case R.id.btnCos:
		case R.id.btnTan:
		case R.id.btnSinh:
		case R.id.btnCosh:
		case R.id.btnTanh:
		case R.id.btnPow2:
		case R.id.btnPow3:
		case R.id.btnPowN:
		case R.id.btnFactorial:
		case R.id.btnCube:
		case R.id.btnCube3:
		case R.id.btnLn:
		case R.id.btnLog:
		case R.id.btnLog2:
		case R.id.btnCons1:
		case R.id.btnCons2:
		case R.id.btnCons3:
		case R.id.btnCons4:
		case R.id.btnCons5:
			// The label is what the user sees and evaluatedText is what is evaluated. For
			// example, ² is shown but "^2" is evaluated, and ³√( is shown but "cbrt(" is
			// evaluated.
			if (view.getId() == R.id.btnPow2) {
				operationLabel = "\u00b2";
				evaluatedText = "^2";
			} else if (view.getId() == R.id.btnPow3) {
				operationLabel = "\u00b3";
				evaluatedText = "^3";
			} else if (view.getId() == R.id.btnPowN) {
				operationLabel = "^";
				evaluatedText = "^";
			} else if (view.getId() == R.id.btnFactorial) {
				operationLabel = "!";
				evaluatedText = "!";
			} else if (view.getId() == R.id.btnCube3) {
				operationLabel = "\u00b3\u221a(";
				evaluatedText = "cbrt(";
			} else if (view.getId() == R.id.btnSin
					|| view.getId() == R.id.btnCos
					|| view.getId() == R.id.btnTan
					|| view.getId() == R.id.btnSinh
					|| view.getId() == R.id.btnCosh
					|| view.getId() == R.id.btnTanh) {
				// in degree mode the evaluated form converts the argument to radians
				if (trigonometricMode == 1) {
					// Example: a key labelled "sin" shows "sin(" but evaluates "sin(π/180*(" when
					// trigonometricMode is 1. In other modes evaluatedText stays null.
					evaluatedText = ((Button) view).getText().toString()
							+ "("
							+ "\u03c0/180*(";
				}
				operationLabel = ((Button) view).getText().toString() + "(";
			} else if (view.getId() == R.id.btnCube || view.getId() == R.id.btnLn
					|| view.getId() == R.id.btnLog
					|| view.getId() == R.id.btnLog2) {
				operationLabel = ((Button) view).getText().toString() + "(";
			} else if (view.getId() == R.id.btnCons1) {
				// A constant key inserts its stored value as the label. If no value is stored it
				// opens the setup dialog, and the break leaves the switch with operationLabel
				// empty, so the pager reset after the switch is skipped too.
				operationLabel = PrefUtils.getString(getApplicationContext(),
						"constValue1", "");
				if (TextUtils.isEmpty(operationLabel)) {
					showConstantDialog(1);
					break;
				}
			} else if (view.getId() == R.id.btnCons2) {
				operationLabel = PrefUtils.getString(getApplicationContext(),
						"constValue2", "");
				if (TextUtils.isEmpty(operationLabel)) {
					showConstantDialog(2);
					break;
				}
			} else if (view.getId() == R.id.btnCons3) {
				operationLabel = PrefUtils.getString(getApplicationContext(),
						"constValue3", "");
				if (TextUtils.isEmpty(operationLabel)) {
					showConstantDialog(3);
					break;
				}
			} else if (view.getId() == R.id.btnCons4) {
				operationLabel = PrefUtils.getString(getApplicationContext(),
						"constValue4", "");
				if (TextUtils.isEmpty(operationLabel)) {
					showConstantDialog(4);
					break;
				}
			} else if (view.getId() == R.id.btnCons5) {
				operationLabel = PrefUtils.getString(getApplicationContext(),
						"constValue5", "");
				if (TextUtils.isEmpty(operationLabel)) {
					showConstantDialog(5);
					break;
				}
			} else {
				// Parentheses, percent and the four arithmetic keys use the button's own text as
				// the label.
				operationLabel = ((Button) view).getText().toString();
			}
			// A column is selected: the new operation goes relative to the selected item in that
			// column.
			if (currentSelectedIndex != -1) {
				currentColumn = (ScrollViewColumn) scrollRow
						.getItem(currentSelectedIndex);
				View currentView = currentColumn
						.getItem(currentColumn.getSelectedIndex());
				if (currentView != null) {
					currentView.setSelected(false);
				}
				if (currentView instanceof TextResult) {
					// A selected result that is not the column's first item starts a new column
					// after the current one. The local column keeps the source column so the
					// carried result can be linked back to it.
					if (currentColumn.getSelectedIndex() != 0) {
						ScrollViewColumn column = (ScrollViewColumn) scrollRow
								.getItem(currentSelectedIndex);
						scrollRow.addItemAt(new ScrollViewColumn(this),
								scrollRow.getSelectedIndex() + 1);
						// The new column is looked up by the row's selected index, read again
						// after the insert.
						currentSelectedIndex = scrollRow.getSelectedIndex();
						currentColumn = (ScrollViewColumn) scrollRow
								.getItem(currentSelectedIndex);
						currentResult = (TextResult) currentView;
						// Only +, −, ÷ and × carry the result on: a locked copy in mode 2 becomes
						// the new column's first item, and the two columns are linked through
						// addRowId and setColumnIndex.
						if (currentResult != null
								&& (view.getId() == R.id.btnAdd
										|| view.getId() == R.id.btnSub
										|| view.getId() == R.id.btnDiv || view
										.getId() == R.id.btnMul)) {
							TextResult resultView = new TextResult(
									ThemeViewActivity.this);
							currentColumn.addItem(resultView);
							String resultValue = currentResult.getText()
									.toString();
							resultView.setText(resultValue);
							resultView.setLocked(true);
							currentResult.setLocked(true);
							resultView.setMode(2);
							if (column != null) {
								column.addRowId(currentColumn.getId());
								currentColumn.setColumnIndex(column.getId());
							}
							if (resultView != null) {
								resultView.setSelected(false);
							}
							if (currentResult != null) {
								currentResult.setSelected(false);
							}
							currentResult = null;
						}
						currentOperation = new TextOperation(
								ThemeViewActivity.this);
						currentColumn.addItem(currentOperation);
						currentOperation.setText(operationLabel);
						currentOperation.setCustomText(evaluatedText);
					} else {
						currentResult = (TextResult) currentView;
						currentResult.setSelected(false);
						currentOperation = new TextOperation(
								ThemeViewActivity.this);
						currentColumn
								.addItemAt(currentOperation, currentColumn
										.getSelectedIndex() + 1);
						currentOperation.setText(operationLabel);
						currentOperation.setCustomText(evaluatedText);
					}
				} else if (currentView instanceof TextOperation) {
					currentOperation = (TextOperation) currentView;
					String currentOperationText = currentOperation.getText()
							.toString();
					// Two basic arithmetic operators in a row replace each other instead of
					// stacking. Example: a selected "+" becomes "×" when × is pressed, but
					// pressing "(" inserts a new operation after it.
					if ((currentOperationText.equals("+")
							|| currentOperationText.equals("-")
							|| currentOperationText
									.equals("\u00d7") || currentOperationText
								.equals("\u00f7"))
							&& (operationLabel.equals("+")
									|| operationLabel.equals("-")
									|| operationLabel
											.equals("\u00d7") || operationLabel
										.equals("\u00f7"))) {
						currentOperation.setText(operationLabel);
						currentOperation.setCustomText(evaluatedText);
						currentOperation.setSelected(true);
					} else {
						currentOperation.setSelected(false);
						currentOperation = new TextOperation(
								ThemeViewActivity.this);
						currentColumn
								.addItemAt(currentOperation, currentColumn
										.getSelectedIndex() + 1);
						currentOperation.setText(operationLabel);
						currentOperation.setCustomText(evaluatedText);
					}
				} else if (currentView instanceof TextNumber) {
					// A selected number gets the operation inserted right after it.
					currentNumber = (TextNumber) currentView;
					currentNumber.setSelected(false);
					currentOperation = new TextOperation(
							ThemeViewActivity.this);
					currentColumn.addItemAt(currentOperation,
							currentColumn.getSelectedIndex() + 1);
					currentOperation.setText(operationLabel);
					currentOperation.setCustomText(evaluatedText);
				}

			} else {
				// Nothing is selected: the highlight is taken off the last item, and the operation
				// is appended at the end of the row.
				ScrollViewColumn lastColumn = (ScrollViewColumn) scrollRow
						.getItem(scrollRow.getItemCount() - 1);
				if (lastColumn != null) {
					View lastView = lastColumn.getItem(lastColumn
							.getItemCount() - 1);
					if (lastView != null) {
						lastView.setSelected(false);
					}
				}
				ScrollViewColumn previousColumn;
				// A non-empty current column is reused. Otherwise a new column starts, and the
				// last column is remembered so a carried result can be linked to it.
				if (currentColumn != null && currentColumn.getItemCount() != 0) {
					previousColumn = null;
				} else {
					previousColumn = (ScrollViewColumn) scrollRow
							.getLastColumnView();
					currentColumn = new ScrollViewColumn(
							ThemeViewActivity.this);
					scrollRow.addItem(currentColumn);
				}
				// After "=", the equals branch keeps currentResult and clears currentColumn, so a
				// following +, −, ÷ or × starts a new column whose first item is a locked copy of
				// that result. Example: "2+3=" then "+" gives a new column [5][+].
				if (currentResult != null
						&& (view.getId() == R.id.btnAdd
								|| view.getId() == R.id.btnSub
								|| view.getId() == R.id.btnDiv || view.getId() == R.id.btnMul)) {
					TextResult resultView = new TextResult(
							ThemeViewActivity.this);
					currentColumn.addItem(resultView);
					String resultValue = currentResult.getText().toString();
					resultView.setText(resultValue);
					resultView.setLocked(true);
					currentResult.setLocked(true);
					resultView.setMode(2);
					if (previousColumn != null) {
						previousColumn.addRowId(currentColumn.getId());
						currentColumn.setColumnIndex(previousColumn.getId());
					}
					resultView.setSelected(false);
					currentResult.setSelected(false);
					currentResult = null;
				}
				if (currentOperation != null) {
					String currentOperationText = currentOperation.getText()
							.toString();
					if ((currentOperationText.equals("+")
							|| currentOperationText.equals("-")
							|| currentOperationText
									.equals("\u00d7") || currentOperationText
								.equals("\u00f7"))
							&& (operationLabel.equals("+")
									|| operationLabel.equals("-")
									|| operationLabel
											.equals("\u00d7") || operationLabel
										.equals("\u00f7"))) {
						currentOperation.setText(operationLabel);
						currentOperation.setCustomText(evaluatedText);
						currentOperation.setSelected(true);
					} else {
						currentOperation.setSelected(false);
						currentOperation = new TextOperation(
								ThemeViewActivity.this);
						currentColumn.addItem(currentOperation);
						currentOperation.setText(operationLabel);
						currentOperation.setCustomText(evaluatedText);
					}
				} else {
					currentOperation = new TextOperation(
							ThemeViewActivity.this);
					currentColumn.addItem(currentOperation);
					currentOperation.setText(operationLabel);
					currentOperation.setCustomText(evaluatedText);
				}

			}
			// After any operator the number and result are let go, so the next digit starts a new
			// TextNumber.
			if (currentNumber != null) {
				currentNumber.setSelected(false);
			}
			currentNumber = null;
			if (currentResult != null) {
				currentResult.setSelected(false);
			}
			currentResult = null;
			break;
		case R.id.btnShare:
			if (scrollRow != null) {
				// The row's first child holds the columns; with no children there is nothing to
				// capture and a toast asks for a calculation first.
				LinearLayout container = ((LinearLayout) scrollRow.getChildAt(0));
				if (container != null && container.getChildCount() > 0) {
					captureView(scrollRow);
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.please_calculations),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btnBack:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.btnOK:
			// Saves the previewed theme as the selected one. Themes 5, 6 and 7 also set the "font"
			// preference to "1".
			ThemePrefs.putInt(ThemeViewActivity.this, "key_theme_selected",
					theme.getThemeId());
			if (theme.getThemeId() == 6
					|| theme.getThemeId() == 7
					|| theme.getThemeId() == 5) {
				PrefUtils.putString(getApplicationContext(), "font", "1");
			}
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.btn2nd:
			// Flips the 2nd state and swaps fragmentCalcTwo's labels to match.
			if (secondFunctionActive) {
				secondFunctionActive = false;
				if (fragmentCalcTwo != null) {
					fragmentCalcTwo.setTrigLabels();
				}
			} else {
				secondFunctionActive = true;
				if (fragmentCalcTwo != null) {
					fragmentCalcTwo.setInverseLabels();
				}
			}
			break;
		case R.id.btnDelete:
			// Finds the item to delete: the selected item of the selected column, or the last item
			// of the last column when nothing is selected.
			if (scrollRow.getSelectedIndex() != -1) {
				currentColumn = scrollRow.getSelectedColumn();
				if (currentColumn != null)
					currentSelectedIndex = currentColumn.getSelectedIndex();
				else
					currentSelectedIndex = -1;
			} else {
				currentSelectedIndex = -1;
				currentColumn = (ScrollViewColumn) scrollRow.getItem(scrollRow
						.getItemCount() - 1);
				if (currentColumn != null) {
					currentSelectedIndex = currentColumn.getItemCount() - 1;
				}
			}
			if (currentSelectedIndex != -1) {
				View currentView = currentColumn.getItem(currentSelectedIndex);
				// A number loses its last character, an operation is cleared, and a result is
				// backspaced. For a mode 1 result, a TextEqual found at the column's selected
				// index afterwards is also removed.
				if (currentView instanceof TextNumber) {
					currentNumber = (TextNumber) currentView;
					currentNumber.deleteLast();
				} else if (currentView instanceof TextOperation) {
					currentOperation = (TextOperation) currentView;
					currentOperation.clear();
				} else if (currentView instanceof TextResult) {
					currentResult = (TextResult) currentView;
					currentResult.backspace();
					if (currentResult.getMode() == 1) {
						currentSelectedIndex = currentColumn.getSelectedIndex();
						View viewEqual = currentColumn
								.getItem(currentSelectedIndex);

						if (viewEqual instanceof TextEqual) {
							equalView = (TextEqual) viewEqual;
							equalView.removeSelf();
						}
					}
				}
			} else if (currentColumn != null) {
				// The index is -1 here when the column has no selected item or no items. An empty
				// column is removed. A column holding just [equals][result] is removed, and the
				// selection moves to the last item of the previous column.
				if (currentColumn.getItemCount() == 0) {
					scrollRow.removeItem(currentColumn);
					currentColumn = null;
					currentNumber = null;
					currentOperation = null;
					currentResult = null;
					scrollRow.setSelectedIndex(-1);
				} else if (currentColumn.getItemCount() == 2) {
					View viewEqual = currentColumn.getItem(0);
					View viewResult = currentColumn.getItem(1);
					if (viewEqual != null && viewResult != null) {
						if (viewEqual instanceof TextEqual
								&& viewResult instanceof TextResult) {
							scrollRow.removeItem(currentColumn);
							currentColumn = null;
							currentNumber = null;
							currentOperation = null;
							currentResult = null;
							if (scrollRow.getItemCount() == 0) {
								scrollRow.setSelectedIndex(0);
							} else if (scrollRow.getItemCount() > 0) {
								scrollRow.setSelectedIndex(scrollRow
										.getSelectedIndex() - 1);
								currentColumn = (ScrollViewColumn) scrollRow
										.getItem(scrollRow.getSelectedIndex());
								if (currentColumn != null) {
									currentColumn
											.setSelectedIndex(currentColumn
													.getItemCount() - 1);
									currentColumn.getSelectedChild()
											.setSelected(true);
								}
							}
						}
					}
				}
			}
			// A mode 1 result is deselected before all current fields are cleared, so the next key
			// starts fresh.
			if (currentResult != null) {
				if (currentResult.getMode() == 1) {
					currentResult.setSelected(false);
				}
			}
			currentNumber = null;
			currentResult = null;
			currentOperation = null;
			break;
		case R.id.btnC:
			// Removes the whole selected column, or the last column when nothing is selected.
			if (currentSelectedIndex == -1) {
				scrollRow.removeLastItem();
			} else {
				scrollRow.removeItemAt(currentSelectedIndex);
			}
			currentColumn = null;
			currentNumber = null;
			currentOperation = null;
			currentResult = null;
			break;
		// Digits, the dot, e and π append text to a number, or to an editable result.
		case R.id.btn0:
		case R.id.btn1:
		case R.id.btn2:
		case R.id.btn3:
		case R.id.btn4:
		case R.id.btn5:
		case R.id.btn6:
		case R.id.btn7:
		case R.id.btn8:
		case R.id.btn9:
		case R.id.btnDot:
		case R.id.btnE:
		case R.id.btnPi: {
			operationLabel = ((Button) view).getText().toString();
			int itemIndex;
			// With no selection the target is the last item of the last column, and
			// currentSelectedIndex becomes the last column's index so a new column can be inserted
			// after it.
			if (currentSelectedIndex == -1) {
				currentColumn = (ScrollViewColumn) scrollRow
						.getItem(scrollRow.getItemCount() - 1);
				itemIndex = currentColumn != null ? currentColumn
						.getItemCount() - 1 : -1;
				currentSelectedIndex = scrollRow.getItemCount() - 1;
			} else {
				currentColumn = scrollRow.getSelectedColumn();
				if (currentColumn != null)
					itemIndex = currentColumn.getSelectedIndex();
				else
					itemIndex = -1;
			}
			if (currentColumn != null) {
				View currentView = currentColumn.getItem(itemIndex);
				if (currentView instanceof TextOperation) {
					if (currentView != null)
						currentView.setSelected(false);
				}
				if (currentView instanceof TextNumber) {
					currentNumber = (TextNumber) currentView;
					value = currentNumber.getText().toString();
					// A lone "0" is replaced rather than extended unless the key is the dot.
					// Example: "0" then 5 gives "5", and "0" then "." gives "0.".
					if ("0".equals(value)
							&& currentNumber.getText().toString().length() == 1
							&& !".".equals(operationLabel)) {
						currentNumber.setText(operationLabel);
					} else {
						currentNumber.appendText(operationLabel);
					}
				} else if (currentView instanceof TextResult) {
					currentResult = (TextResult) currentView;
					// A mode 1 result (made by "=") is never edited. The digit starts a new column
					// after it, unless a non-empty currentNumber is still held, in which case the
					// digit is appended to that number.
					if (currentResult.getMode() == 1) {
						currentResult.setSelected(false);
						scrollRow.addItemAt(new ScrollViewColumn(this),
								currentSelectedIndex + 1);
						currentSelectedIndex = currentSelectedIndex + 1;
						currentColumn = (ScrollViewColumn) scrollRow
								.getItem(currentSelectedIndex);
						if ((currentNumber != null)
								&& ((currentNumber.length() != 0))) {
							currentNumber.appendText(operationLabel);
						} else {
							currentNumber = new TextNumber(
									ThemeViewActivity.this);
							currentColumn.addItem(currentNumber);
							currentNumber.setText(operationLabel);
						}
					} else {
						// Any other result, such as a carried mode 2 copy, is unlocked and edited
						// in place with the same lone-"0" rule.
						if (currentResult.isLocked()) {
							currentResult.setLocked(false);
						}
						value = currentResult.getText().toString();
						if ("0".equals(value)
								&& currentResult.getText().toString().length() == 1
								&& !".".equals(operationLabel)) {
							currentResult.setText(operationLabel);
						} else {
							currentResult.appendText(operationLabel);
						}
					}
				} else if (currentView instanceof TextOperation) {
					// After an operation, the new number goes right after the column's selected
					// index.
					currentNumber = new TextNumber(ThemeViewActivity.this);
					currentColumn.addItemAt(currentNumber,
							currentColumn.getSelectedIndex() + 1);
					currentNumber.setText(operationLabel);
				}
			} else if (currentColumn == null || currentColumn.getItemCount() == 0) {
				// No column exists yet: one is created and appended to the row.
				currentColumn = new ScrollViewColumn(this);
				scrollRow.addItem(currentColumn);
				if ((currentNumber != null)
						&& (currentNumber.length() != 0)) {
					value = currentNumber.getText().toString();
					if ("0".equals(value)
							&& currentNumber.getText().toString().length() == 1
							&& !".".equals(operationLabel)) {
						currentNumber.setText(operationLabel);
					} else {
						currentNumber.appendText(operationLabel);
					}
				} else {
					currentNumber = new TextNumber(ThemeViewActivity.this);
					currentColumn.addItem(currentNumber);
					currentNumber.setText(operationLabel);
				}
			}
			if (currentResult != null) {
				// A mode 1 result is released so the next digit does not carry it; other results
				// stay current.
				if (currentResult.getMode() == 1) {
					currentResult.setSelected(false);
					currentResult = null;
				}
			}
			if (currentOperation != null) {
				currentOperation.setSelected(false);
			}
			currentOperation = null;
			break;
		}
		case R.id.btnEqual: {
			ScrollViewColumn column;
			int itemIndex;
			// Finds the item to take the highlight off: the selected item, or the last item of the
			// last column when nothing is selected.
			if (currentSelectedIndex == -1) {
				column = (ScrollViewColumn) scrollRow
						.getItem(scrollRow.getItemCount() - 1);
				itemIndex = column != null ? column.getItemCount() - 1 : -1;
				currentSelectedIndex = scrollRow.getItemCount() - 1;
			} else {
				column = scrollRow.getSelectedColumn();
				if (column != null)
					itemIndex = column.getSelectedIndex();
				else
					itemIndex = -1;
			}
			if (column != null) {
				View lastChildView = column.getItem(itemIndex);
				if (lastChildView != null) {
					lastChildView.setSelected(false);
				}
			}
			if (currentSelectedIndex == -1) {
				// With no selection, the column in currentColumn is evaluated only while no result
				// is held. Pressing "=" twice in a row does nothing the second time, because the
				// first press leaves currentResult set.
				if (currentResult == null) {
					if (currentColumn != null) {
						value = currentColumn.getValue();
						value2 = currentColumn.getDisplayText();
						if (!TextUtils.isEmpty(value2)) {
							// Example: the display text "(2+(3" has 2 "(" and 0 ")", so two ")"
							// operations are appended before the equals sign.
							int leftPar = Evaluator.countOccurrences(value2, "(");
							int rightPar = Evaluator.countOccurrences(value2, ")");
							// close any parentheses left open
							if (leftPar > rightPar) {
								int k = leftPar - rightPar;
								for (int j = 0; j < k; j++) {
									TextOperation tmpOperationView = new TextOperation(
											ThemeViewActivity.this);
									tmpOperationView.setText(")");
									tmpOperationView.setSelected(false);
									currentColumn.addItem(tmpOperationView);
								}
							}
						}
						// Appends an equals view and a mode 1 result holding Evaluator.evaluate of
						// the column's value.
						equalView = new TextEqual(ThemeViewActivity.this);
						currentColumn.addItem(equalView);
						currentResult = new TextResult(ThemeViewActivity.this);
						value = Evaluator.evaluate(ThemeViewActivity.this, value);
						currentColumn.addItem(currentResult);
						currentResult.setText(value);
						currentResult.setMode(1);
					}
				}
			} else if (currentColumn != null
					&& currentColumn.getResultView() == null) {
				value = currentColumn.getValue();
				value2 = currentColumn.getDisplayText();
				if (!TextUtils.isEmpty(value2)) {
					int leftPar = Evaluator.countOccurrences(value2, "(");
					int rightPar = Evaluator.countOccurrences(value2, ")");
					if (leftPar > rightPar) {
						int k = leftPar - rightPar;
						for (int j = 0; j < k; j++) {
							TextOperation tmpOperationView = new TextOperation(
									ThemeViewActivity.this);
							tmpOperationView.setText(")");
							tmpOperationView.setSelected(false);
							currentColumn.addItemAt(tmpOperationView,
									currentColumn.getItemCount());
						}
					}
				}
				equalView = new TextEqual(ThemeViewActivity.this);
				currentColumn
						.addItemAt(equalView, currentColumn.getItemCount());
				currentResult = new TextResult(ThemeViewActivity.this);
				value = Evaluator.evaluate(ThemeViewActivity.this, value);
				currentColumn.addItemAt(currentResult,
						currentColumn.getItemCount());
				currentResult.setText(value);
				currentResult.setMode(1);
			} else {
				// A selected column that already has a result is not evaluated again; its result
				// is highlighted and becomes the selected item.
				currentColumn = (ScrollViewColumn) scrollRow
						.getItem(currentSelectedIndex);
				if (currentColumn != null
						&& currentColumn.getResultView() != null) {
					currentColumn.getResultView().setSelected(true);
					currentColumn
							.setSelectedIndex(currentColumn.getItemCount() - 1);
				}
			}
			// currentResult is kept on purpose, so the next operator can carry the result into a
			// new column.
			if (currentNumber != null) {
				currentNumber.setSelected(false);
			}
			currentNumber = null;
			currentColumn = null;
			if (currentOperation != null) {
				currentOperation.setSelected(false);
			}
			currentOperation = null;
			break;
		}
		}
		// While pager.getCurrentItem() is non-zero, any key that produced a label resets the 2nd state and
		// restores trig labels after pager.setCurrentItem(0). Delete, parentheses and 2nd return first so
		// several can be pressed in a row; keys that leave operationLabel empty skip the reset.
		if (pager.getCurrentItem() != 0) {
			if (view.getId() == R.id.btnDelete || view.getId() == R.id.btnLeft
					|| view.getId() == R.id.btnRight
					|| view.getId() == R.id.btn2nd) {
				return;
			} else {
				if (!TextUtils.isEmpty(operationLabel)) {
					pager.setCurrentItem(0);
					if (fragmentCalcTwo != null) {
						fragmentCalcTwo.setTrigLabels();
					}
					secondFunctionActive = false;
				}
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.btnC:
			scrollRow.clearItems();
			currentColumn = null;
			currentNumber = null;
			currentOperation = null;
			currentResult = null;
			break;
		case R.id.btnDelete:
			int currentSelectedIndex = scrollRow.getSelectedIndex();
			if (currentSelectedIndex == -1) {
				scrollRow.removeLastItem();
			} else {
				scrollRow.removeItemAt(currentSelectedIndex);
			}

			currentColumn = null;
			currentNumber = null;
			currentOperation = null;
			currentResult = null;
			break;
		case R.id.btnCons1:
			showConstantDialog(1);
			break;
		case R.id.btnCons2:
			showConstantDialog(2);
			break;
		case R.id.btnCons3:
			showConstantDialog(3);
			break;
		case R.id.btnCons4:
			showConstantDialog(4);
			break;
		case R.id.btnCons5:
			showConstantDialog(5);
			break;
		}
		return true;
	}

	/**
	 * Working copy of one constant slot, shared by showConstantDialog and its OK listener. The
	 * name "+" is the stored default and means no name was set.
	 */
	private String constName = null, constValue = null;

	@SuppressLint("InflateParams")
	private void showConstantDialog(final int index) {
		if (index == 1) {
			constName = PrefUtils.getString(getApplicationContext(), "const1", "+");
			constValue = PrefUtils.getString(getApplicationContext(), "constValue1", "");
		} else if (index == 2) {
			constName = PrefUtils.getString(getApplicationContext(), "const2", "+");
			constValue = PrefUtils.getString(getApplicationContext(), "constValue2", "");
		} else if (index == 3) {
			constName = PrefUtils.getString(getApplicationContext(), "const3", "+");
			constValue = PrefUtils.getString(getApplicationContext(), "constValue3", "");
		} else if (index == 4) {
			constName = PrefUtils.getString(getApplicationContext(), "const4", "+");
			constValue = PrefUtils.getString(getApplicationContext(), "constValue4", "");
		} else if (index == 5) {
			constName = PrefUtils.getString(getApplicationContext(), "const5", "+");
			constValue = PrefUtils.getString(getApplicationContext(), "constValue5", "");
		} else if (index == 6) {
			constName = PrefUtils.getString(getApplicationContext(), "const6", "+");
			constValue = PrefUtils.getString(getApplicationContext(), "constValue6", "");
		}
		View dialogContent = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.content_dialog_enter_const, null);
		final EditText nameEdit = (EditText) dialogContent
				.findViewById(R.id.etextName);
		final EditText valueEdit = (EditText) dialogContent
				.findViewById(R.id.etextValue);
		// Regroups the value as the user types, as long as it has no dot. Example: "1234567"
		// becomes "1,234,567" and "12a3" becomes "123". The updating flag stops the s.replace
		// below from re-running this formatting when afterTextChanged fires again.
		valueEdit.addTextChangedListener(new TextWatcher() {
			boolean updating;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())) {
					if (s.toString().indexOf(".") == -1 && !updating) {
						updating = true;
						String strValue = s.toString();
						// Strips every non-digit, including earlier grouping commas and any minus
						// sign, before reparsing.
						strValue = strValue.replaceAll("[^\\d]", "");
						if (!TextUtils.isEmpty(strValue)) {
							double originalValue = Double
									.parseDouble(strValue);
							NumberFormat fmt = NumberFormat
									.getInstance(Locale.US);
							DecimalFormat df = (DecimalFormat) fmt;
							// Locale.US with this pattern groups by threes with commas and allows
							// up to three decimals; the digits-only input never has decimals.
							String pattern = "###,###.###";
							df.applyPattern(pattern);
							String numberAsString = fmt.format(originalValue);
							s.replace(0, s.length(), numberAsString);
						}
						updating = false;
					}
				}
			}
		});
		// The "+" default is left out, so an unnamed slot shows an empty name field.
		if (!"+".equals(constName)) {
			nameEdit.setText(constName);
		}
		if (!TextUtils.isEmpty(constValue)) {
			valueEdit.setText(constValue);
		}
		final CustomContentDialog dialog = new CustomContentDialog(this,
				R.style.Theme_My_Dialog);
		dialog.setCustomContent(dialogContent);
		dialog.show();
		dialog.setTitleText(getString(R.string.setup_constant));
		dialog.setOkListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With either field empty nothing is saved and the dialog stays open.
				if (!TextUtils.isEmpty(nameEdit.getText().toString())
						&& !TextUtils.isEmpty(valueEdit.getText().toString())) {
					constName = nameEdit.getText().toString();
					// The value is stored as shown, grouping commas included, and a later press of
					// the constant key inserts that text as the operation label.
					constValue = valueEdit.getText().toString();
					if (index == 1) {
						PrefUtils.putString(getApplicationContext(), "const1",
								constName);
						PrefUtils.putString(getApplicationContext(), "constValue1",
								constValue);
						if (fragmentCalcTwo.constButton1 != null) {
							fragmentCalcTwo.constButton1.setText(constName);
						}
					} else if (index == 2) {
						PrefUtils.putString(getApplicationContext(), "const2",
								constName);
						PrefUtils.putString(getApplicationContext(), "constValue2",
								constValue);
						if (fragmentCalcTwo.constButton2 != null) {
							fragmentCalcTwo.constButton2.setText(constName);
						}
					} else if (index == 3) {
						PrefUtils.putString(getApplicationContext(), "const3",
								constName);
						PrefUtils.putString(getApplicationContext(), "constValue3",
								constValue);
						if (fragmentCalcTwo.constButton3 != null) {
							fragmentCalcTwo.constButton3.setText(constName);
						}
					} else if (index == 4) {
						PrefUtils.putString(getApplicationContext(), "const4",
								constName);
						PrefUtils.putString(getApplicationContext(), "constValue4",
								constValue);
						if (fragmentCalcTwo.constButton4 != null) {
							fragmentCalcTwo.constButton4.setText(constName);
						}
					} else if (index == 5) {
						PrefUtils.putString(getApplicationContext(), "const5",
								constName);
						PrefUtils.putString(getApplicationContext(), "constValue5",
								constValue);
						if (fragmentCalcTwo.constButton5 != null) {
							fragmentCalcTwo.constButton5.setText(constName);
						}
					}
					dialog.dismiss();
				}
			}
		});
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (scrollRow != null && scrollRow.getSelectedIndex() != -1) {
				currentColumn = (ScrollViewColumn) scrollRow.getItem(scrollRow
						.getSelectedIndex());
				if (currentColumn != null) {
					View currentView = currentColumn.getItem(currentColumn
							.getSelectedIndex());
					if (currentView != null) {
						currentView.setSelected(false);
					}
				}
				scrollRow.setSelectedIndex(-1);
				if (currentColumn != null)
					currentColumn.setSelectedIndex(-1);
			} else {
				// With nothing selected, the highlight is taken off the last value view as well.
				View lastValueView = scrollRow.getLastValueView();
				if (lastValueView != null) {
					lastValueView.setSelected(false);
					scrollRow.setSelectedIndex(-1);
				}
			}
			currentResult = null;
			currentColumn = null;
			currentResult = null;
			currentNumber = null;
			currentOperation = null;
			break;
		}
		return false;
	}

	/**
	 * Pages come straight from the activity's fragments list, so the page count equals that list's
	 * size.
	 */
	public class ThemePagerAdapter extends FragmentPagerAdapter {

		public ThemePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			return fragments.get(index);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only passes on to super; the result of the share request (102) is not read here.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
