/*
 * Checks the library scan and the saved last-selected list through the static getters of
 * AudioPlayerUtils. Each test seeds a music folder with App.library and starts the home screen
 * with App.start. Only then does it read the grouped maps, the song list or the saved preferences,
 * so the media store edit in the first test is made before start.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void scanGroupsSongsAndWritesTheirSizeAndDuration() throws Exception {
        File music = tmp.newFolder("Music");
        // Noise is a three-byte file in its own Live folder. The test expects it under Unknown
        // Artist, album and folder Live, with a size that rounds to 0.0 MB.
        new File(music, "Live").mkdir();
        Files.write(new File(music, "Live/Noise.mp3").toPath(), new byte[] { 1, 2, 3 });
        App.library(music);
        // Blanking Gamma's artist in the media store before start shows that an empty artist is
        // grouped as Unknown Artist, next to Noise.
        ContentValues noArtist = new ContentValues();
        noArtist.put(MediaStore.Audio.Media.ARTIST, "");
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, noArtist,
                MediaStore.Audio.Media.TITLE + "=?", new String[] { "Gamma" });
        App.start();

        // The maps are TreeMaps, so the groups come out sorted by key.
        assertEquals("{Ann=[Alpha, Beta], Unknown Artist=[Gamma, Noise]}", titles(AudioPlayerUtils.getSongByArtistMap()));
        assertEquals("{First=[Alpha, Beta], Live=[Noise], Second=[Gamma]}", titles(AudioPlayerUtils.getSongByAlbumMap()));
        assertEquals("{Jazz=[Gamma], Live=[Noise], Rock=[Alpha, Beta]}", titles(AudioPlayerUtils.getSongByFolderMap()));
        // In the song list Alpha is at index 0 and Noise at index 3.
        SongDetailModel alpha = AudioPlayerUtils.getSongList().get(0), noise = AudioPlayerUtils.getSongList().get(3);
        assertEquals("00:03 0.02 MB", alpha.getSongDuration() + " " + alpha.getSongSize());
        // Noise's duration is expected as a bare 0, not 00:00.
        assertEquals("0 0.0 MB", noise.getSongDuration() + " " + noise.getSongSize());
        // 3,725,000 ms is 3725 s, which is 1 h 2 min 5 s. Hours appear only when there are any, as
        // 65,000 ms gives 01:05 with two-digit minutes.
        assertEquals("1:02:05", AudioPlayerUtils.getDuration(3_725_000));
        assertEquals("01:05", AudioPlayerUtils.getDuration(65_000));
    }

    @Test
    public void thePlayedListIsSavedWithEverySongField() throws Exception {
        App.library(tmp.newFolder("Music"));
        HomeActivity home = App.start();
        Context context = RuntimeEnvironment.getApplication();
        // Before anything is played, no list is saved.
        assertNull(AudioPlayerUtils.getLastSelectedList(context));

        App.playFromAllSongs(home, 1);

        // The list is saved as the song starts, before its play date is set.
        Gson gson = new Gson();
        // The pattern removes each song's mSongPlayDate field whatever its value, so the two JSON
        // texts are compared on every other field.
        String playDate = "\"mSongPlayDate\":\"[^\"]*\"";
        assertEquals(gson.toJson(AudioPlayerUtils.getSongList()).replaceAll(playDate, ""),
                gson.toJson(AudioPlayerUtils.getLastSelectedList(context)).replaceAll(playDate, ""));
        // The saved position is the index that was tapped in All Songs.
        assertEquals(1, AudioPlayerUtils.getLastSongPosition(context));
    }

    /**
     * Turns each group's songs into their titles in a TreeMap, so toString gives a key-sorted text
     * that can be compared as a string.
     */
    private static String titles(TreeMap<String, List<SongDetailModel>> groups) {
        Map<String, List<String>> titles = new TreeMap<>();
        for (Map.Entry<String, List<SongDetailModel>> group : groups.entrySet()) titles.put(group.getKey(), App.titles(group.getValue()));
        return titles.toString();
    }
}
