/*
 * Hosts the player screen: a fragment container, a custom action bar, and a bottom bar with song
 * title, album art, times, seek bar and play, pause, previous and next buttons. The views live in
 * static fields, so other code can call the static methods updateUI, changeButton, changeUI and
 * the title and icon setters without holding the activity. Those calls only reach the views once
 * onCreate has run initView. Song state is read from PlayerConstants, which onStart may refill
 * from saved values, and onResume reloads any missing lists, refreshes the bar and installs the
 * handler that receives progress updates. Button taps either drive Controls on a running
 * MusicService or start the service first.
 */
package pelberex.mp3player.musicplayer;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sbstrm.appirater.Appirater;

import java.util.List;

import pelberex.mp3player.musicplayer.control.Controls;
import pelberex.mp3player.musicplayer.fragment.AlbumSongFragment;
import pelberex.mp3player.musicplayer.fragment.AllSongFragment;
import pelberex.mp3player.musicplayer.fragment.ArtistSongFragment;
import pelberex.mp3player.musicplayer.fragment.FavoriteSongFragment;
import pelberex.mp3player.musicplayer.fragment.FolderSongFragment;
import pelberex.mp3player.musicplayer.fragment.HomeFragment;
import pelberex.mp3player.musicplayer.fragment.MenuFragment;
import pelberex.mp3player.musicplayer.fragment.PlayListSongFragment;
import pelberex.mp3player.musicplayer.fragment.RecentPlaySongFragment;
import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.service.MusicService;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;
import pelberex.mp3player.musicplayer.utils.DBUtils;
import pelberex.mp3player.musicplayer.utils.PlayerConstants;

/**
 * This is the Home main activity which serves as a parent of the application. All the
 * fragments are placed inside the activity and as per user interaction user is navigated
 * from one screen to other screen.
 *
 */
public class HomeActivity extends FragmentActivity implements
        View.OnClickListener {
    /**
     * Held statically so the static update methods can reach them; they stay null until initView
     * assigns them, and each new instance of the activity overwrites them.
     */
    private static TextView sPlaySongNameTV = null, sPlaySongBufferedTV = null, sPlaySongDurataionTV = null, sTitleTV = null;
    private static ImageView sPlaySongAlbumIV = null;
    private static Button sBtnPlay, sBtnPause, sBtnNext, sBtnPrevious;
    /**
     * Application context, not the activity, used by the static methods for resources, theme
     * lookups and service checks.
     */
    private static Context sContext = null;
    private static RelativeLayout sMainRL = null;
    private static SeekBar mSeekBar = null;
    private static LinearLayout mMenuLL = null, mCancelLL = null;
    /**
     * Interstitial created in setUpAdvertisement; its listener shows it as soon as a load
     * finishes, and loads are triggered from onUserInteraction.
     */
    private InterstitialAd mInterstitial = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar feature has to be requested before setContentView, because the window
        // rejects feature requests after content is set; initView relies on getActionBar returning
        // this bar.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_home);
        Appirater.appLaunched(this);
        // The static context is set before initView because initView reads it for the saved theme
        // backgrounds and the tablet check.
        AudioPlayerUtils.setActivity(this);
        sContext = getApplicationContext();
        initView(savedInstanceState);
    }

    /**
     * This method is used to initialize all the application components.
     *
     * @param savedInstanceState
     */
    private void initView(Bundle savedInstanceState) {
        setUpAdvertisement();
        // Restores the last chosen theme, a drawable resource id kept by AudioPlayerUtils, onto
        // the root layout; updateBackgroundTheme repeats this later.
        int currentBG = AudioPlayerUtils.getLastSelectorBG(sContext);
        sMainRL = (RelativeLayout) findViewById(R.id.main_relativelayout);
        sMainRL.setBackgroundResource(currentBG);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.custom_actionbar);
        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM replaces every display flag set above,
        // so the bar shows just the custom view.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        int currentActionbarBG = AudioPlayerUtils
                .getLastSelectorActionbarBG(sContext);
        actionBar.setBackgroundDrawable(getResources().getDrawable(
                currentActionbarBG));

        RelativeLayout itemLayout = (RelativeLayout) findViewById(R.id.custom_main_relativelayout);
        itemLayout.setBackgroundColor(getResources().getColor(
                R.color.action_bar_transparant));

        sPlaySongNameTV = (TextView) findViewById(R.id.song_name_textview);
        sPlaySongAlbumIV = (ImageView) findViewById(R.id.song_imageview);
        sPlaySongBufferedTV = (TextView) findViewById(R.id.song_current_duration_textview);
        sPlaySongDurataionTV = (TextView) findViewById(R.id.song_total_duration_textview);

        mSeekBar = (SeekBar) findViewById(R.id.song_seekbar);
        sBtnPause = (Button) findViewById(R.id.pause_button);
        sBtnPlay = (Button) findViewById(R.id.play_button);
        sBtnNext = (Button) findViewById(R.id.next_button);
        sBtnPrevious = (Button) findViewById(R.id.previous_button);

        sBtnPlay.setOnClickListener(this);
        sBtnPause.setOnClickListener(this);
        sBtnNext.setOnClickListener(this);
        sBtnPrevious.setOnClickListener(this);
        sPlaySongAlbumIV.setOnClickListener(this);

        mMenuLL = (LinearLayout) findViewById(R.id.menu_icon_linearlayout);
        mMenuLL.setOnClickListener(this);

        mCancelLL = (LinearLayout) findViewById(R.id.cancel_icon_linearlayout);
        mCancelLL.setOnClickListener(this);

        sTitleTV = (TextView) findViewById(R.id.title_textview);
        sTitleTV.setTypeface(null, Typeface.BOLD);
        if (AudioPlayerUtils.isTablet(sContext))
            sTitleTV.setTextSize(25);

        // Runs only on a fresh start: after recreation the fragment manager restores its fragments
        // itself, and adding HomeFragment again would stack a second copy. The tag HomeFragment is
        // what onClick looks up to decide whether the menu may open.
        if (savedInstanceState == null) {
            Fragment fragment = new HomeFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.from_up, R.anim.from_down);
            ft.add(R.id.main_fragment_container, fragment, "HomeFragment");
            // This commit goes through even if the activity state was already saved, dropping the
            // transaction from saved state instead of throwing.
            ft.commitAllowingStateLoss();
        }

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger is lifted, passing the bar's progress and the bar
                // itself to MusicService; changes made while dragging are not acted on.
                MusicService.seekTo(seekBar.getProgress(), mSeekBar);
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

    @Override
    public void onStart() {
        super.onStart();
        // Restores the saved list only when the shared list exists but is empty; a null list is
        // left as it is. A saved position at or past the end of the list falls back to 0 (size 5,
        // saved 5 gives 0). The song is marked paused so that restoring does not count as playing.
        if (PlayerConstants.LAST_SELECTED_LIST != null
                && PlayerConstants.LAST_SELECTED_LIST.size() == 0) {
            List<SongDetailModel> songList = AudioPlayerUtils
                    .getLastSelectedList(sContext);
            if (songList != null) {
                PlayerConstants.LAST_SELECTED_LIST = songList;
                int lastSelected = AudioPlayerUtils.getLastSongPosition(sContext);
                if (lastSelected >= PlayerConstants.LAST_SELECTED_LIST.size())
                    lastSelected = 0;

                PlayerConstants.SONG_NUMBER = lastSelected;
                PlayerConstants.SONG_PAUSED = true;
            }
        }

    }

    /**
     * Builds the interstitial and loads the banner at ad_view. The banner is made visible when
     * opened and hidden when loading fails. Because the interstitial listener shows the ad on
     * every completed load, calling loadAd on it is what puts it on screen.
     */
    private void setUpAdvertisement() {
        mInterstitial = new InterstitialAd(getApplicationContext());
        mInterstitial.setAdUnitId(getResources().getString(
                R.string.interstitial_key));

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("")
                .build();
        final AdView adView = (AdView) findViewById(R.id.ad_view);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });

        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitial.isLoaded())
                    mInterstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int error) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayerUtils.v("onDestroy Called");
        // Reports the destroy to MainApplication, then closes the database through DBUtils.
        MainApplication.activityDestroy();
        DBUtils.closeDB();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to MainApplication; onResume reports the matching resume.
        MainApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.activityResumed();
        AudioPlayerUtils.v("onResume Called");

        // Each cached list is reloaded only when it is null. Here the song list is loaded with a
        // null file path, while the splash loader passes the path of a viewed file. The size logs
        // at the end of this method call size() on all five, so they rely on these loads leaving
        // non-null values.
        if (AudioPlayerUtils.getSongList() == null)
            AudioPlayerUtils.setSongList(HomeActivity.this, null);

        if (AudioPlayerUtils.getFavoriteSongList() == null)
            AudioPlayerUtils.setFavoriteSongList(getApplicationContext());

        if (AudioPlayerUtils.getPlayListNameList() == null)
            AudioPlayerUtils.setPlayListNameList(getApplicationContext());

        if (AudioPlayerUtils.getPlayListSongMap() == null)
            AudioPlayerUtils.setPlayListSongMap(getApplicationContext());

        if (AudioPlayerUtils.getRecentSongList() == null)
            AudioPlayerUtils.setRecentSongList(getApplicationContext());

        try {
            boolean isServiceRunning = AudioPlayerUtils.isServiceRunning(
                    MusicService.class.getName(), sContext);
            // The bar is refreshed when the service runs, or when it does not but a song list
            // exists.
            if (isServiceRunning)
                updateUI();
            else if (PlayerConstants.LAST_SELECTED_LIST != null)
                updateUI();

            // Installed anew on every resume, bound to the current views. Each message must carry
            // an Integer array of at least three values: elapsed and total time in the units
            // getDuration formats, then the seek bar progress.
            PlayerConstants.PROGRESSBAR_HANDLER = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Integer[] values = (Integer[]) msg.obj;
                    sPlaySongBufferedTV.setText(AudioPlayerUtils.getDuration(values[0]));
                    sPlaySongDurataionTV.setText(AudioPlayerUtils.getDuration(values[1]));
                    mSeekBar.setProgress(values[2]);
                }
            };
        } catch (Exception e) {
        }
        // Runs after the lists are ready, so the play or pause button and every fragment adapter
        // reflect SONG_PAUSED.
        changeButton();
        AudioPlayerUtils.v("onResume.AudioPlayerUtils.getSongList() : "
                + AudioPlayerUtils.getSongList().size());
        AudioPlayerUtils.v("onResume.AudioPlayerUtils.getFavoriteSongList() : "
                + AudioPlayerUtils.getFavoriteSongList().size());
        AudioPlayerUtils.v("onResume.AudioPlayerUtils.getPlayListNameList() : "
                + AudioPlayerUtils.getPlayListNameList().size());
        AudioPlayerUtils.v("onResume.AudioPlayerUtils.getPlayListSongMap() : "
                + AudioPlayerUtils.getPlayListSongMap().size());
        AudioPlayerUtils.v("onResume.AudioPlayerUtils.getRecentSongList() : "
                + AudioPlayerUtils.getRecentSongList().size());
    }

    /**
     * This method is used to update the one of the home page's song related information.
     * Text like song name, artist information and song time is updated in
     * the activity.
     */
    public static void updateUI() {
        // Reads the current song from PlayerConstants and fills the bottom bar. A SONG_NUMBER of
        // -1, or one at or past the end of the list, becomes 0, so with 3 songs and SONG_NUMBER 7
        // the first song is shown. An empty list leaves the bar unchanged. Any exception,
        // including a null list or views not yet assigned, is logged and swallowed.
        try {
            if (PlayerConstants.SONG_NUMBER == -1)
                PlayerConstants.SONG_NUMBER = 0;
            if (PlayerConstants.LAST_SELECTED_LIST.size() > 0) {
                if (PlayerConstants.SONG_NUMBER >= PlayerConstants.LAST_SELECTED_LIST
                        .size())
                    PlayerConstants.SONG_NUMBER = 0;

                SongDetailModel songData = PlayerConstants.LAST_SELECTED_LIST
                        .get(PlayerConstants.SONG_NUMBER);
                sPlaySongNameTV.setText(songData.getSongTitle() + " - "
                        + songData.getSongArtist());
                // Progress restarts at 0 and elapsed time at 00:00; the progress handler
                // overwrites them once updates arrive.
                mSeekBar.setProgress(0);
                sPlaySongBufferedTV.setText("00:00");
                sPlaySongDurataionTV.setText(songData.getSongDuration());

                // Records the shown song's id in AudioPlayerUtils as the current song.
                AudioPlayerUtils.setCurrentPlaySongId(songData.getSongId());
                Bitmap albumArt = AudioPlayerUtils.getAlbumart(sContext,
                        songData.getSongAlbumId());
                // View.setBackground exists only from Jelly Bean on, so older releases use
                // setBackgroundDrawable. Both branches fall back to default_album_identify when no
                // album art is returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (albumArt != null)
                        sPlaySongAlbumIV.setBackground(new BitmapDrawable(sContext
                                .getResources(), albumArt));
                    else
                        sPlaySongAlbumIV
                                .setBackground(sContext
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.default_album_identify));
                } else {
                    if (albumArt != null)
                        sPlaySongAlbumIV.setBackgroundDrawable(new BitmapDrawable(
                                sContext.getResources(), albumArt));
                    else
                        sPlaySongAlbumIV
                                .setBackgroundDrawable(sContext
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.default_album_identify));
                }
            }
        } catch (Exception e) {
            AudioPlayerUtils.v("MainActivity.updateUI.Exception : "
                    + e.getMessage());
        }
    }

    /**
     * This method is used to change the button(Set a single layout for two button like
     * PLAY-PAUSE button) state when the song is changed(like, if song is in pause state and
     * user clicked on PAUSE button, song should be started and display PAUSE button).
     */
    public static void changeButton() {
        // The null check lets this run before initView has assigned the buttons. SONG_PAUSED true
        // shows play; false shows pause.
        if (sBtnPause != null && sBtnPlay != null) {
            if (PlayerConstants.SONG_PAUSED) {
                sBtnPause.setVisibility(View.GONE);
                sBtnPlay.setVisibility(View.VISIBLE);
            } else {
                sBtnPause.setVisibility(View.VISIBLE);
                sBtnPlay.setVisibility(View.GONE);
            }
        }
        // Each fragment's static updateAdapter is called regardless of which fragment is on
        // screen.
        AllSongFragment.updateAdapter();
        AlbumSongFragment.updateAdapter();
        FavoriteSongFragment.updateAdapter();
        PlayListSongFragment.updateAdapter();
        ArtistSongFragment.updateAdapter();
        RecentPlaySongFragment.updateAdapter();
        FolderSongFragment.updateAdapter();
    }

    /**
     * Refreshes the song details first, then the button and adapters, so both use the same
     * SONG_NUMBER and SONG_PAUSED.
     */
    public static void changeUI() {
        updateUI();
        changeButton();
    }

    @Override
    public void onClick(View v) {
        // Checked once per click and reused by every branch below.
        boolean isServiceRunning = AudioPlayerUtils.isServiceRunning(
                MusicService.class.getName(), sContext);

        Intent i = null;
        switch (v.getId()) {
            case R.id.song_imageview:
                // The full player screen opens only while the service runs; otherwise the tap does
                // nothing.
                if (isServiceRunning) {
                    i = new Intent(HomeActivity.this,
                            AudioPlayerActivity.class);
                    this.startActivity(i);
                }
                break;

            case R.id.previous_button:
                if (isServiceRunning) {
                    Controls.previousControl(sContext);
                } else {
                    // startService returns before the service is created, because creation is
                    // posted to this same main thread, so previousControl is sent straight after
                    // the request.
                    i = new Intent(sContext, MusicService.class);
                    sContext.startService(i);
                    Controls.previousControl(sContext);
                }
                break;

            case R.id.play_button:
                SharedPreferences.Editor editor = PreferenceManager
                        .getDefaultSharedPreferences(sContext).edit();
                // The play button stores from_user as false and the pause button stores it as
                // true; clear() removes every other key in the default preferences first.
                editor.clear();
                editor.putBoolean("from_user", false);
                editor.commit();

                MediaPlayer mediaPlayer = MusicService.getMediaPlayer();
                // With a running service and a player, the play control resumes playback.
                // Otherwise, if a song list exists, the service is started, SONG_PAUSED is set
                // false and the pause button shows at once. With no player and no list, nothing
                // happens.
                if (isServiceRunning && mediaPlayer != null) {
                    Controls.playControl(sContext);
                } else if (PlayerConstants.LAST_SELECTED_LIST != null
                        && PlayerConstants.LAST_SELECTED_LIST.size() > 0) {
                    i = new Intent(sContext, MusicService.class);
                    sContext.startService(i);
                    PlayerConstants.SONG_PAUSED = false;
                    changeButton();
                }
                break;

            case R.id.pause_button:
                if (isServiceRunning) {
                    SharedPreferences.Editor editor1 = PreferenceManager
                            .getDefaultSharedPreferences(sContext).edit();
                    editor1.clear();
                    editor1.putBoolean("from_user", true);
                    editor1.commit();
                    Controls.pauseControl(sContext);
                    // Marks the pause as made by the user in the service's static state; done only
                    // while the service runs.
                    MusicService.sPlayerState = MusicService.PLAYER_STATE.PAUSE_BY_USER;
                }
                break;

            case R.id.next_button:
                if (isServiceRunning) {
                    Controls.nextControl(sContext);
                } else {
                    i = new Intent(sContext, MusicService.class);
                    sContext.startService(i);
                    Controls.nextControl(sContext);
                }
                break;

            case R.id.menu_icon_linearlayout:
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment homeFragment = fragmentManager
                        .findFragmentByTag("HomeFragment");
                // The menu toggles only when HomeFragment is still held by the manager but not
                // visible, that is, when another screen has replaced it. An open MenuFragment is
                // closed by popping the back stack. Otherwise it replaces the current fragment and
                // is pushed onto the back stack, so back or cancel returns to that screen.
                if (homeFragment != null && !homeFragment.isVisible()) {
                    Fragment fragment = fragmentManager
                            .findFragmentByTag("MenuFragment");
                    if (fragment != null) {
                        fragmentManager.popBackStack();
                    } else {
                        fragment = new MenuFragment();
                        FragmentTransaction ft = fragmentManager
                                .beginTransaction();
                        ft.setCustomAnimations(R.anim.from_up,
                                R.anim.from_down);
                        ft.replace(R.id.main_fragment_container, fragment,
                                "MenuFragment");
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }
                break;

            case R.id.cancel_icon_linearlayout:
                fragmentManager = getSupportFragmentManager();
                Fragment fragment = fragmentManager
                        .findFragmentByTag("MenuFragment");
                // Pops the top back stack entry, where the menu was pushed by addToBackStack;
                // nothing happens if no MenuFragment is found.
                if (fragment != null) {
                    fragmentManager.popBackStack();
                }
                break;
        }
    }

    /**
     * This method is used to set the menu icon visibilty according to the menu
     * icon presence in action bar.
     *
     * @param isVisible(holds the boolean value for the
     *                           menu icon visible or invisible)
     */
    public static void setMenuIconVisibility(boolean isVisible) {
        // True shows menu and hides cancel, false does the reverse, so exactly one of the two
        // icons is shown.
        if (isVisible) {
            mMenuLL.setVisibility(View.VISIBLE);
            mCancelLL.setVisibility(View.GONE);
        } else {
            mMenuLL.setVisibility(View.GONE);
            mCancelLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method is used to set the menu icon visibilty according to
     * the home icon presence in action bar.
     *
     * @param isVisible(holds the boolean value for the
     *                           home icon visible or invisible)
     */
    public static void setHomeScreenIconVisibility(boolean isVisible) {
        // Unlike setMenuIconVisibility, false hides both icons.
        if (isVisible) {
            mMenuLL.setVisibility(View.VISIBLE);
            mCancelLL.setVisibility(View.GONE);
        } else {
            mMenuLL.setVisibility(View.GONE);
            mCancelLL.setVisibility(View.GONE);
        }
    }

    /**
     * This method is used to change the text of the action bar.
     *
     * @param currentTitle(action bar text)
     */
    public static void setPageTitle(String currentTitle) {
        // Works only after initView; until then sTitleTV is null.
        sTitleTV.setText(currentTitle);
    }

    /**
     * This method is used to update the background of the main layout with the last selected theme.
     */
    public static void updateBackgroundTheme() {
        // Re-reads the saved theme, so the new choice must be stored before this is called.
        sMainRL.setBackgroundResource(AudioPlayerUtils
                .getLastSelectorBG(sContext));
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Paces interstitials by the page count. After a splash launch, the first interaction with
        // a count above 1 loads an ad once and clears the splash flag: flag set and count 2 loads
        // one. After that, a count above 20 loads one and calls setPageCount(false): flag clear
        // and count 21 loads one. Loading shows the ad through the listener set in
        // setUpAdvertisement.
        int count = AudioPlayerUtils.getPageCount();
        AudioPlayerUtils.v("Counter : " + count);
        if (count > 1 && AudioPlayerUtils.sFromSplashActivty) {
            AudioPlayerUtils.sFromSplashActivty = false;
            if (mInterstitial != null)
                mInterstitial.loadAd(new AdRequest.Builder().build());
        } else if (count > 20) {
            if (mInterstitial != null)
                mInterstitial.loadAd(new AdRequest.Builder().build());
            AudioPlayerUtils.setPageCount(false);
        }
    }

    /**
     * This method is used to switch from one fragment to other fragment.
     *
     * @param fragment(holds the fragment)
     * @param title(like
     *                   headers for the fragment and for now it is not used)
     * @param isBackStack(holds the boolean value for the fragment added to the back stack)
     * @param fragmentTag(holds the current fragment tag)
     */
    public void switchFragment(Fragment fragment, String title,
                               boolean isBackStack, String fragmentTag) {
        // Replaces whatever is in the container and tags the new fragment, which is how onClick
        // finds HomeFragment and MenuFragment. With isBackStack true, back returns to the replaced
        // fragment.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.from_up, R.anim.from_down);
        ft.replace(R.id.main_fragment_container, fragment, fragmentTag);
        if (isBackStack)
            ft.addToBackStack(null);
        // Unlike the first commit in initView, commit throws if the activity state has already
        // been saved.
        ft.commit();
    }
}
