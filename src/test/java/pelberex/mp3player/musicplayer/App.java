package pelberex.mp3player.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import device.Device;
import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.service.MusicService;

/** Test driver: a standard library on the device, and the taps a user makes. */
public final class App {

    private App() {
    }

    /** Rock/Alpha and Rock/Beta by Ann on "First", Jazz/Gamma by Bob on "Second"; boots the device. */
    public static void library(File music) throws Exception {
        MusicFolder.song(new File(music, "Rock"), "Alpha", "Ann", "First", 3);
        MusicFolder.song(new File(music, "Rock"), "Beta", "Ann", "First", 4);
        MusicFolder.song(new File(music, "Jazz"), "Gamma", "Bob", "Second", 5);
        Device.boot(music);
    }

    /** Starts the app from its launcher and returns the home screen. */
    public static HomeActivity start() {
        return (HomeActivity) Device.launch();
    }

    /** Taps the view with this id in the activity's window, then lets the app run. */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void tap(View view) {
        view.performClick();
        Device.idle();
    }

    /** Taps the view with this id in the latest dialog. */
    public static void tapInDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the view with this id in the latest dialog. */
    public static String textInDialog(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /** The song list (or folder list) of the screen in front. */
    public static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.song_listview);
    }

    /** Lays the list out so its rows exist, and returns the row at position. */
    public static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    /** Taps a row of a list, as its item click. */
    public static void tapRow(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        Device.idle();
    }

    /** Opens All Songs from the home tile and taps the song at position, which plays it. */
    public static void playFromAllSongs(Activity home, int position) {
        tap(home, R.id.all_song_linearlayout);
        tapRow(list(home), position);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The player's notification (the one startForeground posted) as the status bar lays it out; a
     * tap on one of its views sends the PendingIntent set on that view, as the status bar does.
     */
    public static View notification() {
        return shadowOf(Device.service(MusicService.class)).getLastForegroundNotification().contentView
                .apply(RuntimeEnvironment.getApplication(), null, (view, pendingIntent, response) -> {
                    try {
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        throw new AssertionError(e);
                    }
                    return true;
                });
    }

    /** The home panel's album art (song list rows hold art of the same id). */
    public static View panelArt(Activity home) {
        return ((View) home.findViewById(R.id.song_name_textview).getParent().getParent()).findViewById(R.id.song_imageview);
    }

    /** Title (from the device's MediaStore) of the song the music player is playing, or null. */
    public static String playing() {
        MediaPlayer player = MusicService.getMediaPlayer();
        if (player == null || !player.isPlaying()) return null;
        try (Cursor songs = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA }, null, null, null)) {
            while (songs.moveToNext()) {
                if (DataSource.toDataSource(songs.getString(1)).equals(shadowOf(player).getDataSource())) return songs.getString(0);
            }
        }
        return null;
    }

    /** The titles of the songs, in order. */
    public static List<String> titles(List<SongDetailModel> songs) {
        List<String> titles = new ArrayList<>();
        for (SongDetailModel song : songs) titles.add(song.getSongTitle());
        return titles;
    }
}
