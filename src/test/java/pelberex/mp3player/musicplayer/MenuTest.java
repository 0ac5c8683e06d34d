/*
 * Checks that the menu icon brings back the home tiles with the same texts they showed at start,
 * title and cancel icon included, and that cancel returns to the song list that was open. tiles
 * joins the text of every tile id, with a '|' after each one, so a single string comparison covers
 * all nine tiles.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The nine tile text views whose texts, some of them holding counts, must match between the
     * start screen and the menu.
     */
    private static final int[] TILES = { R.id.all_song_textview, R.id.playlist_song_textview,
            R.id.favorite_song_textview, R.id.artist_song_textview, R.id.album_song_textview,
            R.id.recent_play_song_textview, R.id.folder_textview, R.id.setting_textview, R.id.rate_textview };

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void menuIconOpensTheHomeTilesWithCountsAndCancelClosesThem() throws Exception {
        App.library(tmp.newFolder("Music"));
        HomeActivity home = App.start();
        // Captured before leaving home, so the menu is compared with what the start screen showed.
        String homeTiles = tiles(home);
        App.tap(home, R.id.all_song_linearlayout);

        App.tap(home, R.id.menu_icon_linearlayout);
        assertEquals(homeTiles, tiles(home));
        assertEquals(home.getString(R.string.title_app_name), App.text(home, R.id.title_textview));
        assertEquals(View.VISIBLE, home.findViewById(R.id.cancel_icon_linearlayout).getVisibility());

        App.tap(home, R.id.cancel_icon_linearlayout);
        // After cancel the tile views are gone and the All Songs list with its three rows is back.
        assertNull(home.findViewById(R.id.all_song_textview));
        assertEquals(3, App.list(home).getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_icon_linearlayout).getVisibility());
    }

    private static String tiles(HomeActivity home) {
        StringBuilder texts = new StringBuilder();
        for (int id : TILES) {
            texts.append(App.text(home, id)).append('|');
        }
        return texts.toString();
    }
}
