/*
 * Settings screen that wires four rows to actions: sharing a store link, opening a support mail in
 * Gmail, replacing itself with AboutFragment, and picking one of five skins in a full-screen
 * dialog. When the view is created, initControl reads the saved skin names into two fields.
 * Thumbnail taps in the dialog overwrite those fields. Only the Set button writes them back
 * through AudioPlayerUtils and repaints HomeActivity and the action bar.
 */
package pelberex.mp3player.musicplayer.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pelberex.mp3player.musicplayer.HomeActivity;
import pelberex.mp3player.musicplayer.R;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;

public class SettingFragment extends Fragment implements OnClickListener {

	/**
	 * Name of the main background skin; thumbnail taps change it and the Set button persists it.
	 */
	private String mCurrentTheme = null;
	/**
	 * Name of the action bar skin; a thumbnail tap sets it from the same index as mCurrentTheme.
	 */
	private String mActionbarTheme = null;

	/**
	 * Inflates without attaching, since the fragment manager attaches the returned view itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_setting, container,false);
		initControl(rootView);
		return rootView;
	}

	/**
	 * Runs on each view creation, so reopening the screen re-reads the saved skins and drops picks
	 * that were never saved.
	 */
	private void initControl(View rootView) {
		HomeActivity.setMenuIconVisibility(true);
		AudioPlayerUtils.setPageCount(true);
		// Starts from the saved skin, falling back to the first skin when none is stored, so
		// pressing Set without picking a thumbnail keeps the current background and action bar.
		SharedPreferences settings = getActivity().getSharedPreferences(AudioPlayerUtils.PREFS_NAME, Context.MODE_PRIVATE);
		mCurrentTheme = settings.getString(AudioPlayerUtils.LAST_SELECTED_BG, "skin_1");
		mActionbarTheme = settings.getString(AudioPlayerUtils.LAST_SELECTED_ACTIONBAR_BG, "action_bar_skin1");

		String title = getActivity().getResources().getString(R.string.setting);
		HomeActivity.setPageTitle(title);

		LinearLayout shareLL = (LinearLayout) rootView.findViewById(R.id.share_linearlayout);
		shareLL.setOnClickListener(this);
		LinearLayout supportLL = (LinearLayout) rootView.findViewById(R.id.support_linearlayout);
		supportLL.setOnClickListener(this);
		LinearLayout changeThemeLL = (LinearLayout) rootView.findViewById(R.id.theme_linearlayout);
		changeThemeLL.setOnClickListener(this);
		LinearLayout aboutLL = (LinearLayout) rootView.findViewById(R.id.about_linearlayout);
		aboutLL.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All four rows share this listener and are told apart by view id; any other id does
		// nothing.
		switch (v.getId()) {
		case R.id.share_linearlayout:
			shareApplication();
			break;
		case R.id.about_linearlayout:
			FragmentManager manager = getActivity().getSupportFragmentManager();
			manager.beginTransaction();

			Fragment fragment = new AboutFragment();
			// The about screen replaces the whole main container and is added to the back stack,
			// so Back returns to settings.
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.setCustomAnimations(R.anim.from_up, R.anim.from_down);
			transaction.replace(R.id.main_fragment_container, fragment,"AboutFragment");
			transaction.addToBackStack("AboutFragment");
			transaction.commit();
			break;
		case R.id.support_linearlayout:
			sendSupportEmail();
			break;
		case R.id.theme_linearlayout:
			createThemeDialog();
			break;
		}
	}

	/**
	 * Shares a plain-text store details link built from the running package name, ending in
	 * id=<package>&hl=en so the page language is fixed to English.
	 */
	private void shareApplication() {
		String packageName = getActivity().getPackageName();
		String appLink = "https://play.google.com/store/apps/details?id="+packageName+"&hl=en";
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		sendIntent.putExtra(Intent.EXTRA_TEXT, appLink);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	/**
	 * Names the Gmail compose activity explicitly, so no chooser appears and other mail apps are
	 * not offered; if that activity is absent, the catch below leaves the screen unchanged.
	 */
	private void sendSupportEmail() {
		Intent intentEmail = new Intent(Intent.ACTION_SEND);
		intentEmail.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@musicplayer.example" });
		intentEmail.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
		intentEmail.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - Support");
		intentEmail.putExtra(Intent.EXTRA_TEXT, "");
		intentEmail.setType("message/rfc822");
		try {
			startActivity(intentEmail);
		} catch (ActivityNotFoundException exception) {
			// Gmail is not installed; nothing to do
		}
	}

	/**
	 * Builds an untitled full-screen dialog with a preview image and a row of thumbnails. The
	 * three arrays are parallel, so index i gives the drawable, the background skin name and the
	 * action bar skin name of one choice.
	 */
	private void createThemeDialog() {

		int[] THEME_LIST = { R.drawable.skin_1, R.drawable.skin_2, R.drawable.skin_3, R.drawable.skin_4,
				R.drawable.skin_5 };
		final String[] THEME_NAME_LIST = { "skin_1", "skin_2", "skin_3", "skin_4", "skin_5" };
		final String[] ACTIONBAR_THEME_NAME_LIST = { "action_bar_skin1", "action_bar_skin2", "action_bar_skin3",
				"action_bar_skin4", "action_bar_skin5" };
		final Dialog themeDialog = new Dialog(getActivity());
		themeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		themeDialog.setContentView(R.layout.custom_change_theme_dialog);
		themeDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		themeDialog.getWindow().setBackgroundDrawableResource(AudioPlayerUtils.getLastSelectorBG(getActivity()));

		final ImageView diplayImage = (ImageView) themeDialog.findViewById(R.id.displayImage);
		final LinearLayout myGallery = (LinearLayout) themeDialog.findViewById(R.id.mygallery);
		for (int i = 0; i < THEME_LIST.length; i++) {

			ImageView imageView = new ImageView(getActivity());
			// Fixed 130 by 130 raw pixels, so thumbnails look smaller on denser screens.
			imageView.setLayoutParams(new LayoutParams(130, 130));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageResource(THEME_LIST[i]);
			// The view id doubles as the array index read in the listener: the third thumbnail has
			// id 2, which previews skin_3 and selects skin_3 and action_bar_skin3.
			imageView.setId(i);
			imageView.setTag(THEME_NAME_LIST[i]);
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					diplayImage.setBackgroundResource(THEME_LIST[v.getId()]);
					mCurrentTheme = THEME_NAME_LIST[v.getId()];
					mActionbarTheme = ACTIONBAR_THEME_NAME_LIST[v.getId()];
				}
			});
			myGallery.addView(imageView);
		}

		Button cancelBtn = (Button) themeDialog.findViewById(R.id.cancel_theme_button);
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes without saving, but a pick already stored in the fields stays there until
				// the view is recreated.
				themeDialog.cancel();
			}
		});

		Button setThemeBtn = (Button) themeDialog.findViewById(R.id.set_theme_button);
		setThemeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Saves both names first, then asks HomeActivity to repaint, sets the action bar
				// drawable looked up through AudioPlayerUtils, and closes the dialog.
				AudioPlayerUtils.savePreferences("background", mCurrentTheme, getActivity());
				AudioPlayerUtils.savePreferences("abbackground", mActionbarTheme, getActivity());
				HomeActivity.updateBackgroundTheme();
				int theme = AudioPlayerUtils.getLastSelectorActionbarBG(getActivity().getApplicationContext());
				getActivity().getActionBar().setBackgroundDrawable(getResources().getDrawable(theme));
				themeDialog.cancel();

			}
		});

		themeDialog.show();
	}

}
