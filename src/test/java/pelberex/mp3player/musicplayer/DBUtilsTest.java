/*
 * Checks playlists and recently played songs stored through DBUtils, and that they reload after
 * Device.newProcess and a new start. The first test calls DBUtils directly and reads the results
 * back through AudioPlayerUtils. The second drives the home screen.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Device;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;
import pelberex.mp3player.musicplayer.utils.DBUtils;

@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playlistsRefuseRepeatsAndTakenNamesAndDeleteOnlyTheirOwn() throws Exception {
        App.library(tmp.newFolder("Music"));
        App.start();
        Context context = RuntimeEnvironment.getApplication();
        // insertPlayListName returns the new playlist's id, and 0 when it refuses, as the repeated
        // name Road shows.
        long alpha = AudioPlayerUtils.getSongList().get(0).getSongId();
        int road = DBUtils.insertPlayListName("Road", context);
        int home = DBUtils.insertPlayListName("Home", context);

        assertEquals(0, DBUtils.insertPlayListName("Road", context));
        assertTrue(DBUtils.insertPlayListSong(alpha, "" + road, context) > 0);
        // The same song twice in one playlist is refused with 0, but the same song in another
        // playlist is accepted.
        assertEquals(0, DBUtils.insertPlayListSong(alpha, "" + road, context));
        assertTrue(DBUtils.insertPlayListSong(alpha, "" + home, context) > 0);
        // Reloads the playlist names before the renames. The rename to HOME is expected to be
        // refused because Home exists, matched ignoring case, while Trip is accepted.
        AudioPlayerUtils.setPlayListNameList(context);
        assertEquals(0, DBUtils.updatePlayListName("" + road, context, "HOME"));
        assertEquals(1, DBUtils.updatePlayListName("" + road, context, "Trip"));
        assertEquals(1, DBUtils.deletePlayListName("" + road, context));
        // Removes Road's songs as well as its name, so after the restart only Home's id is a key
        // in the song map.
        DBUtils.deletePlayListAllSong("" + road, context);

        Device.newProcess();
        App.start();
        assertEquals(1, AudioPlayerUtils.getPlayListNameList().size());
        assertEquals("Home", AudioPlayerUtils.getPlayListNameList().get(0).getPlaylistName());
        assertEquals(Set.of(home), AudioPlayerUtils.getPlayListSongMap().keySet());
        assertEquals("Alpha", AudioPlayerUtils.getPlayListSongMap().get(home).get(0).getSongTitle());
    }

    @Test
    public void aRecentPlayMovesTheSongToTheTopAlsoFromTheSavedList() throws Exception {
        App.library(tmp.newFolder("Music"));
        HomeActivity home = App.start();
        // Beta plays first, then row 0 (Alpha), so Alpha is the most recent. After a restart, next
        // from the saved Alpha plays Beta, which moves to the top rather than appearing twice.
        App.playFromAllSongs(home, 1);
        App.tapRow(App.list(home), 0);

        Device.newProcess();
        App.tap(App.start(), R.id.next_button);
        assertEquals("Beta", App.playing());
        assertEquals(List.of("Beta", "Alpha"), App.titles(AudioPlayerUtils.getRecentSongList()));

        Device.newProcess();
        App.start();
        assertEquals(List.of("Beta", "Alpha"), App.titles(AudioPlayerUtils.getRecentSongList()));
    }
}
