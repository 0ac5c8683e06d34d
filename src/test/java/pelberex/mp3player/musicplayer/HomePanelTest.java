/*
 * Drives the playback panel on the home screen. The first test covers pause and play, next and
 * previous within the list started from All Songs, seeking, and opening the full player from the
 * art. The second checks that the last played song is shown after a restart and plays from there.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;
import pelberex.mp3player.musicplayer.service.MusicService;

@RunWith(RobolectricTestRunner.class)
public class HomePanelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void panelButtonsActOnThePlayingListSeekAndArtOpensPlayer() throws Exception {
        App.library(tmp.newFolder("Music"));
        HomeActivity home = App.start();
        // Gamma, the last song, plays. Next wraps to Alpha, and two previous steps go from Alpha
        // to Gamma to Beta.
        App.playFromAllSongs(home, 2);

        App.tap(home, R.id.pause_button);
        // While playback is paused, App.playing gives null.
        assertNull(App.playing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.play_button).getVisibility());
        App.tap(home, R.id.play_button);
        assertEquals("Gamma", App.playing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.pause_button).getVisibility());

        App.tap(home, R.id.next_button);
        assertEquals("Alpha", App.playing());
        assertEquals("Alpha - Ann", App.text(home, R.id.song_name_textview));
        App.tap(home, R.id.previous_button);
        App.tap(home, R.id.previous_button);
        assertEquals("Beta", App.playing());
        assertEquals("Beta - Ann", App.text(home, R.id.song_name_textview));

        SeekBar seekBar = home.findViewById(R.id.song_seekbar);
        // setProgress called from code does not fire the touch callbacks, so the stop-tracking
        // callback is called by hand to make the seek happen.
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        Device.idle();
        // Progress 50 is expected to seek to half the track, within 100 ms.
        assertEquals(MusicService.getMediaPlayer().getDuration() / 2, MusicService.getMediaPlayer().getCurrentPosition(), 100);

        App.tap(App.panelArt(home));
        assertTrue(Device.top() instanceof AudioPlayerActivity);
    }

    @Test
    public void newStartShowsTheLastPlayedSongInThePanel() throws Exception {
        App.library(tmp.newFolder("Music"));
        HomeActivity home = App.start();
        App.playFromAllSongs(home, 1);

        Device.newProcess();
        // The new process shows Beta, the last song played, and play starts it.
        home = App.start();

        assertEquals("Beta - Ann", App.text(home, R.id.song_name_textview));
        App.tap(home, R.id.play_button);
        assertEquals("Beta", App.playing());
    }
}
