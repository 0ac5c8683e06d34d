/*
 * Turns play, pause, next and previous requests into work for MusicService through static fields
 * in PlayerConstants that the fragments also write. Play and pause pass a command string to
 * sendMessage, which posts it to PLAY_PAUSE_HANDLER, or, if that handler is null, reloads the
 * saved list and position and starts the service. Next and previous move SONG_NUMBER within
 * LAST_SELECTED_LIST, wrapping at either end, and then post an empty message to
 * SONG_CHANGE_HANDLER or start the service. Each path writes SONG_NUMBER and LAST_SELECTED_LIST
 * before it posts or starts, so code that reads them afterward sees the new index. If the service
 * is not yet running, next and previous start it and then call themselves again.
 */
package pelberex.mp3player.musicplayer.control;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import java.util.List;

import pelberex.mp3player.musicplayer.R;
import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.service.MusicService;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;
import pelberex.mp3player.musicplayer.utils.PlayerConstants;

/**
 * Class Name - Controls
 * Purpose - This is Used for Providing Play, Pause, Next and Previous Controls to the Music Service
 */
public class Controls {

    /**
     * Play Control
     *
     * @param context - Context
     */
    public static void playControl(Context context) {
        // The command sent is the localized text of R.string.play, not a constant, so the
        // receiving handler must compare against that same resource string.
        AudioPlayerUtils.v("Controls.PlayControl Called");
        sendMessage(context.getResources().getString(R.string.play), context);
    }

    /**
     * Pause Control
     *
     * @param context - Context
     */
    public static void pauseControl(Context context) {
        AudioPlayerUtils.v("Controls.PauseControl Called");
        // Sends the pause resource string through the same path as play; with no
        // PLAY_PAUSE_HANDLER, this also starts playback at the saved position, because that branch
        // ignores the command.
        sendMessage(context.getResources().getString(R.string.pause), context);
    }

    /**
     * Next Control
     *
     * @param context - Context
     */
    public static void nextControl(Context context) {
        AudioPlayerUtils.v("Controls.nextControl Called");
        // The answer decides whether the service has to be started before the index can be
        // advanced.
        boolean isServiceRunning = AudioPlayerUtils.isServiceRunning(MusicService.class.getName(), context);
        //change playing/pause at main screen
        PlayerConstants.SONG_PAUSED = false;
        // Starts the service and calls nextControl again, so the advance itself happens on a later
        // pass that sees the service as running.
        if (!isServiceRunning) {
            Intent nextIntent = new Intent(context, MusicService.class);
            context.startService(nextIntent);
            nextControl(context);
        } else {
            // These logs run only when the service was found running, unlike previousControl,
            // which logs before the check.
            AudioPlayerUtils.v("SongList Size : " + PlayerConstants.LAST_SELECTED_LIST.size());
            AudioPlayerUtils.v("Current Song Number : " + PlayerConstants.SONG_NUMBER);
            AudioPlayerUtils.v("sendMessage.Service Running : " + isServiceRunning);
            if (!isServiceRunning) {
                Intent nextIntent = new Intent(context, MusicService.class);
                context.startService(nextIntent);
                nextControl(context);
            } else {
                // A running service with a null SONG_CHANGE_HANDLER means no handler is there to
                // take a message, so the list and index are rebuilt from saved storage and the
                // service is started instead.
                if (PlayerConstants.SONG_CHANGE_HANDLER == null) {
                    // Actions To Be Performed if Service Is Destroyed
                    AudioPlayerUtils.v("SONG_CHANGE_HANDLER is Null");
                    // Get the Last Selected List From Saved Prefrenceces
                    List<SongDetailModel> songList = AudioPlayerUtils.getLastSelectedList(context);
                    // If nothing was saved, nothing changes and no service call is made, so the
                    // press has no effect.
                    if (songList != null) {
                        AudioPlayerUtils.v("After Null SongList Size : " + songList.size());
                        PlayerConstants.LAST_SELECTED_LIST = songList;
                        int nextSong = AudioPlayerUtils.getLastSongPosition(context);
                        // Only a position greater than the size is reset here; a position equal to
                        // the size passes through and is then wrapped to 0 by the last-song check
                        // below. With 5 songs: saved 7 gives 0 then 1, saved 5 gives 0, saved 4
                        // (last) gives 0, saved 2 gives 3.
                        if (nextSong > PlayerConstants.LAST_SELECTED_LIST.size()) {
                            nextSong = 0;
                        }
                        PlayerConstants.SONG_NUMBER = nextSong;
                        // Check If Song Is Last in List
                        if (PlayerConstants.SONG_NUMBER < (PlayerConstants.LAST_SELECTED_LIST.size() - 1)) {
                            PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER + 1;
                        } else {
                            // playing first song
                            PlayerConstants.SONG_NUMBER = 0;
                        }
                        AudioPlayerUtils.v("After Null Song Position : " + PlayerConstants.SONG_NUMBER);
                        // Only startService is used here, because there is no handler to post to.
                        Intent nextIntent = new Intent(context, MusicService.class);
                        context.startService(nextIntent);

                    }
                } else {
                    // Actions To Be Performed if Service Is Running

                    if (PlayerConstants.LAST_SELECTED_LIST.size() > 0) {
                        // Check If Song IS Not Last in List
                        if (PlayerConstants.SONG_NUMBER < (PlayerConstants.LAST_SELECTED_LIST.size() - 1)) {
                            // Advances by one while the current song is not the last; for example,
                            // in a list of 3, index 1 becomes 2.
                            PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER + 1;
                            // The message obtained here is only tested for null; a second one is
                            // obtained and sent. It carries no what or obj value, because the new
                            // song travels through SONG_NUMBER.
                            Message msg = PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage();
                            if (msg != null) {
                                PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                            } else {
                                // Start the Service if No Message Could Be Obtained
                                Intent nextIntent = new Intent(context, MusicService.class);
                                // With no message available, starting the service is the fallback
                                // way to make it pick up the new index.
                                context.startService(nextIntent);

                            }
                        } else {
                            // Wraps from the last song to the first; in a list of 3, index 2
                            // becomes 0.
                            PlayerConstants.SONG_NUMBER = 0;
                            Message msg = PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage();
                            if (msg != null) {
                                PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                            } else {
                                // Start the Service if No Message Could Be Obtained
                                Intent nextIntent = new Intent(context, MusicService.class);
                                context.startService(nextIntent);

                            }
                        }

                    } else {


                        // Reload the Song List if the Current List Is Empty
                        // Get the Last Selected List From Saved Prefrenceces
                        List<SongDetailModel> songList = AudioPlayerUtils.getLastSelectedList(context);
                        if (songList != null) {
                            AudioPlayerUtils.v("After Null SongList Size : " + songList.size());
                            PlayerConstants.LAST_SELECTED_LIST = songList;
                            int nextSong = AudioPlayerUtils.getLastSongPosition(context);
                            // Same clamping as the null-handler branch: greater than the size
                            // resets to 0, and equal to the size falls through to the wrap below.
                            if (nextSong > PlayerConstants.LAST_SELECTED_LIST.size()) {
                                nextSong = 0;
                            }
                            PlayerConstants.SONG_NUMBER = nextSong;
                            // Check If Song Is Last in List
                            if (PlayerConstants.SONG_NUMBER < (PlayerConstants.LAST_SELECTED_LIST.size() - 1)) {
                                // If the reloaded list is itself empty, size minus one is -1, so
                                // this test fails and SONG_NUMBER is set to 0.
                                PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER + 1;
                            } else {
                                // playing first song
                                PlayerConstants.SONG_NUMBER = 0;
                            }
                            AudioPlayerUtils.v("After Null Song Position : " + PlayerConstants.SONG_NUMBER);


                            // The handler is known to be non-null on this branch, so, unlike the
                            // first reload branch, the change is posted rather than only started.
                            Message msg = PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage();
                            if (msg != null) {
                                PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                            } else {
                                // Start the Service if No Message Could Be Obtained
                                Intent nextIntent = new Intent(context, MusicService.class);
                                context.startService(nextIntent);

                            }
                        }

                    }
                }
            }


        }
    }

    /**
     * Previous Control
     *
     * @param context - Context
     */
    public static void previousControl(Context context) {
        AudioPlayerUtils.v("Controls.previousControl Called");
        // As in nextControl, a service that is not running is started first and the step back is
        // retried by recursion.
        boolean isServiceRunning = AudioPlayerUtils.isServiceRunning(MusicService.class.getName(), context);
        AudioPlayerUtils.v("SongList Size : " + PlayerConstants.LAST_SELECTED_LIST.size());
        AudioPlayerUtils.v("Current Song Number : " + PlayerConstants.SONG_NUMBER);
        // These logs read LAST_SELECTED_LIST.size() before any reload, so the list must be
        // non-null on entry.
        AudioPlayerUtils.v("sendMessage.Service Running : " + isServiceRunning);
        //change playing/pause at main screen
        PlayerConstants.SONG_PAUSED = false;

        // The recursive call repeats until the running check passes, and only then does the index
        // move back.
        if (!isServiceRunning) {
            Intent previousIntent = new Intent(context, MusicService.class);
            context.startService(previousIntent);
            previousControl(context);
        } else {
            // With the service up but no SONG_CHANGE_HANDLER, the saved list and position are
            // restored and the service is started instead of being messaged.
            if (PlayerConstants.SONG_CHANGE_HANDLER == null) {
                // Actions To Be Performed if Service Is Destroyed
                AudioPlayerUtils.v("SONG_CHANGE_HANDLER is Null");
                // Get the Last Selected List From Saved Prefrenceces
                List<SongDetailModel> songList = AudioPlayerUtils.getLastSelectedList(context);
                if (songList != null) {
                    AudioPlayerUtils.v("After Null SongList Size : " + songList.size());
                    PlayerConstants.LAST_SELECTED_LIST = songList;
                    int previousSong = AudioPlayerUtils.getLastSongPosition(context);
                    // Uses the same greater-than test as nextControl; then the step back wraps.
                    // With 4 songs: saved 0 gives 3, saved 2 gives 1, saved 9 gives 0 then 3.
                    if (previousSong > PlayerConstants.LAST_SELECTED_LIST.size()) {
                        previousSong = 0;
                    }
                    PlayerConstants.SONG_NUMBER = previousSong;
                    // Check If Song Is First in List
                    if (PlayerConstants.SONG_NUMBER > 0) {
                        PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER - 1;
                    } else {
                        // playing last song
                        PlayerConstants.SONG_NUMBER = PlayerConstants.LAST_SELECTED_LIST.size() - 1;
                    }
                    AudioPlayerUtils.v("After Null Song Position : " + PlayerConstants.SONG_NUMBER);
                    // Starting is the only signal here, since no handler exists to receive a
                    // message.
                    Intent previousIntent = new Intent(context, MusicService.class);
                    context.startService(previousIntent);
                }
            } else {
                // Actions To Be Performed if Service Is Running
                if (PlayerConstants.LAST_SELECTED_LIST.size() > 0) {
                    // Check If Song IS Not First in List
                    if (PlayerConstants.SONG_NUMBER > 0) {
                        // Steps back one while not at the first song; in a list of 4, index 3
                        // becomes 2.
                        PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER - 1;
                        // As in nextControl, this message is only tested for null; the one sent is
                        // obtained fresh and is empty, because the index is in SONG_NUMBER.
                        Message msg = PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage();
                        if (msg != null) {
                            PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                        } else {
                            // Start the Service if No Message Could Be Obtained
                            Intent previousIntent = new Intent(context, MusicService.class);
                            context.startService(previousIntent);

                        }
                    } else {
                        // Wraps from the first song to the last; in a list of 4, index 0 becomes
                        // 3.
                        PlayerConstants.SONG_NUMBER = PlayerConstants.LAST_SELECTED_LIST.size() - 1;
                        Message msg = PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage();
                        if (msg != null) {
                            PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                        } else {
                            // Restart the Service if No Message Could Be Obtained
                            Intent previousIntent = new Intent(context, MusicService.class);
                            // This fallback stops the service before starting it again, while the
                            // other fallbacks in this class only call startService.
                            context.stopService(previousIntent);
                            context.startService(previousIntent);
                        }

                    }

                } else {


                    // Reload the Song List if the Current List Is Empty
                    // Get the Last Selected List From Saved Prefrenceces
                    List<SongDetailModel> songList = AudioPlayerUtils.getLastSelectedList(context);
                    if (songList != null) {
                        AudioPlayerUtils.v("After Null SongList Size : " + songList.size());
                        PlayerConstants.LAST_SELECTED_LIST = songList;
                        int previousSong = AudioPlayerUtils.getLastSongPosition(context);
                        // Positions past the size reset to 0, which the next step turns into the
                        // last index; a position equal to the size becomes size minus one.
                        if (previousSong > PlayerConstants.LAST_SELECTED_LIST.size()) {
                            previousSong = 0;
                        }
                        PlayerConstants.SONG_NUMBER = previousSong;
                        // Check If Song Is First in List
                        if (PlayerConstants.SONG_NUMBER > 0) {
                            PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER - 1;
                        } else {
                            // playing last song
                            PlayerConstants.SONG_NUMBER = PlayerConstants.LAST_SELECTED_LIST.size() - 1;
                        }
                        AudioPlayerUtils.v("After Null Song Position : " + PlayerConstants.SONG_NUMBER);


                        // The handler was non-null when this branch was chosen, so the reloaded
                        // index is announced by posting to it.
                        Message msg = PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage();
                        if (msg != null) {
                            PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                        } else {
                            // Start the Service if No Message Could Be Obtained
                            Intent previousIntent = new Intent(context, MusicService.class);
                            context.startService(previousIntent);

                        }
                    }

                }
            }
        }
    }

    /**
     * To Send Message to Service for Performing Actions
     *
     * @param command - Message(Play,Pause)
     * @param context - Context
     */
    private static void sendMessage(String command, Context context) {
        AudioPlayerUtils.v("Controls.sendMessage Called : " + command);
        AudioPlayerUtils.v("SongList Size : " + PlayerConstants.LAST_SELECTED_LIST.size());
        AudioPlayerUtils.v("Current Song Number : " + PlayerConstants.SONG_NUMBER);
        // This flag is only logged; the branch below depends on whether PLAY_PAUSE_HANDLER is
        // null, not on whether the service runs.
        boolean isServiceRunning = AudioPlayerUtils.isServiceRunning(MusicService.class.getName(), context);
        AudioPlayerUtils.v("sendMessage.Service Running : " + isServiceRunning);

        // A null PLAY_PAUSE_HANDLER is treated as a destroyed service: the saved state is restored
        // and the service is started, whatever the command was.
        if (PlayerConstants.PLAY_PAUSE_HANDLER == null) {
            // Actions To Be Performed if Service Is Destroyed
            AudioPlayerUtils.v("PLAY_PAUSE_HANDLER is Null");
            // Get the Last Selected List From Saved Prefrenceces
            List<SongDetailModel> songList = AudioPlayerUtils.getLastSelectedList(context);
            // If nothing was saved, neither the state nor the service is touched.
            if (songList != null) {
                // Clears the paused flag first, so a pause press in this state still leads to
                // playback.
                PlayerConstants.SONG_PAUSED = false;
                AudioPlayerUtils.v("After Null SongList Size : " + songList.size());
                PlayerConstants.LAST_SELECTED_LIST = songList;
                int lastSelected = AudioPlayerUtils.getLastSongPosition(context);
                // Unlike next and previous, this uses greater-or-equal, so any index outside the
                // list resets to 0; with 5 songs, a saved 5 becomes 0 and a saved 3 stays 3.
                if (lastSelected >= PlayerConstants.LAST_SELECTED_LIST.size()) {
                    lastSelected = 0;
                }
                PlayerConstants.SONG_NUMBER = lastSelected;

                AudioPlayerUtils.v("After Null Song Position : " + PlayerConstants.SONG_NUMBER);
                // A failure to start the service is only logged; the restored list and index stay
                // in PlayerConstants.
                try {
                    Intent serviceIntent = new Intent(context, MusicService.class);
                    context.startService(serviceIntent);
                } catch (Exception e) {
                    AudioPlayerUtils.v("Controls.PlayControl.Exception : " + e.getMessage());
                }
            }

        } else {
            if (command != null) {
                try {
                    // obtainMessage(0, command) puts 0 in what and the command string in obj,
                    // which is how the handler tells play from pause; any exception is logged and
                    // not rethrown.
                    PlayerConstants.PLAY_PAUSE_HANDLER.sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER.obtainMessage(0, command));
                } catch (Exception e) {
                    AudioPlayerUtils.v("Controls.PlayControl.Exception : " + e.getMessage());
                }
            } else {
                // A null command starts the service instead of messaging the handler.
                Intent serviceIntent = new Intent(context, MusicService.class);
                context.startService(serviceIntent);
            }
        }

    }
}
