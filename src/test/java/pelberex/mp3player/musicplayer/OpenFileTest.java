/*
 * Checks what a view request for an audio file does: a file inside the library opens the home
 * screen and plays it, both on a cold start and while another song plays; a file outside the
 * library only opens home and starts no service. view builds the request as a file URI with an
 * audio type.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import device.Device;
import pelberex.mp3player.musicplayer.service.MusicService;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;

@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void viewIntentForAFilePlaysThatSong() throws Exception {
        File music = tmp.newFolder("Music");
        App.library(music);
        // Gamma is one of the library's songs and sits in its Jazz subfolder.
        File gamma = new File(music, "Jazz/Gamma.wav");

        // No activity is started before this, so the request itself cold-starts the app.
        assertTrue(Device.launch(view(gamma)) instanceof HomeActivity);

        assertNotNull(Device.service(MusicService.class));
        assertTrue(MusicService.getMediaPlayer().isPlaying());
        assertEquals(DataSource.toDataSource(gamma.getAbsolutePath()),
                shadowOf(MusicService.getMediaPlayer()).getDataSource());
        assertEquals("Gamma - Bob", App.text(Device.top(), R.id.song_name_textview));
        Context context = RuntimeEnvironment.getApplication();
        // The saved last list and position must point at Gamma, so the app resumes from that file
        // later.
        assertEquals(gamma.getAbsolutePath(), AudioPlayerUtils.getLastSelectedList(context)
                .get(AudioPlayerUtils.getLastSongPosition(context)).getSongUrl());
    }

    @Test
    public void viewIntentWhileASongPlaysSwitchesToThatFile() throws Exception {
        File music = tmp.newFolder("Music");
        App.library(music);
        HomeActivity home = App.start();
        App.playFromAllSongs(home, 0);

        // Alpha is playing when the request arrives; the player must switch its data source to
        // Gamma.
        Device.launch(view(new File(music, "Jazz/Gamma.wav")));

        assertTrue(MusicService.getMediaPlayer().isPlaying());
        assertEquals(DataSource.toDataSource(new File(music, "Jazz/Gamma.wav").getAbsolutePath()),
                shadowOf(MusicService.getMediaPlayer()).getDataSource());
        assertEquals("Gamma - Bob", App.text(Device.top(), R.id.song_name_textview));
    }

    @Test
    public void viewIntentForAFileOutsideTheLibraryOnlyOpensHome() throws Exception {
        App.library(tmp.newFolder("Music"));
        // Delta is written to a folder outside the library: no service starts and All Songs still
        // counts three, so the file is not added to the library.
        File other = MusicFolder.song(tmp.newFolder("Other"), "Delta", "Dan", "Third", 2);

        assertTrue(Device.launch(view(other)) instanceof HomeActivity);

        assertNull(Device.service(MusicService.class));
        assertEquals("All Songs (3)", App.text(Device.top(), R.id.all_song_textview));
    }

    private static Intent view(File file) {
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "audio/*");
    }
}
