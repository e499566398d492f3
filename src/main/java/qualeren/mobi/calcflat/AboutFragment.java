/*
 * Builds the about page: it shows the installed version name and turns three icons and three text
 * links into actions through one shared click handler. onCreateView binds each view and registers
 * this fragment as its listener. onClick branches on the view id to open a web page, an email
 * chooser or the store listing. A failed app launch falls back to the web page for the second icon
 * and is silently dropped for support mail and update checks. The two getters build the intents
 * for the first two icons.
 */
package qualeren.mobi.calcflat;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.calculator.pluspro.R;

public class AboutFragment extends Fragment implements View.OnClickListener {
	private TextView versionText;
	private TextView checkUpdateText;
	private TextView supportText;
	private TextView changeLogText;
	private ImageView facebookIcon;
	private ImageView googleIcon;
	private ImageView twitterIcon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about, null);
		// set up version app
		versionText = (TextView) view.findViewById(R.id.textVersion);
		checkUpdateText = (TextView) view.findViewById(R.id.textCheckUpdate);
		try {
			// String.format fills the version string resource's placeholder with versionName from
			// the package info; if the lookup throws, the text keeps its layout default.
			versionText.setText(String.format(getString(R.string.version), getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// IMAGE
		facebookIcon = (ImageView) view.findViewById(R.id.imageFacebook);
		googleIcon = (ImageView) view.findViewById(R.id.imageGoogle);
		twitterIcon = (ImageView) view.findViewById(R.id.imageTwitter);

		facebookIcon.setOnClickListener(this);
		googleIcon.setOnClickListener(this);
		twitterIcon.setOnClickListener(this);

		// TEXT
		supportText = (TextView) view.findViewById(R.id.textSupport);
		changeLogText = (TextView) view.findViewById(R.id.textChangeLog);

		// A ColorStateList lets the link text change colour with the view's pressed or focused
		// state.
		supportText.setTextColor(getResources().getColorStateList(R.drawable.text_color_blue_about));
		changeLogText.setTextColor(getResources().getColorStateList(R.drawable.text_color_blue_about));
		checkUpdateText.setTextColor(getResources().getColorStateList(R.drawable.text_color_blue_about));

		supportText.setOnClickListener(this);
		changeLogText.setOnClickListener(this);
		checkUpdateText.setOnClickListener(this);
		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// All six clickable views share this handler, so the branch is chosen by view id; an id
		// not listed here does nothing.
		if (v.getId() == R.id.imageFacebook) {
			Intent facebookIntent = getFacebookIntent();
			startActivity(facebookIntent);
		} else if (v.getId() == R.id.imageGoogle) {
			// getGooglePlusIntent names an explicit app activity; if that app is not installed
			// startActivity throws, and the catch opens the same community address in a browser
			// instead.
			try {
				Intent googlePlusIntent = getGooglePlusIntent();
				startActivity(googlePlusIntent);
			} catch (Exception e) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.example/communities/calcapp"));
				startActivity(intent);
			}

		} else if (v.getId() == R.id.imageTwitter) {
			Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.example/calcapp"));
			startActivity(twitterIntent);
		} else if (v.getId() == R.id.textSupport) {
			// send a support mail
			try {
				// ACTION_SENDTO with a mailto URI limits the choice to apps that handle email; if
				// none can start, the exception is swallowed and the tap has no effect.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@calcapp.example", null));

				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - " + getString(R.string.app_name));

				startActivity(Intent.createChooser(intent, getString(R.string.support_email)));
			} catch (Exception e) {

			}
		} else if (v.getId() == R.id.textChangeLog) {
			// nothing to do for the change log
		} else if (v.getId() == R.id.textCheckUpdate) {
			// The market scheme plus this app's own package name opens its store listing; with no
			// store app installed the ActivityNotFoundException is ignored.
			Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {

			}
		}
	}

	public Intent getFacebookIntent() {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.example/calcapp"));
	}

	public Intent getGooglePlusIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Targets one activity by package and class name, so resolution depends on that exact
		// component existing; the extra carries the web address for it to open.
		intent.setClassName("com.google.android.apps.plus", "com.google.android.apps.plus.phone.UrlGatewayActivity");
		intent.putExtra("customAppUri", "https://plus.example/communities/calcapp");
		return intent;
	}

}
