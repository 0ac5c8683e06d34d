/*
 * Drives playback through media key broadcasts and checks the playing song, whether the player
 * runs, and what the lock screen's remote control client holds. Before each test a fresh library
 * is set up, the home screen starts and the first song of All Songs plays, so every key press
 * starts from Alpha. press delivers one key and lets the device finish the work it triggers.
 * remoteControlClientField reads private state of the platform client through reflection, since
 * the assertions need values it does not expose.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Bundle;
import android.view.KeyEvent;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Device;
import pelberex.mp3player.musicplayer.remotecontroller.RemoteControlClientCompat;
import pelberex.mp3player.musicplayer.service.MusicService;

/** Media buttons (headset, car, lock screen) and the lock screen's remote control client. */
@RunWith(RobolectricTestRunner.class)
public class MediaButtonTest {

    /**
     * A new temporary folder per test holds the music library, so no test sees files or saved
     * state left by another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HomeActivity home;

    @Before
    public void playFirstSong() throws Exception {
        App.library(tmp.newFolder("Music"));
        home = App.start();
        // Position 0 of All Songs is "Alpha - Ann", the song the next and previous steps below
        // count from.
        App.playFromAllSongs(home, 0);
    }

    @Test
    public void playPauseTogglesAndNextAndPreviousMoveThroughTheList() {
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(MusicService.getMediaPlayer().isPlaying());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(MusicService.getMediaPlayer().isPlaying());

        // Previous from the first of the three songs wraps to the last one, Gamma; next then wraps
        // back to Alpha and moves on to Beta.
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("Gamma - Bob", App.text(home, R.id.song_name_textview));
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("Alpha - Ann", App.text(home, R.id.song_name_textview));
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("Beta - Ann", App.text(home, R.id.song_name_textview));
        assertTrue(MusicService.getMediaPlayer().isPlaying());
    }

    @Test
    public void previousWithNoServiceRunningPlaysTheSongBeforeTheSavedOne() {
        // Tapping row 1 plays Beta and saves it as the last song; Device.newProcess then drops the
        // running service, so previous must work from the saved position alone, giving Alpha one
        // row before it.
        App.tapRow(App.list(home), 1);
        Device.newProcess();
        assertNull(Device.service(MusicService.class));

        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);

        assertEquals("Alpha", App.text(App.notification(), R.id.notification_song_name_textview));
        assertTrue(MusicService.getMediaPlayer().isPlaying());
    }

    @Test
    public void remoteControlClientCarriesThePlayingSongAndItsState() throws Exception {
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        // Next from Alpha makes Beta current; the platform client keys its metadata bundle by the
        // METADATA_KEY number turned into a string, so the reads use String.valueOf.
        Bundle metadata = (Bundle) remoteControlClientField("mMetadata");
        assertEquals("Beta", metadata.getString(String.valueOf(MediaMetadataRetriever.METADATA_KEY_TITLE)));
        assertEquals(4000, metadata.getLong(String.valueOf(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        // The play state stays PLAYING after a track change and turns PAUSED after one play/pause
        // press.
        assertEquals(RemoteControlClient.PLAYSTATE_PLAYING, remoteControlClientField("mPlaybackState"));

        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(RemoteControlClient.PLAYSTATE_PAUSED, remoteControlClientField("mPlaybackState"));
    }

    /** A press of a media key, as the system sends it to the app's media button receiver. */
    private static void press(int keyCode) {
        // Only an ACTION_DOWN event is sent for each press, with no matching up event.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        // The broadcast is delivered later, not inside sendBroadcast; idling runs it and the
        // service work it starts before the caller asserts.
        Device.idle();
    }

    /** A field of the platform client the player registered (it has no getters). */
    private static Object remoteControlClientField(String name) throws Exception {
        // The service stores a RemoteControlClientCompat in mRemoteControlClient; the platform
        // RemoteControlClient is taken from that wrapper, and then the named field is read from
        // it.
        Field client = MusicService.class.getDeclaredField("mRemoteControlClient");
        client.setAccessible(true);
        RemoteControlClient platform = ((RemoteControlClientCompat) client.get(Device.service(MusicService.class)))
                .getActualRemoteControlClientObject();
        Field field = RemoteControlClient.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(platform);
    }
}
