/*
 * Builds a fixed list of nine themes, shows it in a grid, and on a tap sends the tapped entry to
 * the preview activity under request code 100. That request's result decides whether this screen
 * closes with RESULT_OK or stays open.
 */
package qualeren.mobi.calcflat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import qualeren.mobi.calcflat.adapter.ThemeAdapter;
import qualeren.mobi.calcflat.helper.LocaleHelper;
import qualeren.mobi.calcflat.model.ModelTheme;

import com.app.calculator.pluspro.R;

import java.util.ArrayList;

/**
 * Grid of the calculator themes. A tap previews the theme in ThemeViewActivity; when it is chosen
 * there, RESULT_OK goes back to MainActivity, which restarts in the new theme.
 */
public class ThemeActivity extends Activity implements AdapterView.OnItemClickListener {

	private GridView gridTheme;
	private ThemeAdapter adapter;
	private ArrayList<ModelTheme> themes = new ArrayList<ModelTheme>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and before the getString calls below, so the theme names load
		// in the saved language.
		LocaleHelper.applyLanguage(this.getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_grid);

		// List order is the grid's order. The second argument is the id that
		// ThemeHelper.applyTheme switches on; an id it has no case for gets the default style.
		themes.add(new ModelTheme(getString(R.string.theme_name_default), 1, R.drawable.default_preview));
		themes.add(new ModelTheme(getString(R.string.theme_name_night), 5, R.drawable.night_preview));
		themes.add(new ModelTheme(getString(R.string.theme_name_glass), 6, R.drawable.glass_preview));
		themes.add(new ModelTheme(getString(R.string.theme_name_graphite), 7, R.drawable.graphite_preview));
		themes.add(new ModelTheme(getString(R.string.theme_name_ocean), 8, R.drawable.ocean_preview));
		themes.add(new ModelTheme(getString(R.string.theme_name_lightcyan), 10, R.drawable.lightcyan_preview));
		themes.add(new ModelTheme(getString(R.string.theme_name_forest), 11, R.drawable.forest_preview));
		themes.add(new ModelTheme(getString(R.string.theme_name_classic), 12, R.drawable.classic_preview));
		themes.add(new ModelTheme(getString(R.string.theme_name_simple), 16, R.drawable.simple_preview));

		gridTheme = (GridView) findViewById(R.id.gridTheme);
		adapter = new ThemeAdapter(this, themes);
		gridTheme.setAdapter(adapter);
		gridTheme.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(ThemeActivity.this, ThemeViewActivity.class);
		// The ModelTheme is Parcelable, so it travels in the intent under the "extra_theme" key.
		intent.putExtra("extra_theme", adapter.getItem(position));
		// The request code 100 must match the check in onActivityResult, or a chosen theme would
		// not close this screen.
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A theme was chosen in the preview: MainActivity restarts in it. Otherwise the grid
		// stays and Back keeps the old theme.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
