/*
 * Checks what plays when a song ends, with shuffle on and then off, by running the main looper's
 * clock past the remaining duration of the current track. Shuffle is toggled on the player screen
 * opened from the panel art, and the test then goes back to home. A song the user taps is played
 * directly, whatever the shuffle setting.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;
import pelberex.mp3player.musicplayer.service.MusicService;
import pelberex.mp3player.musicplayer.utils.PlayerConstants;

@RunWith(RobolectricTestRunner.class)
public class TrackEndTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void atASongsEndTheNextPlaysAndWithShuffleOneOfTheList() throws Exception {
        App.library(tmp.newFolder("Music"));
        HomeActivity home = App.start();
        // Row 1 of All Songs is Beta.
        App.playFromAllSongs(home, 1);
        toggleShuffle(home);
        assertFalse("the user's pick is spent: the next end shuffles", PlayerConstants.SONG_FROM_USER);
        playToEnd();
        assertTrue(List.of("Alpha", "Beta", "Gamma").contains(App.playing()));
        // A tapped row always plays that song, here Beta, even with shuffle on.
        App.tapRow(App.list(home), 1);
        assertEquals("Beta", App.playing());

        toggleShuffle(home);
        playToEnd();
        // With shuffle off the next song in order after Beta is Gamma, and the one after Gamma
        // wraps round to Alpha.
        assertEquals("Gamma", App.playing());
        assertEquals("Gamma - Bob", App.text(home, R.id.song_name_textview));
        playToEnd();
        assertEquals("Alpha", App.playing());
    }

    private static void toggleShuffle(HomeActivity home) {
        App.tap(App.panelArt(home));
        App.tap(Device.top(), R.id.shuffle_button);
        // Back from the player screen, then idle so the activity is closed and home resumes.
        Device.top().onBackPressed();
        Device.idle();
    }

    private static void playToEnd() {
        // The clock is advanced by the remaining time plus 1 ms, so the completion falls inside
        // the window: for example 3000 − 1200 + 1 = 1801 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MusicService.getMediaPlayer().getDuration()
                - MusicService.getMediaPlayer().getCurrentPosition() + 1));
        Device.idle();
    }
}
