/*
 * Walks a playlist through its life: it is created, refused under a duplicate name, renamed,
 * filled from song menus, played to the next song and deleted. Row 0 of the playlist screen opens
 * the new-playlist dialog and later rows are playlists; the add-to-playlist picker has the same
 * layout. save, openPicker and back wrap the tap sequences the test repeats.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class PlayListTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playlistIsCreatedRenamedFilledPlayedAndDeleted() throws Exception {
        App.library(tmp.newFolder("Music"));
        HomeActivity home = App.start();
        String exists = home.getString(R.string.playlist_exists_message);

        App.tap(home, R.id.playlist_linearlayout);
        LinearLayout rows = home.findViewById(R.id.playlist_linearlayout);
        // Saving "Mix" a second time shows the exists message and adds nothing, leaving three
        // rows: the create row, Mix and Chill.
        save(rows.getChildAt(0), "Mix");
        save(rows.getChildAt(0), "Chill");
        save(rows.getChildAt(0), "Mix");
        assertEquals(exists, App.textInDialog(R.id.alert_message_textview));
        assertEquals(3, rows.getChildCount());

        // Renaming row 1 to the name another playlist already has is refused the same way; "Road"
        // is accepted.
        save(rows.getChildAt(1).findViewById(R.id.edit_imageview), "Chill");
        assertEquals(exists, App.textInDialog(R.id.alert_message_textview));
        save(rows.getChildAt(1).findViewById(R.id.edit_imageview), "Road");
        assertEquals("Road", App.text(rows.getChildAt(1), R.id.playlist_name_textview));

        back(home);
        App.tap(home, R.id.all_song_linearlayout);
        // Picker row 1 is the renamed playlist; Gamma (song 2) is added to it, then Alpha (song
        // 0).
        LinearLayout picker = openPicker(home, 2);
        assertEquals("Road", App.text(picker.getChildAt(1), R.id.playlist_name_textview));
        App.tap(picker.getChildAt(1));
        App.tap(openPicker(home, 0).getChildAt(1));
        back(home);

        App.tap(home, R.id.playlist_linearlayout);
        rows = home.findViewById(R.id.playlist_linearlayout);
        App.tap(rows.getChildAt(1).findViewById(R.id.name_linearlayout));
        ListView songs = App.list(home);
        assertEquals(2, songs.getCount());
        App.tapRow(songs, 0);
        assertEquals("Alpha - Ann", App.text(home, R.id.song_name_textview));
        // Advancing the main looper by 3.1 seconds lets Alpha finish, and the player continues
        // with Gamma, the next song of the playlist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Device.idle();
        assertEquals("Gamma - Bob", App.text(home, R.id.song_name_textview));

        back(home);
        rows = home.findViewById(R.id.playlist_linearlayout);
        // Deleting Road needs the yes button; Chill moves up to row 1, both on the playlist screen
        // and in the picker.
        App.tap(rows.getChildAt(1).findViewById(R.id.delete_imageview));
        App.tapInDialog(R.id.yes_button);
        assertEquals(2, rows.getChildCount());
        assertEquals("Chill", App.text(rows.getChildAt(1), R.id.playlist_name_textview));
        back(home);
        App.tap(home, R.id.all_song_linearlayout);
        picker = openPicker(home, 0);
        assertEquals(2, picker.getChildCount());
        assertEquals("Chill", App.text(picker.getChildAt(1), R.id.playlist_name_textview));
    }

    /** Taps the row or icon that opens the name dialog, types the name and saves. */
    private static void save(View opener, String name) {
        // The opener is either the create row or a row's edit icon; both open the same name
        // dialog.
        App.tap(opener);
        ((EditText) App.dialog().findViewById(R.id.folder_name_edittext)).setText(name);
        App.tapInDialog(R.id.save_button);
    }

    /** Opens the add-to-playlist picker from the menu of a song row; returns its rows. */
    private static LinearLayout openPicker(HomeActivity home, int song) {
        // song_detail_relativelayout opens the song's menu, whose add-to-playlist item then opens
        // the picker.
        App.tap(App.row(App.list(home), song).findViewById(R.id.song_detail_relativelayout));
        App.tapInDialog(R.id.add_to_playlsit_linearlayout);
        return App.dialog().findViewById(R.id.add_playlist_linearlayout);
    }

    private static void back(HomeActivity home) {
        // Back changes the screen through work queued on the main thread, so idling is needed
        // before the next lookup.
        home.onBackPressed();
        Device.idle();
    }
}
