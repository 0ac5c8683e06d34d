/*
 * Backs a grid of artists, each cell showing the artist name, a song count taken from the shared
 * artist-to-songs map and album art fetched by album id. Tapping a cell opens ArtistSongFragment
 * for that artist, while the cell's "more" area opens an options dialog that can add every song of
 * the artist to a playlist or to favorites, or delete them. Adding goes straight through DBUtils
 * for each song; deleting asks for confirmation, then DeleteSongTask removes each song from the
 * media store and from the app's cached lists in the background, and on the UI thread updates
 * playback and the grid. The dialog fields are shared so that handlers in nested dialogs can close
 * the dialogs that opened them.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pelberex.mp3player.musicplayer.R;
import pelberex.mp3player.musicplayer.fragment.ArtistSongFragment;
import pelberex.mp3player.musicplayer.model.PlayListNameModel;
import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;
import pelberex.mp3player.musicplayer.utils.DBUtils;
import pelberex.mp3player.musicplayer.utils.PlayerConstants;

public class ArtistGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Artist names shown by the grid, in display order; entry i pairs with mAlbumIdList entry i,
     * so any removal must be made at the same index in both lists.
     */
    private List<String> mArtistList = null;
    /**
     * Album id per artist row, used only to build the album-art URI for that row.
     */
    private List<Integer> mAlbumIdList = null;
    private FragmentActivity mActivity = null;
    /**
     * Cached map from artist name to that artist's songs, read for counts and for every add or
     * delete action; every name in mArtistList needs an entry here or getView fails on the count
     * lookup.
     */
    private TreeMap<String, List<SongDetailModel>> mArtistMap = AudioPlayerUtils.getSongByArtistMap();
    /**
     * Held as fields rather than locals because handlers in later dialogs (playlist row clicks,
     * the create-playlist save) dismiss them; each open replaces the field with a fresh dialog.
     */
    private Dialog mPlayListDialog = null, mDetailsDialog = null;
    /**
     * Filled by DeleteSongTask.doInBackground with the songs the media store actually removed,
     * then read by onPostExecute to decide whether playback must move on.
     */
    private List<SongDetailModel> mDeletedSongList = null;

    /**
     * Keeps the caller's lists by reference, so removals made after a delete also change the lists
     * the caller holds.
     */
    public ArtistGridAdapter(List<String> artistList, List<Integer> albumIdList, Context context, FragmentActivity activity) {
        mArtistList = artistList;
        mAlbumIdList = albumIdList;
        mInflater = LayoutInflater.from(context);
        mActivity = activity;
    }

    @Override
    public int getCount() {
        // One grid cell per artist name.
        return mArtistList.size();
    }

    @Override
    public String getItem(int position) {
        return mArtistList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so rows carry no distinct id.
        return 0;
    }

    /**
     * Builds a fresh cell for a position with no view to reuse and no parent, so the layout is
     * inflated without layout parameters from a parent.
     */
    public View getItemView(int position) {
        return getView(position, null, null);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means a new cell: inflate it and cache its child views in a ViewHolder
        // stored as the view's tag; a recycled view reuses the holder from its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.custom_gridview_row, null);
            // The cell layout is shared with the album grid, so the title and image ids carry
            // album names but hold the artist here.
            holder.mArtistTitleTV = (TextView) view.findViewById(R.id.album_title_textview);
            holder.mArtistTitleTV.setTypeface(AudioPlayerUtils.getTextTypeFaceFont());
            holder.mArtistIV = (ImageView) view.findViewById(R.id.album_imageview);
            holder.mCountTV = (TextView) view.findViewById(R.id.count_textview);
            holder.mCountTV.setTypeface(AudioPlayerUtils.getTextTypeFaceFont());
            holder.mMoreRL = (RelativeLayout) view.findViewById(R.id.detail_relativelayout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // set the artist name and info
        String artistName = mArtistList.get(position);
        holder.mArtistTitleTV.setText(artistName);
        // Tagging the "more" area with the name lets its click handler read the artist of the row
        // as bound now, since recycled views are rebound to other artists.
        holder.mMoreRL.setTag(artistName);
        int albumId = mAlbumIdList.get(position);
        // Count is the size of the artist's cached song list, so it falls after a delete once
        // notifyDataSetChanged rebinds the cell.
        int count = mArtistMap.get(artistName).size();
        // For example, an artist with 3 songs shows "3 music".
        holder.mCountTV.setText(count + " music");
        ImageLoader.getInstance().displayImage("content://media/external/audio/albumart/" + albumId, holder.mArtistIV);

        /**
         *  on click of song detail button.
         */
        holder.mMoreRL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position passed along is the one captured when this cell was bound, and the
                // delete path later relies on it only as a flag.
                String artistName = (String) v.getTag();
                // show artist detail dialog
                createDetailsDialog(artistName, position);
            }
        });

        /**
         * on item click of grid
         */
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The whole cell's tag is its ViewHolder, so the artist name is read from the
                // title text rather than from a position that may be stale.
                ViewHolder holder = (ViewHolder) v.getTag();
                if (holder != null) {
                    String name = holder.mArtistTitleTV.getText().toString();
                    AudioPlayerUtils.v("Artist Name : " + name);
                    Bundle bundle = new Bundle();
                    // ArtistSongFragment receives the chosen artist under the "SelectedArtist"
                    // key.
                    bundle.putString("SelectedArtist", name);
                    Fragment fragment = new ArtistSongFragment();
                    FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
                    fragment.setArguments(bundle);
                    ft.setCustomAnimations(R.anim.from_up, R.anim.from_down);
                    // Replaces whatever fills the main container and adds the change to the back
                    // stack, so Back returns to this grid.
                    ft.replace(R.id.main_fragment_container, fragment, "ArtistSongFragment");
                    ft.addToBackStack("ArtistSongFragment");
                    ft.commit();
                }
            }
        });
        return view;
    }

    public class ViewHolder {
        TextView mArtistTitleTV, mCountTV;
        ImageView mArtistIV;
        RelativeLayout mMoreRL;
    }

    /**
     * show list item dialog.
     *
     * @param artistName
     */
    private void createDetailsDialog(final String artistName, final int position) {
        AudioPlayerUtils.v("Selected Artist : " + artistName);
        // Each call builds a new options dialog and stores it in mDetailsDialog, which later
        // playlist handlers dismiss.
        mDetailsDialog = new Dialog(mActivity);
        mDetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDetailsDialog.setContentView(R.layout.custom_list_item_dialog);
        mDetailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not close the dialog; only the close row or a completed action does.
        mDetailsDialog.setCanceledOnTouchOutside(false);
        mDetailsDialog.show();
        LinearLayout playlistLL = (LinearLayout) mDetailsDialog.findViewById(R.id.add_to_playlsit_linearlayout);
        LinearLayout favoriteLL = (LinearLayout) mDetailsDialog.findViewById(R.id.add_to_favorite_linearlayout);
        LinearLayout ringtoneLL = (LinearLayout) mDetailsDialog.findViewById(R.id.ringtone_linearlayout);
        // The options layout is shared with single-song lists; ringtone and details have no
        // meaning for a whole artist and are hidden.
        ringtoneLL.setVisibility(View.GONE);
        LinearLayout detailLL = (LinearLayout) mDetailsDialog.findViewById(R.id.details_linearlayout);
        detailLL.setVisibility(View.GONE);
        LinearLayout closeLL = (LinearLayout) mDetailsDialog.findViewById(R.id.close_linearlayout);
        LinearLayout deleteLL = (LinearLayout) mDetailsDialog.findViewById(R.id.delete_linearlayout);

        /**
         * Click Event of Close Button
         */
        closeLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDetailsDialog.dismiss();
            }
        });

        /**
         * Click Event of add to playlist button.
         */
        playlistLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the playlist chooser on top; the options dialog stays open until a song is
                // actually added.
                generateAddToPlayListDialog(artistName);
            }
        });

        /**
         * Click Event of add to favorite button.
         */
        favoriteLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is inserted when the artist has no cached list, but the dialog is still
                // dismissed below.
                if (artistName != null && mArtistMap != null) {
                    List<SongDetailModel> songList = mArtistMap.get(artistName);
                    if (songList != null) {
                        boolean isAdded = false;
                        // Inserts each song separately; a non-positive result counts as not added,
                        // so songs already in favorites do not stop the rest.
                        for (int i = 0; i < songList.size(); i++) {
                            SongDetailModel model = songList.get(i);
                            if (model != null) {
                                long result = DBUtils.insertFavoriteSong(model.getSongId(), mActivity);
                                if (result > 0) {
                                    isAdded = true;
                                }
                            }
                        }
                        // The toast shows if at least one insert succeeded, for example 1 of 5 new
                        // songs; with none added the dialog simply closes.
                        if (isAdded) {
                            String message = mActivity.getResources().getString(R.string.artist_add_favorite_successfully);
                            Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                mDetailsDialog.dismiss();
            }
        });

        /**
         * Click Event of delete button.
         */
        deleteLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (artistName != null) {
                    // The options dialog closes before the confirmation dialog opens, so only one
                    // is on screen.
                    mDetailsDialog.dismiss();
                    showDeleteDialog(artistName, position);
                }
            }
        });
    }

    /**
     * generate add to playlist dialog.
     *
     * @param artistName
     */
    private void generateAddToPlayListDialog(final String artistName) {
        // Stored in mPlayListDialog so that playlist-row and create-playlist handlers can dismiss
        // it after adding songs.
        mPlayListDialog = new Dialog(mActivity);
        mPlayListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPlayListDialog.setContentView(R.layout.custom_add_to_playlist_dialog);
        mPlayListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPlayListDialog.setCanceledOnTouchOutside(false);
        mPlayListDialog.show();
        LinearLayout closeLL = (LinearLayout) mPlayListDialog.findViewById(R.id.close_linearlayout);

        /**
         * Click Event of close button.
         */
        closeLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPlayListDialog.dismiss();
            }
        });

        /**
         * added playlist content in linearlayout.
         */
        String createPlayListRow = mActivity.getResources().getString(R.string.create_playlist);
        LinearLayout addedPlayListLL = (LinearLayout) mPlayListDialog.findViewById(R.id.add_playlist_linearlayout);
        // The first row is the "create playlist" entry, marked by id -1, which addedPlayListRow
        // treats as the trigger for the create dialog.
        addedPlayListRow(createPlayListRow, -1, addedPlayListLL, artistName);
        // Rows for existing playlists come from the cached playlist-name list, in that list's
        // order; null entries are skipped.
        List<PlayListNameModel> nameList = AudioPlayerUtils.getPlayListNameList();
        if (nameList != null && nameList.size() > 0) {
            for (int i = 0; i < nameList.size(); i++) {
                PlayListNameModel model = nameList.get(i);
                if (model != null) {
                    String playlistName = model.getPlaylistName();
                    int playlistId = model.getPlaylistId();
                    addedPlayListRow(playlistName, playlistId, addedPlayListLL, artistName);
                }
            }
        }
    }

    /**
     * create a playlist folder dialog.
     */
    private void createPlayListFolderDialog(final String artistName, final LinearLayout addedPlayListLL) {
        final Dialog createPlaylistDialog = new Dialog(mActivity);
        createPlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        createPlaylistDialog.setContentView(R.layout.custom_create_playlist_folder_dialog);
        createPlaylistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        createPlaylistDialog.setCanceledOnTouchOutside(false);
        createPlaylistDialog.show();
        final EditText folderNameET = (EditText) createPlaylistDialog.findViewById(R.id.folder_name_edittext);
        Button saveButton = (Button) createPlaylistDialog.findViewById(R.id.save_button);
        Button cancelBtn = (Button) createPlaylistDialog.findViewById(R.id.cancel_button);

        /**
         * Click Event of cancel button.
         */
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                createPlaylistDialog.dismiss();
            }
        });

        /**
         * Click Event of save button.
         */
        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String folderName = folderNameET.getText().toString();
                // A positive row id means the playlist was created; any other result is treated as
                // the name already existing.
                int insertedRowId = DBUtils.insertPlayListName(folderName, mActivity);
                if (insertedRowId > 0) {
                    List<PlayListNameModel> nameList = AudioPlayerUtils.getPlayListNameList();
                    PlayListNameModel nameModel = new PlayListNameModel(insertedRowId, folderName);
                    // The new playlist is appended to the cached name list so later chooser
                    // dialogs list it without reloading.
                    nameList.add(nameModel);
                    if (artistName != null && mArtistMap != null) {
                        List<SongDetailModel> songList = mArtistMap.get(artistName);
                        if (songList != null) {
                            boolean isAdded = false;
                            for (int i = 0; i < songList.size(); i++) {
                                SongDetailModel model = songList.get(i);
                                if (model != null) {
                                    // The playlist id is passed as a string, built by
                                    // concatenation, e.g. row id 7 becomes "7".
                                    long result = DBUtils.insertPlayListSong(model.getSongId(), "" + insertedRowId, mActivity);
                                    if (result > 0) {
                                        isAdded = true;
                                    }
                                }
                            }

                            // All three dialogs close and a confirmation shows only if at least
                            // one song was inserted; otherwise every dialog stays open with the
                            // playlist already created.
                            if (isAdded) {
                                createPlaylistDialog.dismiss();
                                mPlayListDialog.dismiss();
                                mDetailsDialog.dismiss();
                                String message = mActivity.getResources().getString(R.string.artist_song_added_message);
                                AudioPlayerUtils.showAlertDialog(mActivity, message);
                            }
                        }
                    }
                } else {
                    // Only the create dialog closes on failure, leaving the chooser open for
                    // another try.
                    createPlaylistDialog.dismiss();
                    String message = mActivity.getResources().getString(R.string.playlist_exists_message);
                    AudioPlayerUtils.showAlertDialog(mActivity, message);
                }
            }
        });
        createPlaylistDialog.show();
    }

    /**
     * create added playlist row .
     *
     * @param playlistName
     * @param playlistId
     * @param addedPlayListLL
     */
    private void addedPlayListRow(String playlistName, final long playlistId, final LinearLayout addedPlayListLL, final String artistName) {
        // Each call inflates one row and appends it to the given container, so rows appear in call
        // order.
        final LinearLayout itemLayout = (LinearLayout) View.inflate(mActivity, R.layout.custom_created_playlist_dialog_row, null);
        TextView titleTV = (TextView) itemLayout.findViewById(R.id.playlist_name_textview);
        titleTV.setText(playlistName);
        titleTV.setTextSize(20);
        // The long id is autoboxed to Long when tagged, which is why the click handler casts the
        // tag back to Long; the int -1 passed for the create row widens to -1L.
        titleTV.setTag(playlistId);
        ImageView iconIV = (ImageView) itemLayout.findViewById(R.id.icon_imageview);
        // Only the create row shows its icon; real playlists show text alone.
        if (playlistId == -1) {
            iconIV.setVisibility(View.VISIBLE);
        } else {
            iconIV.setVisibility(View.GONE);
        }

        /**
         * on item click of playlist.
         */
        itemLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView titleTV = (TextView) itemLayout.findViewById(R.id.playlist_name_textview);
                // Reads the id back from the row's own title tag, so each row acts on the playlist
                // it was built for.
                long folderId = (Long) titleTV.getTag();
                if (folderId == -1) {
                    createPlayListFolderDialog(artistName, addedPlayListLL);
                } else {
                    if (artistName != null && mArtistMap != null) {
                        List<SongDetailModel> songList = mArtistMap.get(artistName);
                        if (songList != null) {
                            boolean isAdded = false;
                            for (int i = 0; i < songList.size(); i++) {
                                SongDetailModel model = songList.get(i);
                                if (model != null) {
                                    // Adds every cached song of the artist to the chosen playlist,
                                    // one insert per song.
                                    long result = DBUtils.insertPlayListSong(model.getSongId(), "" + folderId, mActivity);
                                    if (result > 0) {
                                        isAdded = true;
                                    }
                                }
                            }

                            // With at least one new song both chooser and options dialogs close;
                            // if every insert failed, for example because all songs were already
                            // there, only the chooser closes and the options dialog remains.
                            if (isAdded) {
                                mPlayListDialog.dismiss();
                                mDetailsDialog.dismiss();
                                String message = mActivity.getResources().getString(R.string.artist_song_added_message);
                                AudioPlayerUtils.showAlertDialog(mActivity, message);

                            } else {
                                mPlayListDialog.dismiss();
                                String message = mActivity.getResources().getString(R.string.song_exists_message);
                                AudioPlayerUtils.showAlertDialog(mActivity, message);
                            }
                        }
                    }
                }
            }
        });
        addedPlayListLL.addView(itemLayout);
    }

    /**
     * show a dialog for if song is required to delete or not.
     */
    private void showDeleteDialog(final String artistName, final int position) {
        // With no cached artist map nothing is shown and nothing can be deleted.
        if (mArtistMap != null) {
            final Dialog deletePlaylistDialog = new Dialog(mActivity);
            deletePlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deletePlaylistDialog.setContentView(R.layout.custom_option_alert_dialog);
            deletePlaylistDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            deletePlaylistDialog.setCanceledOnTouchOutside(false);
            deletePlaylistDialog.show();
            TextView alertTV = (TextView) deletePlaylistDialog.findViewById(R.id.alert_message_textview);
            // The confirmation text is a format string filled with the artist name.
            String message = mActivity.getResources().getString(R.string.playlist_delete_message, artistName);
            alertTV.setText(message);
            Button yesBtn = (Button) deletePlaylistDialog.findViewById(R.id.yes_button);
            Button noBtn = (Button) deletePlaylistDialog.findViewById(R.id.no_button);

            /**
             * Click Event of No button.
             */
            noBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    deletePlaylistDialog.dismiss();
                }
            });

            /**
             * Click Event of Yes Button.
             */
            yesBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The confirmation closes before the background delete starts, so it cannot be
                    // pressed twice for one task.
                    deletePlaylistDialog.dismiss();
                    deleteSong(artistName, position);
                }
            });
        }
    }

    /**
     * deleting the artist's songs from external storage.
     */
    private void deleteSong(final String artistName, final int position) {
        // Each confirmation starts a new task instance; the position passed is later used only to
        // tell a real row from the -1 default.
        new DeleteSongTask(artistName, position).execute();
    }

    /**
     * a task for deleting the artist's songs.
     */
    class DeleteSongTask extends AsyncTask<Void, Void, Boolean> {
        String artistName = null;
        /**
         * -1 marks no row, which onPostExecute treats as nothing to remove from the grid.
         */
        int deletePosition = -1;

        public DeleteSongTask(String artist, int pos) {
            artistName = artist;
            deletePosition = pos;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isDeletedSong = false;
            // A fresh list per run, so songs from an earlier artist delete are not counted again.
            mDeletedSongList = new ArrayList<SongDetailModel>();
            // Works on a copy because each deleted song is also removed from the artist's cached
            // list below, which would otherwise shift the loop's indexes.
            List<SongDetailModel> list = new ArrayList<SongDetailModel>();
            if (mArtistMap != null) {
                List<SongDetailModel> songList = mArtistMap.get(artistName);
                list.addAll(songList);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        AudioPlayerUtils.v("Deleted Artist Song List Size : " + list.size());
                        SongDetailModel model = list.get(i);
                        if (model != null) {
                            // Deletes the media store row whose file path (DATA column) equals the
                            // song's URL; the result is the number of rows removed.
                            int deletedSongRow = mActivity.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[]{String.valueOf(model.getSongUrl())});
                            // Only songs the media store actually removed are purged from the
                            // app's databases and caches; failed ones stay everywhere.
                            if (deletedSongRow > 0) {
                                isDeletedSong = true;
                                mDeletedSongList.add(model);
                                AudioPlayerUtils.v("Added Deleted Artist Song List Size : " + mDeletedSongList.size());
                                // Playback's index is adjusted for the removed song before the
                                // song leaves the cached lists below.
                                AudioPlayerUtils.movePlayingIndexForDeletedSong(model);
                                long result = DBUtils.deleteFavoriteSong(model.getSongId(), mActivity);
                                if (result > 0) {
                                    List<SongDetailModel> favoriteSongList = AudioPlayerUtils.getFavoriteSongList();
                                    // The cached favorites list is updated only when the database
                                    // reported a removed row.
                                    favoriteSongList.remove(model);
                                }
                                result = DBUtils.deleteFromPlaylistSong(model.getSongId(), mActivity);
                                if (result > 0) {
                                    // Playlist changes reload the whole playlist song map from
                                    // storage rather than editing a cached list.
                                    AudioPlayerUtils.setPlayListSongMap(mActivity);
                                }
                                result = DBUtils.deleteRecentPlaySong(model.getSongId(), mActivity);
                                if (result > 0) {
                                    List<SongDetailModel> recentSongList = AudioPlayerUtils.getRecentSongList();
                                    recentSongList.remove(model);
                                }
                                // Each song belongs to one album, so the search stops at the first
                                // album list holding it, and an album left empty is dropped from
                                // the map.
                                Map<String, List<SongDetailModel>> albumMap = AudioPlayerUtils.getSongByAlbumMap();
                                if (albumMap != null) {
                                    Iterator<String> iterator = albumMap.keySet().iterator();
                                    while (iterator.hasNext()) {
                                        String album = iterator.next();
                                        List<SongDetailModel> albumSongList = albumMap.get(album);
                                        if (albumSongList != null && albumSongList.contains(model)) {
                                            albumSongList.remove(model);
                                            // Removing through the iterator keeps the key-set
                                            // iteration valid while the map is changed.
                                            if (albumSongList.isEmpty()) iterator.remove();
                                            break;
                                        }
                                    }
                                }
                                // The artist entry is kept even when emptied; onPostExecute checks
                                // for an empty list and removes the artist from the grid's lists
                                // and the map together.
                                Map<String, List<SongDetailModel>> artistMap = AudioPlayerUtils.getSongByArtistMap();
                                if (artistMap != null) {
                                    Iterator<String> iterator = artistMap.keySet().iterator();
                                    while (iterator.hasNext()) {
                                        String artist = iterator.next();
                                        List<SongDetailModel> artistSongList = artistMap.get(artist);
                                        if (artistSongList != null && artistSongList.contains(model)) {
                                            artistSongList.remove(model);
                                            break;
                                        }
                                    }
                                }
                                // Same rule as albums: the first folder holding the song loses it,
                                // and an emptied folder is removed.
                                Map<String, List<SongDetailModel>> folderMap = AudioPlayerUtils.getSongByFolderMap();
                                if (folderMap != null) {
                                    Iterator<String> iterator = folderMap.keySet().iterator();
                                    while (iterator.hasNext()) {
                                        String folder = iterator.next();
                                        List<SongDetailModel> folderSongList = folderMap.get(folder);
                                        if (folderSongList != null && folderSongList.contains(model)) {
                                            folderSongList.remove(model);
                                            if (folderSongList.isEmpty()) iterator.remove();
                                            break;
                                        }
                                    }
                                }
                                // The song is also dropped from the full song list, the last
                                // selected list and the current playlist, each only when present.
                                List<SongDetailModel> allSongList = AudioPlayerUtils.getSongList();
                                if (allSongList != null) {
                                    if (allSongList.contains(model)) {
                                        allSongList.remove(model);
                                    }
                                }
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
            // True if at least one song was removed from the media store, even when others failed.
            return isDeletedSong;
        }

        @Override
        protected void onPostExecute(Boolean isDeletedSong) {
            // Runs on the UI thread after the background work, so adapter and dialog changes are
            // made here.
            if (isDeletedSong) {
                // playing song is deleted then change to next playing song.
                if (mDeletedSongList != null && mDeletedSongList.size() > 0) {
                    AudioPlayerUtils.v("Deleted Song List Size : " + mDeletedSongList.size());
                    boolean isDeletedSongPlayed = false;
                    // Scans every deleted song for the one currently playing; the id is cast to
                    // int before comparing.
                    for (int i = 0; i < mDeletedSongList.size(); i++) {
                        int deletedSongId = (int) mDeletedSongList.get(i).getSongId();
                        if (deletedSongId == PlayerConstants.PLAYED_SONG_ID) {
                            isDeletedSongPlayed = true;
                        }
                    }
                    if (isDeletedSongPlayed) {
                        // The playing song was removed from LAST_SELECTED_LIST, so the index may
                        // now be out of range; it restarts at 0 when the list has fewer than 2
                        // songs or the index is past the end, e.g. size 3 with SONG_NUMBER 3 gives
                        // 0.
                        if (PlayerConstants.LAST_SELECTED_LIST.size() < 2 || PlayerConstants.SONG_NUMBER >= PlayerConstants.LAST_SELECTED_LIST.size()) {
                            PlayerConstants.SONG_NUMBER = 0;
                        }
                        // Sends a fresh message to the song-change handler so playback moves to
                        // the song at SONG_NUMBER.
                        Message msg = PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage();
                        if (msg != null) {
                            PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                        }
                    }
                }
                // The artist name, the album id and the map entry are removed together so the
                // parallel lists stay aligned. The position captured when the row's dialog opened
                // is looked up again by name, since an earlier delete may have shifted the rows. An
                // artist that still holds a song whose delete failed is kept.
                if (deletePosition > -1 && mArtistMap.get(artistName).isEmpty()) {
                    deletePosition = mArtistList.indexOf(artistName);
                    mArtistMap.remove(artistName);
                    mArtistList.remove(deletePosition);
                    mAlbumIdList.remove(deletePosition);
                }
                // Rebinds all cells, so a kept artist shows its reduced count and a removed one
                // disappears.
                notifyDataSetChanged();
                String message = mActivity.getResources().getString(R.string.artist_delete_message);
                AudioPlayerUtils.showAlertDialog(mActivity, message);
            } else {
                // Shown when no song of the artist could be deleted; the grid and caches are left
                // unchanged.
                String message = mActivity.getResources().getString(R.string.artist_not_delete_message);
                AudioPlayerUtils.showAlertDialog(mActivity, message);
            }
        }
    }
}
