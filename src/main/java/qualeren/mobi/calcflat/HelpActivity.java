/*
 * Shows the help layout with a back icon in the action bar; tapping that icon closes the screen.
 */
package qualeren.mobi.calcflat;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.app.calculator.pluspro.R;

public class HelpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.app.calculator.pluspro.R.layout.activity_help);
		ActionBar actionBar = getActionBar();
		actionBar.setIcon(com.app.calculator.pluspro.R.drawable.ic_back);
		actionBar.setHomeButtonEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The tap still goes to the superclass after finishing.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

}
