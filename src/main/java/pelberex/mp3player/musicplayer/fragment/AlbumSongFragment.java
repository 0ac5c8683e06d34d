package pelberex.mp3player.musicplayer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import pelberex.mp3player.musicplayer.HomeActivity;
import pelberex.mp3player.musicplayer.R;
import pelberex.mp3player.musicplayer.adapter.SongListAdapter;
import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.service.MusicService;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;
import pelberex.mp3player.musicplayer.utils.PlayerConstants;

/**
 * Class Name - AlbumSongFragment
 * Purpose - For Loading the Songs of Corresponding Album
 */
public class AlbumSongFragment extends Fragment {

    /**
     * Static so updateAdapter and getSongAdapter work from outside. It keeps the adapter of the
     * last album that loaded, and is left unchanged when the album lookup fails.
     */
    private static SongListAdapter sSongListAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_all_song, container, false);
        initControl(rootView);
        return rootView;
    }

    /**
     * To Load the UI(layout) Elements of Fragment
     *
     * @param root - The Root View Of Current Fragment Layout
     */

    private void initControl(View root) {
        HomeActivity.setMenuIconVisibility(true);
        AudioPlayerUtils.setPageCount(true);
        // Captured once so the click listener below does not call getActivity() at click time.
        final Context context = getActivity().getApplicationContext();
        //To Initialise the ListView for AlbumSong List and  Provide Adapter for ListView
        ListView songLV = (ListView) root.findViewById(R.id.song_listview);
        // Get the Arguments Passed to This Fragment like Selected Album
        Bundle bundle = getArguments();

        if (bundle != null) {
            // The key must match the one the caller puts into the arguments. A missing key gives
            // null, and then no list is shown.
            String selectedAlbum = bundle.getString("SelectedAlbum");
            // Set Page Title
            HomeActivity.setPageTitle(selectedAlbum);
            if (selectedAlbum != null) {
                // To Get the Map of Albums with Key:Album, Value:List of Songs Corresponding To That Album
                Map<String, List<SongDetailModel>> songMap = AudioPlayerUtils.getSongByAlbumMap();
                if (songMap != null) {
                    // An album name not in the map leaves the ListView without an adapter or click
                    // listener.
                    final List<SongDetailModel> songList = songMap.get(selectedAlbum);
                    if (songList != null) {
                        sSongListAdapter = new SongListAdapter(songList, context, getActivity(), null, true);
                        songLV.setAdapter(sSongListAdapter);
                        // To handle item click events by playing the selected song
                        songLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Set Last Selected Song List
                                PlayerConstants.LAST_SELECTED_LIST = songList;
                                PlayerConstants.SONG_PAUSED = false;
                                PlayerConstants.SONG_FROM_USER = true;
                                // position indexes into songList, which has just become
                                // LAST_SELECTED_LIST. Next and previous in Controls then step
                                // through this album only.
                                PlayerConstants.SONG_NUMBER = position;
                                boolean isServiceRunning = AudioPlayerUtils.isServiceRunning(MusicService.class.getName(), context);
                                // Both the list and the index are set before the service is
                                // started or messaged.
                                if (!isServiceRunning) {
                                    Intent playerService = new Intent(context, MusicService.class);
                                    context.startService(playerService);
                                } else {

                                    // change the Song when Service Is already Running
                                    if (PlayerConstants.SONG_CHANGE_HANDLER == null) {

                                        // Stopping the Service
                                        Intent playerService = new Intent(context, MusicService.class);
                                        // The service is running but has no handler to message, so
                                        // it is stopped and started again.
                                        context.stopService(playerService);

                                        // Starting The Service Again
                                        context.startService(playerService);
                                    } else {
                                        Message msg = PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage();
                                        if (msg != null) {
                                            // The message is empty (what 0, no obj). The chosen
                                            // index reaches the player only through SONG_NUMBER.
                                            PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                                        } else {
                                            // Restart the Service if No Message Could Be Obtained
                                            Intent playerService = new Intent(context, MusicService.class);
                                            // Stopping first makes this a restart rather than a
                                            // plain start.
                                            context.stopService(playerService);
                                            context.startService(playerService);

                                        }
                                    }
                                }
                                // Just to Refresh UI
                                HomeActivity.updateUI();
                                HomeActivity.changeButton();
                            }
                        });
                    }
                }
            }

        }

    }

    /**
     * Update Song Adapter
     */
    public static void updateAdapter() {
        if (sSongListAdapter != null) {
            sSongListAdapter.notifyDataSetChanged();
        }
    }

    public static SongListAdapter getSongAdapter() {
        return sSongListAdapter;
    }
}
