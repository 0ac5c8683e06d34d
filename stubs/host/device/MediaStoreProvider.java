/*
 * Device stand-in: the MediaStore audio provider (authority "media") of a device whose music folder
 * holds the given files. It serves content://media/external/audio/media rows with the tags of each
 * file, read by jaudiotagger, deletes a song by _data together with its file, opens a song's uri for
 * reading, and opens an album's art (content://media/external/audio/albumart/ID) from the picture
 * AlbumArt.jpg in the folder of one of its songs, as a device's MediaStore finds a folder's art; it
 * counts the art descriptors that are open.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

public class MediaStoreProvider extends ContentProvider {

    private static final Logger TAG_READER_LOG = Logger.getLogger("org.jaudiotagger");
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "ogg", "flac", "wav", "wma");

    private final List<Map<String, Object>> mRows = new ArrayList<>();
    private final AtomicInteger mOpenArt = new AtomicInteger();

    /** Indexes the audio files of the folder, as the media scanner does; returns the rows. */
    List<Map<String, Object>> scan(File musicDir) {
        TAG_READER_LOG.setLevel(Level.OFF);
        Map<String, Long> albumIds = new LinkedHashMap<>();
        List<File> files = new ArrayList<>();
        collect(musicDir, files);
        files.sort(Comparator.comparing(File::getPath));
        for (File file : files) {
            String title = null, artist = null, album = null;
            long duration = 0;
            try {
                AudioFile audio = AudioFileIO.read(file);
                Tag tag = audio.getTag();
                if (tag != null) {
                    title = tag.getFirst(FieldKey.TITLE);
                    artist = tag.getFirst(FieldKey.ARTIST);
                    album = tag.getFirst(FieldKey.ALBUM);
                }
                duration = Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
            } catch (Exception e) {
                // A file without readable tags is still listed, as the scanner does.
            }
            String name = file.getName();
            if (title == null || title.isEmpty()) title = name.substring(0, name.lastIndexOf('.'));
            if (artist == null || artist.isEmpty()) artist = MediaStore.UNKNOWN_STRING;
            if (album == null || album.isEmpty()) album = file.getParentFile().getName();
            albumIds.putIfAbsent(album, (long) albumIds.size() + 1);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(MediaStore.Audio.Media._ID, (long) mRows.size() + 1);
            row.put(MediaStore.Audio.Media.TITLE, title);
            row.put(MediaStore.Audio.Media.TITLE_KEY, title.toLowerCase());
            row.put(MediaStore.Audio.Media.ARTIST, artist);
            row.put(MediaStore.Audio.Media.ALBUM, album);
            row.put(MediaStore.Audio.Media.ALBUM_ID, albumIds.get(album));
            row.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
            row.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
            row.put(MediaStore.Audio.Media.DURATION, duration);
            row.put(MediaStore.Audio.Media.SIZE, file.length());
            row.put(MediaStore.Audio.Media.IS_RINGTONE, 0);
            mRows.add(row);
        }
        return mRows;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) collect(child, out);
            else if (AUDIO.contains(name.substring(name.lastIndexOf('.') + 1))) out.add(child);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = select(uri, selection, selectionArgs);
        if (sortOrder != null) {
            String[] order = sortOrder.trim().split("\\s+");
            // Only the first word of the sort order names a column, and its values are compared as
            // strings, so a duration of 10 sorts before 9, unlike the real provider's SQLite,
            // which orders integer columns by number.
            Comparator<Map<String, Object>> byColumn = Comparator.comparing(row -> String.valueOf(row.get(order[0])));
            rows.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? byColumn.reversed() : byColumn);
        }
        String[] columns = projection != null ? projection : mRows.isEmpty()
                ? new String[] { MediaStore.Audio.Media._ID } : mRows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    /** The rows of a song uri, or those that match "column=?" (or every row). */
    private List<Map<String, Object>> select(Uri uri, String selection, String[] args) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String id = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : null;
        for (Map<String, Object> row : mRows) {
            if (id != null && !id.equals(String.valueOf(row.get(MediaStore.Audio.Media._ID)))) continue;
            // Only a selection of the form "column=?" is understood, matched against the first
            // argument alone, whereas the real provider accepts any SQL where clause.
            if (selection != null && !String.valueOf(row.get(selection.replace("=?", "").trim())).equals(args[0])) continue;
            rows.add(row);
        }
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Map<String, Object>> rows = select(uri, selection, selectionArgs);
        for (Map<String, Object> row : rows) {
            new File((String) row.get(MediaStore.Audio.Media.DATA)).delete();
            mRows.remove(row);
        }
        return rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<Map<String, Object>> rows = select(uri, selection, selectionArgs);
        for (Map<String, Object> row : rows) {
            for (String key : values.keySet()) row.put(key, values.get(key));
        }
        return rows.size();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        for (Map<String, Object> row : mRows) {
            File art = new File(new File((String) row.get(MediaStore.Audio.Media.DATA)).getParentFile(), "AlbumArt.jpg");
            if (!uri.getPathSegments().contains("albumart") || !art.isFile()
                    || !uri.getLastPathSegment().equals(String.valueOf(row.get(MediaStore.Audio.Media.ALBUM_ID)))) continue;
            try {
                // The mode is ignored: album art here, like a song below, always opens read-only,
                // even when a write mode is asked for.
                ParcelFileDescriptor pfd = ParcelFileDescriptor.open(art, ParcelFileDescriptor.MODE_READ_ONLY,
                        new Handler(Looper.getMainLooper()), e -> mOpenArt.decrementAndGet());
                mOpenArt.incrementAndGet();
                return pfd;
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }
        List<Map<String, Object>> rows = uri.getPathSegments().contains("media") ? select(uri, null, null) : new ArrayList<>();
        if (rows.size() != 1) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File((String) rows.get(0).get(MediaStore.Audio.Media.DATA)),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** How many album art descriptors that openFile gave are not yet closed. */
    int openArt() {
        return mOpenArt.get();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored and null is returned, unlike MediaStore, which adds the row and
        // returns its uri.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Null for every uri, where the real provider names a MIME type.
        return null;
    }
}
