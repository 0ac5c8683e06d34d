package pelberex.mp3player.musicplayer.utils;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import pelberex.mp3player.musicplayer.model.SongDetailModel;

/**
 * Process-wide mutable playback state with no synchronization, reset only when the process
 * restarts. The index and id fields start at -1, before any song or playlist is chosen.
 */
public class PlayerConstants
{
	/* Song number position in songList Array for playing particular song. */
	public static int SONG_NUMBER = -1;

	/* Boolean value indicating paused or played a song. */
	public static boolean SONG_PAUSED = true;

	/* Boolean value indicating song changed or not. */
	public static boolean SONG_CHANGED = false;

	/* List of songs which user last played. */
	public static List<SongDetailModel> LAST_SELECTED_LIST = new ArrayList<SongDetailModel>();

	/* Boolean value indicating shuffle the song is playing or not */
	public static boolean SONG_SHUFFLE = false;

	/* Boolean value indicating whether song is play from playlist/left side menu or not */
	public static boolean SONG_FROM_USER = false;
	
	/* Id indicating playlist id */
	public static int SELECTED_PLAYLIST_ID = -1;

	/* Song id for current playing song */
	public static long PLAYED_SONG_ID = -1;

	/* List of current playing songs. */
	public static List<SongDetailModel> CURRENT_PLAYLIST_LIST = new ArrayList<SongDetailModel>();

	/* Handler for update progress bar. */
	public static Handler PROGRESSBAR_HANDLER;
	
	/* Handler for update play and pause button icon. */
	public static Handler PLAY_PAUSE_HANDLER;
	
	/* Handler for song name and artist name. */
	public static Handler SONG_CHANGE_HANDLER;
}
