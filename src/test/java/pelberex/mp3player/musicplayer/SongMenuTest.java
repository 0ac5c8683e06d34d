/*
 * Drives the long-press style song menu, opened from a row's detail area, on each screen that
 * lists songs and checks where each action's effect shows up. The effects are checked on the song
 * screen itself, on the favorites, recently played and playlist screens, on the home tile counts,
 * and after a restart through Device.newProcess. Every test first calls start(), which fills a
 * fresh Music folder and opens home. The helpers always return to home before opening a tile, so a
 * list is read from a freshly opened screen. The library holds Alpha and Beta by Ann on album
 * First, and Gamma as the only song of its artist, album and folder, as the details and delete
 * tests expect.
 */
package pelberex.mp3player.musicplayer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.media.RingtoneManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import device.Device;
import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.service.MusicService;

/** The song menu of a song row: playlists, favorites, ringtone, details, delete. */
@RunWith(RobolectricTestRunner.class)
public class SongMenuTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File music;
    private HomeActivity home;

    @Test
    public void addToNewPlaylistCreatesItWithTheSong() throws Exception {
        start();
        menu(screen(R.id.all_song_linearlayout), 0);
        App.tapInDialog(R.id.add_to_playlsit_linearlayout);
        // Row 0 of the add-to-playlist dialog creates a new playlist, which save then names.
        tapPlaylistRow(0);
        save("Mix");

        assertEquals(home.getString(R.string.song_added_message), dialogText(R.id.alert_message_textview));
        assertEquals(asList("Alpha"), titles(playlist("Mix")));
    }

    @Test
    public void addToExistingPlaylistAddsTheSongOnce() throws Exception {
        start();
        App.tap(home, R.id.playlist_linearlayout);
        // The first row of the playlist screen opens the naming dialog, creating Mix before any
        // song is added to it.
        App.tap(((ViewGroup) home.findViewById(R.id.playlist_linearlayout)).getChildAt(0));
        save("Mix");
        ListView songs = screen(R.id.all_song_linearlayout);
        menu(songs, 2);
        App.tapInDialog(R.id.add_to_playlsit_linearlayout);
        // Row 1 is Mix, since row 0 stays the new-playlist entry.
        tapPlaylistRow(1);
        assertEquals(home.getString(R.string.song_added_message), dialogText(R.id.alert_message_textview));
        menu(songs, 2);
        App.tapInDialog(R.id.add_to_playlsit_linearlayout);
        // Adding Gamma a second time must give the exists message and leave the playlist with a
        // single Gamma.
        tapPlaylistRow(1);

        assertEquals(home.getString(R.string.song_exists_message), dialogText(R.id.alert_message_textview));
        assertEquals(asList("Gamma"), titles(playlist("Mix")));
    }

    @Test
    public void addToFavoritesShowsOnFavoritesScreenAndHome() throws Exception {
        start();
        ListView songs = screen(R.id.all_song_linearlayout);
        menu(songs, 1);
        App.tapInDialog(R.id.add_to_favorite_linearlayout);
        assertEquals(home.getString(R.string.add_favorite_successfully), ShadowToast.getTextOfLatestToast());
        menu(songs, 1);
        App.tapInDialog(R.id.add_to_favorite_linearlayout);

        assertEquals(home.getString(R.string.song_exists_favorite), ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Beta"), titles(screen(R.id.favorite_linearlayout)));
        // The favorite count is shown only on the home screen, so the fragments are popped first.
        home();
        assertEquals(home.getString(R.string.favorite, 1), App.text(home, R.id.favorite_song_textview));
    }

    @Test
    public void setAsRingtoneMakesTheSongTheDefaultRingtone() throws Exception {
        start();
        ListView songs = screen(R.id.all_song_linearlayout);
        menu(songs, 0);
        App.tapInDialog(R.id.ringtone_linearlayout);

        // The expected ringtone URI is the external audio content URI with the song's MediaStore
        // id appended.
        long id = ((SongDetailModel) songs.getItemAtPosition(0)).getSongId();
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id),
                RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), RingtoneManager.TYPE_RINGTONE));
        assertEquals(home.getString(R.string.set_ringtone_sucess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsShowTheSongsFileAndTags() throws Exception {
        start();
        menu(screen(R.id.all_song_linearlayout), 0);
        App.tapInDialog(R.id.details_linearlayout);

        assertEquals("Alpha.wav", dialogText(R.id.song_name_textview));
        assertEquals("Ann", dialogText(R.id.song_artist_textview));
        assertEquals("First", dialogText(R.id.song_album_textview));
        // The song is 3 seconds long, shown as mm:ss: 00:03.
        assertEquals("00:03", dialogText(R.id.song_duration_textview));
        assertEquals("0.02 MB", dialogText(R.id.song_size_textview));
        assertEquals(new File(music, "Rock/Alpha.wav").getAbsolutePath(), dialogText(R.id.song_url_textview));
    }

    @Test
    public void deleteRemovesTheSongFromTheDeviceAndEveryList() throws Exception {
        start();
        ListView songs = screen(R.id.all_song_linearlayout);
        // Playing Gamma, then Alpha, puts both in recently played, so the delete has an entry to
        // remove there as well as in favorites and Mix.
        App.tapRow(songs, 2);
        App.tapRow(songs, 0);
        menu(songs, 2);
        App.tapInDialog(R.id.add_to_favorite_linearlayout);
        menu(songs, 2);
        App.tapInDialog(R.id.add_to_playlsit_linearlayout);
        tapPlaylistRow(0);
        save("Mix");
        menu(songs, 2);
        App.tapInDialog(R.id.delete_linearlayout);
        // The confirmation names the song about to be deleted.
        assertEquals(home.getString(R.string.playlist_delete_message, "Gamma"), dialogText(R.id.alert_message_textview));
        App.tapInDialog(R.id.yes_button);

        assertEquals(home.getString(R.string.song_delete_message), dialogText(R.id.alert_message_textview));
        assertFalse(new File(music, "Jazz/Gamma.wav").exists());
        assertEquals(asList("Alpha", "Beta"), titles(songs));
        assertEquals(asList(), titles(screen(R.id.favorite_linearlayout)));
        assertEquals(asList("Alpha"), titles(screen(R.id.recent_play_linearlayout)));
        assertEquals(asList(), titles(playlist("Mix")));
        home();
        // After Gamma goes, 2 songs remain and all are by Ann on First in one folder, hence 1
        // artist, 1 album and 1 folder.
        assertEquals(home.getString(R.string.all_song, 2), App.text(home, R.id.all_song_textview));
        assertEquals(home.getString(R.string.artist, 1), App.text(home, R.id.artist_song_textview));
        assertEquals(home.getString(R.string.album, 1), App.text(home, R.id.album_song_textview));
        assertEquals(home.getString(R.string.folder, 1), App.text(home, R.id.folder_textview));
        assertEquals(home.getString(R.string.favorite, 0), App.text(home, R.id.favorite_song_textview));
        // The count must still be 2 after a restart, so the deletion has to reach the stored
        // library and not only the lists in memory.
        Device.newProcess();
        home = App.start();
        assertEquals(home.getString(R.string.all_song, 2), App.text(home, R.id.all_song_textview));
    }

    @Test
    public void deletingThePlayingSongPlaysTheNext() throws Exception {
        start();
        ListView songs = screen(R.id.all_song_linearlayout);
        // Alpha, the first row, is playing when it is deleted.
        App.tapRow(songs, 0);
        menu(songs, 0);
        App.tapInDialog(R.id.delete_linearlayout);
        App.tapInDialog(R.id.yes_button);

        // The player bar shows title and artist joined by " - ".
        assertEquals("Beta - Ann", App.text(home, R.id.song_name_textview));
        assertTrue(MusicService.getMediaPlayer().isPlaying());
        assertEquals(asList("Beta", "Gamma"), titles(songs));
        // Alpha leaves recently played with the delete, and Beta, now playing, is the only entry.
        assertEquals(asList("Beta"), titles(screen(R.id.recent_play_linearlayout)));
    }

    @Test
    public void favoritesScreenRemovesTheSongFromFavorites() throws Exception {
        start();
        ListView songs = screen(R.id.all_song_linearlayout);
        menu(songs, 0);
        App.tapInDialog(R.id.add_to_favorite_linearlayout);
        menu(songs, 1);
        App.tapInDialog(R.id.add_to_favorite_linearlayout);
        ListView favorites = screen(R.id.favorite_linearlayout);
        menu(favorites, 0);
        // The same menu is reused here: its title says remove, and its favorite row removes
        // instead of adding.
        assertEquals(home.getString(R.string.delete_from_favorite), dialogText(R.id.favorite_title_textview));
        assertEquals(View.GONE, App.dialog().findViewById(R.id.delete_linearlayout).getVisibility());
        // On the favorites screen this row takes Alpha out of favorites.
        App.tapInDialog(R.id.add_to_favorite_linearlayout);

        assertEquals(home.getString(R.string.delete_favorite_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Beta"), titles(favorites));
        home();
        assertEquals(home.getString(R.string.favorite, 1), App.text(home, R.id.favorite_song_textview));
        Device.newProcess();
        home = App.start();
        assertEquals(asList("Beta"), titles(screen(R.id.favorite_linearlayout)));
    }

    @Test
    public void playlistScreenRemovesTheSongFromThatPlaylist() throws Exception {
        start();
        ListView songs = screen(R.id.all_song_linearlayout);
        menu(songs, 0);
        App.tapInDialog(R.id.add_to_playlsit_linearlayout);
        tapPlaylistRow(0);
        save("Mix");
        menu(songs, 1);
        App.tapInDialog(R.id.add_to_playlsit_linearlayout);
        // Row 1 of the dialog is Mix, made by the first add.
        tapPlaylistRow(1);
        ListView mix = playlist("Mix");
        menu(mix, 0);
        assertEquals(home.getString(R.string.delete_from_playlist), dialogText(R.id.favorite_title_textview));
        assertEquals(View.GONE, App.dialog().findViewById(R.id.delete_linearlayout).getVisibility());
        // Within a playlist the favorite row removes the song from that playlist.
        App.tapInDialog(R.id.add_to_favorite_linearlayout);

        assertEquals(home.getString(R.string.delete_playlist_song_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Alpha"), titles(mix));
        Device.newProcess();
        home = App.start();
        assertEquals(asList("Alpha"), titles(playlist("Mix")));
    }

    @Test
    public void recentlyPlayedMenuOffersNoDelete() throws Exception {
        start();
        ListView songs = screen(R.id.all_song_linearlayout);
        App.tapRow(songs, 0);
        menu(songs, 0);
        // The delete row is offered on the all-songs screen but hidden on recently played.
        assertEquals(View.VISIBLE, App.dialog().findViewById(R.id.delete_linearlayout).getVisibility());

        menu(screen(R.id.recent_play_linearlayout), 0);
        assertEquals(View.GONE, App.dialog().findViewById(R.id.delete_linearlayout).getVisibility());
    }

    private void start() throws Exception {
        // Each test makes its own Music folder under the rule's temporary folder, and the file
        // tests look files up through this field.
        music = tmp.newFolder("Music");
        App.library(music);
        home = App.start();
    }

    /** Back until the home screen shows. */
    private void home() {
        while (home.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Popping the back stack is completed by the main looper, so idling after each back is
            // needed before the count is read again, or the loop would not end.
            home.onBackPressed();
            Device.idle();
        }
    }

    /** Opens a home tile and returns its song list. */
    private ListView screen(int tile) {
        // Returning home first makes the tile tappable whatever screen is showing.
        home();
        App.tap(home, tile);
        return App.list(home);
    }

    /** Opens the playlist of that name from the Playlists tile and returns its song list. */
    private ListView playlist(String name) {
        home();
        App.tap(home, R.id.playlist_linearlayout);
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.playlist_linearlayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(App.text(rows.getChildAt(i), R.id.playlist_name_textview))) {
                // The playlist is opened through the name area of its row.
                App.tap(rows.getChildAt(i).findViewById(R.id.name_linearlayout));
            }
        }
        return App.list(home);
    }

    private static void menu(ListView list, int position) {
        // Tapping the row's detail area opens the song menu rather than playing the song.
        App.tap(App.row(list, position).findViewById(R.id.song_detail_relativelayout));
    }

    private static void tapPlaylistRow(int index) {
        App.tap(((ViewGroup) App.dialog().findViewById(R.id.add_playlist_linearlayout)).getChildAt(index));
    }

    /**
     * The playlist name goes into the dialog's edit text whose id says folder.
     */
    private static void save(String playlistName) {
        ((EditText) App.dialog().findViewById(R.id.folder_name_edittext)).setText(playlistName);
        App.tapInDialog(R.id.save_button);
    }

    private static String dialogText(int id) {
        return ((TextView) App.dialog().findViewById(id)).getText().toString();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Titles are read in row order from each row's title view, so the comparisons check order
        // as well as content.
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(App.text(App.row(list, i), R.id.song_title_textview));
        }
        return titles;
    }
}
