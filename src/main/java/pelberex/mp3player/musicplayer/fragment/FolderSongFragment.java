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
 * Used for folder wise song fragment
 *
 */
public class FolderSongFragment extends Fragment {
	
	/*
	 * For interact with listview adapter 
	 */
	private static SongListAdapter sSongListAdapter = null;
    
	/**
	 * initControl runs before the view is returned, so the title and adapter are set on first
	 * display.
	 */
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
	 * Used for Init control call from onCreateView
	 * @param rootView
	 */
	private void initControl(View rootView) {
		// Set Menu enable
		HomeActivity.setMenuIconVisibility(true);
		// Set page count
		AudioPlayerUtils.setPageCount(true);
		
		// For interact with other Activity and Fragment
        final Context context = getActivity().getApplicationContext();
        
        // Initialize listview
		final ListView songLV = (ListView) rootView.findViewById(R.id.song_listview);

		// Without arguments, or without a matching folder, the list gets no adapter and no click
		// listener.
		Bundle bundle = this.getArguments();
		// Check bundle not null
		if(bundle != null){
			// The value must be an exact key of the folder map, as put in by FolderFragment.
			String selectedFolder = bundle.getString("SelectedFolder");
			// Set page title
	    	HomeActivity.setPageTitle(selectedFolder);

			// Check folder selected 
			if(selectedFolder != null){
				// Get song by folder map
				Map< String,List<SongDetailModel> > folderMap = AudioPlayerUtils.getSongByFolderMap();
				// Check folder map not null
				if(folderMap != null){
					// Get folder song list
					final List<SongDetailModel> songList = folderMap.get (selectedFolder); 
					// Check folder list not null
					if(songList != null){
						// SongListAdapter for ListView control
				        sSongListAdapter = new SongListAdapter(songList, context ,getActivity(),null,true);
				        // The adapter is static, so updateAdapter always acts on the list created
				        // last.
				        songLV.setAdapter( sSongListAdapter );
						
				        // Used for handle song item click event
				        songLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						    public void onItemClick(AdapterView<?> parent, View item, int position, long id)
						    {
						    	// The list, flags and position are all set before the service is
						    	// signalled; position indexes into songList.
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
										// Unlike the artist and favorite lists, this path stops
										// the running service before starting it again.
										Intent playerService = new Intent(context, MusicService.class);
										context.stopService(playerService);
										context.startService(playerService);
									}else{
										// If a handler exists, an empty message announces the
										// change and the service keeps running.
										Message msg = PlayerConstants.SONG_CHANGE_HANDLER
												.obtainMessage();
										if (msg != null) {
											PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
													.obtainMessage());
										}else{
											// This is the same stop then start as the case with no
											// handler.
											Intent playerService = new Intent(context, MusicService.class);
											context.stopService(playerService);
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
	 * Used for update adapter
	 */
	public static void updateAdapter(){
		// Check adapter not null
		if(sSongListAdapter != null){
			// This does nothing until a folder's songs have been shown.
			sSongListAdapter.notifyDataSetChanged();
		}
	}

}
