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
 * Used for favorite song list
 *
 */
public class FavoriteSongFragment extends Fragment {
	/*
	 * Used for bind data to UI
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
        final View rootView = inflater.inflate(R.layout.fragment_all_song, container, false);
        
        // Init control
        initControl(rootView);

        return rootView;
    }
	
	/**
	 * Init control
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
		ListView songLV = (ListView) rootView.findViewById(R.id.song_listview);
		
		// Get favorite song list
	    final List<SongDetailModel> favoriteSongList = AudioPlayerUtils.getFavoriteSongList();
		// Check list not null
		if(favoriteSongList != null){			
	        // Set page title
			String title = getResources().getString(R.string.favorite,favoriteSongList.size());
	        // The count in the title is the list size at creation; updateAdapter does not refresh
	        // it.
	        HomeActivity.setPageTitle(title);

			// SongListAdapter for ListView control
	        sSongListAdapter = new SongListAdapter(favoriteSongList, context ,getActivity(),"DeleteFavorite",false);
	        // "DeleteFavorite" and false are passed here, where the artist and folder lists pass
	        // null and true.
	        songLV.setAdapter( sSongListAdapter );
	        
	        // Used for handle song item click event
	        songLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    public void onItemClick(AdapterView<?> parent, View item, int position, long id)
			    {

					// The list given to the adapter becomes the play list, so position matches the
					// row that was tapped.
					PlayerConstants.LAST_SELECTED_LIST = favoriteSongList;
					// Song paused
					PlayerConstants.SONG_PAUSED = false;
					// Store next selected song number
					PlayerConstants.SONG_NUMBER = position;
					// All shared values are set before the service is started or signalled below.
					PlayerConstants.SONG_FROM_USER = true;
					// Used for check service already running or not
					boolean isServiceRunning = AudioPlayerUtils.isServiceRunning(MusicService.class.getName(),context);

					// Check music service not running
					if(!isServiceRunning){
						// If the service is not running, starting it is the only signal sent.
						Intent playerService = new Intent(context, MusicService.class);
						context.startService(playerService);
					}else{
						// Handler null
						if(PlayerConstants.SONG_CHANGE_HANDLER == null){
							// If no handler is registered, startService is sent again to the
							// running service.
							Intent playerService = new Intent(context, MusicService.class);
							context.startService(playerService);										
						}else{
							// If a handler exists, an empty message announces the change without
							// restarting the service.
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
		}else{
		    // Set page title
			String title = getResources().getString(R.string.favorite,0);
	        HomeActivity.setPageTitle(title);
		}
	}
	
	/**
	 * The favorite list is reloaded only when it is null or empty; a non-empty list is left as it
	 * is.
	 */
	@Override
    public void onResume() {
		super.onResume();
		// Reload favorite list when empty and update adapter
		if(AudioPlayerUtils.getFavoriteSongList() == null || AudioPlayerUtils.getFavoriteSongList().size() == 0){
			// This needs the fragment to be attached, since getActivity() is passed in.
			AudioPlayerUtils.setFavoriteSongList(getActivity());
			// If the list was null when the view was created there is no adapter, and this call
			// does nothing.
			updateAdapter();
		}
	}
	
	/**
	 * Used for update adapter
	 */
	public static void updateAdapter(){
		// Check adapter not null
		if(sSongListAdapter != null){
			sSongListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Get SongListAdapter instance
	 * @return
	 */
	public static SongListAdapter getSongAdapter(){
		return sSongListAdapter;
	}
}
