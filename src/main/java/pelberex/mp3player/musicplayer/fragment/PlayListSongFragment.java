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
 * 
 * Shows songs in particular playlist. Clicking on any one
 * song opens those playlist song to play
 * 
 *
 */
public class PlayListSongFragment extends Fragment {

    
    /* song list adapter */
    private static SongListAdapter sSongListAdapter = null;

    /**
     * This view reuses the all-songs layout, which holds a single song ListView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Pass layout to use for displaying records on screen
        View rootView = inflater.inflate(R.layout.fragment_all_song, container, false);
        
        // Initialize controls and variables
        initControl(rootView);
        return rootView;
    }

    // Initialize controls and variables
	private void initControl(View rootView) {
		
		// show menu list icon in action bar
		HomeActivity.setMenuIconVisibility(true);
		
		// set floating button page count
		AudioPlayerUtils.setPageCount(true);
		
		// set action bar title
		String title = getActivity().getResources().getString(R.string.playlist);
		HomeActivity.setPageTitle(title);
	    
	    // initialize
		final Context context = getActivity().getApplicationContext();
		ListView songLV = (ListView) rootView.findViewById(R.id.song_listview);
		
		// This is the id that PlayListFragment sets just before opening this fragment. For ids of
		// zero or below, an empty map, or a missing or empty list, no adapter is set and the list
		// stays empty.
		int playlistId = PlayerConstants.SELECTED_PLAYLIST_ID;
		
		if(playlistId > 0) {
		    
		    // get playlist and song map
		    Map<Integer, List<SongDetailModel>> playlistMap = AudioPlayerUtils.getPlayListSongMap();
		    
		    // check map is not null and has some elements
		    if(playlistMap != null && playlistMap.size() > 0) { 
		        
		        // get song list for respective playlist id
		        final List<SongDetailModel> songList = playlistMap.get(playlistId);
		        
		        // check list is not null and has some elements
                if(songList != null && songList.size() > 0) {
                    
                    // update current playlist list
                    PlayerConstants.CURRENT_PLAYLIST_LIST = songList;
                    
                    // create instance of adapter and pass it to listview
                    sSongListAdapter = new SongListAdapter(songList, context, getActivity(), "DeletePlaylist", false);
                    // The adapter is static so updateAdapter() can refresh it without an instance.
                    // It is replaced each time a non-empty playlist is shown, and dropped with the
                    // view, since it holds the activity.
                    songLV.setAdapter(sSongListAdapter);
                    
                    //set listview on item click event
                    songLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        // The selected list, position and flags are all assigned before any
                        // service call below. The position indexes songList because the adapter
                        // was built from that same list.
                        @Override
                        public void onItemClick(AdapterView<?> parent, View item,
                                int position, long id) {

                            // update variables for current selected song and its list
                            PlayerConstants.LAST_SELECTED_LIST = songList;
                            PlayerConstants.SONG_PAUSED = false;
                            PlayerConstants.SONG_FROM_USER = true;
                            PlayerConstants.SONG_NUMBER = position;

                            // check if service is running
                            boolean isServiceRunning = AudioPlayerUtils.isServiceRunning(MusicService.class.getName(), context);

                            // There are three paths. If the service is not running it is started.
                            // If it is running with no handler it is restarted. If it is running
                            // with a handler, a message is sent.
                            if (!isServiceRunning) {

                                // if it not running, start service
                                Intent playerService = new Intent(context, MusicService.class);
                                // The application context is used so the service is not tied to
                                // this fragment's activity.
                                context.startService(playerService);
                            }
                            else {
                                if (PlayerConstants.SONG_CHANGE_HANDLER == null) {

                                    // if song change handler is not set, destroy service and then start it
                                    Intent playerService = new Intent(context, MusicService.class);
                                    // Stop and start are called in this order so the service is
                                    // created anew.
                                    context.stopService(playerService);
                                    context.startService(playerService);
                                } else {

                                    // check if message to change song is not send, then destroy service and then start it
                                    Message msg = PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage();

                                    // The message sent is a separate, empty message obtained from
                                    // the handler. Only msg is checked for null.
                                    if (msg != null) {
                                        // Sending message to change song to service via handler
                                        PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                                    } else {

                                        Intent playerService = new Intent(context, MusicService.class);
                                        context.stopService(playerService);
                                        context.startService(playerService);
                                    }
                                }
                            }

                            // update UI
                            HomeActivity.updateUI();

                            // update button resources
                            HomeActivity.changeButton();
                        }
                    });
                    
                   
                }
		    }
		}
	    
	}
	
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    sSongListAdapter = null;
	}

	/* notify to force update list */
    public static void updateAdapter() {
        
        // check adapter is not null
        if(sSongListAdapter != null) {
            
            // notify update
            sSongListAdapter.notifyDataSetChanged();
        }
    }
}
