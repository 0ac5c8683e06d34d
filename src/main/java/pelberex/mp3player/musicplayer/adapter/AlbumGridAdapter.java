/*
 * Fills a grid of albums and runs the per-album actions behind it. Each cell shows the album name,
 * its song count from the shared album map, and art loaded from the album's MediaStore id. Tapping
 * a cell opens AlbumSongFragment for that album. Tapping its "more" area opens an options dialog
 * that adds the album's songs to favorites or to a playlist, or deletes them. Deletion runs in an
 * AsyncTask: the background step removes each song from MediaStore and from the shared lists and
 * maps in AudioPlayerUtils and PlayerConstants, then the UI step adjusts playback, drops the
 * emptied album row and refreshes. mAlbumList and mAlbumIdList are parallel lists indexed by grid
 * position and must change together.
 */
package pelberex.mp3player.musicplayer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pelberex.mp3player.musicplayer.R;
import pelberex.mp3player.musicplayer.fragment.AlbumSongFragment;
import pelberex.mp3player.musicplayer.model.PlayListNameModel;
import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;
import pelberex.mp3player.musicplayer.utils.DBUtils;
import pelberex.mp3player.musicplayer.utils.PlayerConstants;

public class AlbumGridAdapter extends BaseAdapter {
	/**
	 * Album names in grid order; index i here and index i in mAlbumIdList describe the same album.
	 */
	private List<String> mAlbumList = null;
	/**
	 * MediaStore album ids, used only to build the album art URI for each cell.
	 */
	private List<Integer> mAlbumIdList = null;
	private LayoutInflater mInflater;
	/**
	 * Fetched once at construction; cell counts and every dialog action read the album's songs
	 * from it by name, and the delete task removes an emptied album key from it.
	 */
	private TreeMap<String, List<SongDetailModel>> mAlbumMap = AudioPlayerUtils.getSongByAlbumMap();
	private FragmentActivity mActivity;
	/**
	 * Kept in fields, not locals, so handlers in nested dialogs can close the outer dialogs after
	 * a successful add; each new dialog overwrites the previous reference.
	 */
	private Dialog mPlayListDialog = null;
	private Dialog mDetailsDialog = null;
	/**
	 * Written by doInBackground with only the songs whose MediaStore delete succeeded, then read
	 * by onPostExecute to see whether the playing song was among them.
	 */
	private List<SongDetailModel> mDeletedSongList = null;

	public AlbumGridAdapter(List<String> albumList, List<Integer> albumIdList,
			Context context, FragmentActivity activity) {
		mAlbumList = albumList;
		mAlbumIdList = albumIdList;
		mInflater = LayoutInflater.from(context);
		mActivity = activity;
	}

	@Override
	public int getCount() {
		return mAlbumList.size();
	}

	@Override
	public String getItem(int position) {
		return mAlbumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Builds a fresh cell for pos with no view to recycle and no parent, so the layout is always
	 * inflated anew.
	 */
	public View getItemView(int pos) {
		return getView(pos, null, null);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Holder pattern: a new cell inflates the layout, finds its child views once, applies the
		// shared typeface and stores the holder in its tag; a recycled cell takes the holder back
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.custom_gridview_row, null);
			holder.mAlbumTitleTV = (TextView) convertView
					.findViewById(R.id.album_title_textview);
			holder.mAlbumIV = (ImageView) convertView
					.findViewById(R.id.album_imageview);
			holder.mAlbumTitleTV.setTypeface(AudioPlayerUtils
					.getTextTypeFaceFont());

			holder.mCountTV = (TextView) convertView
					.findViewById(R.id.count_textview);
			holder.mCountTV.setTypeface(AudioPlayerUtils.getTextTypeFaceFont());
			holder.mMoreRL = (RelativeLayout) convertView
					.findViewById(R.id.detail_relativelayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String albumName = mAlbumList.get(position);
		// The album name rides on the more area's tag so the click listener reads it from the
		// clicked view itself.
		holder.mMoreRL.setTag(albumName);
		holder.mAlbumTitleTV.setText(albumName);
		// The count is the size of this album's list in the shared map, so an album holding 12
		// songs shows "12 music"; every listed name needs a key in that map.
		int count = mAlbumMap.get(albumName).size();
		holder.mCountTV.setText(count + " music");
		int albumId = mAlbumIdList.get(position);

		ImageLoader.getInstance().displayImage(
				"content://media/external/audio/albumart/" + albumId, holder.mAlbumIV);

		holder.mMoreRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String albumName = (String) view.getTag();
				// position is captured at bind time; a delete looks the album's index up again by
				// name, since an earlier delete may have shifted the rows.
				createDetailsDialog(albumName, position);
			}
		});
		// The cell click reads the name from the holder's title text, so a recycled cell opens
		// whichever album it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v.getTag();
				if (holder != null) {
					String name = holder.mAlbumTitleTV.getText().toString();
					AudioPlayerUtils.v("Album Name : " + name);
					// The album name travels to AlbumSongFragment under the "SelectedAlbum" key.
					Bundle b = new Bundle();
					b.putString("SelectedAlbum", name);
					Fragment fragment = new AlbumSongFragment();
					FragmentTransaction ft = mActivity
							.getSupportFragmentManager().beginTransaction();
					fragment.setArguments(b);
					ft.setCustomAnimations(R.anim.from_up,R.anim.from_down);
					// Replacing the main container and adding the transaction to the back stack
					// lets the back key return to this grid.
					ft.replace(R.id.main_fragment_container, fragment,
							"AlbumSongFragment");
					ft.addToBackStack("AlbumSongFragment");
					ft.commit();

				}

			}
		});

		return convertView;
	}

	/**
	 * Shows the options dialog for one album; the ringtone and details rows are hidden, leaving
	 * playlist, favorite, delete and close. The position is only passed through to the delete
	 * confirmation.
	 */
	private void createDetailsDialog( final String albumName,final int position) {
		AudioPlayerUtils.v("Selected Album : " + albumName);
		mDetailsDialog = new Dialog(mActivity);
		mDetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDetailsDialog.setContentView(R.layout.custom_list_item_dialog);
		mDetailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touches outside do not close the dialog; the close row or a finished action does.
		mDetailsDialog.setCanceledOnTouchOutside(false);
		mDetailsDialog.show();
		LinearLayout playlistLL = (LinearLayout) mDetailsDialog
				.findViewById(R.id.add_to_playlsit_linearlayout);
		LinearLayout favoriteLL = (LinearLayout) mDetailsDialog
				.findViewById(R.id.add_to_favorite_linearlayout);
		LinearLayout ringtoneLL = (LinearLayout) mDetailsDialog
				.findViewById(R.id.ringtone_linearlayout);
		ringtoneLL.setVisibility(View.GONE);
		LinearLayout detailLL = (LinearLayout) mDetailsDialog
				.findViewById(R.id.details_linearlayout);
		detailLL.setVisibility(View.GONE);
		LinearLayout closeLL = (LinearLayout) mDetailsDialog
				.findViewById(R.id.close_linearlayout);
		
		LinearLayout deleteLL = (LinearLayout) mDetailsDialog.findViewById(R.id.delete_linearlayout);

		
		closeLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDetailsDialog.dismiss();
			}
		});
		
		playlistLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				generateAddToPlayListDialog(albumName);
			}
		});
		favoriteLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//Insert To Favorite Song List
				if (albumName != null && mAlbumMap != null) {
					List<SongDetailModel> songList = mAlbumMap.get(albumName);
					if (songList != null) {
						boolean isAdded = false;
						// Each song id is inserted separately; isAdded becomes true once any
						// insert returns a positive result, so the toast appears even when only
						// some songs were new.
						for (int i = 0; i < songList.size(); i++) {
							SongDetailModel model = songList.get(i);
							if (model != null) {
								if (DBUtils.insertFavoriteSong(
										model.getSongId(), mActivity) > 0) {
									isAdded = true;
								}
							}
						}
						if (isAdded) {
							String message = mActivity
									.getResources()
									.getString(
											R.string.album_add_favorite_successfully);
							Toast.makeText(mActivity, message,
									Toast.LENGTH_LONG).show();
						}
					}

				}
				// The options dialog closes whether or not anything was added.
				mDetailsDialog.dismiss();
			}
		});
		deleteLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (albumName != null) {
					// The options dialog closes before the confirmation dialog opens, so only one
					// is on screen.
					mDetailsDialog.dismiss();
					showDeleteDialog(albumName,position);

				}
			}
		});
	}
	/**
	 * Lists the targets for adding the album: a "create playlist" row with id -1 comes first, then
	 * one row per saved playlist from the shared name list, appended in that order to the dialog's
	 * container.
	 */
	private  void generateAddToPlayListDialog( final String albumName) {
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
		
		//Create PlayList row Data with plus icon image
		String createPlayListRow = mActivity.getResources().getString(R.string.create_playlist);
		LinearLayout addedPlayListLL = (LinearLayout) mPlayListDialog.findViewById(R.id.add_playlist_linearlayout);
		addedPlayListRow(createPlayListRow,-1L,addedPlayListLL,albumName);
		List<PlayListNameModel> nameList = AudioPlayerUtils.getPlayListNameList();
		if (nameList != null && nameList.size() > 0) {		
			for (int i = 0; i < nameList.size(); i++) {
				PlayListNameModel model = nameList.get(i);
				if (model != null) {
					String playlistName = model.getPlaylistName();
					int playlistId = model.getPlaylistId();
					addedPlayListRow(playlistName,playlistId,addedPlayListLL,albumName);
				}
			}
		}
	}	

	/**
	 * Asks for a new playlist name and, on save, creates it and adds every song of the album to
	 * it.
	 */
	private void createPlayListFolderDialog(final String albumName, LinearLayout addedPlayListLL) {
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
				
				// A positive row id means the name was stored; any other result is treated as the
				// name already existing, which closes only this dialog and shows an alert.
				if (insertedRowId > 0) {
					List<PlayListNameModel> nameList =  AudioPlayerUtils.getPlayListNameList();
					PlayListNameModel nameModel = new PlayListNameModel(insertedRowId, folderName);
					// Appending to the shared name list lets later playlist dialogs show the new
					// playlist without a reload.
					nameList.add(nameModel);

					if (albumName != null && mAlbumMap != null) {
						List<SongDetailModel> songList = mAlbumMap.get(albumName);
						if (songList != null) {
							boolean isAdded = false;
							for (int i = 0; i < songList.size(); i++) {
								SongDetailModel model = songList.get(i);
								if (model != null) {
									// The playlist id is passed as a decimal string, so row id 7
									// becomes "7".
									if (DBUtils.insertPlayListSong(model.getSongId(),insertedRowId+"", mActivity) > 0) {
											isAdded = true;
									}
								}
							}
							// On success all three dialogs close; if no song insert succeeds they
							// all stay open.
							if (isAdded) {
								createPlaylistDialog.dismiss();
								mPlayListDialog.dismiss();
								mDetailsDialog.dismiss();
								AudioPlayerUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.album_song_added_message));
							}
						}

					}
					
				} else {
					createPlaylistDialog.dismiss();
					AudioPlayerUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.playlist_exists_message));
				}

			}
		});
		createPlaylistDialog.show();
	}

	/**
	 * Adds one tappable row to the playlist dialog; the playlist id is kept on the title's tag and
	 * read back when the row is tapped.
	 */
	private void addedPlayListRow(String playlistName, 
										  long playlistId,
										  final LinearLayout addedPlayListLL,
										  final String albumName) {

		final LinearLayout itemLayout = (LinearLayout) View.inflate(mActivity, R.layout.custom_created_playlist_dialog_row,null);
		TextView titleTV = (TextView) itemLayout.findViewById(R.id.playlist_name_textview);
		titleTV.setText(playlistName);
		titleTV.setTextSize(20);
		// Autoboxing the long parameter stores a Long, which is what the click handler casts back;
		// an int id from the name list is widened to long on the way in.
		titleTV.setTag(playlistId);
		ImageView iconIV = (ImageView) itemLayout.findViewById(R.id.icon_imageview);
		// Only the create row, id -1, shows the plus icon.
		if (playlistId == -1) {
			iconIV.setVisibility(View.VISIBLE);
		} else {
			iconIV.setVisibility(View.GONE);
		}

		itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView titleTV = (TextView) itemLayout.findViewById(R.id.playlist_name_textview);
				long folderId = (Long) titleTV.getTag();

				// The create row opens the naming dialog; any other row adds the album's songs to
				// the tapped playlist.
				if (folderId == -1) {
					createPlayListFolderDialog(albumName,addedPlayListLL);
					
				} else {

					if (albumName != null && mAlbumMap != null) {
						List<SongDetailModel> songList = mAlbumMap.get(albumName);
						if (songList != null) {
							boolean isAdded = false;
							for (int i = 0; i < songList.size(); i++) {
								SongDetailModel model = songList.get(i);
								if (model != null) {
									if (DBUtils.insertPlayListSong(model.getSongId(),folderId+"", mActivity) > 0) {
										isAdded = true;
									}
								}
							}
							// If any song was added, both the playlist and options dialogs close;
							// if every insert failed, only the playlist dialog closes, the "song
							// exists" alert shows and the options dialog stays open.
							if (isAdded) {
								mPlayListDialog.dismiss();
								mDetailsDialog.dismiss();
								AudioPlayerUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.album_song_added_message));
							} else {
								mPlayListDialog.dismiss();
								AudioPlayerUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.song_exists_message));
							}
						}else{
							return;
						}
					}else{
						return;
					}
			
				}
			}
		});
		addedPlayListLL.addView(itemLayout);
		
	}

	
	/**
	 * Confirms before deleting; the message is formatted with the album name, and only the yes
	 * button starts the deletion.
	 */
	private void showDeleteDialog(final String albumName, final int position) {
		if (mAlbumMap != null) {
			final Dialog deletePlaylistDialog = new Dialog(mActivity);
			deletePlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			deletePlaylistDialog.setContentView(R.layout.custom_option_alert_dialog);
			deletePlaylistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			deletePlaylistDialog.setCanceledOnTouchOutside(false);
			deletePlaylistDialog.show();
			TextView alertTV = (TextView) deletePlaylistDialog
					.findViewById(R.id.alert_message_textview);
			String message = mActivity.getResources().getString(
							R.string.playlist_delete_message, albumName);
			alertTV.setText(message);
			Button yesBtn = (Button) deletePlaylistDialog
					.findViewById(R.id.yes_button);
			Button noBtn = (Button) deletePlaylistDialog
					.findViewById(R.id.no_button);
			
			noBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					deletePlaylistDialog.dismiss();
				
				}
			});
			yesBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					deletePlaylistDialog.dismiss();
					//Delete
					deleteSong(albumName, position);
				}
			});	
		}
	}
	
	/**
	 * The deletion runs in a new DeleteSongTask: the MediaStore and database work happens in
	 * doInBackground, and the grid and playback updates happen in onPostExecute on the UI thread.
	 */
	private void deleteSong(String albumName,int position){
		new DeleteSongTask(albumName,position).execute();
	}
	
	/**
	 * Each run holds its own album name and position; the deleted songs are handed to
	 * onPostExecute through the adapter's mDeletedSongList.
	 */
	class DeleteSongTask extends AsyncTask<Void, Void, Boolean>{
		
		String albumName = null;
		int deletePosition = -1;
		
		public DeleteSongTask(String album,int pos) {
			albumName = album;
			deletePosition = pos;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean isDeletedSong = false;
			// Reset on every run so onPostExecute sees only this run's deletions.
			mDeletedSongList = new ArrayList<SongDetailModel>();
			List<SongDetailModel> list = new ArrayList<SongDetailModel>();
			if (mAlbumMap != null) {
				List<SongDetailModel> songList = mAlbumMap.get(albumName);
				// The copy keeps this index loop stable while the shared album lists are edited
				// below; albumSongList may be this album's own list.
				list.addAll(songList);
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						AudioPlayerUtils.v("Deleted Album Song List Size : " + list.size());
						SongDetailModel model = list.get(i);
						if (model != null) {
							int deletedSongRow = mActivity.getContentResolver().delete(
									MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
											"_data=?", new String[] { String.valueOf(model.getSongUrl()) });
							if (deletedSongRow > 0) {
								isDeletedSong = true;
								mDeletedSongList.add(model);
								AudioPlayerUtils.v("Added Deleted Album Song List Size : " + mDeletedSongList.size());							
								AudioPlayerUtils.movePlayingIndexForDeletedSong(model);
							
								if (DBUtils.deleteFavoriteSong(model.getSongId(),mActivity) > 0) {
									List<SongDetailModel> favoriteSongList = AudioPlayerUtils.getFavoriteSongList();
									favoriteSongList.remove(model);
									
								}
								if (DBUtils.deleteFromPlaylistSong(model.getSongId(),mActivity) > 0) {
									// A song can be removed from several playlists at once, so the
									// whole playlist map is reloaded from the database instead of
									// being edited in place.
									AudioPlayerUtils.setPlayListSongMap(mActivity);
								}
								if (DBUtils.deleteRecentPlaySong(model.getSongId(),mActivity) > 0) {
									List<SongDetailModel> recentSongList = AudioPlayerUtils.getRecentSongList();
									recentSongList.remove(model);
								}
								//Delete selected song from album map
								Map<String ,List<SongDetailModel>> albumMap = AudioPlayerUtils.getSongByAlbumMap();
								// The song is removed from the first album list that holds it, but
								// an emptied album key stays; onPostExecute still calls get on
								// this album to test emptiness, and a removed key would return
								// null there.
								if (albumMap != null) {
									Iterator<String> it = albumMap.keySet().iterator();
									List<SongDetailModel> albumSongList = null;
									while(it.hasNext()){
										String album = it.next();
										albumSongList = albumMap.get(album);
										if (albumSongList != null && albumSongList.contains(model)) {
											albumSongList.remove(model);
											break;
										}
									}
								}
								
								Map<String ,List<SongDetailModel>> artistMap = AudioPlayerUtils.getSongByArtistMap();
								if (artistMap != null) {
									Iterator<String> it1 = artistMap.keySet().iterator();
									List<SongDetailModel> artistList = null;
									while(it1.hasNext()){
										String artistName = it1.next();
										artistList = artistMap.get(artistName);
										if (artistList != null && artistList.contains(model)) {
											artistList.remove(model);
											// Artist and folder keys left with no songs are
											// dropped through the iterator, the only way to remove
											// a key while iterating keySet without a
											// ConcurrentModificationException.
											if (artistList.isEmpty()) it1.remove();
											break;
										}
									}
								}
								
								Map<String ,List<SongDetailModel>> folderMap = AudioPlayerUtils.getSongByFolderMap();
								if (folderMap != null) {
									Iterator<String > it2 = folderMap.keySet().iterator();
									List<SongDetailModel> modelList = null;
									while(it2.hasNext()){
										String folderName = it2.next();
										modelList = folderMap.get(folderName);
										if (modelList != null && modelList.contains(model)) {
											modelList.remove(model);
											if (modelList.isEmpty()) it2.remove();
											break;
										}
									}
								}
								//Delete selected song from main song List
								List<SongDetailModel> allSongList = AudioPlayerUtils.getSongList();
								if (allSongList != null && allSongList.contains(model)) {
									allSongList.remove(model);
								}
								
								//Common Playlist from constant List
								List<SongDetailModel> playedSongList = PlayerConstants.LAST_SELECTED_LIST;
								if (playedSongList != null && playedSongList.size() > 0) {
									if (playedSongList.contains(model)) {
										playedSongList.remove(model);
									}
								}
								List<SongDetailModel> playListSongList = PlayerConstants.CURRENT_PLAYLIST_LIST;
								if (playListSongList != null && playListSongList.size() > 0) {
									if (playListSongList.contains(model)) {
										playListSongList.remove(model);
									}
								}
							}
						}
					}
				}
			}

			return isDeletedSong;
		}
		
		@Override
		protected void onPostExecute(Boolean isDeletedSong) {
			if (isDeletedSong) {
				if (mDeletedSongList != null && mDeletedSongList.size() > 0) {
					AudioPlayerUtils.v("Deleted Song List Size : " + mDeletedSongList.size());
					boolean isDeletedSongPlayed = false;
					// Each deleted song id, narrowed to int, is compared with PLAYED_SONG_ID; a
					// match means the playing song was deleted.
					for (int i = 0; i < mDeletedSongList.size(); i++) {
						int deletedSongId = (int) mDeletedSongList.get(i).getSongId();
						if (deletedSongId == PlayerConstants.PLAYED_SONG_ID) {
							isDeletedSongPlayed = true;
						}
					}
					if (isDeletedSongPlayed) {
						// The song index resets to 0 if fewer than two songs remain in the last
						// selected list, or if it now points past the end; with three songs left,
						// index 3 becomes 0 and index 1 is kept. The handler message then triggers
						// a song change.
						if (PlayerConstants.LAST_SELECTED_LIST.size() < 2) {
							PlayerConstants.SONG_NUMBER = 0;
						} else if (PlayerConstants.SONG_NUMBER >= PlayerConstants.LAST_SELECTED_LIST.size()) {
							PlayerConstants.SONG_NUMBER = 0;
						}
						Message msg = PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage();
						if (msg != null) {
							PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
						}
					}
				}
				// Guards against the default of -1 when no position was given, and keeps an album
				// that still holds a song whose delete failed.
				if (deletePosition > -1 && mAlbumMap.get(albumName).isEmpty()) {
					// The name and id lists lose the same index, so they stay parallel; for albums
					// [A, B, C], deleting B removes index 1 from both.
					deletePosition = mAlbumList.indexOf(albumName);
					mAlbumMap.remove(albumName);
					mAlbumList.remove(deletePosition);
					mAlbumIdList.remove(deletePosition);
				}
				// Redraws the grid, so updated counts and any removed row appear.
				notifyDataSetChanged();

				AudioPlayerUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.album_delete_message));
			}else{
				AudioPlayerUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.album_not_delete_message));
			}
		}
		
	}
	
	/**
	 * Holds the child views of one grid cell; it is stored in the cell's tag so a recycled cell
	 * skips the lookups.
	 */
	public class ViewHolder {
		TextView mAlbumTitleTV;
		TextView mCountTV;
		ImageView mAlbumIV;
		RelativeLayout mMoreRL;
	}
}
