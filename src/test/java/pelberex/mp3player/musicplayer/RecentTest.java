/*
 * Checks the Recently Played screen: its title counts the played songs, rows list them newest
 * first with the artist and today's date, and tapping a row plays it with the recent list as the
 * current list. Alpha and then Gamma are played from All Songs before the screen opens.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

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
public class RecentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recentlyPlayedListsPlayedSongsNewestFirstWithDateAndATapPlaysOne() throws Exception {
        App.library(tmp.newFolder("Music"));
        HomeActivity home = App.start();
        App.playFromAllSongs(home, 0);
        // All Songs stays open after the first play, so row 2 starts Gamma, the newer of the two
        // entries.
        App.tapRow(App.list(home), 2);
        home.onBackPressed();
        Device.idle();

        App.tap(home, R.id.recent_play_linearlayout);
        assertEquals("Recently Played (2)", App.text(home, R.id.title_textview));
        ListView list = App.list(home);
        // Rows show the artist, " - " and the play date in this pattern, formatted with the
        // default locale.
        String today = new SimpleDateFormat("MMM dd,yyyy").format(new Date());
        assertEquals("Gamma", App.text(App.row(list, 0), R.id.song_title_textview));
        assertEquals("Bob - " + today, App.text(App.row(list, 0), R.id.song_artist_textview));
        assertEquals("Ann - " + today, App.text(App.row(list, 1), R.id.song_artist_textview));
        App.tapRow(list, 1);

        // assertSame requires the recent list object itself to become the last selected list, so
        // next and previous then move through recent songs.
        assertSame(AudioPlayerUtils.getRecentSongList(), PlayerConstants.LAST_SELECTED_LIST);
        assertTrue(MusicService.getMediaPlayer().isPlaying());
        assertEquals("Alpha - Ann", App.text(home, R.id.song_name_textview));
    }
}
