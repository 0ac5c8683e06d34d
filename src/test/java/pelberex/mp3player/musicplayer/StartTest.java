/*
 * Boots a device whose music folder holds three songs and launches the app the way the home screen
 * does. It checks that HomeActivity comes up, that ClearDataService is running and that each home
 * tile shows its count.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;
import pelberex.mp3player.musicplayer.service.ClearDataService;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void launcherScansLibraryAndOpensHomeWithCounts() throws Exception {
        File music = tmp.newFolder("Music");
        MusicFolder.song(music, "Alpha", "Ann", "First", 3);
        MusicFolder.song(music, "Beta", "Ann", "First", 3);
        MusicFolder.song(music, "Gamma", "Bob", "Second", 3);
        // Boot scans the folder into the MediaStore, gives MediaPlayer each file's duration and
        // starts a new process for the app.
        Device.boot(music);

        Activity home = Device.launch();

        assertTrue(home instanceof HomeActivity);
        // Launching is expected to have started ClearDataService.
        assertNotNull(Device.service(ClearDataService.class));
        assertEquals("All Songs (3)", text(home, R.id.all_song_textview));
        // Artists are Ann and Bob and albums are First and Second, so both counts are 2; all three
        // files sit in one folder, giving Folders (1).
        assertEquals("Artists (2)", text(home, R.id.artist_song_textview));
        assertEquals("Albums (2)", text(home, R.id.album_song_textview));
        assertEquals("Folders (1)", text(home, R.id.folder_textview));
        assertEquals("Favorites (0)", text(home, R.id.favorite_song_textview));
        assertEquals("Recently Played (0)", text(home, R.id.recent_play_song_textview));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
