/*
 * Checks that next and previous, pressed on a fresh start after Device.newProcess, step from the
 * song saved by the last play and wrap around both ends of the list.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void withoutAServiceNextAndPreviousStepFromTheSavedSongAndWrap() throws Exception {
        App.library(tmp.newFolder("Music"));
        HomeActivity home = App.start();
        App.playFromAllSongs(home, 2);

        // Gamma is the last of three songs, so next wraps to Alpha. Alpha is then the saved song,
        // so after the next restart previous wraps back to Gamma.
        Device.newProcess();
        App.tap(App.start(), R.id.next_button);
        assertEquals("Alpha", App.playing());

        Device.newProcess();
        App.tap(App.start(), R.id.previous_button);
        assertEquals("Gamma", App.playing());
    }
}
