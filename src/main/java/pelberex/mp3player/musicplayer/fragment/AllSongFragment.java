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

import pelberex.mp3player.musicplayer.HomeActivity;
import pelberex.mp3player.musicplayer.R;
import pelberex.mp3player.musicplayer.adapter.SongListAdapter;
import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.service.MusicService;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;
import pelberex.mp3player.musicplayer.utils.PlayerConstants;

/**
 * Class Name -AllSongFragment
 * Purpose - This is used For Loading All Songs
 */
public class AllSongFragment extends Fragment {

    /**
     * Static so updateAdapter and getSongAdapter work from outside. It stays null while the song
     * list is null or empty.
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
        // A null song list shows a count of 0 in the title.
        if (AudioPlayerUtils.getSongList() != null) {

            int size = AudioPlayerUtils.getSongList().size();
            String allSong = this.getResources().getString(R.string.all_song, size);
            HomeActivity.setPageTitle(allSong);
        } else {
            String allSong = this.getResources().getString(R.string.all_song, 0);
            HomeActivity.setPageTitle(allSong);
        }

        // Captured once so the click listener below does not call getActivity() at click time.
        final Context context = getActivity().getApplicationContext();
        //To Initialise the ListView for Song List and  Provide Adapter for ListView
        ListView songLV = (ListView) root.findViewById(R.id.song_listview);

        // Song List
        final List<SongDetailModel> songList = AudioPlayerUtils.getSongList();
        // Set the Adapter If Song List size > 0
        if (songList != null && songList.size() > 0) {
            // The adapter is set only for a non-empty list. Otherwise the ListView has no items
            // and the click listener never fires.
            sSongListAdapter = new SongListAdapter(songList, context, getActivity(), null, true);
            songLV.setAdapter(sSongListAdapter);
        }
        // To handle item click events by playing the selected song
        songLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set Last Selected Song List
                PlayerConstants.LAST_SELECTED_LIST = songList;
                // The whole library becomes LAST_SELECTED_LIST, so next and previous in Controls
                // move through all songs.
                PlayerConstants.SONG_PAUSED = false;
                // position matches the index in songList because the adapter was built on the same
                // list.
                PlayerConstants.SONG_NUMBER = position;
                PlayerConstants.SONG_FROM_USER =true;

                AudioPlayerUtils.v("Song Position : "+PlayerConstants.SONG_NUMBER);
                AudioPlayerUtils.v("Song Paused : "+PlayerConstants.SONG_PAUSED);
                AudioPlayerUtils.v("Song List Size : "+PlayerConstants.LAST_SELECTED_LIST.size());
                boolean isServiceRunning = AudioPlayerUtils.isServiceRunning(MusicService.class.getName(), context);
                // Both the list and the index are set above, before the service is started or
                // messaged.
                if (!isServiceRunning) {
                    Intent playerService = new Intent(context, MusicService.class);
                    context.startService(playerService);
                } else {

                    // change the Song when Service Is already Running
                    if (PlayerConstants.SONG_CHANGE_HANDLER == null) {

                        // Stopping the Service
                        Intent playerService = new Intent(context, MusicService.class);
                        // The service is running but has no handler to message, so it is stopped
                        // and started again.
                        context.stopService(playerService);

                        // Starting The Service Again
                        context.startService(playerService);
                    } else {
                        Message msg = PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage();
                        if (msg != null) {
                            // The message is empty (what 0, no obj). The chosen index reaches the
                            // player only through SONG_NUMBER.
                            PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                        } else {
                            // Restart the Service if No Message Could Be Obtained
                            Intent playerService = new Intent(context, MusicService.class);
                            context.stopService(playerService);
                            context.startService(playerService);

                        }
                    }
                }
                //refresh UI
                HomeActivity.updateUI();
                HomeActivity.changeButton();
            }
        });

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
