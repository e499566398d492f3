/*
 * Shows a quick-start panel that slides in with an animation and closes when OK is tapped, fading
 * on exit.
 */
package qualeren.mobi.calcflat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.app.calculator.pluspro.R;

public class QuickstartActivity extends Activity{
	private Button okButton;
	private View quickStartView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.app.calculator.pluspro.R.layout.activity_quickstart);
		quickStartView = findViewById(com.app.calculator.pluspro.R.id.viewQuickStart);
		Animation animFadeInOut = AnimationUtils.loadAnimation(getApplicationContext(),
				com.app.calculator.pluspro.R.anim.slide_up_slow);
		// setAnimation attaches the slide-up animation so it runs when the view is next drawn, not
		// started at once.
		quickStartView.setAnimation(animFadeInOut);
		okButton = (Button) findViewById(com.app.calculator.pluspro.R.id.btnOk);
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void finish() {
		// Set before super.finish so every close, not only the OK button, uses the fade
		// transition.
		overridePendingTransition(com.app.calculator.pluspro.R.anim.fade_in, com.app.calculator.pluspro.R.anim.fade_in);
		super.finish();
	}

}
