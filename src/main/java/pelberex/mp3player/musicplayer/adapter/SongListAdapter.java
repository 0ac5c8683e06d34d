/*
 * Shows songs as list rows and, from each row's detail area, opens a chain of dialogs that act on
 * that one song: add to or remove from favorites or a playlist, add to a playlist (creating one
 * first if asked), set it as the ringtone, show its details, or delete its file. getView binds the
 * title, the artist (with the play date when the list is the recent list), album art loaded
 * through ImageLoader, and the now-playing marker. The options, playlist and create-playlist
 * dialogs nest, and the mDetailsDialog and mPlayListDialog fields let the inner handlers close the
 * outer ones. Deleting runs DeleteSongTask, which removes the MediaStore row in the background and
 * then takes the song out of the database tables and the shared lists and maps in AudioPlayerUtils
 * and PlayerConstants, and signals the player when that song was the one played.
 */
package pelberex.mp3player.musicplayer.adapter;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import pelberex.mp3player.musicplayer.R;
import pelberex.mp3player.musicplayer.model.PlayListNameModel;
import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;
import pelberex.mp3player.musicplayer.utils.DBUtils;
import pelberex.mp3player.musicplayer.utils.PlayerConstants;

/**
 * List adapter over songs. The row click is left to the ListView's item click; the row's menu
 * button opens the options dialog for that one song.
 */
public class SongListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so every removal made through this adapter also changes the
	 * caller's list, which may be one of the shared lists in AudioPlayerUtils.
	 */
	private List<SongDetailModel> mSongList = null;
	private LayoutInflater mInflater;
	/**
	 * Used as the context for every dialog, the content resolver, the database calls and the
	 * string resources.
	 */
	private FragmentActivity mActivity;
	/** "DeleteFavorite", "DeletePlaylist" or null. */
	private String mDeleteType = null;
	private boolean mCanDeleteSong = false;
	/**
	 * The playlist and options dialogs are fields so that handlers in dialogs opened on top of
	 * them can dismiss them; each new dialog overwrites its field, so only the latest one can be
	 * reached this way.
	 */
	private Dialog mPlayListDialog = null;
	private Dialog mDetailsDialog = null;

	public SongListAdapter(List<SongDetailModel> songList, Context context,
			FragmentActivity activity, String deleteType, boolean canDeleteSong) {
		mSongList = songList;
		mInflater = LayoutInflater.from(context);
		mActivity = activity;
		mDeleteType = deleteType;
		mCanDeleteSong = canDeleteSong;
	}

	@Override
	public int getCount() {
		return mSongList.size();
	}

	@Override
	public SongDetailModel getItem(int position) {
		return mSongList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports 0, so rows are told apart by position only.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its child views looked up only when no recycled view is passed in;
		// the typeface is set just then, since a reused row keeps it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.custom_music_list_row, null);
			holder.mSongTitleTV = (TextView) convertView.findViewById(R.id.song_title_textview);
			holder.mSongTitleTV.setTypeface(AudioPlayerUtils.getTextTypeFaceFont());
			holder.mSongArtistTV = (TextView) convertView.findViewById(R.id.song_artist_textview);
			holder.mSongArtistTV.setTypeface(AudioPlayerUtils.getTextTypeFaceFont());
			holder.mSongIV = (ImageView) convertView.findViewById(R.id.song_imageview);
			holder.mPlaySongIV = (ImageView) convertView.findViewById(R.id.play_song_imageview);
			holder.mSongDetailRL = (RelativeLayout) convertView.findViewById(R.id.song_detail_relativelayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SongDetailModel model = mSongList.get(position);
		holder.mSongTitleTV.setText(model.getSongTitle());
		// Identity check, as in MusicService.playSong: the models are shared, so only the recent
		// list object itself shows the play date.
		if (mSongList == AudioPlayerUtils.getRecentSongList()) {
			holder.mSongArtistTV.setText(model.getSongArtist() + " - " + model.getSongPlayDate());
		} else {
			holder.mSongArtistTV.setText(model.getSongArtist());
		}
		// Art is fetched by album id from the media provider's album art path, so all songs of one
		// album show the same image.
		ImageLoader.getInstance().displayImage(
				"content://media/external/audio/albumart/" + model.getSongAlbumId(), holder.mSongIV);
		// Both branches set the visibility, because a recycled row may still show the marker it
		// had for its previous song.
		if (model.getSongId() == AudioPlayerUtils.getCurrentPlaySongId()) {
			holder.mPlaySongIV.setVisibility(View.VISIBLE);
		} else {
			holder.mPlaySongIV.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so a recycled row's click opens the dialog for
		// the model now shown in it, not the one it held before.
		holder.mSongDetailRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createDetailsDialog(model);
			}
		});
		return convertView;
	}

	/**
	 * Builds the options dialog for one song. Touches outside it don't close it, so it ends
	 * through its close row or through one of its actions. The favorite row both labels and acts
	 * by mDeleteType: remove from favorites, remove from the selected playlist, or, for any other
	 * value, add to favorites.
	 */
	private void createDetailsDialog(final SongDetailModel model) {
		AudioPlayerUtils.v("Selected Song : " + model.getSongTitle());
		mDetailsDialog = new Dialog(mActivity);
		mDetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDetailsDialog.setContentView(R.layout.custom_list_item_dialog);
		mDetailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDetailsDialog.setCanceledOnTouchOutside(false);
		mDetailsDialog.show();
		LinearLayout playlistLL = (LinearLayout) mDetailsDialog.findViewById(R.id.add_to_playlsit_linearlayout);
		LinearLayout favoriteLL = (LinearLayout) mDetailsDialog.findViewById(R.id.add_to_favorite_linearlayout);
		TextView favoriteTV = (TextView) mDetailsDialog.findViewById(R.id.favorite_title_textview);
		LinearLayout ringtoneLL = (LinearLayout) mDetailsDialog.findViewById(R.id.ringtone_linearlayout);
		LinearLayout detailLL = (LinearLayout) mDetailsDialog.findViewById(R.id.details_linearlayout);
		LinearLayout deleteLL = (LinearLayout) mDetailsDialog.findViewById(R.id.delete_linearlayout);
		LinearLayout closeLL = (LinearLayout) mDetailsDialog.findViewById(R.id.close_linearlayout);
		// Deleting the file is offered only on the library screens.
		if (!mCanDeleteSong) {
			deleteLL.setVisibility(View.GONE);
			View deleteView = mDetailsDialog.findViewById(R.id.delete_view);
			deleteView.setVisibility(View.GONE);
		}
		// For any other mDeleteType the layout's own label stays.
		if ("DeleteFavorite".equals(mDeleteType)) {
			favoriteTV.setText(R.string.delete_from_favorite);
		} else if ("DeletePlaylist".equals(mDeleteType)) {
			favoriteTV.setText(R.string.delete_from_playlist);
		}

		closeLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDetailsDialog.dismiss();
			}
		});
		playlistLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				generateAddToPlayListDialog(model);
			}
		});
		favoriteLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message;
				// In both removal cases the list is edited and the success message shown whatever
				// the database call returned; when adding, a result of 0 or less is read as the
				// song already being a favorite.
				if ("DeleteFavorite".equals(mDeleteType)) {
					// mSongList is the cached favorite list here.
					DBUtils.deleteFavoriteSong(model.getSongId(), mActivity);
					mSongList.remove(model);
					notifyDataSetChanged();
					message = mActivity.getResources().getString(R.string.delete_favorite_successfully);
				} else if ("DeletePlaylist".equals(mDeleteType)) {
					// mSongList is the selected playlist's list in the cached playlist map here.
					DBUtils.deletePlayListSong(PlayerConstants.SELECTED_PLAYLIST_ID + "", model.getSongId(), mActivity);
					mSongList.remove(model);
					notifyDataSetChanged();
					message = mActivity.getResources().getString(R.string.delete_playlist_song_successfully);
				} else if (DBUtils.insertFavoriteSong(model.getSongId(), mActivity) > 0) {
					message = mActivity.getResources().getString(R.string.add_favorite_successfully);
				} else {
					message = mActivity.getResources().getString(R.string.song_exists_favorite);
				}
				Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
				mDetailsDialog.dismiss();
			}
		});
		ringtoneLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message;
				try {
					// The song's MediaStore row is marked as a ringtone and its content URI, the
					// external audio URI plus the song id, becomes the default ringtone. Any
					// exception on this path shows the failure message instead, and the dialog
					// closes either way.
					Uri ringtoneUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, model.getSongId());
					ContentValues values = new ContentValues();
					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
					mActivity.getContentResolver().update(ringtoneUri, values, null, null);
					RingtoneManager.setActualDefaultRingtoneUri(mActivity, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
					message = mActivity.getResources().getString(R.string.set_ringtone_sucess);
				} catch (Exception e) {
					AudioPlayerUtils.v("Set Ringtone Exception : " + e.getLocalizedMessage());
					message = mActivity.getResources().getString(R.string.set_ringtone_fail);
				}
				Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
				mDetailsDialog.dismiss();
			}
		});
		detailLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The options dialog is closed first, so only the details dialog stays on screen.
				mDetailsDialog.dismiss();
				showSongDetailsDialog(model);
			}
		});
		deleteLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDetailsDialog.dismiss();
				showDeleteDialog(model);
			}
		});
	}

	/**
	 * Fills a read-only details dialog from the model. The dialog is a local, not a field, since
	 * only its own close row dismisses it.
	 */
	private void showSongDetailsDialog(SongDetailModel model) {
		final Dialog songDetailsDialog = new Dialog(mActivity);
		songDetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		songDetailsDialog.setContentView(R.layout.custom_song_details_dialog);
		songDetailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		songDetailsDialog.setCanceledOnTouchOutside(false);
		songDetailsDialog.show();
		((TextView) songDetailsDialog.findViewById(R.id.song_name_textview)).setText(model.getSongName());
		((TextView) songDetailsDialog.findViewById(R.id.song_artist_textview)).setText(model.getSongArtist());
		((TextView) songDetailsDialog.findViewById(R.id.song_album_textview)).setText(model.getSongAlbum());
		((TextView) songDetailsDialog.findViewById(R.id.song_duration_textview)).setText(model.getSongDuration());
		((TextView) songDetailsDialog.findViewById(R.id.song_size_textview)).setText(model.getSongSize());
		((TextView) songDetailsDialog.findViewById(R.id.song_url_textview)).setText(model.getSongUrl());
		LinearLayout closeLL = (LinearLayout) songDetailsDialog.findViewById(R.id.close_linearlayout);
		closeLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				songDetailsDialog.dismiss();
			}
		});
	}

	/**
	 * Lists the playlists the song can go into: first the create row with id -1, then one row per
	 * cached playlist name, skipping null entries. With a null or empty name list, only the create
	 * row is shown.
	 */
	private void generateAddToPlayListDialog(final SongDetailModel model) {
		mPlayListDialog = new Dialog(mActivity);
		mPlayListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPlayListDialog.setContentView(R.layout.custom_add_to_playlist_dialog);
		mPlayListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPlayListDialog.setCanceledOnTouchOutside(false);
		mPlayListDialog.show();
		LinearLayout closeLL = (LinearLayout) mPlayListDialog.findViewById(R.id.close_linearlayout);
		closeLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPlayListDialog.dismiss();
			}
		});
		String createPlayListRow = mActivity.getResources().getString(R.string.create_playlist);
		LinearLayout addedPlayListLL = (LinearLayout) mPlayListDialog.findViewById(R.id.add_playlist_linearlayout);
		// -1 marks the "create playlist" row.
		addedPlayListRow(createPlayListRow, -1, addedPlayListLL, model);
		List<PlayListNameModel> nameList = AudioPlayerUtils.getPlayListNameList();
		if (nameList != null && nameList.size() > 0) {
			for (int i = 0; i < nameList.size(); i++) {
				PlayListNameModel nameModel = nameList.get(i);
				if (nameModel != null) {
					addedPlayListRow(nameModel.getPlaylistName(), nameModel.getPlaylistId(), addedPlayListLL, model);
				}
			}
		}
	}

	/**
	 * Asks for a new playlist name. Save inserts the name; a positive row id means a new playlist,
	 * which is added to the cached name list so the next add-to-playlist dialog shows it, and then
	 * the song is inserted into that playlist. When that insert succeeds, all three dialogs close
	 * and a confirmation is shown.
	 */
	private void createPlayListFolderDialog(final SongDetailModel model) {
		final Dialog createPlaylistDialog = new Dialog(mActivity);
		createPlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		createPlaylistDialog.setContentView(R.layout.custom_create_playlist_folder_dialog);
		createPlaylistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		createPlaylistDialog.setCanceledOnTouchOutside(false);
		createPlaylistDialog.show();
		final EditText folderNameET = (EditText) createPlaylistDialog.findViewById(R.id.folder_name_edittext);
		Button saveButton = (Button) createPlaylistDialog.findViewById(R.id.save_button);
		Button cancelBtn = (Button) createPlaylistDialog.findViewById(R.id.cancel_button);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createPlaylistDialog.dismiss();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String folderName = folderNameET.getText().toString();
				int insertedRowId = DBUtils.insertPlayListName(folderName, mActivity);
				// A row id of 0 or less is read as the name already existing; only this dialog
				// closes, and the playlist list stays open.
				if (insertedRowId > 0) {
					List<PlayListNameModel> nameList = AudioPlayerUtils.getPlayListNameList();
					nameList.add(new PlayListNameModel(insertedRowId, folderName));
					// The new playlist's row id is passed as a string, the same form the
					// existing-playlist rows use.
					if (DBUtils.insertPlayListSong(model.getSongId(), insertedRowId + "", mActivity) > 0) {
						createPlaylistDialog.dismiss();
						mPlayListDialog.dismiss();
						mDetailsDialog.dismiss();
						AudioPlayerUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.song_added_message));
					}
				} else {
					createPlaylistDialog.dismiss();
					AudioPlayerUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.playlist_exists_message));
				}
			}
		});
	}

	/**
	 * Adds one tappable row to the playlist dialog. The id is stored on the title's tag, and the
	 * plus icon appears only on the create row, id -1.
	 */
	private void addedPlayListRow(String playlistName, long playlistId,
			LinearLayout addedPlayListLL, final SongDetailModel model) {
		final LinearLayout itemLayout = (LinearLayout) View.inflate(mActivity, R.layout.custom_created_playlist_dialog_row, null);
		TextView titleTV = (TextView) itemLayout.findViewById(R.id.playlist_name_textview);
		titleTV.setText(playlistName);
		// 20 is in sp, the default unit of setTextSize.
		titleTV.setTextSize(20);
		// Boxed as Long, which the cast in the click listener relies on.
		titleTV.setTag(playlistId);
		ImageView iconIV = (ImageView) itemLayout.findViewById(R.id.icon_imageview);
		if (playlistId == -1) {
			iconIV.setVisibility(View.VISIBLE);
		} else {
			iconIV.setVisibility(View.GONE);
		}
		itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView titleTV = (TextView) itemLayout.findViewById(R.id.playlist_name_textview);
				// The id is read back from the tag and unboxed; -1 opens the create dialog, any
				// other value is taken as an existing playlist id.
				long folderId = (Long) titleTV.getTag();
				if (folderId == -1) {
					createPlayListFolderDialog(model);
				} else if (DBUtils.insertPlayListSong(model.getSongId(), folderId + "", mActivity) > 0) {
					mPlayListDialog.dismiss();
					mDetailsDialog.dismiss();
					AudioPlayerUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.song_added_message));
				} else {
					mPlayListDialog.dismiss();
					AudioPlayerUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.song_exists_message));
				}
			}
		});
		addedPlayListLL.addView(itemLayout);
	}

	/**
	 * Asks for confirmation, with the song title filled into the message, before the file is
	 * deleted.
	 */
	private void showDeleteDialog(final SongDetailModel model) {
		final Dialog deleteSongDialog = new Dialog(mActivity);
		deleteSongDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		deleteSongDialog.setContentView(R.layout.custom_option_alert_dialog);
		deleteSongDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		deleteSongDialog.setCanceledOnTouchOutside(false);
		deleteSongDialog.show();
		TextView alertTV = (TextView) deleteSongDialog.findViewById(R.id.alert_message_textview);
		alertTV.setText(mActivity.getResources().getString(R.string.playlist_delete_message, model.getSongTitle()));
		Button yesBtn = (Button) deleteSongDialog.findViewById(R.id.yes_button);
		Button noBtn = (Button) deleteSongDialog.findViewById(R.id.no_button);
		noBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteSongDialog.dismiss();
			}
		});
		yesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteSongDialog.dismiss();
				// A fresh task is made on each confirmation, since an AsyncTask can be executed
				// only once.
				new DeleteSongTask(model).execute();
			}
		});
	}

	/**
	 * Removes the song from the map list that holds it, then drops that key if it was left empty.
	 */
	private void removeFromMap(Map<String, List<SongDetailModel>> map, SongDetailModel model) {
		// A null map is ignored. The search stops at the first list that contains the model. The
		// key is removed after the loop, not inside it, so the keySet is not changed while it is
		// being iterated. For example, deleting Alpha from {First: [Alpha, Beta]} leaves {First:
		// [Beta]}, while deleting Gamma from {Second: [Gamma]} drops the Second key.
		if (map != null) {
			String emptyKey = null;
			for (String key : map.keySet()) {
				List<SongDetailModel> list = map.get(key);
				// contains and remove compare by the model's equals.
				if (list != null && list.contains(model)) {
					list.remove(model);
					if (list.size() == 0) {
						emptyKey = key;
					}
					break;
				}
			}
			if (emptyKey != null) {
				map.remove(emptyKey);
			}
		}
	}

	/**
	 * Deletes one song's file row from the MediaStore in the background. The in-memory lists are
	 * edited in onPostExecute, on the UI thread, since this adapter's list may be one of them.
	 */
	class DeleteSongTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * The song to delete, fixed when the task is built.
		 */
		SongDetailModel model = null;

		public DeleteSongTask(SongDetailModel song) {
			model = song;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The row is matched by its file path column against the song's URL; any count of
			// deleted rows above 0 counts as success.
			int deletedSongRow = mActivity.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Audio.Media.DATA + "=?", new String[] { String.valueOf(model.getSongUrl()) });
			AudioPlayerUtils.v("Deleted Song Row : " + deletedSongRow);
			return deletedSongRow > 0;
		}

		@Override
		protected void onPostExecute(Boolean isDeletedSong) {
			if (isDeletedSong) {
				// This runs before any of the removals below, so it still sees the song in the
				// lists.
				AudioPlayerUtils.movePlayingIndexForDeletedSong(model);
				// Each cache is touched only when its own database delete removed a row. The
				// playlist map is reset through setPlayListSongMap rather than edited entry by
				// entry, since the song may be in several playlists.
				if (DBUtils.deleteFavoriteSong(model.getSongId(), mActivity) > 0) {
					AudioPlayerUtils.getFavoriteSongList().remove(model);
				}
				if (DBUtils.deleteFromPlaylistSong(model.getSongId(), mActivity) > 0) {
					AudioPlayerUtils.setPlayListSongMap(mActivity);
				}
				if (DBUtils.deleteRecentPlaySong(model.getSongId(), mActivity) > 0) {
					AudioPlayerUtils.getRecentSongList().remove(model);
				}
				removeFromMap(AudioPlayerUtils.getSongByAlbumMap(), model);
				removeFromMap(AudioPlayerUtils.getSongByArtistMap(), model);
				removeFromMap(AudioPlayerUtils.getSongByFolderMap(), model);
				if (AudioPlayerUtils.getSongList() != null) {
					AudioPlayerUtils.getSongList().remove(model);
				}
				if (PlayerConstants.LAST_SELECTED_LIST != null) {
					PlayerConstants.LAST_SELECTED_LIST.remove(model);
				}
				if (PlayerConstants.CURRENT_PLAYLIST_LIST != null) {
					PlayerConstants.CURRENT_PLAYLIST_LIST.remove(model);
				}
				// Usually already gone, when this list is the library list or one of the map lists.
				mSongList.remove(model);
				// If the deleted song was the one played, the index goes back to 0 when fewer than
				// 2 songs remain or when it now points past the end. For example, with 3 songs and
				// the last one (index 2) deleted, the size drops to 2 and 2 >= 2 gives 0. The
				// player's handler is then sent an empty message.
				if (model.getSongId() == PlayerConstants.PLAYED_SONG_ID) {
					if (PlayerConstants.LAST_SELECTED_LIST.size() < 2 || PlayerConstants.SONG_NUMBER >= PlayerConstants.LAST_SELECTED_LIST.size()) {
						PlayerConstants.SONG_NUMBER = 0;
					}
					Message msg = PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage();
					if (msg != null) {
						PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(msg);
					}
				}
				// Called after every removal, so the rows are redrawn from the list as it now
				// stands.
				notifyDataSetChanged();
				AudioPlayerUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.song_delete_message));
			} else {
				AudioPlayerUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.song_not_delete_message));
			}
		}
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		/**
		 * Filled once, when a row is inflated, and read back from the row's tag on reuse.
		 */
		TextView mSongTitleTV;
		TextView mSongArtistTV;
		ImageView mSongIV;
		ImageView mPlaySongIV;
		RelativeLayout mSongDetailRL;
	}
}
