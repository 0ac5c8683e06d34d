/*
 * Shows the now-playing screen for the song at index SONG_NUMBER of
 * PlayerConstants.LAST_SELECTED_LIST: title, artist and album, album art, play/pause,
 * previous/next, shuffle, favorite, add-to-playlist and equalizer controls. onCreate builds the
 * views in initView and installs PlayerConstants.PROGRESSBAR_HANDLER, whose messages refresh the
 * time labels and seek bar; releasing the seek bar calls MusicService.seekTo. Playback buttons
 * forward to Controls. The static changeUI, updateUI and changeButton redraw from the shared
 * PlayerConstants state through static view fields, so they run without an activity reference.
 * Favorite and playlist actions write through DBUtils and report the result in custom dialogs.
 */
package pelberex.mp3player.musicplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pelberex.mp3player.musicplayer.control.Controls;
import pelberex.mp3player.musicplayer.model.PlayListNameModel;
import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.service.MusicService;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;
import pelberex.mp3player.musicplayer.utils.DBUtils;
import pelberex.mp3player.musicplayer.utils.PlayerConstants;

@SuppressWarnings("all")
@SuppressLint("DefaultLocale")
public class AudioPlayerActivity extends Activity implements OnClickListener {
    
    // Button
    private Button mBackBtn = null, mNextBtn = null, mEqualizerBtn = null,
            mAddPlaylistBtn = null, mShuffleBtn = null;
    
    // Static Button
    private static Button mPauseBtn = null, mPlayBtn = null,
            mAddFavoriteBtn = null;
    
    // Static Textview
    private static TextView mSongNameTV = null, mSongAlbumTV = null,
            mPlaySongBufferedTV = null, mPlaySongDurataionTV = null;
    
    // Equalizer
    private Dialog mEqualizerDialog = null;
    
    /**
     * The application context is stored here rather than the activity, so this static field keeps
     * no activity alive; anything that needs an activity window, such as dialogs and toasts, uses
     * AudioPlayerActivity.this instead.
     */
    private static Context mContext = null;
    
    // Layout
    private static RelativeLayout mSongPlayerRL = null;
    
    // Typeface
    private Typeface mTypeface = AudioPlayerUtils.getTextTypeFaceFont();
    
    // Linear Layout
    private LinearLayout mEqualizerLL = null;
    
    /**
     * Kept as a field so the row click handlers and the create-playlist save handler can dismiss
     * the picker after a song has been added.
     */
    private Dialog mPlayListDialog = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        // Must be set before initView, which passes it to getLastSelectorBG and which updateUI
        // later uses to load album art.
        mContext = getApplicationContext();
        initView();
    }

    /**
     * view initialization
     */
    private void initView() {
        
        // set page count to true
        AudioPlayerUtils.setPageCount(true);
        
        // Mapping view with its controller
        RelativeLayout playerRL = (RelativeLayout) findViewById(R.id.audio_player_relativelayout);
        // The background comes from AudioPlayerUtils.getLastSelectorBG, the same resource updateUI
        // falls back to for the art area when a song has no album art.
        playerRL.setBackgroundResource(AudioPlayerUtils
                .getLastSelectorBG(mContext));
        
        // Button
        mBackBtn = (Button) findViewById(R.id.player_back_button);
        // The pause and play buttons are static so the static changeButton can toggle them;
        // changeButton keeps exactly one of the two visible.
        mPauseBtn = (Button) findViewById(R.id.player_pause_button);
        mNextBtn = (Button) findViewById(R.id.player_next_button);
        mPlayBtn = (Button) findViewById(R.id.player_play_button);
        mEqualizerBtn = (Button) findViewById(R.id.equalizer_button);
        
        // check equalizer button visibility
        if (MusicService.getEqualizerLayout() != null) {
            
            // The equalizer button is shown only when the service's equalizer layout has children;
            // if the service returns no layout, the button keeps the visibility set in the XML
            // layout.
            int count = MusicService.getEqualizerLayout().getChildCount();
            
            if (count > 0) {
                
                mEqualizerBtn.setVisibility(View.VISIBLE);
            } else {
                
                mEqualizerBtn.setVisibility(View.GONE);
            }
        }
        mAddFavoriteBtn = (Button) findViewById(R.id.favorite_button);
        mAddPlaylistBtn = (Button) findViewById(R.id.add_playlist_button);
        mShuffleBtn = (Button) findViewById(R.id.shuffle_button);
        
        // The shuffle icon mirrors the shared SONG_SHUFFLE flag so it is correct when the screen
        // opens; onClick flips the flag and the icon together.
        if (PlayerConstants.SONG_SHUFFLE) {
            
            mShuffleBtn.setBackgroundResource(R.drawable.shuffle_on);
        } else {
            
            mShuffleBtn.setBackgroundResource(R.drawable.shuffle_off);
        }
        
        // BUtton set onclick listener
        mBackBtn.setOnClickListener(AudioPlayerActivity.this);
        mPauseBtn.setOnClickListener(AudioPlayerActivity.this);
        mNextBtn.setOnClickListener(AudioPlayerActivity.this);
        mPlayBtn.setOnClickListener(AudioPlayerActivity.this);
        mEqualizerBtn.setOnClickListener(AudioPlayerActivity.this);
        mAddFavoriteBtn.setOnClickListener(AudioPlayerActivity.this);
        mAddPlaylistBtn.setOnClickListener(AudioPlayerActivity.this);
        mShuffleBtn.setOnClickListener(AudioPlayerActivity.this);
        
        // This branch only ever sets the filled heart; a song that is not a favorite keeps the
        // icon defined in the layout. updateUI, by contrast, sets both states.
        if (PlayerConstants.LAST_SELECTED_LIST != null
                && PlayerConstants.LAST_SELECTED_LIST.size() > 0) {
            
            // A SONG_NUMBER of -1, or one past the end of the list, is treated as the first song
            // of the list, as in updateUI.
            if (PlayerConstants.SONG_NUMBER == -1
                    || PlayerConstants.SONG_NUMBER >= PlayerConstants.LAST_SELECTED_LIST.size()) {
                
                PlayerConstants.SONG_NUMBER = 0;
            }
            
            // Example: with three songs and SONG_NUMBER at 3, the check above has already reset it
            // to 0, so this reads the first song.
            SongDetailModel songDetailModel = PlayerConstants.LAST_SELECTED_LIST
                    .get(PlayerConstants.SONG_NUMBER);
            
            if (songDetailModel != null) {
                
                // get favorite song
                List<SongDetailModel> mSongDetailList = AudioPlayerUtils
                        .getFavoriteSongList();
                
                if (mSongDetailList != null && mSongDetailList.size() > 0) {
                    
                    // contains depends on SongDetailModel's equals, so the song counts as a
                    // favorite only if the favorites list holds an entry equal to it.
                    if (mSongDetailList.contains(songDetailModel)) {
                        
                        mAddFavoriteBtn
                                .setBackgroundResource(R.drawable.favorite_white_fill);
                    }
                }
            }
        }
        
        // set textview for SongName and AlbumName
        mSongNameTV = (TextView) findViewById(R.id.player_song_name_textview);
        mSongNameTV.setTypeface(mTypeface);
        mSongPlayerRL = (RelativeLayout) findViewById(R.id.song_image_relativelayout);
        mSongAlbumTV = (TextView) findViewById(R.id.player_artist_textview);
        mSongAlbumTV.setTypeface(mTypeface);
        
        // A TextView must be selected for marquee scrolling to run, so long titles and artist
        // lines can scroll when the layout sets marquee ellipsizing.
        mSongNameTV.setSelected(true);
        mSongAlbumTV.setSelected(true);
        
        // set Progress bar values
        final SeekBar songPB = (SeekBar) findViewById(R.id.player_song_progressbar);
        mPlaySongBufferedTV = (TextView) findViewById(R.id.player_song_current_duration_textview);
        mPlaySongBufferedTV.setTypeface(mTypeface);
        mPlaySongDurataionTV = (TextView) findViewById(R.id.player_song_total_duration_textview);
        mPlaySongDurataionTV.setTypeface(mTypeface);
        
        // Handler to update UI timer, progress bar etc,.
        PlayerConstants.PROGRESSBAR_HANDLER = new Handler() {
            
            // PROGRESSBAR_HANDLER is shared static state, so each new screen replaces the previous
            // handler, and progress messages reach the views of the screen created last.
            @Override
            public void handleMessage(Message msg) {
                
                // Senders must pass an Integer[] with at least three values. num[0] and num[1] are
                // formatted by getDuration into the current and total duration labels, and num[2]
                // is the seek bar position. Any other obj type fails this cast.
                Integer[] num = (Integer[]) msg.obj;
                
                mPlaySongBufferedTV
                        .setText(AudioPlayerUtils.getDuration(num[0]));
                mPlaySongDurataionTV
                        .setText(AudioPlayerUtils.getDuration(num[1]));
                
                songPB.setProgress(num[2]);
            }
        };
        
        // set seekbar change listener
        songPB.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Playback seeks only when the user releases the thumb, using the final progress;
                // onProgressChanged is left empty, so dragging alone does not move playback.
                MusicService.seekTo(seekBar.getProgress(), songPB);
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                
            }
        });
    }
    
    /**
     * Redraws the whole screen from shared state: updateUI handles song details, art and the
     * favorite icon, and changeButton handles the play/pause pair. If no screen has set the static
     * views, changeButton skips its work and updateUI catches and logs the failure.
     */
    public static void changeUI() {
        
        updateUI();
        changeButton();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        AudioPlayerUtils.v("onResume Called");

        // Song details are redrawn only while MusicService is running; the play/pause pair is
        // redrawn in either case from SONG_PAUSED.
        boolean isServiceRunning = AudioPlayerUtils.isServiceRunning(
                MusicService.class.getName(), mContext);
        
        if (isServiceRunning) {
            
            updateUI();
        }
        
        changeButton();
    }
    
    /**
     * play button visibility
     */
    public static void changeButton() {
        
        if (mPauseBtn != null && mPlayBtn != null) {
            
            // When SONG_PAUSED is true, Play is shown and Pause hidden, and the reverse otherwise,
            // so the visible button is always the action a press would take.
            if (PlayerConstants.SONG_PAUSED) {

                mPauseBtn.setVisibility(View.GONE);
                mPlayBtn.setVisibility(View.VISIBLE);
            } else {
                
                mPauseBtn.setVisibility(View.VISIBLE);
                mPlayBtn.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * update UI - Song name and artist album name
     */
    private static void updateUI() {
        
        try {
            
            // Out-of-range indexes wrap to the first song: -1 becomes 0, and with a list of 4
            // songs any index of 4 or more becomes 0. A null or empty list throws here or at get
            // and ends in the catch below, leaving the views unchanged.
            if (PlayerConstants.SONG_NUMBER == -1) {
                
                PlayerConstants.SONG_NUMBER = 0;
            }
            
            if (PlayerConstants.SONG_NUMBER >= PlayerConstants.LAST_SELECTED_LIST
                    .size()) {
                
                PlayerConstants.SONG_NUMBER = 0;
            }
            
            // Set Song Name and Album Name
            SongDetailModel songDetailModel = PlayerConstants.LAST_SELECTED_LIST
                    .get(PlayerConstants.SONG_NUMBER);
            
            if (songDetailModel != null) {
                
                String songName = songDetailModel.getSongTitle();
                String songArtist = songDetailModel.getSongArtist();
                String songAlbum = songDetailModel.getSongAlbum();
                
                mSongNameTV.setText(songName);
                // The second line joins artist and album with " - "; through string concatenation,
                // a null value prints as "null".
                mSongAlbumTV.setText(songArtist + " - " + songAlbum);
                
                int sAlbumId = songDetailModel.getSongAlbumId();
                
                // Art is looked up by album id; when no bitmap comes back, the area falls back to
                // the getLastSelectorBG resource.
                Bitmap bitmap = AudioPlayerUtils.getAudioPlayerAlbumart(
                        mContext, sAlbumId);

                // setBackground exists only from API 16 (Jelly Bean); older versions get the same
                // drawable through the deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    
                    if (bitmap != null) {

                        mSongPlayerRL.setBackground(new BitmapDrawable(
                                mContext.getResources(), bitmap));
                    } else {
                        
                        mSongPlayerRL
                                .setBackgroundResource(AudioPlayerUtils
                                        .getLastSelectorBG(mContext));
                    }
                } else {
                    if (bitmap != null) {
                        
                        mSongPlayerRL.setBackgroundDrawable(new BitmapDrawable(
                                mContext.getResources(), bitmap));
                    } else {
                        
                        mSongPlayerRL
                                .setBackgroundResource(AudioPlayerUtils
                                        .getLastSelectorBG(mContext));
                    }
                }
                
                // get favorite song
                List<SongDetailModel> mSongDetailList = AudioPlayerUtils
                        .getFavoriteSongList();
                
                // Unlike initView, every outcome here sets an icon, so moving from a favorite to a
                // non-favorite song clears the filled heart.
                if (mSongDetailList != null && mSongDetailList.size() > 0) {
                    
                    if (mSongDetailList.contains(songDetailModel)) {
                        
                        // Favorite Side
                        mAddFavoriteBtn
                                .setBackgroundResource(R.drawable.favorite_white_fill);
                    } else {
                        
                        // Favorite Side
                        mAddFavoriteBtn
                                .setBackgroundResource(R.drawable.favorite_white);
                    }
                } else {
                    
                    // Favorite Side
                    mAddFavoriteBtn
                            .setBackgroundResource(R.drawable.favorite_white);
                }
            }
        } catch (Exception e) {
            
            // Any failure while redrawing is only logged, so callers of changeUI and onResume
            // never see an exception from this method.
            AudioPlayerUtils.v("AudioPlayerActivity.updateUI.Exception : " + e.getMessage());
        }
    }
    
    @Override
    public void onClick(View v) {
        
        // One listener serves every button registered in initView and dispatches on the view id.
        switch (v.getId()) {
        
            case R.id.equalizer_button:
                
                // create equalizer dialog
                createEqualizerDialog();
                break;
            
            case R.id.shuffle_button:
                String message = "";
                
                // Flips the shared shuffle flag, then shows a toast and swaps the icon to match
                // the new state.
                if (PlayerConstants.SONG_SHUFFLE) {
                    
                    PlayerConstants.SONG_SHUFFLE = false;
                    
                    message = getResources().getString(R.string.shuffle_off);
                    Toast.makeText(AudioPlayerActivity.this, message,
                            Toast.LENGTH_LONG).show();
                    
                    mShuffleBtn.setBackgroundResource(R.drawable.shuffle_off);
                    
                } else {
                    
                    PlayerConstants.SONG_SHUFFLE = true;
                    
                    message = getResources().getString(R.string.shuffle_on);
                    Toast.makeText(AudioPlayerActivity.this, message,
                            Toast.LENGTH_LONG).show();
                    
                    mShuffleBtn.setBackgroundResource(R.drawable.shuffle_on);
                }
                break;
            
            case R.id.favorite_button:
                
                String favoriteMsg = "";
                
                // Adds the current song to favorites, treating a SONG_NUMBER of -1 as the first
                // song. A positive id from insertFavoriteSong means a new row and fills the heart;
                // any other value is reported as "already a favorite" and leaves the icon
                // unchanged.
                if (PlayerConstants.LAST_SELECTED_LIST != null
                        && PlayerConstants.LAST_SELECTED_LIST.size() > 0) {
                    
                    if (PlayerConstants.SONG_NUMBER == -1) {
                        
                        PlayerConstants.SONG_NUMBER = 0;
                    }
                    
                    SongDetailModel songDetailModel = PlayerConstants.LAST_SELECTED_LIST
                            .get(PlayerConstants.SONG_NUMBER);
                    
                    if (songDetailModel != null) {
                        
                        long songId = songDetailModel.getSongId();
                        
                        long insertedId = DBUtils.insertFavoriteSong(songId,
                                mContext);
                        
                        if (insertedId > 0) {
                            
                            favoriteMsg = getResources().getString(
                                    R.string.add_favorite_successfully);
                            Toast.makeText(AudioPlayerActivity.this,
                                    favoriteMsg, Toast.LENGTH_LONG).show();
                            
                            mAddFavoriteBtn
                                    .setBackgroundResource(R.drawable.favorite_white_fill);
                        } else {
                            
                            favoriteMsg = getResources().getString(
                                    R.string.song_exists_favorite);
                            Toast.makeText(AudioPlayerActivity.this,
                                    favoriteMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            
            case R.id.add_playlist_button:
                generateAddToPlayListDialog();
                break;
            
            // Previous, pause, play and next go through Controls with the application context.
            // These handlers do not touch the views themselves; play/pause visibility changes only
            // through changeButton.
            case R.id.player_back_button:
                Controls.previousControl(mContext);
                break;
            
            case R.id.player_pause_button:
                // The user-pause state is recorded on MusicService before pauseControl runs, so it
                // is already set when the pause is carried out.
                MusicService.sPlayerState = MusicService.PLAYER_STATE.PAUSE_BY_USER;
                Controls.pauseControl(mContext);
                break;
            
            case R.id.player_play_button:
                Controls.playControl(mContext);
                break;
            
            case R.id.player_next_button:
                Controls.nextControl(mContext);
                break;
            
            default:
                break;
        }
    }
    
    /**
     * create equalizer dialog
     */
    private void createEqualizerDialog() {
        
        // The dialog cannot be cancelled by back or by an outside touch. It closes only through
        // the close row, onPause or onDestroy, and each of these first removes the equalizer view.
        mEqualizerDialog = new Dialog(AudioPlayerActivity.this);
        mEqualizerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mEqualizerDialog.setContentView(R.layout.custom_equalizer_dialog);
        mEqualizerDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        mEqualizerDialog.setCanceledOnTouchOutside(false);
        mEqualizerDialog.setCancelable(false);
        mEqualizerDialog.show();
        
        TextView mTitleTV = (TextView) mEqualizerDialog
                .findViewById(R.id.title_textview);
        mTitleTV.setTypeface(mTypeface, Typeface.BOLD);
        
        TextView mCloseTV = (TextView) mEqualizerDialog
                .findViewById(R.id.close_textview);
        mCloseTV.setTypeface(mTypeface, Typeface.BOLD);
        
        if (!AudioPlayerUtils.isTablet(mContext)) {
            
            mTitleTV.setTextSize(15.0f);
            mCloseTV.setTextSize(15.0f);
        }
        
        mEqualizerLL = (LinearLayout) mEqualizerDialog
                .findViewById(R.id.equalizer_linearlayout);
        // The equalizer layout belongs to MusicService and is reused across dialogs. An Android
        // view can have only one parent, so it must be removed from mEqualizerLL before another
        // dialog adds it; otherwise addView throws IllegalStateException.
        mEqualizerLL.addView(MusicService.getEqualizerLayout());
        
        LinearLayout mCloseLL = (LinearLayout) mEqualizerDialog
                .findViewById(R.id.close_linearlayout);
        mCloseLL.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // Detaching first frees the shared equalizer layout to be added to the next
                // dialog.
                mEqualizerLL.removeAllViews();
                mEqualizerDialog.dismiss();
            }
        });
        
        mEqualizerDialog.show();
    }
    
    @Override
    public void onDestroy() {
        
        AudioPlayerUtils.v("onDestroy Called");
        super.onDestroy();
        
        // Performs the same cleanup as the close row, in case the activity ends while the
        // equalizer dialog is still open.
        if (mEqualizerDialog != null && mEqualizerDialog.isShowing()) {
            
            mEqualizerLL.removeAllViews();
            mEqualizerDialog.dismiss();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        // This class does not override onBackPressed, so Activity's default applies and finishes
        // the activity; the screen therefore closes whenever it is paused.
        onBackPressed();
        
        if (mEqualizerDialog != null && mEqualizerDialog.isShowing()) {
            
            mEqualizerLL.removeAllViews();
            mEqualizerDialog.dismiss();
        }
        
        AudioPlayerUtils.v("onPause Called");
    }
    
    /**
     * create add PlayList View
     */
    @SuppressLint("InflateParams")
    private void generateAddToPlayListDialog() {
        
        // Builds the picker in addedPlayListLL: first a create-playlist row with id -1, then one
        // row for each non-null playlist from getPlayListNameList. Unlike the equalizer dialog,
        // this one can be closed with back.
        mPlayListDialog = new Dialog(AudioPlayerActivity.this);
        mPlayListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPlayListDialog.setContentView(R.layout.custom_add_to_playlist_dialog);
        mPlayListDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        mPlayListDialog.setCanceledOnTouchOutside(false);
        mPlayListDialog.show();
        
        // initialize Interface
        LinearLayout mCloseLL = (LinearLayout) mPlayListDialog
                .findViewById(R.id.close_linearlayout);
        
        mCloseLL.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                mPlayListDialog.dismiss();
            }
        });
        
        String createPlayListRow = getResources().getString(R.string.create_playlist);
        
        // added createPlayListRow
        LinearLayout addedPlayListLL = (LinearLayout) mPlayListDialog
                .findViewById(R.id.add_playlist_linearlayout);
        // Id -1 marks the create-new row: addedPlayListRow shows an icon for it, and clicking it
        // opens the name dialog instead of inserting a song.
        addedPlayListRow(createPlayListRow, -1, addedPlayListLL);
        
        // get PlayListNameList
        List<PlayListNameModel> mPlayListNameList = AudioPlayerUtils
                .getPlayListNameList();
        
        if (mPlayListNameList != null && mPlayListNameList.size() > 0) {
            
            for (int i = 0; i < mPlayListNameList.size(); i++) {
                
                PlayListNameModel mPlayListNameModel = mPlayListNameList.get(i);
                
                if (mPlayListNameModel != null) {
                    
                    String playListName = mPlayListNameModel.getPlaylistName();
                    // The int id widens to addedPlayListRow's long parameter.
                    int playListFolderId = mPlayListNameModel.getPlaylistId();
                    
                    addedPlayListRow(playListName, playListFolderId,
                            addedPlayListLL);
                }
            }
        }
    }
    
    /**
     * added playlist name in row layout
     *
     * @param playListName
     *            : get playlist name add row view
     */
    @SuppressLint("InflateParams")
    private void addedPlayListRow(String playListName, final long playlistId,
            final LinearLayout addedPlayListLL) {
        
        // Inflates one row, wires its click and appends it to addedPlayListLL. Rows appear in call
        // order, so the create row stays at the top.
        final LinearLayout itemLayout = (LinearLayout) View.inflate(
                AudioPlayerActivity.this,
                R.layout.custom_created_playlist_dialog_row, null);
        
        TextView mPlayListNameTV = (TextView) itemLayout
                .findViewById(R.id.playlist_name_textview);
        mPlayListNameTV.setText(playListName);
        mPlayListNameTV.setTextSize(20.0f);
        // Because playlistId is a long, the tag is boxed as a Long; the click handler's cast to
        // Long depends on this.
        mPlayListNameTV.setTag(playlistId);
        
        ImageView mIconIV = (ImageView) itemLayout
                .findViewById(R.id.icon_imageview);
        
        if (playlistId == -1) {
            
            mIconIV.setVisibility(View.VISIBLE);
        } else {
            
            mIconIV.setVisibility(View.GONE);
        }
        
        itemLayout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                TextView mPlayListNameTV = (TextView) itemLayout
                        .findViewById(R.id.playlist_name_textview);
                
                long folderId = (Long) mPlayListNameTV.getTag();
                
                if (folderId == -1) {
                    
                    // generate playlist folder dialog
                    createPlayListFolderDialog(addedPlayListLL);
                } else {

                    // Clamps the index the same way updateUI does: -1, or any index past the end
                    // of the list, becomes 0. The size check below then guards against an empty
                    // list.
                    if (PlayerConstants.SONG_NUMBER == -1) {

                        PlayerConstants.SONG_NUMBER = 0;
                    }

                    if (PlayerConstants.SONG_NUMBER >= PlayerConstants.LAST_SELECTED_LIST
                        .size()) {

                        PlayerConstants.SONG_NUMBER = 0;
                    }

                    if (PlayerConstants.LAST_SELECTED_LIST.size() > 0) {

                        SongDetailModel songDetailModel = PlayerConstants.LAST_SELECTED_LIST
                            .get(PlayerConstants.SONG_NUMBER);

                        if (songDetailModel != null) {

                            long songId = songDetailModel.getSongId();

                            // The playlist id is passed as a string. A return of 0 means the song
                            // is already in that playlist, and any other value counts as added. In
                            // both cases the picker closes and a message dialog reports the
                            // outcome.
                            long insertedId = DBUtils.insertPlayListSong(
                                songId, folderId + "", mContext);

                            if (insertedId == 0) {

                                mPlayListDialog.dismiss();
                                showAlertDialog(getResources()
                                    .getString(R.string.song_exists_message));
                            } else {

                                mPlayListDialog.dismiss();
                                showAlertDialog(getResources()
                                    .getString(R.string.song_added_message));
                            }
                        }
                    }
                }
            }
        });
        addedPlayListLL.addView(itemLayout);
    }
    
    /**
     * create playlist folder dialog
     *
     * @param addedPlayListLL
     *            : get linearlayout view
     */
    private void createPlayListFolderDialog(
            final LinearLayout addedPlayListLL) {
        
        // Asks for the name of a new playlist. Cancel closes only this dialog and leaves the
        // picker open beneath it; outside touches do not close it.
        final Dialog createPlaylistDialog = new Dialog(AudioPlayerActivity.this);
        createPlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        createPlaylistDialog
                .setContentView(R.layout.custom_create_playlist_folder_dialog);
        createPlaylistDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        createPlaylistDialog.setCanceledOnTouchOutside(false);
        createPlaylistDialog.show();
        
        final EditText mFolderNameET = (EditText) createPlaylistDialog
                .findViewById(R.id.folder_name_edittext);
        
        Button mSaveButton = (Button) createPlaylistDialog.findViewById(R.id.save_button);
        
        Button mCancelBtn = (Button) createPlaylistDialog.findViewById(R.id.cancel_button);
        
        mCancelBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                createPlaylistDialog.dismiss();
            }
        });
        
        // Save Button
        mSaveButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // The name is taken exactly as typed, with no trimming or check here;
                // DBUtils.insertPlayListName decides whether it is accepted.
                String playlistFolderName = mFolderNameET.getText().toString();
                
                int inseretdPlaylistId = DBUtils.insertPlayListName(
                        playlistFolderName, mContext);
                
                // A positive id means the playlist was created; any other value is reported as a
                // name that already exists.
                if (inseretdPlaylistId > 0) {
                    
                    // get PlayListNameList
                    List<PlayListNameModel> mPlayListNameList = AudioPlayerUtils
                            .getPlayListNameList();
                    
                    if (mPlayListNameList == null) {
                        
                        mPlayListNameList = new ArrayList<PlayListNameModel>();
                    }
                    
                    // The new playlist is appended to the cached name list, which is created if
                    // none exists, and stored back through updatePlayListNameList so the next
                    // picker built by generateAddToPlayListDialog lists it.
                    PlayListNameModel mPlayListNameModel = new PlayListNameModel(
                            inseretdPlaylistId, playlistFolderName);
                    
                    mPlayListNameList.add(mPlayListNameModel);
                    
                    // update playlist name list
                    AudioPlayerUtils.updatePlayListNameList(mPlayListNameList);

                    // The current song goes straight into the new playlist. Both dialogs close and
                    // the added message appears only when the insert returns a positive id;
                    // otherwise, or when the song list is empty, both dialogs stay open.
                    if (PlayerConstants.SONG_NUMBER == -1) {

                        PlayerConstants.SONG_NUMBER = 0;
                    }

                    if (PlayerConstants.LAST_SELECTED_LIST.size() > 0) {

                        SongDetailModel songDetailModel = PlayerConstants.LAST_SELECTED_LIST
                            .get(PlayerConstants.SONG_NUMBER);
                        
                        if (songDetailModel != null) {
                            
                            long songId = songDetailModel.getSongId();
                            
                            long insertedId = DBUtils.insertPlayListSong(
                                songId, inseretdPlaylistId + "", mContext);
                            
                            if (insertedId > 0) {

                                createPlaylistDialog.dismiss();
                                mPlayListDialog.dismiss();
                                showAlertDialog(getResources()
                                        .getString(R.string.song_added_message));
                            }
                        }
                    }
                } else {
                    
                    // On failure only the name dialog closes; the picker stays open so the user
                    // can choose another playlist.
                    createPlaylistDialog.dismiss();
                    showAlertDialog(getResources().getString(
                            R.string.playlist_exists_message));
                }
            }
        });
        createPlaylistDialog.show();
    }
    
    /**
     * show alert message
     */
    private void showAlertDialog(String message) {
        
        // Message dialog with a single button, used for every playlist result; outside touches do
        // not close it, and OK dismisses it.
        final Dialog dialog = new Dialog(AudioPlayerActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        
        TextView mErrorMessageTV = (TextView) dialog
                .findViewById(R.id.alert_message_textview);
        
        Button mOkBtn = (Button) dialog.findViewById(R.id.ok_button);
        
        mErrorMessageTV.setText(message);
        
        mOkBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
