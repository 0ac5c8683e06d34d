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
 * 
 * Shows list of recently played songs
 *
 */
public class RecentPlaySongFragment extends Fragment{
    
    /* song list adapter */
    private static SongListAdapter sSongListAdapter = null;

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
		
	    
	    // initialize
		final Context context = getActivity().getApplicationContext();
		// The list is shared through AudioPlayerUtils, so this screen and onResume() work on the
		// same instance.
		ListView songLV = (ListView) rootView.findViewById(R.id.song_listview);
		
        // get recently played song list
        final List<SongDetailModel> songList = AudioPlayerUtils.getRecentSongList();
        
        // check list is not null
        if(songList != null) {
            
            // get title with list count
            String title = getResources().getString(R.string.recent_play, songList.size());
            
            // set action bar title
            HomeActivity.setPageTitle(title);
            
            // create instance of adapter and pass it to listview
            sSongListAdapter = new SongListAdapter(songList, context, getActivity(), null, false);
            // The title shows the list size. When the list is null, the count is 0 and no adapter
            // is set. The static adapter holds the activity, so it is dropped with the view that
            // shows it.
            songLV.setAdapter(sSongListAdapter);
            
            //set listview on item click event
            songLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // The selected list, position and flags are assigned before the service is
                // started, restarted or messaged. The position indexes songList, which backs the
                // adapter.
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

                    // The service is started if it is not running. It is restarted when no handler
                    // is registered. Otherwise a song change message is sent.
                    if (!isServiceRunning) {

                        // if it not running, start service
                        Intent playerService = new Intent(context, MusicService.class);
                        context.startService(playerService);
                    }
                    else {
                        if (PlayerConstants.SONG_CHANGE_HANDLER == null) {

                            // if song change handler is not set, destroy service and then start it
                            Intent playerService = new Intent(context, MusicService.class);
                            // Stop and start are called in this order so the service is created
                            // again.
                            context.stopService(playerService);
                            context.startService(playerService);
                        } else {

                            // check if message to change song is not send, then destroy service and then start it
                            Message msg = PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage();

                            // An empty message is sent. Only msg is null-checked, not the message
                            // passed to sendMessage.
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
            
           
        }else{
            
            // get title with zero count
            String title = getResources().getString(R.string.recent_play, 0);
            
            // set action bar title
            HomeActivity.setPageTitle(title);
        }
	    
	}
	
	/**
	 * The list is reloaded only when it is null or empty. A non-empty list is kept as it is on
	 * every resume.
	 */
	@Override
	public void onResume() {
	    super.onResume();
	    
	    // After reloading, the static adapter is notified. If no adapter exists yet, nothing is
	    // refreshed.
	    if(AudioPlayerUtils.getRecentSongList() == null || AudioPlayerUtils.getRecentSongList().size() == 0) {

	        // update recently played song list
	        AudioPlayerUtils.setRecentSongList(getActivity());

	        // update list
	        updateAdapter();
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
	
	// returns adapter
	public static SongListAdapter getSongAdapter() {
	    // This is null while no view with a non-null list is shown.
	    return sSongListAdapter;
	}
}
