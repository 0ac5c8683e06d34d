package pelberex.mp3player.musicplayer.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import pelberex.mp3player.musicplayer.HomeActivity;
import pelberex.mp3player.musicplayer.R;
import pelberex.mp3player.musicplayer.model.PlayListNameModel;
import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;
import pelberex.mp3player.musicplayer.utils.DBUtils;
import pelberex.mp3player.musicplayer.utils.PlayerConstants;

/**
 * 
 * Lists all available created playlist. A user can create, edit
 * or delete playlist. Shows all created playlist and clicking on
 * any one opens all available songs.
 * 
 * 
 */
public class PlayListFragment extends Fragment {

	// LinearLayout containing all playlist created
	private LinearLayout mPlayListLL = null;

	/**
	 * The layout is inflated with attachToRoot false because the fragment manager attaches the
	 * returned view to the container itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Pass layout to use for displaying records on screen
		View rootView = inflater.inflate(R.layout.fragment_playlist, container,
				false);

		// initialize controls and variables
		initControl(rootView);
		return rootView;
	}

	// initialize controls and variables
	private void initControl(View rootView) {

		// show menu icon in action bar
		HomeActivity.setMenuIconVisibility(true);

		// set page count
		AudioPlayerUtils.setPageCount(true);

		// set page title
		String title = getActivity().getResources().getString(R.string.playlist);
		// The title, menu icon and page count are reset every time the view is built, including
		// when returning here from the back stack.
		HomeActivity.setPageTitle(title);

		// get text for create playlist row
		String createPlayListRow = getActivity().getResources().getString(
				R.string.create_playlist);

		// get LinearLayout id
		mPlayListLL = (LinearLayout) rootView
				.findViewById(R.id.playlist_linearlayout);

		// set create playlist row at the top
		defaultPlayListRow(createPlayListRow);

		// get list of existing playlist
		List<PlayListNameModel> nameList = AudioPlayerUtils
				.getPlayListNameList();

		// check if list is not null and has some elements
		if (nameList != null && nameList.size() > 0) {

			// Rows are appended in list order after the create row, so the create row always stays
			// first. Null entries are skipped.
			for (int i = 0; i < nameList.size(); i++) {

				// get playlist name record
				PlayListNameModel model = nameList.get(i);

				// check if record is not null
				if (model != null) {

					// add playlist row view
					addedPlayListRow(model);
				}
			}
		}
	}

	// adds empty playlist row to create new playlist
	private void defaultPlayListRow(String createPlayListRow) {

		// inflate layout
		final LinearLayout itemLayout = (LinearLayout) View.inflate(
				getActivity(), R.layout.custom_created_playlist_row, null);

		// get id for playlist textview and add text to it
		TextView titleTV = (TextView) itemLayout
				.findViewById(R.id.playlist_name_textview);
		// The create row reuses the playlist row layout, so its text size and colour match the
		// existing playlist rows.
		titleTV.setText(createPlayListRow);
		titleTV.setTextSize(20.0f);
		titleTV.setTextColor(Color.WHITE);

		// get id for delete icon and hide it
		ImageView deleteIV = (ImageView) itemLayout
				.findViewById(R.id.delete_imageview);
		// GONE also removes the space for both icons. This row stands for no stored playlist, so
		// it has nothing to edit or delete.
		deleteIV.setVisibility(View.GONE);

		// get id for edit icon and hide it
		ImageView editIV = (ImageView) itemLayout
				.findViewById(R.id.edit_imageview);
		editIV.setVisibility(View.GONE);

		// set onclick event
		itemLayout.setOnClickListener(new View.OnClickListener() {

			// The whole create row is clickable. A playlist created from the dialog is appended at
			// the bottom of the layout.
			@Override
			public void onClick(View v) {

				// pass control to open dialog for creating new playlist
				createPlayListFolderDialog();
			}
		});

		// add inflated layout to main playlist layout
		mPlayListLL.addView(itemLayout);
	}

	// adds existing playlist rows
	private void addedPlayListRow(PlayListNameModel model) {

		// assign as final so that it can be accessible inside button onclick
		// click event
		final LinearLayout itemLayout = (LinearLayout) View.inflate(
				getActivity(), R.layout.custom_created_playlist_row, null);

		// get id for playlist textview and add name to it
		TextView titleTV = (TextView) itemLayout
				.findViewById(R.id.playlist_name_textview);
		titleTV.setText(model.getPlaylistName());
		titleTV.setTextSize(20.0f);
		titleTV.setTextColor(Color.WHITE);

		// get id for delete icon
		ImageView deleteIV = (ImageView) itemLayout
				.findViewById(R.id.delete_imageview);
		// The same model instance is tagged on the delete icon, edit icon and name area. Each
		// handler reads it back with getTag().
		deleteIV.setTag(model);

		// get id for edit icon
		ImageView editIV = (ImageView) itemLayout
				.findViewById(R.id.edit_imageview);
		editIV.setTag(model);

		// set onclick event for edit button
		editIV.setOnClickListener(new View.OnClickListener() {

			// The row layout is passed on so a rename changes only this row's text, without
			// rebuilding the list.
			@Override
			public void onClick(View v) {

				// get model
				PlayListNameModel nameModel = (PlayListNameModel) v.getTag();

				// call update dialog function
				updatePlayListFolderDialog(nameModel, itemLayout);
			}
		});

		// set onclick event for delete button
		deleteIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// get model
				PlayListNameModel nameModel = (PlayListNameModel) v.getTag();

				// pass control to show user to confirm playlist deletion or not
				showDeleteDialog(nameModel, itemLayout);
			}
		});

		// get id for layout
		LinearLayout titleLL = (LinearLayout) itemLayout
				.findViewById(R.id.name_linearlayout);
		// Only the name area opens the playlist's songs. The edit and delete icons have their own
		// handlers.
		titleLL.setTag(model);

		// set click event for layout
		titleLL.setOnClickListener(new View.OnClickListener() {

			// SELECTED_PLAYLIST_ID must be set before the transaction. PlayListSongFragment reads
			// it when its view is built and shows nothing for ids of zero or below.
			@Override
			public void onClick(View v) {

				// get model
				PlayListNameModel model = (PlayListNameModel) v.getTag();

				// set selected playlist id
				PlayerConstants.SELECTED_PLAYLIST_ID = model.getPlaylistId();

				// create instance of PlayListSongFragment and replace it
				Fragment fragment = new PlayListSongFragment();
				FragmentTransaction transaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				// The animations must be set before replace() so that they apply to it.
				transaction.setCustomAnimations(R.anim.from_up, R.anim.from_down);
				transaction.replace(R.id.main_fragment_container, fragment,
						"PlaylistSongFragment");
				// The back stack entry lets Back return here. This view is then recreated, and its
				// rows are rebuilt from getPlayListNameList().
				transaction.addToBackStack("PlaylistSongFragment");
				transaction.commit();
			}
		});

		// add playlist name record layout to main layout
		mPlayListLL.addView(itemLayout);
	}

	// create playlist dialog
	private void createPlayListFolderDialog() {

		// create dialog object
		final Dialog createPlaylistDialog = new Dialog(getActivity());

		// disable title bar
		createPlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// assign dialog layout
		createPlaylistDialog
				.setContentView(R.layout.custom_create_playlist_folder_dialog);

		// set transparent background
		createPlaylistDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		// disable dialog touch outside
		createPlaylistDialog.setCanceledOnTouchOutside(false);

		// show dialog
		createPlaylistDialog.show();

		// get id for folder edittext
		final EditText folderNameET = (EditText) createPlaylistDialog
				.findViewById(R.id.folder_name_edittext);

		// get id for save button
		Button saveButton = (Button) createPlaylistDialog
				.findViewById(R.id.save_button);

		// get id for cancel button
		Button cancelBtn = (Button) createPlaylistDialog
				.findViewById(R.id.cancel_button);

		// cancel button click event
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// close dialog
				createPlaylistDialog.dismiss();
			}
		});

		// save button click event
		saveButton.setOnClickListener(new View.OnClickListener() {

			// The name is passed exactly as typed. A positive row id counts as success. Anything
			// else is reported as a duplicate name and the dialog is closed.
			@Override
			public void onClick(View v) {

				// get entered folder name
				String folderName = folderNameET.getText().toString();

				// added to local database
				int insertedRowId = DBUtils
						.insertPlayListName(folderName, getActivity());

				// On success the model is added both to the shared name list and to the layout, so
				// the row survives a later rebuild of this view.
				if (insertedRowId > 0) {

					// dismiss dialog
					createPlaylistDialog.dismiss();

					// get list of available playlist name
					List<PlayListNameModel> nameList = AudioPlayerUtils
							.getPlayListNameList();

					// set model with new playlist inserted id
					PlayListNameModel model = new PlayListNameModel(
							insertedRowId, folderName);

					// add new playlist model to list
					nameList.add(model);

					// add new row to layout
					addedPlayListRow(model);
				} else {

					// dismiss dialog
					createPlaylistDialog.dismiss();

					// show that playlist already exists
					AudioPlayerUtils.showAlertDialog(getActivity(),
							getActivity().getResources().getString(
									R.string.playlist_exists_message));
				}
			}
		});

		// show dialog
		createPlaylistDialog.show();
	}

	// updates selected playlist
	private void updatePlayListFolderDialog(final PlayListNameModel nameModel,
			final LinearLayout itemLayout) {

		// create dialog object
		final Dialog updatePlaylistDialog = new Dialog(getActivity());

		// disable title bar
		updatePlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// assign layout for dialog
		updatePlaylistDialog
				.setContentView(R.layout.custom_create_playlist_folder_dialog);

		// set transparent background for dialog
		updatePlaylistDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		// disable dismissal when touching outside dialog
		updatePlaylistDialog.setCanceledOnTouchOutside(false);

		// show dialog
		updatePlaylistDialog.show();

		// get id for title textview
		TextView titleTV = (TextView) updatePlaylistDialog
				.findViewById(R.id.title_textview);
		// The create dialog layout is reused here. Only its title and button text are replaced for
		// the update case.
		titleTV.setText(getResources().getString(R.string.update_playlist));

		// get id for editext for editing playlist name
		final EditText folderNameET = (EditText) updatePlaylistDialog
				.findViewById(R.id.folder_name_edittext);

		// set current playlist name in edittext
		if (nameModel != null) {
			// The current name is prefilled, and the cursor is placed after it so the user can
			// edit the end of the name.
			folderNameET.setText(nameModel.getPlaylistName());

			// set cursor at end of current text
			folderNameET.setSelection(nameModel.getPlaylistName().length());
		}

		// get id for update button
		Button updateButton = (Button) updatePlaylistDialog
				.findViewById(R.id.save_button);
		updateButton.setText(getResources().getString(R.string.update));

		// get id for cancel button
		Button cancelBtn = (Button) updatePlaylistDialog
				.findViewById(R.id.cancel_button);

		// cancel button click event
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// close dialog
				updatePlaylistDialog.dismiss();
			}
		});

		// update button click event
		updateButton.setOnClickListener(new View.OnClickListener() {

			// The id goes to the database as a string, for example id 7 becomes "7".
			@Override
			public void onClick(View v) {

				// get entered folder name
				String folderName = folderNameET.getText().toString();

				// update name in local database
				long updatedRows = DBUtils.updatePlayListName(
						"" + nameModel.getPlaylistId(), getActivity(),
						folderName);

				// The row's text is changed in place. The model tagged on the row is the one in the
				// shared name list, which updatePlayListName has already renamed.
				if (updatedRows > 0) {

					// dismiss dialog
					updatePlaylistDialog.dismiss();

					if (itemLayout != null) {

						// get playlist textview id
						TextView playlistNameTV = (TextView) itemLayout
								.findViewById(R.id.playlist_name_textview);
						playlistNameTV.setText(folderName);
					}
				} else {

					// dismiss dialog
					updatePlaylistDialog.dismiss();

					// show that playlist with same name already exist
					AudioPlayerUtils.showAlertDialog(getActivity(),
							getActivity().getResources().getString(
									R.string.playlist_exists_message));
				}
			}
		});

		// show dialog
		updatePlaylistDialog.show();
	}

	// shows dialog to confirm deletion of current playlist
	private void showDeleteDialog(final PlayListNameModel nameModel,
			final LinearLayout itemLayout) {

		// create dialog object
		final Dialog deletePlaylistDialog = new Dialog(getActivity());

		// disable title bar
		deletePlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// assign layout for dialog
		deletePlaylistDialog
				.setContentView(R.layout.custom_option_alert_dialog);

		// set transparent background for dialog
		deletePlaylistDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		// disable dismissal when touching outside dialog
		deletePlaylistDialog.setCanceledOnTouchOutside(false);

		// show dialog
		deletePlaylistDialog.show();

		// get id for alert textview
		TextView alertTV = (TextView) deletePlaylistDialog
				.findViewById(R.id.alert_message_textview);

		// set message
		String message = getResources().getString(
				R.string.playlist_delete_message, nameModel.getPlaylistName());
		// The playlist name is the format argument of playlist_delete_message.
		alertTV.setText(message);

		// get id for yes button
		Button yesBtn = (Button) deletePlaylistDialog
				.findViewById(R.id.yes_button);

		// get id for no button
		Button noBtn = (Button) deletePlaylistDialog
				.findViewById(R.id.no_button);

		// no button click event
		noBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// close dialog
				deletePlaylistDialog.dismiss();
			}
		});

		// yes button click event
		yesBtn.setOnClickListener(new View.OnClickListener() {

			// The playlist record is deleted first, then its songs. The dialog is dismissed and
			// the row removed only when the record delete returns a positive count.
			@Override
			public void onClick(View v) {

				// delete playlist name from local database
				long deletedRows = DBUtils.deletePlayListName("" + nameModel.getPlaylistId(), getActivity());

				if(deletedRows > 0) {

					// close dialog
					deletePlaylistDialog.dismiss();

					// remove record from main layout
					mPlayListLL.removeView(itemLayout);

					// delete all songs in that playlist from local database
					long deletedSongs = DBUtils
							.deletePlayListAllSong("" + nameModel.getPlaylistId(),
									getActivity());

					// The song map entry is removed only if at least one song row was deleted. A
					// playlist with no songs leaves the map untouched.
					if(deletedSongs > 0) {

						// get map of playlist and their songs
						Map<Integer, List<SongDetailModel>> playlistMap = AudioPlayerUtils.getPlayListSongMap();

						if(playlistMap != null) {

							// remove playlist row
							playlistMap.remove(nameModel.getPlaylistId());
						}
					}
				}
			}
		});
	}
}
