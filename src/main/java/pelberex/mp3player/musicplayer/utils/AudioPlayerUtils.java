/*
 * Holds the app's music library in static fields and offers helpers around it. setSongList queries
 * the device media store and fills the flat song list, the id-to-song map, the album id list and
 * the artist, album and folder maps, all sharing the same SongDetailModel objects. The recent,
 * favorite and playlist loaders read rows from local databases and resolve each stored song id
 * through that id map, so they need setSongList to have run first. Settings such as skin names,
 * the last queue and position, and a played flag go into one SharedPreferences file through
 * savePreferences and are read back by matching getters. The remaining methods are standalone
 * helpers for album art, time strings, cache removal, device checks, dialogs and fonts.
 */
package pelberex.mp3player.musicplayer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pelberex.mp3player.musicplayer.R;
import pelberex.mp3player.musicplayer.model.PlayListNameModel;
import pelberex.mp3player.musicplayer.model.SongDetailModel;

@SuppressLint("UseSparseArrays")
public class AudioPlayerUtils {

	/**
	 * Tag used by both v and vAlways.
	 */
	public static String TAG = "AudioPlayer";
	/**
	 * While false, v discards every message, including the per-song detail dumps written during
	 * setSongList.
	 */
	private static boolean DEBUG = false;
	/**
	 * Stays null until setTextTypeFaceFont runs, so getTextTypeFaceFont returns null before that.
	 */
	private static Typeface mTypeFace = null;
	/**
	 * setSongList replaces this list with a new one on each call; the artist, album and folder
	 * maps and mSongDetailMap hold the same model objects, so a change to a model made through one
	 * view shows in all the others.
	 */
	private static List<SongDetailModel> mSongList = null;
	/**
	 * Each album id appears once, in the order first met while walking the title-sorted cursor.
	 */
	private static List<Integer> mAlbumIdList = null;
	private static List<SongDetailModel> mFavoriteSongList = null;
	private static List<PlayListNameModel> mPlayListNameList = null;
	private static List<SongDetailModel> mRecentSongList = null;
	/**
	 * TreeMap keeps keys in case-sensitive String order, which is why setSongList upper-cases the
	 * first letter of a key before inserting it.
	 */
	private static TreeMap<String, List<SongDetailModel>> mSongByArtistMap = null;
	private static TreeMap<String, List<SongDetailModel>> mSongByAlbumMap = null;
	private static TreeMap<String, List<SongDetailModel>> mSongByFolderMap = null;
	/**
	 * Keyed by the playlist id read from the PlayList_Song table.
	 */
	private static Map<Integer, List<SongDetailModel>> mPlayListSongMap = null;
	private static Map<Long, SongDetailModel>mSongDetailMap=null;
	/**
	 * -1 until setCurrentPlaySongId is called.
	 */
	private static long mCurrentPlaySongId = -1;
	private static int mPageCount = 0;
	/**
	 * Static reference to the activity passed to setActivity; it is held until replaced.
	 */
	private static FragmentActivity mActivity = null;

	// Shared Preferces Key
	public static final String PREFS_NAME = "MP3PlayerPrefsFile";
	public static final String LAST_SELECTED_BG = "background";
	public static final String LAST_SELECTED_LIST = "selected_list";
	public static final String LAST_SELECTED_ACTIONBAR_BG = "abbackground";
	public static final String LAST_SELECTED_POSITION = "selected_position";
	public static final String SONG_PLAYED = "song_playing";

	/**
	 * Logs only while DEBUG is true; vAlways always logs.
	 */
	public static void v(String desc) {
		if (DEBUG) {
			Log.v(TAG, desc);
		}
	}

	public static void vAlways(String desc) {
		Log.v(TAG, desc);
	}

	public static void setTextTypeFaceFont(Activity activity) {
		// Loads the font from the app assets on every call; the result replaces any earlier
		// typeface.
		mTypeFace = Typeface.createFromAsset(activity.getAssets(),
				"Verdana.ttf");
	}

	public static Typeface getTextTypeFaceFont() {
		return mTypeFace;
	}

	/**
	 * false resets the count to 2, not zero; each true adds one, so false then true twice gives 4.
	 */
	public static void setPageCount(boolean increment) {
		if (!increment) {
			mPageCount = 2;
		} else {
			mPageCount++;
		}
	}

	public static int getPageCount() {
		return mPageCount;
	}

	// Get Scanned Song List
	public static boolean setSongList(Activity activity,String defalutSongPath) {
		// Scans every audio row the media store reports on external storage and returns whether
		// defalutSongPath matched a song's file path; on a match the song's row index and the
		// whole new list are saved as the last selected position and queue.
		v("Song Scaning Started");
		// Every structure is replaced by a new empty one, so a rescan never mixes with earlier
		// results; callers still holding the previous objects keep the old data.
		mSongList = new ArrayList<SongDetailModel>();
		mSongDetailMap=new HashMap<Long, SongDetailModel>();
		mSongByArtistMap = new TreeMap<String, List<SongDetailModel>>();
		mSongByAlbumMap = new TreeMap<String, List<SongDetailModel>>();
		mSongByFolderMap=new TreeMap<String, List<SongDetailModel>>();
		mAlbumIdList = new ArrayList<Integer>();
		ContentResolver musicResolver = activity.getContentResolver();
		Uri musicUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String projection[] = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, };
		// Rows come sorted by TITLE_KEY, so the list order and the saved row index both follow
		// title order.
		Cursor musicCursor = musicResolver.query(musicUri, projection, null, null,
				MediaStore.Audio.Media.TITLE_KEY);
		int i = 0;
		boolean defalutSongFound=false;
		int defalutSongNumber=-1;
		// A null cursor or an empty result skips the loop, leaves every structure empty and
		// returns false.
		if (musicCursor != null && musicCursor.moveToFirst()) {
			// get columns
			int titleColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.TITLE);
			int idColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media._ID);
			int artistColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.ARTIST);
			int albumColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.ALBUM);
			int albumIdColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
			int urlColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.DATA);
			int nameColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
			int durationColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.DURATION);
			int sizeColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.SIZE);
			do {
				long songId = musicCursor.getLong(idColumn);
				String songAritist = musicCursor.getString(artistColumn);
				// Null, empty and the media store placeholder "<unknown>" in any case all become
				// "Unknown Artist", so these songs group under one artist key.
				if (songAritist == null || songAritist.length() <= 0) {
					songAritist = "Unknown Artist";
				} else if (songAritist.equalsIgnoreCase("<unknown>")) {
					songAritist = "Unknown Artist";
				}
				String songAlbum = musicCursor.getString(albumColumn);
				String songTitle = musicCursor.getString(titleColumn);
				String songUrl = musicCursor.getString(urlColumn);
				String songName = musicCursor.getString(nameColumn);
				long duration = musicCursor.getLong(durationColumn);
				// Bytes become megabytes rounded to two decimals: 5,452,595 bytes divided by 1024
				// twice is about 5.19999, which rounds to 520 hundredths and prints as "5.2 MB".
				double size = (musicCursor.getDouble(sizeColumn) / 1024) / 1024;
				size = Math.round(size * 100) / 100.0;
				String songSize = size + " MB";
				// A 245,000 ms song gives 245 seconds and "04:05"; anything under one second gives
				// 0 seconds and the plain string "0".
				int secs = musicCursor.getInt(durationColumn) / 1000;
				String songDuration = "";
				if (secs == 0) {
					songDuration = "0";
				} else {
					songDuration = makeTimeString(secs);
				}
				int albumId = musicCursor.getInt(albumIdColumn);
				if (!mAlbumIdList.contains(albumId)) {
					mAlbumIdList.add(albumId);
				}
				
				// Only an exact, non-empty path match counts; i has not yet been incremented, so
				// it is this row's zero-based position in the cursor.
				if(defalutSongPath!=null&&!defalutSongPath.equals("")&&defalutSongPath.equals(songUrl)){
					defalutSongNumber=i;
					defalutSongFound=true;
					AudioPlayerUtils.v("Song Number : " + i
							+ " \nId : " + songId + "\nArtist : "
							+ songAritist + "\nAlbum : " + songAlbum
							+ "\nTitle : " + songTitle + "\nUrl : " + songUrl
							+ "\nName : " + songName + "\nDuration : "
							+ duration + "\nSize : " + songSize);
				}
				
				AudioPlayerUtils.v("------Song Details------");
				// The counter advances once per cursor row here, after use, which keeps the index
				// recorded above aligned with the row.
				AudioPlayerUtils.v("Song No : " + i++);
				AudioPlayerUtils.v("Id : " + songId + "\nArtist : "
						+ songAritist + "\nAlbum : " + songAlbum + "\nTitle : "
						+ songTitle + "\nUrl : " + songUrl + "\nName : "
						+ songName + "\nDuration : " + duration + "\nSize : "
						+ songSize);
				// add new Song to list
				SongDetailModel songDetail = new SongDetailModel(songId,
						songDuration, songAritist, songAlbum, songTitle,
						songUrl, songName, songSize, albumId ,"");
				// Whether a repeated row is skipped depends on SongDetailModel's equals.
				if (!mSongList.contains(songDetail)) {
					mSongList.add(songDetail);
				}
				
				// Keyed by the media store id; a later row with the same id replaces the earlier
				// entry.
				mSongDetailMap.put(songId, songDetail);
				// Song list by Artist
				if(songAritist!=null){
					// Only the first character is upper-cased and only for names longer than one
					// character, so "queen" and "Queen" share the key "Queen" while single-letter
					// names stay as read.
					if (songAritist.length() > 1) {
						songAritist = songAritist.substring(0, 1).toUpperCase()
								+ songAritist.substring(1);
					}
					if (mSongByArtistMap.containsKey(songAritist)) {
						List<SongDetailModel> artistList = mSongByArtistMap
								.get(songAritist);
						artistList.add(songDetail);
					} else {
						List<SongDetailModel> artistList = new ArrayList<SongDetailModel>();
						artistList.add(songDetail);
						mSongByArtistMap.put(songAritist, artistList);
					}
				}
				// Song list by Album
				if(songAlbum!=null){
					if (songAlbum.length() > 1) {
						songAlbum = songAlbum.substring(0, 1).toUpperCase()
								+ songAlbum.substring(1);
					}
					if (mSongByAlbumMap.containsKey(songAlbum)) {
						List<SongDetailModel> albumList = mSongByAlbumMap
								.get(songAlbum);
						albumList.add(songDetail);
					} else {
						List<SongDetailModel> albumList = new ArrayList<SongDetailModel>();
						albumList.add(songDetail);
						mSongByAlbumMap.put(songAlbum, albumList);
					}
				}
				// Song list by parent folder name
				if(songUrl!=null){
					// For a path with no parent directory, getParent returns null and new
					// File(null) throws NullPointerException; the catch keeps the scan going with
					// the song absent from the folder map.
					try {
						File file = new File(songUrl);
						if (file != null) {
							String dirPath = file.getParent();
							// Grouping uses only the last folder name, so "/a/Music/x.mp3" and
							// "/b/Music/y.mp3" share the key "Music".
							String dirName = new File(dirPath).getName();
							if (mSongByFolderMap.containsKey(dirName)) {
								List<SongDetailModel> songList = mSongByFolderMap
										.get(dirName);
								songList.add(songDetail);
							} else {
								AudioPlayerUtils.v("Folder Name : " + dirName);
								List<SongDetailModel> songList = new ArrayList<SongDetailModel>();
								songList.add(songDetail);
								mSongByFolderMap.put(dirName, songList);
							}
						}
					} catch (Exception e) {
					}
				}
			} 
			while (musicCursor.moveToNext());
		}
		// Closed after the scan whether or not any row was read.
		if (musicCursor != null) musicCursor.close();
		
		// Position and list are saved together only on a match, so the stored index always refers
		// to the stored list from the same scan.
		if(defalutSongFound){
			savePreferences(LAST_SELECTED_POSITION, defalutSongNumber, activity);
			savePreferences(LAST_SELECTED_LIST, mSongList, activity);
		}
		
		v("Song Scaning Completed");
		
		return defalutSongFound;
	}

	/**
	 * Called while a deleted song is still in the playing list: a song ahead of the playing one
	 * moves it up a place.
	 */
	public static void movePlayingIndexForDeletedSong(SongDetailModel model) {
		// indexOf relies on SongDetailModel's equals; -1 covers both a missing queue and a song
		// not in it.
		int queueIndex = PlayerConstants.LAST_SELECTED_LIST != null ? PlayerConstants.LAST_SELECTED_LIST.indexOf(model) : -1;
		// With SONG_NUMBER 5 and the deleted song at index 2, the number becomes 4 so the same
		// song stays current once the entry is removed; an index of 5 or more changes nothing.
		if (queueIndex > -1 && queueIndex < PlayerConstants.SONG_NUMBER) {
			PlayerConstants.SONG_NUMBER--;
		}
	}

	/**
	 * These getters return the live shared objects, not copies, and return null before setSongList
	 * has run.
	 */
	public static List<SongDetailModel> getSongList() {
		return mSongList;
	}

	public static List<Integer> getAlbumIdList() {
		return mAlbumIdList;
	}

	public static TreeMap<String, List<SongDetailModel>> getSongByArtistMap() {
		return mSongByArtistMap;
	}

	public static TreeMap<String, List<SongDetailModel>> getSongByAlbumMap() {
		return mSongByAlbumMap;
	}

	public static TreeMap<String, List<SongDetailModel>> getSongByFolderMap() {
		return mSongByFolderMap;
	}
	
	public static Map<Long, SongDetailModel> getSongDetailMap() {
		return mSongDetailMap;
	}
	
	public static SongDetailModel getSongDetailModel(long songId){
		// Before setSongList has run the map is null and this call throws NullPointerException.
		return mSongDetailMap.get(songId);
	}
	
	public static void setRecentSongList(Context context) {
		// Rebuilds the recent list newest first by the Time column; column 1 holds the song id as
		// text and column 2 the play time in epoch milliseconds as text.
		mRecentSongList = new ArrayList<SongDetailModel>();
		SQLiteDatabase db = DBUtils.getRecentPlaySongDB(context);
		if (db != null) {
			Cursor c = db.query("Recent_Play", null, null, null, null, null,
					"Time DESC");
			// An empty table leaves an empty list rather than null; ids no longer in the library
			// are skipped.
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				do {
					long id = Long.parseLong(c.getString(1));
					SongDetailModel model = getSongDetailModel(id);
					String songTime=c.getString(2);
					if(model!=null){
						String playDate=getSongPlayDate(songTime);
						AudioPlayerUtils.v("Date : "+playDate);
						// Sets the date on the shared model, so every structure holding this song
						// sees it.
						model.setSongPlayDate(playDate);
						mRecentSongList.add(model);
					}
				} while (c.moveToNext());
			}
			if (c != null) c.close();
		}
	}

	public static List<SongDetailModel> getRecentSongList() {
		return mRecentSongList;
	}

	public static void setFavoriteSongList(Context context) {
		// Same pattern as the recent list, ordered by SongIndex descending, with ids missing from
		// the library skipped.
		mFavoriteSongList = new ArrayList<SongDetailModel>();
		SQLiteDatabase db = DBUtils.getFavoriteSongDB(context);
		if (db != null) {
			Cursor c = db.query("Favorite_Song", null, null, null, null, null,
					"SongIndex DESC");
			if (c != null && c.getCount() > 0) {
				AudioPlayerUtils.v("Favorite Song List Count : "
						+ c.getCount());
				c.moveToFirst();
				do {
					long id = Long.parseLong(c.getString(1));
					SongDetailModel model = getSongDetailModel(id);
					if (model != null) {
						AudioPlayerUtils.v("Song : " + model.getSongName());
						mFavoriteSongList.add(model);
					}
				} while (c.moveToNext());
			}
			if (c != null) c.close();
		}
	}

	public static List<SongDetailModel> getFavoriteSongList() {
		return mFavoriteSongList;
	}

	@SuppressLint("UseSparseArrays")
	public static void setPlayListSongMap(Context context) {
		// Rows are grouped by the playlist id in column 2; a playlist is still given a list,
		// possibly empty, when its first-read song is not in the library, because the key is added
		// before the null check.
		mPlayListSongMap = new HashMap<Integer, List<SongDetailModel>>();
		SQLiteDatabase db = DBUtils.getPlayListSongDB(context);
		if (db != null) {
			Cursor c = db.query("PlayList_Song", null, null, null, null, null,
					"SongIndex DESC");
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				do {
					long id = Long.parseLong(c.getString(1));
					int playlistId = c.getInt(2);
					if (mPlayListSongMap.containsKey(playlistId)) {
						List<SongDetailModel> modelList = mPlayListSongMap
								.get(playlistId);
						SongDetailModel model = getSongDetailModel(id);
						if(model!=null){
							modelList.add(model);
						}
					} else {
						List<SongDetailModel> modelList = new ArrayList<SongDetailModel>();
						SongDetailModel model = getSongDetailModel(id);
						if(model!=null){
							modelList.add(model);
						}
						mPlayListSongMap.put(playlistId, modelList);
					}
				} while (c.moveToNext());
			}
			if (c != null) c.close();
		}
	}

	public static Map<Integer, List<SongDetailModel>> getPlayListSongMap() {
		return mPlayListSongMap;
	}

	public static void setPlayListNameList(Context context) {
		// Column 0 is read as the playlist id and column 1 as its name, in table order.
		SQLiteDatabase db = DBUtils.getPlayListNameDB(context);
		mPlayListNameList = new ArrayList<PlayListNameModel>();
		if (db != null) {
			Cursor c = db.query("PlayList", null, null, null, null, null, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				do {
					int playListId = c.getInt(0);
					String playListName = c.getString(1);
					PlayListNameModel model = new PlayListNameModel(playListId,
							playListName);
					mPlayListNameList.add(model);
				} while (c.moveToNext());
			}
			if (c != null) c.close();
		}
	}

	public static List<PlayListNameModel> getPlayListNameList() {
		return mPlayListNameList;
	}

	/**
	 * Replaces the reference itself, so the caller's list becomes the shared one.
	 */
	public static void updatePlayListNameList(List<PlayListNameModel> list) {
		mPlayListNameList = list;
	}

	/**
	 * Used by setSongList; below one hour the result is two-digit minutes and seconds, so 245
	 * seconds gives "04:05".
	 */
	private static String makeTimeString(int secs) {
		int minute = secs / 60;
		int second = secs % 60;
		// Hours are shown only when there are any, as getDuration shows them. For example, 3725
		// seconds is 62 minutes, which becomes "1:02:05".
		minute = minute % 60;
		if (secs >= 3600) return String.format("%d:%02d:%02d", secs / 3600, minute, second);
		return String.format("%02d:%02d", minute, second);
	}

	/**
	 * True on API level 16 and later.
	 */
	public static boolean isSupportBigNotification() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True on API level 14 and later.
	 */
	public static boolean isSupportLockScreenControls() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isServiceRunning(String serviceName, Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			// Matches the service's fully qualified class name exactly.
			if (serviceName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the media store album art for album_id and decodes it; the result is null when the
	 * file is missing, the descriptor is null or decoding fails.
	 */
	public static Bitmap getAlbumart(Context context, int album_id) {
		Bitmap album_image = null;
		Options options = new Options();
		ParcelFileDescriptor pfd = null;
		try {
			Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
			Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);
			pfd = context.getContentResolver().openFileDescriptor(uri, "r");
			if (pfd != null) {
				FileDescriptor fd = pfd.getFileDescriptor();
				if (!AudioPlayerUtils.isTablet(context)) {
					options.outHeight = 150;
					options.outWidth = 150;
				}
				album_image = BitmapFactory.decodeFileDescriptor(fd, null,
						options);
			}
		} catch (OutOfMemoryError out) {
			// On OutOfMemoryError a collection is requested and null is returned.
			System.gc();
		} catch (Error e) {
			AudioPlayerUtils.v("getAlbumart.Error : "+e.getMessage());
		} catch (FileNotFoundException fnfe) {
			AudioPlayerUtils.v("getAlbumart.FileNotFoundException : "+fnfe.getMessage());
		} finally {
			try {
				// The descriptor is closed on every path; a close failure is ignored.
				if (pfd != null) pfd.close();
			} catch (IOException e) {
			}
		}
		return album_image;
	}

	public static void clearBitmap(Bitmap bm) {
		// The bitmap must be non-null and must not be drawn after recycling.
		bm.recycle();
		System.gc();
	}

	// Delete Cache Folder
	public static void deleteCache(Context context) {
		// Removes the app cache directory and its contents; any failure is ignored.
		try {
			File dir = context.getCacheDir();
			deleteDir(dir);
		} catch (Exception e) {
		}
	}

	/**
	 * Works depth first, emptying a directory before deleting it, and stops with false at the
	 * first child that fails, leaving the rest in place; a null or missing path returns false.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
			return dir.delete();
		} else if (dir != null && dir.isFile()) {
			return dir.delete();
		}
		return false;
	}

	/**
	 * Decodes the album art at full size; when the file is missing or decoding throws an Error, a
	 * bundled default image is decoded instead, the larger one on large screens.
	 */
	public static Bitmap getAudioPlayerAlbumart(Context context, int album_id) {
		Bitmap originalbm = null;
		Options options = new Options();
		ParcelFileDescriptor pfd = null;
		try {
			Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
			Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);
			pfd = context.getContentResolver().openFileDescriptor(uri, "r");
			if (pfd != null) {
				FileDescriptor fd = pfd.getFileDescriptor();
				originalbm = BitmapFactory.decodeFileDescriptor(fd, null,
						options);
			}
		} catch (Error e) {
			AudioPlayerUtils.v("getAlbumart.Error : "+e.getMessage());
			if (AudioPlayerUtils.isTablet(context)) {
				originalbm = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.large_default_music_tablet, options);
			} else {
				originalbm = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.default_album_identify, options);
			}
		} catch (FileNotFoundException fnfe) {
			AudioPlayerUtils.v("getAlbumart.FileNotFoundException : "+fnfe.getMessage());
			if (AudioPlayerUtils.isTablet(context)) {
				originalbm = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.large_default_music_tablet, options);
			} else {
				originalbm = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.default_album_identify, options);
			}
		} finally {
			try {
				if (pfd != null) pfd.close();
			} catch (IOException e) {
			}
		}
		return originalbm;
	}

	/**
	 * 3,725,000 ms gives sec 5, min 2 and hour 1, so "1:02:05"; 245,000 ms gives "04:05". Hours
	 * are never zero-padded.
	 */
	public static String getDuration(long milliseconds) {
		long sec = (milliseconds / 1000) % 60;
		long min = (milliseconds / (60 * 1000)) % 60;
		long hour = milliseconds / (60 * 60 * 1000);
		String s = (sec < 10) ? "0" + sec : sec + "";
		String m = (min < 10) ? "0" + min : min + "";
		String h = (hour > 0) ? hour + "" : hour + "";

		String time = "";
		if (hour > 0) {
			time = h + ":" + m + ":" + s;
		} else {
			time = m + ":" + s;
		}
		return time;
	}

	public static void setCurrentPlaySongId(long songId) {
		mCurrentPlaySongId = songId;
	}

	public static long getCurrentPlaySongId() {
		return mCurrentPlaySongId;
	}
	
	public static final void showAlertDialog(final FragmentActivity activity,
			String message) {
		// Skips showing the dialog once the activity is finishing.
		if (!activity.isFinishing()) {
			final Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_alert_dialog);
			// Outside touches do not close the dialog, so the OK button dismisses it.
			dialog.setCanceledOnTouchOutside(false);

			TextView errorTV = (TextView) dialog.findViewById(R.id.alert_message_textview);
			Button okBtn = (Button) dialog.findViewById(R.id.ok_button);

			errorTV.setText(message);
			okBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
		}
	}
	
	/**
	 * Keys match case-insensitively except SONG_PLAYED, which must match exactly; value must be a
	 * String for both background keys, an Integer for the position, a Boolean for the played flag,
	 * or anything Gson can serialize for the list, or the cast throws ClassCastException. An
	 * unknown key commits with nothing changed.
	 */
	public static void savePreferences(String item, Object value,
			Context context) {

		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		if (item.equalsIgnoreCase(LAST_SELECTED_BG)) {
			editor.putString(LAST_SELECTED_BG, (String) value);
		} else if (item.equalsIgnoreCase(LAST_SELECTED_ACTIONBAR_BG)) {
			editor.putString(LAST_SELECTED_ACTIONBAR_BG, (String) value);
		} else if (item.equalsIgnoreCase(LAST_SELECTED_LIST)) {
			Gson gson = new Gson();
			String json = gson.toJson(value);
			editor.putString(LAST_SELECTED_LIST, json);
		} else if (item.equalsIgnoreCase(LAST_SELECTED_POSITION)) {
			editor.putInt(LAST_SELECTED_POSITION, (Integer) value);
		} else if (item.equals(SONG_PLAYED)) {
			editor.putBoolean(SONG_PLAYED, (Boolean) value);
		}

		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * Turns the stored skin name into a drawable resource id; getIdentifier returns 0 when no
	 * drawable has that name.
	 */
	public static int getLastSelectorBG(Context context) {

		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// default value as 1st Skin
		String currentBG = settings.getString(LAST_SELECTED_BG, "skin_1");

		int drawableID = context.getResources().getIdentifier(currentBG,
				"drawable", context.getPackageName());
		return drawableID;
	}

	public static int getLastSongPosition(Context context) {

		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// 0 when no position was ever saved.
		int position = settings.getInt(LAST_SELECTED_POSITION, 0);

		return position;
	}

	public static boolean getSongPlayed(Context context) {

		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		boolean isPlayed = settings.getBoolean(SONG_PLAYED, false);

		return isPlayed;
	}

	/**
	 * Returns null when no list was saved, since Gson turns a null string into null; the TypeToken
	 * keeps the element type for deserialization.
	 */
	public static List<SongDetailModel> getLastSelectedList(Context context) {

		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String currentList = settings.getString(LAST_SELECTED_LIST, null);
		Type type = new TypeToken<List<SongDetailModel>>() {}.getType();
		Gson gson = new Gson();
		List<SongDetailModel> songList = gson.fromJson(currentList, type);
		return songList;
	}

	public static int getLastSelectorActionbarBG(Context context) {

		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// default value as 1st Skin
		String currentBG = settings.getString(LAST_SELECTED_ACTIONBAR_BG,
				"action_bar_skin1");

		int drawableID = context.getResources().getIdentifier(currentBG,
				"drawable", context.getPackageName());
		return drawableID;
	}

	public static boolean isTablet(Context context) {
		// True for large and extra-large screen layouts.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * time must be epoch milliseconds as decimal text, or parseLong throws NumberFormatException;
	 * the date is formatted as abbreviated month, day, comma and year in the default locale.
	 */
	public static String getSongPlayDate(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
		Date resultdate = new Date(Long.parseLong(time));
		String playDate=sdf.format(resultdate);
		return playDate;
	}
	
	/**
	 * Uses reflection to set the static Typeface field named by defaultFontNameToOverride to a
	 * font loaded from assets; any failure is logged and the field is left as it was.
	 */
	public static void overrideFont(Context context,
			String defaultFontNameToOverride, String customFontFileNameInAssets) {
		try {

			final Typeface customFontTypeface = Typeface.createFromAsset(
					context.getAssets(), customFontFileNameInAssets);

			final Field defaultFontTypefaceField = Typeface.class
					.getDeclaredField(defaultFontNameToOverride);

			defaultFontTypefaceField.setAccessible(true);
			defaultFontTypefaceField.set(null, customFontTypeface);
		} catch (Exception e) {
			Log.e("Can not set custom font " + customFontFileNameInAssets
					+ " instead of " + defaultFontNameToOverride,
					customFontFileNameInAssets);
		}
	}

	public static boolean isConnectedToInternet(Context context) {
		if (context != null) {
			ConnectivityManager mgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mgr != null) {
				NetworkInfo mobileNetwork = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiNetwork = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				// Wi-Fi counts only when the supplicant state is COMPLETED or ASSOCIATED;
				// otherwise the mobile network is checked next.
				if (wifiNetwork != null && wifiNetwork.isAvailable()
						&& wifiNetwork.isAvailable()
						&& wifiNetwork.isConnected()) {
					WifiManager wifiManager = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					SupplicantState supState = wifiInfo.getSupplicantState();
					if (String.valueOf(supState)
							.equalsIgnoreCase("COMPLETED")
							|| String.valueOf(supState).equalsIgnoreCase(
									"ASSOCIATED")) {
						return true;
					}
				}
				if (mobileNetwork != null
						&& mobileNetwork.isAvailable()
						&& mobileNetwork.isConnected()) {
					return true;
				}
			}
		}
		// A null context, no connectivity service or no connected network all give false.
		return false;
	}

	public static void setActivity(FragmentActivity activity) {
		// Stores a static strong reference to the activity until the next call.
		mActivity = activity;
	}

	public static FragmentActivity getActivity() {
		return mActivity;
	}

	/**
	 * Public flag, false by default; no method in this class reads or writes it.
	 */
	public static boolean sFromSplashActivty = false;
}
