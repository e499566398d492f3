/*
 * Shows two buttons that each open a store page for a different package through a market link,
 * with this fragment handling both taps.
 */
package qualeren.mobi.calcflat;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.calculator.pluspro.R;

public class MyApplicationFragment extends Fragment implements View.OnClickListener {
	private Button getItButton;
	private Button lockdownButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_application, null);
		getItButton = (Button) view.findViewById(R.id.btnGetIt);
		lockdownButton = (Button) view.findViewById(R.id.btnGetItLockdown);
		getItButton.setOnClickListener(this);
		lockdownButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Chooses the store link by the tapped view's id; other ids do nothing.
		switch (v.getId()) {
		case R.id.btnGetItLockdown:
			String urlStore = "market://details?id=qualeren.mobi.lockdownpro";
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(urlStore));
			// When no app handles the market link, the exception is swallowed and the tap does
			// nothing.
			try {
				getActivity().startActivity(intent);
			} catch (ActivityNotFoundException anfe) {

			}
			break;
		case R.id.btnGetIt:
			String urlStore1 = "market://details?id=qualeren.mobi.gallery";
			Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(urlStore1));
			try {
				getActivity().startActivity(intent2);
			} catch (ActivityNotFoundException anfe) {

			}
			break;

		default:
			break;
		}
	}

}
