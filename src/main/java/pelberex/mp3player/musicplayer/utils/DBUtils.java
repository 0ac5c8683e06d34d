/*
 * Stores playlists, playlist songs, favorites and recently played songs in four tables of one
 * SQLite file in the app's files directory. Each table has its own static handle, opened on first
 * use through getMusicDatabase, which also creates the table if it is missing. Most write methods
 * first query for matching rows and act only when the query shows it is needed. The recent-play,
 * favorite and playlist-song inserts, and the playlist rename and delete, also update the
 * in-memory lists held by AudioPlayerUtils, so screens reading those lists stay in step with the
 * database without reloading.
 */
package pelberex.mp3player.musicplayer.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pelberex.mp3player.musicplayer.model.PlayListNameModel;
import pelberex.mp3player.musicplayer.model.SongDetailModel;

public class DBUtils {

	/**
	 * Cached handles, one per table, all on the same database file; each stays null until its
	 * getter first runs and is reopened by the getter after closeDB.
	 */
	private static SQLiteDatabase mPlayListSongDB = null;
	private static SQLiteDatabase mFavoriteSongDB = null;
	private static SQLiteDatabase mPlayListNameDB = null;
	private static SQLiteDatabase mRecentPlaySongDB = null;

	private static final String MUSIC_DB_NAME = "AudioPlayer.Sqlite";

	/**
	 * SongIndex and SongPlaylistId are INTEGER PRIMARY KEY columns, so they alias the SQLite rowid
	 * and the value returned by insert is the new key.
	 */
	private static final String PLAYLIST_NAME_TABLE_CREATION_QUERY = "CREATE TABLE PlayList(SongPlaylistId INTEGER PRIMARY KEY,SongPlaylistName TEXT)";
	private static final String PLAYLIST_SONG_TABLE_CREATION_QUERY = "CREATE TABLE PlayList_Song(SongIndex INTEGER PRIMARY KEY, SongId TEXT, SongPlaylistId INTEGER)";
	/**
	 * SongId is declared TEXT although callers put a long; SQLite's text affinity stores it as
	 * text, and the where arguments below are also strings, so lookups compare text with text.
	 */
	private static final String FAVORITE_SONG_TABLE_CREATION_QUERY = "CREATE TABLE Favorite_Song(SongIndex INTEGER PRIMARY KEY, SongId TEXT)";
	private static final String RECENT_PLAY_SONG_TABLE_CREATION_QUERY = "CREATE TABLE Recent_Play(SongIndex INTEGER PRIMARY KEY, SongId TEXT, Time TEXT)";

	/**
	 * Public so callers can name the table they want; getMusicDatabase matches these exact strings
	 * to choose a CREATE statement.
	 */
	public static final String PLAYLIST_SONG_TABLE_NAME = "PlayList_Song";
	public static final String PLAYLIST_NAME_TABLE_NAME = "PlayList";
	public static final String FAVORITE_SONG_TABLE_NAME = "Favorite_Song";
	public static final String RECENT_PLAY_SONG_TABLE_NAME = "Recent_Play";

	private static final String SONG_ID = "SongId";
	private static final String PLAYLIST_NAME = "SongPlaylistName";
	private static final String SONG_PLAYLIST_ID = "SongPlaylistId";

	/**
	 * Time holds System.currentTimeMillis() written as a decimal string.
	 */
	public static final String SONG_TIME = "Time";
	public static final String SONG_INDEX = "SongIndex";

	/**
	 * Returns the absolute files directory with a trailing slash appended.
	 */
	public static String getDefaultAppPath(Context context) {
		String directoryPath ="";
		File fileDir = context.getFilesDir();
		directoryPath = fileDir.getAbsolutePath();
		directoryPath = directoryPath+"/";
		return directoryPath;
	}

	public static SQLiteDatabase getMusicDatabase(Context context, String tableName) {
		String createQuery = null;
		SQLiteDatabase database = null;
		// getDefaultAppPath already ends in a slash, so the path holds a doubled separator, which
		// the file system treats as one.
		String path = getDefaultAppPath(context) + "/" + MUSIC_DB_NAME;
		AudioPlayerUtils.v("Application Path : "+path);
		if (tableName.equals(PLAYLIST_NAME_TABLE_NAME)) {
			createQuery = PLAYLIST_NAME_TABLE_CREATION_QUERY;
		} else if (tableName.equals(PLAYLIST_SONG_TABLE_NAME)) {
			createQuery = PLAYLIST_SONG_TABLE_CREATION_QUERY;
		} else if (tableName.equals(FAVORITE_SONG_TABLE_NAME)) {
			createQuery = FAVORITE_SONG_TABLE_CREATION_QUERY;
		} else if (tableName.equals(RECENT_PLAY_SONG_TABLE_NAME)) {
			createQuery = RECENT_PLAY_SONG_TABLE_CREATION_QUERY;
		}
		try {
			// MODE_PRIVATE keeps the file readable by this app only; opening the same path again
			// returns a handle on the same data, so all four tables share one file.
			database = context.openOrCreateDatabase(path, Context.MODE_PRIVATE, null);
			if (!isTableExists(database, tableName)) {
				database.execSQL(createQuery);
				AudioPlayerUtils.v(tableName + " has created successfully");
			}
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			AudioPlayerUtils.v(ex+"");
		}
		return database;
	}

	/**
	 * Counts rows in sqlite_master of type table with the given name; a null name, null database
	 * or closed database gives false without querying.
	 */
	public static boolean isTableExists(SQLiteDatabase database, String tableName) {
		boolean tableExists = false;
		if (tableName == null || database == null || !database.isOpen()) {
			return tableExists;
		}
		Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] { "table", tableName });
		if (!cursor.moveToFirst()) {
			return tableExists;
		}
		int count = cursor.getInt(0);
		cursor.close();
		return count > 0;
	}

	/**
	 * Lazy getter: opens and caches the handle on first use or when the cached one was closed,
	 * otherwise returns the cached one.
	 */
	public static SQLiteDatabase getPlayListNameDB(Context context) {
		if (mPlayListNameDB == null || !mPlayListNameDB.isOpen()) {
			mPlayListNameDB = getMusicDatabase(context, PLAYLIST_NAME_TABLE_NAME);
			return mPlayListNameDB;
		} else {
			return mPlayListNameDB;
		}
	}

	public static SQLiteDatabase getPlayListSongDB(Context context) {
		if (mPlayListSongDB == null || !mPlayListSongDB.isOpen()) {
			mPlayListSongDB = getMusicDatabase(context, PLAYLIST_SONG_TABLE_NAME);
			return mPlayListSongDB;
		} else {
			return mPlayListSongDB;
		}
	}

	/**
	 * Returns the cached playlist-song handle as is, without opening it and without using context;
	 * it is null until getPlayListSongDB has run.
	 */
	public static SQLiteDatabase getPlayListDB(Context context) {
		return mPlayListSongDB;
	}

	public static SQLiteDatabase getFavoriteSongDB(Context context) {
		if (mFavoriteSongDB == null || !mFavoriteSongDB.isOpen()) {
			mFavoriteSongDB = getMusicDatabase(context, FAVORITE_SONG_TABLE_NAME);
			return mFavoriteSongDB;
		} else {
			return mFavoriteSongDB;
		}
	}

	public static SQLiteDatabase getRecentPlaySongDB(Context context) {
		if (mRecentPlaySongDB == null || !mRecentPlaySongDB.isOpen()) {
			mRecentPlaySongDB = getMusicDatabase(context, RECENT_PLAY_SONG_TABLE_NAME);
			return mRecentPlaySongDB;
		} else {
			return mRecentPlaySongDB;
		}
	}

	/**
	 * Closes every open handle but keeps the closed objects in the fields; each getter's isOpen
	 * check then reopens its handle on the next call.
	 */
	public static void closeDB() {
		if (mPlayListNameDB != null && mPlayListNameDB.isOpen()) {
			mPlayListNameDB.close();
		}
		if (mPlayListSongDB != null && mPlayListSongDB.isOpen()) {
			mPlayListSongDB.close();
		}
		if (mFavoriteSongDB != null && mFavoriteSongDB.isOpen()) {
			mFavoriteSongDB.close();
		}
		if (mRecentPlaySongDB != null && mRecentPlaySongDB.isOpen()) {
			mRecentPlaySongDB.close();
		}
	}

	/**
	 * Moves a song to the top of the recent list: any row with the same SongId is deleted first,
	 * so each song appears once, and a fresh row with the current time is inserted. For an
	 * in-memory list [A, B, C], playing B removes B to give [A, C], then inserts it at index 0 to
	 * give [B, A, C]. Returns the new row id, -1 if insert fails, or 0 when no database could be
	 * opened.
	 */
	public static long insertRecentPlaySong(SongDetailModel songDetailModel,Context context){
		long rowId = 0;
		long songId = songDetailModel.getSongId();
		AudioPlayerUtils.v("insertRecentPlaySong.SongId : "+songId);
		ContentValues contentValue = new ContentValues();
		long currentTime = System.currentTimeMillis();
		contentValue.put(SONG_ID, songId);
		contentValue.put(SONG_TIME, currentTime+"");
		SQLiteDatabase database = DBUtils.getRecentPlaySongDB(context);
		List<SongDetailModel> songDetailModels = AudioPlayerUtils.getRecentSongList();
		if(database != null){
			String whereClause = SONG_ID+" = ?";
			String[] whereArgs = new String[]{songId+""};
			Cursor cursor = database.query(DBUtils.RECENT_PLAY_SONG_TABLE_NAME, null, whereClause, whereArgs, null, null, null);
			if(cursor != null && cursor.getCount() > 0){
				database.delete(DBUtils.RECENT_PLAY_SONG_TABLE_NAME, whereClause, whereArgs);
				if(songDetailModel != null && songDetailModels != null){
					// Walks backwards so that removing index i leaves the indices still to be
					// visited unchanged; every entry with this id is removed, not just the first.
					for (int i = songDetailModels.size() - 1; i >= 0; i--) if (songDetailModels.get(i).getSongId() == songId) songDetailModels.remove(i);
				}
			}
			if(cursor != null) cursor.close();
			rowId = database.insert(DBUtils.RECENT_PLAY_SONG_TABLE_NAME, null, contentValue);
			if (rowId > 0) {
				if(songDetailModel != null && songDetailModels != null){
					// The play date is set from the same timestamp that was written to the row, so
					// the list and the table agree.
					songDetailModel.setSongPlayDate(AudioPlayerUtils.getSongPlayDate(currentTime+""));
					songDetailModels.add(0, songDetailModel);
				}
				AudioPlayerUtils.v("Last Row Id : " + rowId);
			}
		}
		AudioPlayerUtils.v("insertRecentPlaySong.rowId : "+rowId);
		return rowId;
	}

	/**
	 * Removes every recent-play row for the song and returns how many were deleted; 0 when none
	 * match or no database is open. The in-memory recent list is left as is.
	 */
	public static int deleteRecentPlaySong(long songId, Context context){
		int rowAffected = 0;
		SQLiteDatabase database = DBUtils.getRecentPlaySongDB(context);
		if(database != null){
			String whereClause = SONG_ID+" = ? ";
			String[] whereArgs = new String[]{songId+""};
			Cursor cursor = database.query(DBUtils.RECENT_PLAY_SONG_TABLE_NAME, null, whereClause, whereArgs, null, null, null);
			if(cursor != null && cursor.getCount() > 0){
				rowAffected = database.delete(DBUtils.RECENT_PLAY_SONG_TABLE_NAME, whereClause, whereArgs);
				AudioPlayerUtils.v("Deleted Row from Song = "+rowAffected);
			}
			if(cursor != null) cursor.close();
		}
		return rowAffected;
	}

	/**
	 * Adds a song to favorites once only: if a row with this SongId exists, nothing is written and
	 * 0 is returned. Otherwise it returns the new row id, or -1 if insert fails, and appends the
	 * song's model to the end of the in-memory favorite list when the model is known.
	 */
	public static long insertFavoriteSong(long songId, Context context) {
		long rowId = 0;
		SongDetailModel songDetailModel = AudioPlayerUtils.getSongDetailModel(songId);
		List<SongDetailModel> favoriteList = AudioPlayerUtils.getFavoriteSongList();
		ContentValues contentValue = new ContentValues();
		contentValue.put(SONG_ID, songId);
		SQLiteDatabase database = DBUtils.getFavoriteSongDB(context);

		if(database != null){
			String whereClause = SONG_ID+" = ? ";
			String[] whereArgs = new String[]{songId+""};
			Cursor cursor = database.query(DBUtils.FAVORITE_SONG_TABLE_NAME, null, whereClause, whereArgs, null, null, null);
			if(cursor != null && cursor.getCount() > 0){
				rowId = 0;
			}else{
				rowId = database.insert(DBUtils.FAVORITE_SONG_TABLE_NAME, null, contentValue);
				if (rowId > 0) {
					if(songDetailModel != null){
						favoriteList.add(songDetailModel);
					}
					AudioPlayerUtils.v("Last Row Id : " + rowId);
				}
			}
			if(cursor != null) cursor.close();
		}
		return rowId;
	}

	/**
	 * Deletes the song's favorite rows and returns the count; the in-memory favorite list is not
	 * touched here.
	 */
	public static int deleteFavoriteSong(long songId , Context context) {
		int rowAffected = 0 ;
		SQLiteDatabase database = DBUtils.getFavoriteSongDB(context);
		if(database != null){
			String whereClause = SONG_ID+" = ? ";
			String[] whereArgs = new String[]{songId+""};
			Cursor cursor = database.query(DBUtils.FAVORITE_SONG_TABLE_NAME, null, whereClause, whereArgs, null, null, null);
			if(cursor != null && cursor.getCount() > 0){
				rowAffected = database.delete(DBUtils.FAVORITE_SONG_TABLE_NAME, whereClause, whereArgs);
				AudioPlayerUtils.v("Deleted Row from Song = "+rowAffected);
			}
			if(cursor != null) cursor.close();
		}
		return rowAffected;
	}

	/**
	 * Adds a song to a playlist once per pair of song and playlist id; an existing pair returns 0
	 * without writing. After a successful insert the song goes to the front of that playlist's
	 * in-memory list, or starts a new list: with {3: [X]}, adding Y to "3" gives {3: [Y, X]}, and
	 * adding Z to "5" then adds 5: [Z].
	 */
	public static long insertPlayListSong(long songId, String playlistId, Context context) {
		long rowId = 0;
		SongDetailModel songDetailModel = AudioPlayerUtils.getSongDetailModel(songId);
		Map<Integer,List<SongDetailModel>> playlistSongMap = AudioPlayerUtils.getPlayListSongMap();
		ContentValues contentValue = new ContentValues();
		contentValue.put(SONG_ID, songId);
		contentValue.put(SONG_PLAYLIST_ID, playlistId);
		SQLiteDatabase database = DBUtils.getPlayListSongDB(context);
		if(database != null){
			String whereClause = SONG_ID+" = ? AND "+SONG_PLAYLIST_ID+" = ? ";
			String[] whereArgs = new String[]{songId+"" , playlistId};
			Cursor cursor = database.query(DBUtils.PLAYLIST_SONG_TABLE_NAME, null, whereClause, whereArgs, null, null, null);
			if(cursor != null && cursor.getCount() > 0){
				rowId = 0;
			}else{
				rowId = database.insert(DBUtils.PLAYLIST_SONG_TABLE_NAME, null, contentValue);
				if (rowId > 0) {
					if (songDetailModel != null && playlistId != null && playlistId.length() > 0) {
						// The map is keyed by int while the column takes the string, so the id is
						// parsed here only after the length check has ruled out an empty string.
						int playlistIdValue = Integer.parseInt(playlistId);
						if(playlistSongMap.containsKey(playlistIdValue)){
							List<SongDetailModel> songDetailModels = playlistSongMap.get(playlistIdValue);
							songDetailModels.add(0, songDetailModel);
						}else{
							List<SongDetailModel> songDetailModels = new ArrayList<SongDetailModel>();
							songDetailModels.add(songDetailModel);
							playlistSongMap.put(playlistIdValue, songDetailModels);
						}
					}
					AudioPlayerUtils.v("Last Row Id : " + rowId);
				}
			}
			if(cursor != null) cursor.close();
		}

		return rowId;
	}

	/**
	 * Removes every song row of one playlist and returns the number removed; the playlist's name
	 * row stays.
	 */
	public static long deletePlayListAllSong( String playListId, Context context) {
		long rowAffected = 0;
		SQLiteDatabase database = DBUtils.getPlayListSongDB(context);
		if(database != null){
			String whereClause = SONG_PLAYLIST_ID+" = ? ";
			String[] whereArgs = new String[]{playListId};
			Cursor cursor = database.query(DBUtils.PLAYLIST_SONG_TABLE_NAME, null, whereClause, whereArgs, null, null, null);
			if(cursor != null && cursor.getCount() > 0){
				rowAffected = database.delete(DBUtils.PLAYLIST_SONG_TABLE_NAME, whereClause, whereArgs);
			}
			if(cursor != null) cursor.close();
		}

		return rowAffected;
	}

	/**
	 * Removes one song from one playlist, matching both ids; returns the number of rows removed.
	 */
	public static int deletePlayListSong(String playListId, long songId, Context context) {
		int rowAffected = 0;
		SQLiteDatabase database = DBUtils.getPlayListSongDB(context);
		if(database != null){
			String whereClause = SONG_PLAYLIST_ID+" = ? AND "+SONG_ID+" = ?";
			String[] whereArgs = new String[]{playListId , songId+""};
			Cursor cursor = database.query(DBUtils.PLAYLIST_SONG_TABLE_NAME, null, whereClause, whereArgs, null, null, null);
			if(cursor != null && cursor.getCount() > 0){
				rowAffected = database.delete(DBUtils.PLAYLIST_SONG_TABLE_NAME, whereClause, whereArgs);
			}
			if(cursor != null) cursor.close();
		}
		return rowAffected;
	}

	/**
	 * Removes the song from every playlist at once, as the where clause has no playlist id.
	 */
	public static int deleteFromPlaylistSong(long songId, Context context) {
		int rowAffected = 0;
		SQLiteDatabase database = DBUtils.getPlayListSongDB(context);
		if(database != null){
			String whereClause = SONG_ID+" = ?";
			String[] whereArgs = new String[]{songId+""};
			Cursor cursor = database.query(DBUtils.PLAYLIST_SONG_TABLE_NAME, null, whereClause, whereArgs, null, null, null);
			if(cursor != null && cursor.getCount() > 0){
				rowAffected = database.delete(DBUtils.PLAYLIST_SONG_TABLE_NAME, whereClause, whereArgs);
			}
			if(cursor != null) cursor.close();
		}
		return rowAffected;
	}

	/**
	 * Creates a playlist when no row has exactly this name and returns its new id, which is the
	 * SongPlaylistId key. It returns 0 when the name already exists and -1 if the insert fails.
	 * The SQL comparison is case-sensitive, so "Rock" and "rock" can both be created here.
	 */
	public static int insertPlayListName(String playlistName, Context context){
		int rowId = 0;
		ContentValues contentValue = new ContentValues();
		contentValue.put(PLAYLIST_NAME, playlistName);
		SQLiteDatabase database = DBUtils.getPlayListNameDB(context);
		if(database != null){
			String whereClause = PLAYLIST_NAME+" = ?";
			String[] whereArgs = new String[]{playlistName};
			
			Cursor cursor = database.query(DBUtils.PLAYLIST_NAME_TABLE_NAME, null, whereClause, whereArgs, null, null, null);
			if(cursor != null && cursor.getCount() > 0){
				rowId = 0;
			}else{
				rowId = (int) database.insert(DBUtils.PLAYLIST_NAME_TABLE_NAME, null, contentValue);
				AudioPlayerUtils.v("Last Row Id : " + rowId);
			}
			if(cursor != null) cursor.close();
		}
		return rowId;
	}

	/**
	 * Deletes the playlist's name row and removes the first matching model from the in-memory name
	 * list. Its song rows in PlayList_Song stay; deletePlayListAllSong removes those.
	 */
	public static int deletePlayListName( String playListId, Context context) {
		int rowAffected = 0;
		SQLiteDatabase database = DBUtils.getPlayListNameDB(context);
		if(database != null){
			String whereClause = SONG_PLAYLIST_ID+" = ?";
			String[] whereArgs = new String[]{playListId};
			Cursor cursor = database.query(DBUtils.PLAYLIST_NAME_TABLE_NAME, null, whereClause, whereArgs, null, null, null);
			if(cursor != null && cursor.getCount() > 0){
				rowAffected = database.delete(DBUtils.PLAYLIST_NAME_TABLE_NAME, whereClause, whereArgs);
				if(rowAffected > 0){
					List<PlayListNameModel> nameModels = AudioPlayerUtils.getPlayListNameList();
					if(nameModels != null && nameModels.size() > 0){
						for(int i = 0 ;i < nameModels.size();i++){
							int id = nameModels.get(i).getPlaylistId();
							if(id == Integer.parseInt(playListId)){
								nameModels.remove(i);
								break;
							}
						}
					}
				}
			}
			if(cursor != null) cursor.close();
		}
		return rowAffected;
	}

	/**
	 * Renames a playlist found by id. It returns 0 without writing when any playlist in the
	 * in-memory list already has the new name ignoring case, including the playlist itself, so
	 * renaming "Rock" to "rock" is refused. On success the matching model gets the new name too.
	 */
	public static int updatePlayListName(String playListId, Context context,String playlistName) {
		int rowAffected = 0;
		ContentValues values = new ContentValues();
		values.put(PLAYLIST_NAME, playlistName);
		SQLiteDatabase database = DBUtils.getPlayListNameDB(context);
		if(database != null){
			String whereClause = SONG_PLAYLIST_ID+" = ?";
			String[] whereArgs = new String[]{playListId};
			Cursor cursor = database.query(DBUtils.PLAYLIST_NAME_TABLE_NAME, null, whereClause, whereArgs, null, null, null);
			if(cursor != null && cursor.getCount() > 0){
				List<PlayListNameModel> nameModels = AudioPlayerUtils.getPlayListNameList();
				if(nameModels != null && nameModels.size() > 0){
					for(int i = 0 ;i < nameModels.size();i++){
						String name = nameModels.get(i).getPlaylistName();
						if(name.equalsIgnoreCase(playlistName)){
							// Closed here because this early return skips the close at the end of
							// the method.
							cursor.close();
							return rowAffected;
						}
					}
				}
				rowAffected = database.update(DBUtils.PLAYLIST_NAME_TABLE_NAME, values, whereClause, whereArgs);
				if(rowAffected > 0){
					if(nameModels != null && nameModels.size() > 0){
						for(int i = 0 ;i < nameModels.size();i++){
							int id = nameModels.get(i).getPlaylistId();
							if(id == Long.parseLong(playListId)){
								 nameModels.get(i).setPlaylistName(playlistName);
								 break;
							}
						}
					}
				}
			}
			if(cursor != null) cursor.close();
		}
		return rowAffected;
	}
}
