/*
 * Adds Alpha and Gamma to favorites through each row's menu in All Songs, then opens Favorites and
 * plays from it. Tapping a favorite is expected to make the favorites list itself the playing
 * list. The count on the home tile is expected to survive a restart.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;
import pelberex.mp3player.musicplayer.service.MusicService;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;
import pelberex.mp3player.musicplayer.utils.PlayerConstants;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void favoritesListWhatWasAddedAndATapPlaysFromThem() throws Exception {
        App.library(tmp.newFolder("Music"));
        HomeActivity home = App.start();
        App.tap(home, R.id.all_song_linearlayout);
        addToFavorites(App.list(home), 0);
        addToFavorites(App.list(home), 2);
        // Back returns to the home tiles, and idling runs the posted work before the Favorites
        // tile is tapped.
        home.onBackPressed();
        Device.idle();

        App.tap(home, R.id.favorite_linearlayout);
        assertEquals("Favorites (2)", App.text(home, R.id.title_textview));
        ListView list = App.list(home);
        assertEquals("Alpha", App.text(App.row(list, 0), R.id.song_title_textview));
        assertEquals("Gamma", App.text(App.row(list, 1), R.id.song_title_textview));
        App.tapRow(list, 1);

        // assertSame requires the very list object held by AudioPlayerUtils, not an equal copy.
        assertSame(AudioPlayerUtils.getFavoriteSongList(), PlayerConstants.LAST_SELECTED_LIST);
        assertTrue(MusicService.getMediaPlayer().isPlaying());
        assertEquals("Gamma - Bob", App.text(home, R.id.song_name_textview));

        Device.newProcess();
        assertEquals("Favorites (2)", App.text(App.start(), R.id.favorite_song_textview));
    }

    /**
     * Opens the row's detail menu and taps the favorites entry in the dialog it shows.
     */
    private static void addToFavorites(ListView list, int position) {
        App.tap(App.row(list, position).findViewById(R.id.song_detail_relativelayout));
        App.tapInDialog(R.id.add_to_favorite_linearlayout);
    }
}
