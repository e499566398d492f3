package qualeren.mobi.calcflat;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

import com.google.ads.R;

public class HelpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.id.admob_adView_320_50_test_3);
		ActionBar actionBar = getActionBar();
		// The home button is enabled so that the back icon set on the action bar responds to taps.
		actionBar.setIcon(com.app.calculator.pluspro.R.drawable.ic_back);
		actionBar.setHomeButtonEnabled(true);
	}

}
