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
 * Used for artist wise song fragment
 *
 */
public class ArtistSongFragment extends Fragment {
	/*
	 * Used for song list adapter
	 */
	private static SongListAdapter sSongListAdapter = null;
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// Inflate the music library song layout
        View rootView = inflater.inflate(R.layout.fragment_all_song, container, false);

        // Init control
        initControl(rootView);
        return rootView;
    }
	
	/**
	 * init control
	 * @param rootView
	 */
	private void initControl(View rootView) {
		// Set Menu enable
		HomeActivity.setMenuIconVisibility(true);
		// Set page count
		AudioPlayerUtils.setPageCount(true);
		
		// Set page title
		String title = getActivity().getResources().getString(R.string.artist);
        HomeActivity.setPageTitle(title);
        // For interact with other Activity and Fragment
        final Context context = getActivity().getApplicationContext();
        
        // Initialize listview
		final ListView songLV = (ListView) rootView.findViewById(R.id.song_listview);

		// Without arguments, or without a matching artist, the list gets no adapter and no click
		// listener.
		Bundle bundle = this.getArguments();
		// Check bundle not null
		if(bundle != null){
			// The key must match the one the caller put in the arguments, and the value must be an
			// exact key of the artist map.
			String selectedArtist = bundle.getString("SelectedArtist");
			// Set page title
	    	HomeActivity.setPageTitle(selectedArtist);

			// Check artist selected
			if(selectedArtist != null){
				// Get song by artist map
				Map< String,List<SongDetailModel> > artistMap = AudioPlayerUtils.getSongByArtistMap();
				// Check artist map not null
				if(artistMap != null){
					// Get artist song list
					final List<SongDetailModel> songList = artistMap.get (selectedArtist); 
					// Check artist list not null
					if(songList != null){
						// SongListAdapter for ListView control
				        sSongListAdapter = new SongListAdapter(songList, context ,getActivity(),null,true);
				        // The adapter is static, so updateAdapter and getSongAdapter always act on
				        // the list created last.
				        songLV.setAdapter( sSongListAdapter );
						
				        // Used for handle song item click event
				        songLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						    public void onItemClick(AdapterView<?> parent, View item, int position, long id)
						    {
						    	// The list, flags and position are all set before the service is
						    	// started or signalled; position indexes into songList.
						    	PlayerConstants.LAST_SELECTED_LIST = songList;
								// Song paused
								PlayerConstants.SONG_PAUSED = false;
								// Song change by user decision
								PlayerConstants.SONG_FROM_USER = true;
								// Store next selected song number
								PlayerConstants.SONG_NUMBER = position;
								// Used for check service already running or not
								boolean isServiceRunning = AudioPlayerUtils.isServiceRunning(MusicService.class.getName(),context);

								// Check music service not running
								if(!isServiceRunning){
									// If the service is not running, starting it is the only
									// signal sent.
									Intent playerService = new Intent(context, MusicService.class);
									context.startService(playerService);
								}else{
									// Handler null
									if(PlayerConstants.SONG_CHANGE_HANDLER == null){
										// If the service is running but no handler is registered,
										// startService is sent again to the running service.
										Intent playerService = new Intent(context, MusicService.class);
										context.startService(playerService);										
									}else{
										// If a handler exists, an empty message announces the song
										// change without restarting the service.
										Message msg = PlayerConstants.SONG_CHANGE_HANDLER
												.obtainMessage();
										if (msg != null) {
											PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
													.obtainMessage());
										}else{
											Intent playerService = new Intent(context, MusicService.class);
											context.startService(playerService);
										}
									}
								}
								// Used for update UI
								HomeActivity.updateUI();
								// Used for change play and pause button
								HomeActivity.changeButton(); 
						    }
						});
					}
				}
			}
		}		
	}

	/**
	 * Update adapter
	 */
	public static void updateAdapter(){
		// Check adapter not null
		if(sSongListAdapter != null){
			// This does nothing until a list has been shown.
			sSongListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Get SongListAdapter instance
	 * @return
	 */
	public static SongListAdapter getSongAdapter(){
		// This is null until an artist with songs has been opened.
		return sSongListAdapter;
	}

}
