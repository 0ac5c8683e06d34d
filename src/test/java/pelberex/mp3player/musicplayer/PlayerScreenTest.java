/*
 * Checks the full-screen player reached from the home panel's art: its title and artist lines, its
 * transport and shuffle buttons, favorites, the add-to-playlist dialog and the equalizer's bands.
 * It also checks that the player opens after the list being played shrinks below the playing
 * song's index, and that loading album art leaves no file descriptor open. openPlayer sets up a
 * library, plays the first song of All Songs and returns the activity on top.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import device.Device;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playerShowsTheSongAndItsButtonsAct() throws Exception {
        Activity player = openPlayer();

        assertEquals("Alpha", App.text(player, R.id.player_song_name_textview));
        assertEquals("Ann - First", App.text(player, R.id.player_artist_textview));
        // App.playing gives null once paused and the playing title otherwise, so each assertion
        // checks the player itself, not only the screen.
        App.tap(player, R.id.player_pause_button);
        assertNull(App.playing());
        App.tap(player, R.id.player_play_button);
        assertEquals("Alpha", App.playing());
        App.tap(player, R.id.player_next_button);
        assertEquals("Beta", App.playing());
        assertEquals("Beta", App.text(player, R.id.player_song_name_textview));
        // player_back_button acts as previous here, returning from Beta to Alpha.
        App.tap(player, R.id.player_back_button);
        assertEquals("Alpha", App.playing());

        // Shuffle flips on each tap and reports the new state in a toast.
        App.tap(player, R.id.shuffle_button);
        assertEquals(player.getString(R.string.shuffle_on), ShadowToast.getTextOfLatestToast());
        App.tap(player, R.id.shuffle_button);
        assertEquals(player.getString(R.string.shuffle_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerAddsToFavoritesAndPlaylistsAndShowsEqualizerBands() throws Exception {
        Activity player = openPlayer();

        App.tap(player, R.id.favorite_button);
        assertEquals(player.getString(R.string.add_favorite_successfully), ShadowToast.getTextOfLatestToast());
        // A second tap on the same song reports that it is already a favorite instead of adding it
        // again.
        App.tap(player, R.id.favorite_button);
        assertEquals(player.getString(R.string.song_exists_favorite), ShadowToast.getTextOfLatestToast());

        // Picker row 0 creates a playlist; saving the name "Road" also adds Alpha to it.
        App.tap(player, R.id.add_playlist_button);
        App.tap(playlistRow(0));
        ((EditText) App.dialog().findViewById(R.id.folder_name_edittext)).setText("Road");
        App.tapInDialog(R.id.save_button);
        assertEquals(player.getString(R.string.song_added_message), alert());
        // After next, Beta is current and Road is in picker row 1, below the create row.
        App.tap(player, R.id.player_next_button);
        App.tap(player, R.id.add_playlist_button);
        assertEquals("Road", App.text(playlistRow(1), R.id.playlist_name_textview));
        App.tap(playlistRow(1));
        assertEquals(player.getString(R.string.song_added_message), alert());
        // Only one playlist exists, so the first map value is Road; Beta comes before Alpha, the
        // newest addition first.
        assertEquals(List.of("Beta", "Alpha"), App.titles(AudioPlayerUtils.getPlayListSongMap().values().iterator().next()));

        App.tap(player, R.id.equalizer_button);
        ViewGroup equalizer = App.dialog().findViewById(R.id.equalizer_linearlayout);
        // The first child of the equalizer layout holds five views, the band count the test
        // expects.
        assertEquals(5, ((ViewGroup) equalizer.getChildAt(0)).getChildCount());
    }

    @Test
    public void playerOpensWhenThePlayingSongsListShrankBelowItsIndex() throws Exception {
        App.library(tmp.newFolder("Music"));
        HomeActivity home = App.start();
        App.tap(home, R.id.all_song_linearlayout);
        // Alpha (position 0) and Gamma (position 2) of All Songs become favorites.
        for (int position : new int[] { 0, 2 }) {
            App.tap(App.row(App.list(home), position).findViewById(R.id.song_detail_relativelayout));
            App.tapInDialog(R.id.add_to_favorite_linearlayout);
        }
        home.onBackPressed();
        App.tap(home, R.id.favorite_linearlayout);
        // Row 1 of Favorites plays Gamma; the favorite item on row 0 then acts again, after which
        // the favorites list is shorter than the saved index 1, and the player must still open on
        // Gamma.
        App.tapRow(App.list(home), 1);
        App.tap(App.row(App.list(home), 0).findViewById(R.id.song_detail_relativelayout));
        App.tapInDialog(R.id.add_to_favorite_linearlayout);

        App.tap(App.panelArt(home));
        assertEquals("Gamma", App.text(Device.top(), R.id.player_song_name_textview));
    }

    @Test
    public void albumArtOfThePanelNotificationAndPlayerLeavesNoDescriptorOpen() throws Exception {
        File music = tmp.newFolder("Music");
        App.library(music);
        // A 300×300 JPEG named AlbumArt.jpg in the library's Rock folder gives songs art, so the
        // panel, notification and player all load it; Device.openAlbumArt must then count zero
        // open descriptors.
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File(music, "Rock/AlbumArt.jpg"));
        HomeActivity home = App.start();
        App.playFromAllSongs(home, 0);
        App.tap(App.panelArt(home));

        assertTrue(Device.top() instanceof AudioPlayerActivity);
        assertEquals(0, Device.openAlbumArt());
    }

    private Activity openPlayer() throws Exception {
        App.library(tmp.newFolder("Music"));
        HomeActivity home = App.start();
        App.playFromAllSongs(home, 0);
        App.tap(App.panelArt(home));
        return Device.top();
    }

    private static ViewGroup playlistRow(int position) {
        // Rows of the add-to-playlist picker; row 0 opens the new-playlist dialog and later rows
        // are playlists.
        return (ViewGroup) ((ViewGroup) App.dialog().findViewById(R.id.add_playlist_linearlayout)).getChildAt(position);
    }

    private static String alert() {
        // The message of the alert dialog shown after a song is added to a playlist.
        return ((TextView) App.dialog().findViewById(R.id.alert_message_textview)).getText().toString();
    }
}
