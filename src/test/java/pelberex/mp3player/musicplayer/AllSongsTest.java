/*
 * With the standard three-song library, opens All Songs from the home tile and checks that the
 * list holds every song with its titles in place. Tapping the second row plays it in MusicService,
 * shows its title and artist in the home panel, puts the now-playing marker on that row alone, and
 * posts a foreground notification.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;
import pelberex.mp3player.musicplayer.service.MusicService;

@RunWith(RobolectricTestRunner.class)
public class AllSongsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void allSongsListsEverySongAndATapPlaysIt() throws Exception {
        App.library(tmp.newFolder("Music"));
        HomeActivity home = App.start();

        App.tap(home, R.id.all_song_linearlayout);
        ListView list = App.list(home);
        // 3 is the number of songs that App.library puts on the device.
        assertEquals(3, list.getCount());
        assertEquals("Alpha", App.text(App.row(list, 0), R.id.song_title_textview));
        assertEquals("Gamma", App.text(App.row(list, 2), R.id.song_title_textview));

        App.tapRow(list, 1);

        assertNotNull(Device.service(MusicService.class));
        assertTrue(MusicService.getMediaPlayer().isPlaying());
        // The panel shows the title and the artist joined by " - ".
        assertEquals("Beta - Ann", App.text(home, R.id.song_name_textview));
        assertEquals(View.VISIBLE, App.row(list, 1).findViewById(R.id.play_song_imageview).getVisibility());
        assertEquals(View.GONE, App.row(list, 0).findViewById(R.id.play_song_imageview).getVisibility());
        assertNotNull(org.robolectric.Shadows.shadowOf(Device.service(MusicService.class)).getLastForegroundNotification());
    }
}
