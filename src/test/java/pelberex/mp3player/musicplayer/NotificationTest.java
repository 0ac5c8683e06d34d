/*
 * Checks the player's notification: the song it names, its pause, play, next, previous and delete
 * buttons, and its art and body, which bring the home screen forward. Before each test a fresh
 * library is set up and the first song of All Songs plays. Each step finds the notification again
 * before tapping, so it acts on the view the service currently shows.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import device.Device;
import pelberex.mp3player.musicplayer.service.MusicService;

/** The player's notification: the song it shows, its buttons, its art and its body. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HomeActivity home;

    @Before
    public void playFirstSong() throws Exception {
        App.library(tmp.newFolder("Music"));
        home = App.start();
        App.playFromAllSongs(home, 0);
    }

    @Test
    public void showsTheSongAndItsButtonsControlPlayback() {
        assertEquals("Alpha", App.text(App.notification(), R.id.notification_song_name_textview));

        // Pause and play are separate buttons, and each is looked up again after the previous tap.
        App.tap(App.notification().findViewById(R.id.pause_button_relative_layout));
        assertFalse(MusicService.getMediaPlayer().isPlaying());
        App.tap(App.notification().findViewById(R.id.play_button_relative_layout));
        assertTrue(MusicService.getMediaPlayer().isPlaying());

        // Next changes both the notification and the home screen panel, which shows title and
        // artist.
        App.tap(App.notification().findViewById(R.id.next_button_relative_layout));
        assertEquals("Beta", App.text(App.notification(), R.id.notification_song_name_textview));
        assertEquals("Beta - Ann", App.text(home, R.id.song_name_textview));
        App.tap(App.notification().findViewById(R.id.previous_button_relative_layout));
        assertEquals("Alpha", App.text(App.notification(), R.id.notification_song_name_textview));
        assertTrue(MusicService.getMediaPlayer().isPlaying());

        // The player is kept before delete because getMediaPlayer returns null afterwards; its
        // shadow state END shows it was released, not only dropped.
        MediaPlayer player = MusicService.getMediaPlayer();
        App.tap(App.notification().findViewById(R.id.delete_button_relative_layout));
        assertNull(Device.service(MusicService.class));
        assertNull(MusicService.getMediaPlayer());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void itsArtAndItsBodyBringTheHomeScreenForward() throws Exception {
        openPlayer(home);
        assertTrue(Device.top() instanceof AudioPlayerActivity);

        // Fires the notification's content intent directly to act as a tap on its body; idling
        // lets the activity start it causes take place.
        shadowOf(Device.service(MusicService.class)).getLastForegroundNotification().contentIntent.send();
        Device.idle();
        assertTrue(Device.top() instanceof HomeActivity);

        // The home activity is on top again, so the player is reopened from it before the art tap
        // is checked.
        openPlayer(Device.top());
        assertTrue(Device.top() instanceof AudioPlayerActivity);
        App.tap(App.notification().findViewById(R.id.notification_song_imageview));
        assertTrue(Device.top() instanceof HomeActivity);
    }

    /** Taps the album art of the home screen's song panel (list rows have art of the same id). */
    private static void openPlayer(Activity home) {
        // song_imageview also exists in list rows, so the search starts two parents above the
        // panel's song name text to reach the panel's own art.
        View panel = (View) home.findViewById(R.id.song_name_textview).getParent().getParent();
        App.tap(panel.findViewById(R.id.song_imageview));
    }
}
