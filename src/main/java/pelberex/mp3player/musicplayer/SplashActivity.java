/*
 * Shows the splash layout while a background task loads the song library and the favorite,
 * playlist and recent lists, using the path of a file if the app was opened to view one. When
 * loading succeeds, it restores the last list and song position into PlayerConstants. It then
 * starts MusicService, or signals or restarts one already running, and marks the song as not
 * paused. HomeActivity is opened and the splash closed whether or not loading succeeded.
 */
package pelberex.mp3player.musicplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import java.util.List;

import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.service.ClearDataService;
import pelberex.mp3player.musicplayer.service.MusicService;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;
import pelberex.mp3player.musicplayer.utils.PlayerConstants;

/**
 * This is the first activity switches to HomeActivity when the required components are loaded.
 *
 */
public class SplashActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read by HomeActivity.onUserInteraction to load one interstitial early after a splash
        // launch.
        AudioPlayerUtils.sFromSplashActivty = true;
        startService(new Intent(getApplicationContext(), ClearDataService.class));
        // Fonts are set before the layout below is inflated.
        AudioPlayerUtils.overrideFont(getApplicationContext(), "SERIF", "Verdana.ttf");
        AudioPlayerUtils.setTextTypeFaceFont(SplashActivity.this);
        setContentView(R.layout.activity_splash);
        new SongLoaderTask().execute();
    }

    /**
     * This AsyncTask is used to load all the songs and the music
     * service starts if not running.
     *
     */
    class SongLoaderTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // Stays empty unless the activity was started with ACTION_VIEW and a URI that has a
            // path; that path is handed to setSongList.
            String filePath = "";
            if (getIntent() != null) {
                String action = getIntent().getAction();
                if (action != null && action.equals(Intent.ACTION_VIEW)) {
                    Intent intent = getIntent();
                    if (intent != null) {
                        if (intent.getData() != null) {
                            String data = intent.getData().getPath();
                            if (data != null) {
                                filePath = data;
                                AudioPlayerUtils.v("Song Path : " + filePath);
                            }
                        }
                    }
                }
            }

            // Only this result decides whether onPostExecute restores state and touches the
            // service; the other four lists are loaded either way.
            boolean result = AudioPlayerUtils.setSongList(SplashActivity.this,
                    filePath);

            AudioPlayerUtils.setFavoriteSongList(getApplicationContext());
            AudioPlayerUtils.setPlayListNameList(getApplicationContext());
            AudioPlayerUtils.setPlayListSongMap(getApplicationContext());
            AudioPlayerUtils.setRecentSongList(getApplicationContext());

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On failure or cancellation only the navigation at the end runs.
            if (!isCancelled() && result) {
                List<SongDetailModel> songList = AudioPlayerUtils
                        .getLastSelectedList(getApplicationContext());
                if (songList != null) {
                    PlayerConstants.LAST_SELECTED_LIST = songList;
                    int lastSelected = AudioPlayerUtils
                            .getLastSongPosition(getApplicationContext());
                    AudioPlayerUtils.v("last Selected No : " + lastSelected);
                    // Same fallback as HomeActivity.onStart: a saved position at or past the end
                    // of the list becomes 0.
                    if (lastSelected >= PlayerConstants.LAST_SELECTED_LIST.size())
                        lastSelected = 0;

                    PlayerConstants.SONG_NUMBER = lastSelected;
                    PlayerConstants.SONG_PAUSED = true;
                }

                boolean isServiceRunning = AudioPlayerUtils.isServiceRunning(
                        MusicService.class.getName(), getApplicationContext());
                AudioPlayerUtils.v("Is Service Running: " + isServiceRunning);
                // A stopped service is started. A running one is sent an empty message on
                // SONG_CHANGE_HANDLER, or is stopped and started again when there is no handler or
                // no message could be obtained.
                if (!isServiceRunning) {
                    Intent i = new Intent(getApplicationContext(),
                            MusicService.class);
                    getApplicationContext().startService(i);
                } else {
                    if (PlayerConstants.SONG_CHANGE_HANDLER != null) {
                        Message msg = PlayerConstants.SONG_CHANGE_HANDLER
                                .obtainMessage();
                        if (msg != null)
                            PlayerConstants.SONG_CHANGE_HANDLER
                                    .sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                            .obtainMessage());
                        else {
                            Intent i = new Intent(getApplicationContext(),
                                    MusicService.class);
                            stopService(i);
                            startService(i);
                        }
                    } else {
                        Intent i = new Intent(getApplicationContext(),
                                MusicService.class);
                        stopService(i);
                        startService(i);
                    }
                }
                // Set after the restore above and overrides its paused value, so the home screen
                // shows the pause button.
                PlayerConstants.SONG_PAUSED = false;
            }
            // Reached on every path; finish removes the splash so back does not return to it.
            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
