/*
 * The start command: starts the app on its host (Robolectric with the device stand-in) from its
 * launcher intent, on the music folder given as -Dmusic.dir, prints the action bar title and each
 * home tile's text, and writes a PNG of the window to target/start.png. Run by the README's command.
 */
package device;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pelberex.mp3player.musicplayer.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final int[] TILES = { R.id.all_song_textview, R.id.playlist_song_textview,
            R.id.favorite_song_textview, R.id.artist_song_textview, R.id.album_song_textview,
            R.id.recent_play_song_textview, R.id.folder_textview, R.id.setting_textview, R.id.rate_textview };

    @Test
    public void start() throws Exception {
        String musicDir = System.getProperty("music.dir");
        if (musicDir == null || !new File(musicDir).isDirectory()) {
            throw new IllegalArgumentException("Name a music folder: -Dmusic.dir=/path/to/music");
        }
        Device.boot(new File(musicDir));
        Activity home = Device.launch();
        System.out.println("Screen: " + home.getClass().getSimpleName());
        System.out.println("Title: " + ((TextView) home.findViewById(R.id.title_textview)).getText());
        for (int id : TILES) {
            System.out.println("Tile: " + ((TextView) home.findViewById(id)).getText());
        }
        View window = home.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
