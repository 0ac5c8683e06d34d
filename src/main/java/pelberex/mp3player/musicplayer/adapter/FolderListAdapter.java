/*
 * Backs a list of music folders: each row shows a folder's name with its song count, its path and
 * its album art, and a tap on the row's detail area opens an options dialog. The folder, path and
 * album id lists are read by row position, while song lists come from a folder-to-songs map taken
 * from AudioPlayerUtils. From the options dialog the user can add all of a folder's songs to
 * favorites, to an existing playlist or to a new one, or delete them. Nested dialogs are kept in
 * fields so a later step can dismiss earlier ones. Deletion runs in an AsyncTask that removes each
 * song from MediaStore and from the player's shared lists and maps, then settles the playing
 * position and drops the folder row if it emptied.
 */
package pelberex.mp3player.musicplayer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pelberex.mp3player.musicplayer.R;
import pelberex.mp3player.musicplayer.model.PlayListNameModel;
import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;
import pelberex.mp3player.musicplayer.utils.DBUtils;
import pelberex.mp3player.musicplayer.utils.PlayerConstants;

/**
 * Row count, items and views all key off position in mFolderList, so the path and album id lists
 * need at least as many entries.
 */
public class FolderListAdapter extends BaseAdapter
{
	/**
	 * Folder names, used both as row titles and as keys into mFolderMap.
	 */
	private List<String> mFolderList = null;
	/**
	 * Shown as each row's second line.
	 */
	private List<String> mFolderPathList = null;
	/**
	 * Album id per row, appended to the album-art content URI to load the row image.
	 */
	private List<Integer> mAlbumIdList = null;
	/**
	 * Held in a field rather than a local so a playlist-row or create-playlist click can dismiss
	 * it after songs are added.
	 */
	private Dialog mPlayListDialog = null;
	/**
	 * The latest options dialog; each createDetailsDialog call replaces it, and the playlist
	 * dialogs dismiss it on success.
	 */
	private Dialog mDetailsDialog = null;
	private FragmentActivity mActivity;
	/**
	 * Replaced at the start of each delete task's background work and read in onPostExecute to see
	 * whether the playing song was among those removed.
	 */
	private List<SongDetailModel> mDeletedSongList = null;
	/**
	 * Album names whose song list became empty during a delete, kept so the keys can be removed
	 * after the album-map iteration ends. Created once in the constructor and only appended to, so
	 * the removal loop checks containsKey first.
	 */
	private List<String> mDeletedAlbumNameList;
	private List<String> mDeletedArtistNameList;
	/**
	 * Folder name to its songs; getView reads list sizes for the count, and deletes shrink these
	 * lists.
	 */
	private TreeMap<String, List<SongDetailModel>> mFolderMap;
	private LayoutInflater mInflater;

	/**
	 * Keeps references to the caller's lists, not copies, so rows removed after a delete also
	 * leave the caller's lists.
	 */
	public FolderListAdapter(List<String> folderList, List<String> folderPathList, List<Integer> albumIdList, Context context, FragmentActivity activity)
	{
	    mFolderList = folderList;
	    mFolderPathList = folderPathList;
	    mAlbumIdList = albumIdList;
		mDeletedAlbumNameList=new ArrayList<String>();
		mDeletedArtistNameList=new ArrayList<String>();
		mFolderMap = AudioPlayerUtils.getSongByFolderMap();
		mInflater = LayoutInflater.from(context);
		mActivity = activity;
	}

	@Override
	public int getCount()
	{
		// Row count follows the folder names only.
		return mFolderList.size();
	}

	@Override
	public String getItem(int position)
	{
		return mFolderList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	public View getItemView(int position)
	{
		// Builds a fresh row with no recycled view and no parent, so the layout is inflated on
		// every call.
		return getView(position, null, null);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.custom_music_list_row, null);
			holder.mFolderTitleTV = (TextView)convertView.findViewById(R.id.song_title_textview);
			holder.mFolderIV = (ImageView)convertView.findViewById(R.id.song_imageview);
			holder.mFolderTitleTV.setTypeface(AudioPlayerUtils.getTextTypeFaceFont());
			holder.mCountTV = (TextView)convertView.findViewById(R.id.song_artist_textview);
			holder.mCountTV.setTypeface(AudioPlayerUtils.getTextTypeFaceFont());
			holder.mSongDetailRL = (RelativeLayout)convertView.findViewById(R.id.song_detail_relativelayout);
			// The tag holds the holder so a recycled row reuses its looked-up views instead of
			// calling findViewById again.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
        final String folderName = mFolderList.get(position);
        final String folderPath = mFolderPathList.get(position);
        // mFolderMap must hold an entry for every listed folder name, since size() is called on
        // the lookup; e.g. "Rock" mapping to 12 songs gives the title "Rock - 12 music".
        int count =  mFolderMap.get(folderName).size();
		holder.mFolderTitleTV.setText(folderName+" - "+count+" music");
		holder.mCountTV.setText(folderPath);
		int albumId = mAlbumIdList.get(position);
		ImageLoader.getInstance().displayImage("content://media/external/audio/albumart/"+albumId, holder.mFolderIV);
		// The listener is set on every bind, so a recycled row's click always uses the current
		// position.
		holder.mSongDetailRL.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				createDetailsDialog(position);
			}
		});
		return convertView;
	}

	/**
	 * Opens the per-folder options dialog and wires each option to the folder at this position.
	 */
	private void createDetailsDialog(final int position)
	{
		final String folderName = mFolderList.get(position).toString();
		AudioPlayerUtils.v("Selected Folder : "+ folderName);
		mDetailsDialog = new Dialog(mActivity);
		mDetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDetailsDialog.setContentView(R.layout.custom_list_item_dialog);
		mDetailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDetailsDialog.setCanceledOnTouchOutside(false);
		mDetailsDialog.show();
		LinearLayout playlistLL = (LinearLayout)mDetailsDialog.findViewById(R.id.add_to_playlsit_linearlayout);
		LinearLayout favoriteLL = (LinearLayout)mDetailsDialog.findViewById(R.id.add_to_favorite_linearlayout);
		LinearLayout ringtoneLL = (LinearLayout)mDetailsDialog.findViewById(R.id.ringtone_linearlayout);
		// Ringtone and details options and their divider views are hidden, leaving playlist,
		// favorite, delete and close.
		ringtoneLL.setVisibility(View.GONE);
		View ringToneView = mDetailsDialog.findViewById(R.id.ringtone_view);
		ringToneView.setVisibility(View.GONE);
		LinearLayout detailLL = (LinearLayout)mDetailsDialog.findViewById(R.id.details_linearlayout);
		detailLL.setVisibility(View.GONE);
		View detailView = mDetailsDialog.findViewById(R.id.detail_view);
		detailView.setVisibility(View.GONE);
		LinearLayout deleteLL = (LinearLayout)mDetailsDialog.findViewById(R.id.delete_linearlayout);
		LinearLayout closeLL = (LinearLayout)mDetailsDialog.findViewById(R.id.close_linearlayout);
		closeLL.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDetailsDialog.dismiss();
			}
		});
		playlistLL.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				generateAddToPlayListDialog(position);
			}
		});
		favoriteLL.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each song of the folder is inserted; a positive return counts as added, so the
				// toast shows when at least one insert succeeded, and the dialog closes either
				// way.
				if (folderName!=null)
				{
					if (mFolderMap!=null)
					{
						List<SongDetailModel> songList=mFolderMap.get(folderName);
						if (songList!=null)
						{
							boolean isAdded=false;
							for (int i = 0; i < songList.size(); i++)
							{
								SongDetailModel model=songList.get(i);
								if (model!=null)
								{
									if(DBUtils.insertFavoriteSong(model.getSongId(), mActivity)>0)
									{
										isAdded = true;
									}
								}
							}
							if (isAdded)
							{
								String message=mActivity.getResources().getString(R.string.folder_song_add_favorite_successfully);
								Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
							}
						}
					}
				}
				mDetailsDialog.dismiss();
			}
		});
		deleteLL.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AudioPlayerUtils.v("Deleted Song Position : "+ position);
				// The options dialog closes before the confirmation dialog opens.
				mDetailsDialog.dismiss();
				if (folderName != null)
				{
					showDeleteDialog(folderName, position);
				}
			}
		});
	}

	/**
	 * Lists a create-playlist row followed by one row per known playlist; a click on a row adds
	 * the folder's songs to that playlist.
	 */
	private void generateAddToPlayListDialog(final int position)
	{
		mPlayListDialog = new Dialog(mActivity);
		mPlayListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPlayListDialog.setContentView(R.layout.custom_add_to_playlist_dialog);
		mPlayListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPlayListDialog.setCanceledOnTouchOutside(false);
		mPlayListDialog.show();
		LinearLayout closeLL = (LinearLayout)mPlayListDialog.findViewById(R.id.close_linearlayout);
		closeLL.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPlayListDialog.dismiss();
			}
		});
		String createPlayListRow = mActivity.getResources().getString(R.string.create_playlist);
		LinearLayout addedPlayListLL = (LinearLayout)mPlayListDialog.findViewById(R.id.add_playlist_linearlayout);
		// The create row goes first, with -1 marking it as the create action rather than a real
		// playlist id.
		addedPlayListRow(createPlayListRow, -1, addedPlayListLL, position);
		List<PlayListNameModel> nameList = AudioPlayerUtils.getPlayListNameList();
		if (nameList != null && nameList.size() > 0)
		{
			for(int i=0;i < nameList.size(); i++)
			{
				PlayListNameModel model= nameList.get(i);
				if (model != null)
				{
					String playlistName = model.getPlaylistName();
					int playlistId = model.getPlaylistId();
					addedPlayListRow(playlistName, playlistId, addedPlayListLL, position);
				}
			}
		}
	}

	/**
	 * Asks for a new playlist name, stores it, then adds every song of the selected folder to the
	 * new playlist.
	 */
	private void createPlayListFolderDialog(final int position, final LinearLayout addedPlayListLL)
	{
		final String selectedFolder=mFolderList.get(position);
		final Dialog createPlaylistDialog = new Dialog(mActivity);
		createPlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		createPlaylistDialog.setContentView(R.layout.custom_create_playlist_folder_dialog);
		createPlaylistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		createPlaylistDialog.setCanceledOnTouchOutside(false);
		createPlaylistDialog.show();
		final EditText folderNameET = (EditText)createPlaylistDialog.findViewById(R.id.folder_name_edittext);
		Button saveButton = (Button)createPlaylistDialog.findViewById(R.id.save_button);
		Button cancelBtn = (Button)createPlaylistDialog.findViewById(R.id.cancel_button);
		cancelBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				createPlaylistDialog.dismiss();
			}
		});
		saveButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String folderName = folderNameET.getText().toString();
				// A positive row id means the name was stored; any other value is treated as an
				// existing playlist name.
				int insertedRowId = DBUtils.insertPlayListName(folderName, mActivity);
				if (insertedRowId > 0)
				{
					List<PlayListNameModel> nameList = AudioPlayerUtils.getPlayListNameList();
					PlayListNameModel nameModel = new PlayListNameModel(insertedRowId, folderName);
					// The new playlist is appended to the shared name list so later
					// add-to-playlist dialogs show it.
					nameList.add(nameModel);
					if (selectedFolder!=null)
					{
						if (mFolderMap!=null)
						{
							List<SongDetailModel> songList=mFolderMap.get(selectedFolder);
							if (songList!=null)
							{
								boolean isAdded=false;
								for (int i = 0; i < songList.size(); i++)
								{
									SongDetailModel model=songList.get(i);
									if (model!=null)
									{
										// The playlist id is passed as a string, e.g. row id 5
										// becomes "5".
										if(DBUtils.insertPlayListSong(model.getSongId(), insertedRowId+"", mActivity)>0)
										{
											isAdded = true;
										}
									}
								}
								// All three dialogs close only when at least one song was
								// inserted; otherwise they stay open.
								if (isAdded)
								{
									createPlaylistDialog.dismiss();
									mPlayListDialog.dismiss();
									mDetailsDialog.dismiss();
									AudioPlayerUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.folder_song_added_message));
								}
							}
						}
					}
				}
				else
				{
					createPlaylistDialog.dismiss();
					AudioPlayerUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.playlist_exists_message));
				}
			}
		});
		createPlaylistDialog.show();
	}

	/**
	 * playlistId is a long so the tag set below is boxed as a Long, which the click handler casts
	 * back; an int here would be boxed as Integer and that cast would fail.
	 */
	private void addedPlayListRow(String playlistName, long playlistId, final LinearLayout addedPlayListLL, final int position)
	{
		final String selectedFolder=mFolderList.get(position);
		final LinearLayout itemLayout = (LinearLayout)View.inflate(mActivity, R.layout.custom_created_playlist_dialog_row, null);
		TextView titleTV=(TextView)itemLayout.findViewById(R.id.playlist_name_textview);
		titleTV.setText(playlistName);
		titleTV.setTextSize(20);
		titleTV.setTag(playlistId);
		ImageView iconIV = (ImageView)itemLayout.findViewById(R.id.icon_imageview);
		if (playlistId==-1)
		{
			iconIV.setVisibility(View.VISIBLE);
		}
		else
		{
			iconIV.setVisibility(View.GONE);
		}
		itemLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TextView titleTV=(TextView)itemLayout.findViewById(R.id.playlist_name_textview);
				long folderId = (Long)titleTV.getTag();
				// -1 opens the create-playlist dialog instead of adding songs.
				if (folderId==-1)
				{
					createPlayListFolderDialog(position, addedPlayListLL);
				}
				else
				{
					if (selectedFolder!=null && mFolderMap!=null)
					{
						List<SongDetailModel> songList=mFolderMap.get(selectedFolder);
						if (songList!=null)
						{
							boolean isAdded=false;
							for (int i = 0; i < songList.size(); i++)
							{
								SongDetailModel model=songList.get(i);
								if (model!=null)
								{
									if(DBUtils.insertPlayListSong(model.getSongId(), folderId+"", mActivity)>0)
									{
										isAdded = true;
									}
								}
							}
							// When no insert returned a positive value, only the playlist dialog
							// closes and the song-exists message shows.
							if (isAdded)
							{
								mPlayListDialog.dismiss();
								mDetailsDialog.dismiss();
								AudioPlayerUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.folder_song_added_message));
							}
							else
							{
								mPlayListDialog.dismiss();
								AudioPlayerUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.song_exists_message) );
							}
						}
					}
				}
			}
		});
		// Rows are appended in call order, so the create row stays at the top.
		addedPlayListLL.addView(itemLayout);
	}

	/**
	 * Nothing is shown when mFolderMap is null; otherwise a yes/no dialog guards the delete.
	 */
	private void showDeleteDialog(final String folderName,	final int position)
	{
		if (mFolderMap!=null)
		{
			final Dialog deletePlaylistDialog = new Dialog(mActivity);
			deletePlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			deletePlaylistDialog.setContentView(R.layout.custom_option_alert_dialog);
			deletePlaylistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			deletePlaylistDialog.setCanceledOnTouchOutside(false);
			deletePlaylistDialog.show();
			TextView alertTV = (TextView)deletePlaylistDialog.findViewById(R.id.alert_message_textview);
			// The message string is formatted with the folder name.
			String message = mActivity.getResources().getString(R.string.playlist_delete_message, folderName);
			alertTV.setText(message);
			Button yesBtn = (Button)deletePlaylistDialog.findViewById(R.id.yes_button);
			Button noBtn = (Button)deletePlaylistDialog.findViewById(R.id.no_button);
			noBtn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					deletePlaylistDialog.dismiss();
				}
			});
			yesBtn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The confirmation closes before the background delete starts.
					deletePlaylistDialog.dismiss();
					deleteSong(folderName, position);
				}
			});
		}
	}

	private void deleteSong(String folderName, int position)
	{
		// A new task is created per delete, since an AsyncTask instance can run only once.
		new DeleteSongTask(folderName, position).execute();
	}

	/**
	 * Deletes a folder's songs off the main thread, then updates playback state and the row lists
	 * on the main thread.
	 */
	class DeleteSongTask extends AsyncTask<Void, Void, Boolean>
	{
		String folderName=null;
		/**
		 * -1 means there is no row to remove.
		 */
		int deletePosition = -1;

		public DeleteSongTask(String folder,  int pos)
		{
			folderName=folder;
			deletePosition=pos;
		}
		@Override
		protected Boolean doInBackground(Void... params)
		{
			boolean isDeletedSong=false;
			// A new list per run, so onPostExecute sees only this run's deletions.
			mDeletedSongList=new ArrayList<SongDetailModel>();
			List<SongDetailModel> list=new ArrayList<SongDetailModel>();
			if (mFolderMap!=null)
			{
				List<SongDetailModel> songList=mFolderMap.get(folderName);
				if (songList!=null && songList.size()>0)
				{
					// A copy is iterated because the folder lists in the shared map may lose
					// entries during the cleanup below.
					list.addAll(songList);
					if(list!=null)
					{
						for (int i = 0; i < list.size(); i++)
						{
							AudioPlayerUtils.v("Deleted Folder Song List Size : "+list.size());
							SongDetailModel model=list.get(i);
							if (model!=null)
							{
							    // Removes the MediaStore row whose file path column equals the
							    // song url; only a positive count marks the song deleted and runs
							    // the in-memory cleanup below.
							    int deletedSongRow  = mActivity.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA+"=?", new String[]{String.valueOf(model.getSongUrl())});
							    if(deletedSongRow>0)
							    {
							    	isDeletedSong = true;
									mDeletedSongList.add(model);
									AudioPlayerUtils.v("Added Deleted Folder Song List Size : "+mDeletedSongList.size());
									// The playing index is adjusted for this song before it leaves
									// the shared lists below.
									AudioPlayerUtils.movePlayingIndexForDeletedSong(model);
								    if (DBUtils.deleteFavoriteSong(model.getSongId(), mActivity)>0)
								    {
									    List<SongDetailModel> favoriteSongList=AudioPlayerUtils.getFavoriteSongList();
									    favoriteSongList.remove(model);
								    }
								    if (DBUtils.deleteFromPlaylistSong(model.getSongId(), mActivity)>0)
									{
										// Playlist membership is rebuilt from the database rather
										// than edited in memory.
										AudioPlayerUtils.setPlayListSongMap(mActivity);
									}
								    if (DBUtils.deleteRecentPlaySong(model.getSongId(), mActivity)>0)
								    {
									    List<SongDetailModel> recentSongList=AudioPlayerUtils.getRecentSongList();
									    recentSongList.remove(model);
								    }
								    Map<String, List<SongDetailModel>> albumMap = AudioPlayerUtils.getSongByAlbumMap();
								   	if (albumMap!=null)
								   	{
									    // Only the first album list holding the song is changed
									    // before the loop breaks; an emptied album's name is
									    // saved, since removing a key inside this keySet loop
									    // would throw ConcurrentModificationException.
									    for(String album : albumMap.keySet())
									   	{
									   		List<SongDetailModel> albumSongList=albumMap.get(album);
									   		if (albumSongList!=null)
					                        {
					                    		if (albumSongList.contains(model))
					                    		{
					                    			albumSongList.remove(model);
					                    			if(albumSongList.size()==0)
					                    			{
					                    				mDeletedAlbumNameList.add(album);
					                    			}
					                    			break;
					                    		}
											}
									   	}
								   	}
								  	Map<String, List<SongDetailModel>> artistMap = AudioPlayerUtils.getSongByArtistMap();
								   	if (artistMap!=null)
								   	{
								   		// Same as albums: first match only, with emptied artist
								   		// names saved for removal after the loop.
								   		for(String artist : artistMap.keySet())
					                    {
					                  		List<SongDetailModel> artistSongList=artistMap.get(artist);
					                    	if (artistSongList!=null)
					                        {
					                    		if (artistSongList.contains(model))
					                    		{
					                    			artistSongList.remove(model);
					                    			if(artistSongList.size()==0)
					                    			{
					                    				mDeletedArtistNameList.add(artist);
					                    			}
					                    			break;
						                  		}
					                    	}
					                    }
									}
								    Map<String, List<SongDetailModel>> folderMap = AudioPlayerUtils.getSongByFolderMap();
								   	if (folderMap!=null)
								   	{
									    // Folder lists are only trimmed here; an emptied folder's
									    // key is removed in onPostExecute along with its row.
									    for(String folder : folderMap.keySet())
									   	{
									   		List<SongDetailModel> folderSongList=folderMap.get(folder);
									   		if (folderSongList!=null)
						                    {
						                        if (folderSongList.contains(model))
						                   		{
						                      		folderSongList.remove(model);
						                       		break;
						                   		}
										    }
								   		}
									}
									List<SongDetailModel> allSongList = AudioPlayerUtils.getSongList();
									if (allSongList!=null)
									{
										if (allSongList.contains(model))
										{
											allSongList.remove(model);
										}
									}
									// The song also leaves the last selected list and the current
									// playlist list, which onPostExecute uses when checking the
									// playing index.
									List<SongDetailModel> playedSongList = PlayerConstants.LAST_SELECTED_LIST;
									if (playedSongList!=null && playedSongList.size()>0)
									{
										if (playedSongList.contains(model))
										{
											playedSongList.remove(model);
										}
									}
									List<SongDetailModel> playListSongList = PlayerConstants.CURRENT_PLAYLIST_LIST;
									if (playListSongList!=null && playListSongList.size()>0)
									{
										if (playListSongList.contains(model))
										{
											playListSongList.remove(model);
										}
									}
							    }
							}
						}
					}
				}
				// Keys are removed after all songs are processed, outside every keySet loop.
				if (mDeletedAlbumNameList !=null && mDeletedAlbumNameList.size()>0)
				{
					AudioPlayerUtils.vAlways("Deleted Album Name List size : "+ mDeletedAlbumNameList.size());
					Map<String, List<SongDetailModel>> albumMap = AudioPlayerUtils.getSongByAlbumMap();
					for (int i = 0; i < mDeletedAlbumNameList.size(); i++)
					{
						String albumName = mDeletedAlbumNameList.get(i);
						if (albumMap.containsKey(albumName))
						{
							albumMap.remove(albumName);
						}
					}
				}
				if (mDeletedArtistNameList !=null && mDeletedArtistNameList.size()>0)
				{
					AudioPlayerUtils.vAlways("Deleted Artist Name List size : "+ mDeletedArtistNameList.size());
					Map<String, List<SongDetailModel>> artistMap = AudioPlayerUtils.getSongByArtistMap();
					for (int i = 0; i < mDeletedArtistNameList.size(); i++)
					{
						String artistName = mDeletedArtistNameList.get(i);
						if (artistMap.containsKey(artistName))
						{
							artistMap.remove(artistName);
						}
					}
				}
			}
			// True when at least one MediaStore delete removed a row; songs whose delete failed
			// stay in every list.
			return isDeletedSong;
		}

		@Override
		protected void onPostExecute(Boolean isDeletedSong)
		{
			if (isDeletedSong)
			{
				if (mDeletedSongList!=null && mDeletedSongList.size()>0)
				{
					boolean isDeletedSongPlayed=false;
					AudioPlayerUtils.v("Deleted Song List Size : "+mDeletedSongList.size());
					// The run counts as touching playback if any deleted song id, cast to int,
					// matches the playing song id.
					for (int i = 0; i < mDeletedSongList.size(); i++)
					{
						SongDetailModel songDetailModel=mDeletedSongList.get(i);
						int deletedSongId=(int) songDetailModel.getSongId();
						if(deletedSongId==PlayerConstants.PLAYED_SONG_ID)
						{
							isDeletedSongPlayed=true;
						}
					}
					if (isDeletedSongPlayed)
					{
						// Falls back to the first song when fewer than two songs remain or the
						// index now points past the end; e.g. with three songs left and
						// SONG_NUMBER 3, it becomes 0.
						if(PlayerConstants.LAST_SELECTED_LIST.size() < 2|| PlayerConstants.SONG_NUMBER >= PlayerConstants.LAST_SELECTED_LIST.size())
						{
							PlayerConstants.SONG_NUMBER = 0;
						}
						Message msg = PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage();
						if (msg!=null)
						{
							// The song-change handler is messaged only after the index has been
							// settled.
							PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
						}
					}
				}
				// The three lists are parallel, so the same index must be removed from each.
				// Otherwise every later row would pair a folder with the wrong path and album art.
				// A folder that still holds a song whose delete failed is kept.
				if (deletePosition>-1 && mFolderMap.get(folderName).isEmpty())
				{
					// Looked up again by name: an earlier delete may have shifted the rows.
					deletePosition = mFolderList.indexOf(folderName);
					mFolderMap.remove(folderName);
					mFolderList.remove(deletePosition);
					mAlbumIdList.remove(deletePosition);
					mFolderPathList.remove(deletePosition);
				}
				// Called even when the folder row stays, so its song count in the title refreshes.
				notifyDataSetChanged();
				AudioPlayerUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.folder_delete_message));
			}
			else
			{
				// Shown when no song was deleted, including when the folder had no songs or no map
				// entry.
				AudioPlayerUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.folder_not_delete_message));
			}
		}
	}
	/**
	 * Caches a row's child views in its tag so recycled rows skip the lookups.
	 */
	public class ViewHolder
	{
		TextView mFolderTitleTV;
		TextView mCountTV;
		ImageView mFolderIV;
		RelativeLayout mSongDetailRL;
	}
}
