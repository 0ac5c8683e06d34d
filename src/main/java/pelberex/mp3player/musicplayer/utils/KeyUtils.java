/*
 * Holds shared string constants: fragment tags, broadcast actions and extra keys for playback
 * state and commands, notification action names, and intent extra keys for a selected folder,
 * album, artist or playlist. Being compile-time constants, these values are copied into each class
 * that uses them, so changing one needs every user to be recompiled.
 */
package pelberex.mp3player.musicplayer.utils;

public class KeyUtils
{
    /**
     * Fragment tags; every value differs from the others, so no two fragments share a tag.
     */
    public static final String HOME_FRAGMENT_TAG         = "HomeFragment";
    public static final String SETTING_FRAGMENT_TAG      = "SettingFragment";
    public static final String ABOUT_FRAGMENT_TAG        = "AboutFragment";
    public static final String ALL_SONG_FRAGMENT_TAG     = "AllSongFragment";
    public static final String ALBUM_FRAGMENT_TAG        = "AlbumFragment";
    public static final String MENU_FRAGMENT_TAG         = "MenuFragment";
    public static final String ARTIST_FRAGMENT_TAG       = "ArtistFragment";
    public static final String FOLDER_FRAGMENT_TAG       = "FolderFragment";
    public static final String PLAYLIST_FRAGMENT_TAG     = "PlaylistFragment";
    public static final String FAVORITE_SONG_FRAGMENT_TAG= "FavoriteSongFragment";
    public static final String FOLDER_SONG_FRAGMENT_TAG  = "FolderSongFragment";
    public static final String ALBUM_SONG_FRAGMENT_TAG   = "AlbumSongFragment";
    public static final String PLAYLIST_SONG_FRAGMENT_TAG= "PlaylistSongFragment";
    public static final String ARTIST_SONG_FRAGMENT_TAG  = "ArtistSongFragment";
    public static final String RECENT_PLAY_SONG_FRAGMENT_TAG= "RecentPlaySongFragment";

    /**
     * Broadcast action and extra keys; receivers match them as exact strings, so senders and
     * filters must use these same constants.
     */
    public static final String BROADCAST_EXTRA_STATE     = "exampledev.mp3player.musicplayer.MUSIC_STATE";
    public static final String BROADCAST_EXTRA_SONG_ID   = "exampledev.mp3player.musicplayer.SONGID";
    public static final String BROADCAST_ACTION          = "exampledev.mp3player.musicplayer.MUSIC_SERVICE";
    public static final String BROADCAST_EXTRA_GET_ORDER = "com.kure.musicplayer.dasdas.MUSIC_SERVICE";
    
    /**
     * Command actions sent to the music service; each one needs its own distinct string so a
     * receiver can tell the commands apart.
     */
    public static final String BROADCAST_ORDER_SKIP               = "com.kure.musicplayer.action.SKIP";
    public static final String BROADCAST_ORDER_REWIND             = "com.kure.musicplayer.action.REWIND";
    public static final String BROADCAST_ORDER_STOP               = "com.kure.musicplayer.action.STOP";
    public static final String BROADCAST_ORDER_PAUSE              = "com.kure.musicplayer.action.PAUSE";
    public static final String BROADCAST_ORDER_PLAY               = "com.kure.musicplayer.action.PLAY";
    public static final String BROADCAST_ORDER_TOGGLE_PLAYBACK   = "dlsadasd";
    public static final String BROADCAST_ORDER                    = "com.kure.musicplayer.MUSIC_SERVICE";
    
    /**
     * Action names for notification controls, each a separate value so every control delivers its
     * own intent.
     */
    public static final String NOTIFY_PREVIOUS           = "exampledev.mp3player.musicplayer.previous";
    public static final String NOTIFY_DELETE             = "exampledev.mp3player.musicplayer.delete";
    public static final String NOTIFY_PAUSE              = "exampledev.mp3player.musicplayer.pause";
    public static final String NOTIFY_PLAY               = "exampledev.mp3player.musicplayer.play";
    public static final String NOTIFY_NEXT               = "exampledev.mp3player.musicplayer.next";
    public static final String NOTIFY_IMAGE              = "exampledev.mp3player.musicplayer.image";
    
    /**
     * ClearDataService registers LaunchAudioPlayerReceiver for this action, so an intent with it
     * reaches that receiver while the service is running.
     */
    public static final String LAUNCH_AUDIOPLAYER_ACTION = "exampledev.mp3player.musicplayer.LAUNCH_AUDIOPLAYER_ACTION";
    
    /**
     * Playback-state values carried in a broadcast extra; they are all different and are compared
     * as plain strings.
     */
    public static final String BROADCAST_EXTRA_PLAYING = "beatles";
    public static final String BROADCAST_EXTRA_PAUSED = "santana";
    public static final String BROADCAST_EXTRA_COMPLETED = "los_hermanos";
    public static final String BROADCAST_EXTRA_SKIP_NEXT = "paul_gilbert";
    public static final String BROADCAST_EXTRA_SKIP_PREVIOUS = "john_petrucci";
    public static final String BROADCAST_EXTRA_UNPAUSED = "iron_maiden";
    
    /**
     * Intent extra keys for the item the user picked, read back by the screen that lists its
     * songs.
     */
    public static final String SELECTED_FOLDER           = "SelectedFolder";
    public static final String SELECTED_ALBUM            = "SelectedAlbum";
    public static final String SELECTED_ARTIST           = "SelectedArtist";  
    public static final String SELECTED_PLAYLIST_ID      = "SelectedPlaylistId";
}
