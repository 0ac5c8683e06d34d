/*
 * Builds test songs on disk: song writes a silent 8-bit mono WAV of the given length, then tags it
 * with title, artist and album through jaudiotagger. Spaces in the title become underscores in the
 * file name, so a title "Gamma" gives dir/Gamma.wav.
 */
package pelberex.mp3player.musicplayer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/** Test data: tagged audio files (silent WAV) in a music folder. */
public final class MusicFolder {

    /**
     * jaudiotagger logs through java.util.logging under this name; song turns it off on every call
     * to keep test output quiet.
     */
    private static final Logger TAG_WRITER_LOG = Logger.getLogger("org.jaudiotagger");

    private MusicFolder() {
    }

    public static File song(File dir, String title, String artist, String album, int seconds) throws Exception {
        TAG_WRITER_LOG.setLevel(Level.OFF);
        // mkdirs creates any missing parent folders, so a new subfolder can be passed without
        // preparing it first.
        dir.mkdirs();
        File file = new File(dir, title.replace(' ', '_') + ".wav");
        writeWav(file, seconds);
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        audio.commit();
        return file;
    }

    private static void writeWav(File file, int seconds) throws IOException {
        // At 8000 samples a second and one byte per sample, the data size is 8000 × seconds bytes;
        // 2 seconds gives 16000.
        int rate = 8000, data = rate * seconds;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // WAV fields are little-endian while DataOutputStream writes big-endian, hence
            // reverseBytes; the RIFF size is the data plus 36 header bytes (4 for "WAVE", 8 for
            // the fmt chunk header, 16 for its body, 8 for the data chunk header).
            out.writeInt(Integer.reverseBytes(36 + data));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            // The fmt body: format 1 (PCM), one channel, sample rate, byte rate equal to the rate
            // for one byte per sample, block align 1, 8 bits per sample.
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 8));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(data));
            // The sample bytes are written as zeros, for exactly the length declared in the
            // headers.
            out.write(new byte[data]);
        }
    }
}
