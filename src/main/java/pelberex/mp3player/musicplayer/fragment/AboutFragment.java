/*
 * Builds the About screen: it shows the menu icon, updates the page count and sets the page title
 * on the home activity, then fills in the app name, the installed version read from the package
 * manager, the company name and the website.
 */
package pelberex.mp3player.musicplayer.fragment;

import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pelberex.mp3player.musicplayer.HomeActivity;
import pelberex.mp3player.musicplayer.R;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;

/**
 * About screen: the app's name, its version, the company and its website.
 */
public class AboutFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_about, container, false);
		initControl(rootView);
		return rootView;
	}

	private void initControl(View rootView) {
		HomeActivity.setMenuIconVisibility(true);
		// The page count and the title are set on each view creation, when the screen is entered.
		AudioPlayerUtils.setPageCount(true);
		HomeActivity.setPageTitle(getResources().getString(R.string.about));

		TextView appNameTV = (TextView) rootView.findViewById(R.id.app_name_textview);
		appNameTV.setText(R.string.app_name);
		TextView versionTV = (TextView) rootView.findViewById(R.id.app_version_textview);
		// The version comes from the installed package's info. If the lookup fails, the error is
		// logged and the version view keeps whatever text the layout gives it.
		try {
			String version = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0).versionName;
			versionTV.setText("Version " + version);
		} catch (NameNotFoundException e) {
			AudioPlayerUtils.v("AboutFragment.NameNotFoundException : " + e.getMessage());
		}
		TextView companyTV = (TextView) rootView.findViewById(R.id.company_name_textview);
		companyTV.setText(R.string.company_name);
		TextView webTV = (TextView) rootView.findViewById(R.id.web_textview);
		webTV.setText(R.string.website);
	}
}
