/*
 * Drives the Albums, Artists and Folders screens against one seeded library. The tests expect
 * Alpha and Beta by Ann in album First under Rock, and Gamma by Bob in album Second under Jazz.
 * Opening a group shows a song list, and tapping a row makes that list object
 * PlayerConstants.LAST_SELECTED_LIST. Each group's menu adds its songs to favorites or playlists,
 * or deletes them after a confirm dialog. Deletion removes the files and the songs from each list,
 * and the home tile counts follow.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import device.Device;
import pelberex.mp3player.musicplayer.model.PlayListNameModel;
import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.service.MusicService;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;
import pelberex.mp3player.musicplayer.utils.PlayerConstants;

/** Albums, artists and folders: each group with its count, its songs, and its menu. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void albumGridOpensAnAlbumAndATapPlaysFromIt() throws Exception {
        App.library(tmp.newFolder("Music"));
        HomeActivity home = App.start();

        App.tap(home, R.id.album_linearlayout);
        // Two albums: First with two songs and Second with one. Each count reads "N music".
        assertEquals("Albums (2)", App.text(home, R.id.title_textview));
        assertEquals("First", App.text(cell(home, 0), R.id.album_title_textview));
        assertEquals("2 music", App.text(cell(home, 0), R.id.count_textview));
        assertEquals("1 music", App.text(cell(home, 1), R.id.count_textview));

        // Opening First shows its two songs, and row 1 is Beta.
        App.tap(cell(home, 0));
        ListView list = App.list(home);
        assertEquals(2, list.getCount());
        App.tapRow(list, 1);

        // The album map's own list becomes the playing list, not a copy.
        assertSame(AudioPlayerUtils.getSongByAlbumMap().get("First"), PlayerConstants.LAST_SELECTED_LIST);
        assertTrue(MusicService.getMediaPlayer().isPlaying());
        assertEquals("Beta - Ann", App.text(home, R.id.song_name_textview));
    }

    @Test
    public void albumMenuAddsItsSongsToFavoritesANewPlaylistAndAnExistingOne() throws Exception {
        App.library(tmp.newFolder("Music"));
        HomeActivity home = App.start();
        App.tap(home, R.id.album_linearlayout);

        // Both of First's songs go to favorites in one step.
        menu(cell(home, 0), R.id.detail_relativelayout, R.id.add_to_favorite_linearlayout);
        assertEquals(home.getString(R.string.album_add_favorite_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(2, AudioPlayerUtils.getFavoriteSongList().size());

        // The new playlist Mix takes First's two songs. Second's menu then lists Mix at row 1,
        // below the create row, and adds Gamma for a total of three.
        menu(cell(home, 0), R.id.detail_relativelayout, R.id.add_to_playlsit_linearlayout);
        newPlaylist("Mix");
        assertEquals(home.getString(R.string.album_song_added_message), alert());
        menu(cell(home, 1), R.id.detail_relativelayout, R.id.add_to_playlsit_linearlayout);
        assertEquals("Mix", App.text(playlistRow(1), R.id.playlist_name_textview));
        App.tap(playlistRow(1));

        List<PlayListNameModel> playlists = AudioPlayerUtils.getPlayListNameList();
        assertEquals("Mix", playlists.get(0).getPlaylistName());
        assertEquals(3, AudioPlayerUtils.getPlayListSongMap().get(playlists.get(0).getPlaylistId()).size());
        // Going back shows the favorites count on the home tile.
        back(home);
        assertEquals("Favorites (2)", App.text(home, R.id.favorite_song_textview));
    }

    @Test
    public void albumMenuDeletesItsSongsEverywhereAfterConfirmation() throws Exception {
        File music = tmp.newFolder("Music");
        App.library(music);
        HomeActivity home = App.start();
        // Plays Alpha and then Gamma, so both are in Recently Played. First then goes to favorites
        // and to a new playlist Mix before the delete.
        App.playFromAllSongs(home, 0);
        App.tapRow(App.list(home), 2);
        back(home);
        App.tap(home, R.id.album_linearlayout);
        menu(cell(home, 0), R.id.detail_relativelayout, R.id.add_to_favorite_linearlayout);
        menu(cell(home, 0), R.id.detail_relativelayout, R.id.add_to_playlsit_linearlayout);
        newPlaylist("Mix");
        // OK dismisses the alert that the songs were added.
        App.tapInDialog(R.id.ok_button);

        menu(cell(home, 0), R.id.detail_relativelayout, R.id.delete_linearlayout);
        // The confirm text names the album.
        assertEquals("Do you want to delete First?", alert());
        App.tapInDialog(R.id.yes_button);

        // Deleting First removes Alpha.wav and Beta.wav but leaves Gamma. It empties favorites and
        // Mix's songs, and Recently Played drops Alpha but keeps Gamma.
        assertEquals(home.getString(R.string.album_delete_message), alert());
        assertEquals(1, grid(home).getCount());
        assertEquals("Second", App.text(cell(home, 0), R.id.album_title_textview));
        assertFalse(new File(music, "Rock/Alpha.wav").exists());
        assertFalse(new File(music, "Rock/Beta.wav").exists());
        assertTrue(new File(music, "Jazz/Gamma.wav").exists());
        assertTrue(AudioPlayerUtils.getFavoriteSongList().isEmpty());
        assertTrue(AudioPlayerUtils.getPlayListSongMap().isEmpty());
        back(home);
        // After the delete, each home tile counts only what is left.
        assertEquals("All Songs (1)", App.text(home, R.id.all_song_textview));
        assertEquals("Albums (1)", App.text(home, R.id.album_song_textview));
        assertEquals("Artists (1)", App.text(home, R.id.artist_song_textview));
        assertEquals("Folders (1)", App.text(home, R.id.folder_textview));
        assertEquals("Favorites (0)", App.text(home, R.id.favorite_song_textview));
        assertEquals("Recently Played (1)", App.text(home, R.id.recent_play_song_textview));
        // Artists and Folders each show one group.
        App.tap(home, R.id.artist_linearlayout);
        assertEquals(1, grid(home).getCount());
        back(home);
        App.tap(home, R.id.folder_linearlayout);
        assertEquals(1, App.list(home).getCount());
    }

    @Test
    public void albumMenuRefusesRepeatsAndKeepsTheSongsWhenDeleteIsDeclined() throws Exception {
        File music = tmp.newFolder("Music");
        App.library(music);
        HomeActivity home = App.start();
        App.tap(home, R.id.album_linearlayout);
        menu(cell(home, 0), R.id.detail_relativelayout, R.id.add_to_playlsit_linearlayout);
        newPlaylist("Mix");
        // Mix now holds First's two songs.
        App.tapInDialog(R.id.ok_button);

        // Adding First again is refused with the song-exists message, and a second playlist named
        // Mix is refused with the playlist-exists message.
        menu(cell(home, 0), R.id.detail_relativelayout, R.id.add_to_playlsit_linearlayout);
        App.tap(playlistRow(1));
        assertEquals(home.getString(R.string.song_exists_message), alert());
        menu(cell(home, 1), R.id.detail_relativelayout, R.id.add_to_playlsit_linearlayout);
        newPlaylist("Mix");
        assertEquals(home.getString(R.string.playlist_exists_message), alert());
        assertEquals(1, AudioPlayerUtils.getPlayListNameList().size());
        // Key 1 is Mix's id here, and it still holds two songs.
        assertEquals(2, AudioPlayerUtils.getPlayListSongMap().get(1).size());

        menu(cell(home, 0), R.id.detail_relativelayout, R.id.delete_linearlayout);
        // Declining with No keeps both the files and the grid.
        App.tapInDialog(R.id.no_button);
        assertTrue(new File(music, "Rock/Alpha.wav").exists());
        assertEquals(2, grid(home).getCount());
    }

    @Test
    public void deletingThePlayingAlbumMovesThePlayerToWhatIsLeftPaused() throws Exception {
        App.library(tmp.newFolder("Music"));
        HomeActivity home = App.start();
        App.tap(home, R.id.album_linearlayout);
        // Plays Alpha from album First, then deletes that album while it plays.
        App.tap(cell(home, 0));
        App.tapRow(App.list(home), 0);
        back(home);

        menu(cell(home, 0), R.id.detail_relativelayout, R.id.delete_linearlayout);
        App.tapInDialog(R.id.yes_button);

        // The player moves to Gamma, the only song left, shows it paused, and uses its file as the
        // data source.
        assertEquals("Gamma - Bob", App.text(home, R.id.song_name_textview));
        assertFalse(MusicService.getMediaPlayer().isPlaying());
        assertEquals(DataSource.toDataSource(AudioPlayerUtils.getSongList().get(0).getSongUrl()),
                shadowOf(MusicService.getMediaPlayer()).getDataSource());
    }

    @Test
    public void artistGridOpensAnArtistAndItsMenuDeletesAnother() throws Exception {
        File music = tmp.newFolder("Music");
        App.library(music);
        HomeActivity home = App.start();

        // Two artists: Ann with two songs and Bob with one.
        App.tap(home, R.id.artist_linearlayout);
        assertEquals("Artists (2)", App.text(home, R.id.title_textview));
        assertEquals("Ann", App.text(cell(home, 0), R.id.album_title_textview));
        assertEquals("2 music", App.text(cell(home, 0), R.id.count_textview));
        assertEquals("1 music", App.text(cell(home, 1), R.id.count_textview));

        App.tap(cell(home, 0));
        assertEquals(2, App.list(home).getCount());
        // Row 1 under Ann is Beta, and Ann's list in the artist map becomes the playing list.
        App.tapRow(App.list(home), 1);
        assertSame(AudioPlayerUtils.getSongByArtistMap().get("Ann"), PlayerConstants.LAST_SELECTED_LIST);
        assertEquals("Beta - Ann", App.text(home, R.id.song_name_textview));

        back(home);
        // Cell 1 is Bob. Deleting him removes Gamma.wav and leaves one group of each kind.
        menu(cell(home, 1), R.id.detail_relativelayout, R.id.delete_linearlayout);
        App.tapInDialog(R.id.yes_button);
        assertEquals(home.getString(R.string.artist_delete_message), alert());
        assertEquals(1, grid(home).getCount());
        assertFalse(new File(music, "Jazz/Gamma.wav").exists());
        back(home);
        assertEquals("All Songs (2)", App.text(home, R.id.all_song_textview));
        assertEquals("Artists (1)", App.text(home, R.id.artist_song_textview));
        assertEquals("Albums (1)", App.text(home, R.id.album_song_textview));
        assertEquals("Folders (1)", App.text(home, R.id.folder_textview));
    }

    @Test
    public void folderListOpensAFolderAndItsMenuDeletesAnother() throws Exception {
        File music = tmp.newFolder("Music");
        App.library(music);
        HomeActivity home = App.start();

        App.tap(home, R.id.folder_linearlayout);
        ListView folders = App.list(home);
        // Folder rows read "name - N music", sorted Jazz then Rock, with the folder's absolute
        // path on the second line.
        assertEquals("Jazz - 1 music", App.text(App.row(folders, 0), R.id.song_title_textview));
        assertEquals("Rock - 2 music", App.text(App.row(folders, 1), R.id.song_title_textview));
        assertEquals(new File(music, "Rock").getAbsolutePath(), App.text(App.row(folders, 1), R.id.song_artist_textview));

        // Opening Jazz and tapping its row plays Gamma from the folder map's own list.
        App.tapRow(folders, 0);
        App.tapRow(App.list(home), 0);
        List<SongDetailModel> jazz = AudioPlayerUtils.getSongByFolderMap().get("Jazz");
        assertSame(jazz, PlayerConstants.LAST_SELECTED_LIST);
        assertEquals(DataSource.toDataSource(jazz.get(0).getSongUrl()), shadowOf(MusicService.getMediaPlayer()).getDataSource());

        back(home);
        // Folder rows open their menu from song_detail_relativelayout, where grid cells use
        // detail_relativelayout. Row 1 is Rock.
        menu(App.row(App.list(home), 1), R.id.song_detail_relativelayout, R.id.delete_linearlayout);
        App.tapInDialog(R.id.yes_button);
        assertEquals(home.getString(R.string.folder_delete_message), alert());
        assertEquals(1, App.list(home).getCount());
        assertEquals("Jazz - 1 music", App.text(App.row(App.list(home), 0), R.id.song_title_textview));
        assertFalse(new File(music, "Rock/Alpha.wav").exists());
        back(home);
        assertEquals("All Songs (1)", App.text(home, R.id.all_song_textview));
        assertEquals("Albums (1)", App.text(home, R.id.album_song_textview));
        assertEquals("Artists (1)", App.text(home, R.id.artist_song_textview));
        assertEquals("Folders (1)", App.text(home, R.id.folder_textview));
    }

    @Test
    public void albumDeleteKeepsASongWhoseStoreDeleteFails() throws Exception {
        // Beta is gone from the media store but is still in the loaded lists. Deleting First is
        // expected to delete Alpha and keep Beta, so First stays with one song.
        HomeActivity home = startWithBetaGoneFromStore(R.id.album_linearlayout);
        menu(cell(home, 0), R.id.detail_relativelayout, R.id.delete_linearlayout);
        App.tapInDialog(R.id.yes_button);
        assertEquals(2, grid(home).getCount());
        assertEquals("1 music", App.text(cell(home, 0), R.id.count_textview));
        assertEquals(Arrays.asList("Beta", "Gamma"), App.titles(AudioPlayerUtils.getSongList()));
    }

    @Test
    public void folderDeleteKeepsASongWhoseStoreDeleteFails() throws Exception {
        // The same case from Folders: Rock keeps Beta and shows one song.
        HomeActivity home = startWithBetaGoneFromStore(R.id.folder_linearlayout);
        menu(App.row(App.list(home), 1), R.id.song_detail_relativelayout, R.id.delete_linearlayout);
        App.tapInDialog(R.id.yes_button);
        assertEquals(2, App.list(home).getCount());
        assertEquals("Rock - 1 music", App.text(App.row(App.list(home), 1), R.id.song_title_textview));
        assertEquals(Arrays.asList("Beta", "Gamma"), App.titles(AudioPlayerUtils.getSongList()));
    }

    /** Starts on the library after Beta (second of Rock, First and Ann) left the store, and opens a group tile. */
    private HomeActivity startWithBetaGoneFromStore(int tile) throws Exception {
        File music = tmp.newFolder("Music");
        App.library(music);
        HomeActivity home = App.start();
        // Removes Beta's row by its file path after start, so the lists already loaded still hold
        // it.
        home.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?",
                new String[] { new File(music, "Rock/Beta.wav").getAbsolutePath() });
        App.tap(home, tile);
        return home;
    }

    private static GridView grid(HomeActivity home) {
        return (GridView) home.findViewById(R.id.grid);
    }

    /** The cell at position of the grid in front. */
    private static View cell(HomeActivity home, int position) {
        // getChildAt counts only laid-out children, so a position finds its cell only while the
        // grid shows from its first cell.
        return grid(home).getChildAt(position);
    }

    /** Opens a group's menu by its button, and taps an entry. */
    private static void menu(View group, int button, int entry) {
        App.tap(group.findViewById(button));
        App.tapInDialog(entry);
    }

    /** In the playlist dialog: the "create playlist" row, then the name dialog. */
    private static void newPlaylist(String name) {
        App.tap(playlistRow(0));
        ((EditText) App.dialog().findViewById(R.id.folder_name_edittext)).setText(name);
        App.tapInDialog(R.id.save_button);
    }

    private static View playlistRow(int position) {
        // Row 0 of add_playlist_linearlayout is the create row, and existing playlists follow from
        // row 1.
        return ((LinearLayout) App.dialog().findViewById(R.id.add_playlist_linearlayout)).getChildAt(position);
    }

    private static String alert() {
        // Reads the message of the dialog in front from its decor view.
        return App.text(App.dialog().getWindow().getDecorView(), R.id.alert_message_textview);
    }

    private static void back(HomeActivity home) {
        // Idling lets the work posted by going back run before the next check.
        home.onBackPressed();
        Device.idle();
    }
}
