package pelberex.mp3player.musicplayer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import pelberex.mp3player.musicplayer.HomeActivity;
import pelberex.mp3player.musicplayer.R;
import pelberex.mp3player.musicplayer.adapter.ArtistGridAdapter;
import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;

/**
 * Artist UI
 */
public class ArtistFragment extends Fragment {
	/*
	 * Adapter to bind data to UI
	 */
	private static ArtistGridAdapter sArtistGridAdapter = null;
	
	/**
	 * The artist grid reuses the album layout, so R.id.grid must exist in fragment_album.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState)
	{
		// Inflate the artist grid layout
        View rootView = inflater.inflate(R.layout.fragment_album, container, false);
		initControl(rootView);
		return rootView;
	}
	
	/**
	 * Set control
	 * 
	 * @param rootView
	 */
	private void initControl(View rootView){
		// Set Menu enable
		HomeActivity.setMenuIconVisibility(true);
		// Set page count
		AudioPlayerUtils.setPageCount(true);
		
		// Used for get artist song map
		TreeMap<String, List<SongDetailModel> > artistMap = AudioPlayerUtils.getSongByArtistMap(); 
		// Check whether artist map null or not
		if(artistMap != null){
			// Get artist count title
			String artistSong = getResources().getString(R.string.artist,artistMap.size());
			// Set page title
	        HomeActivity.setPageTitle(artistSong);

	        // Declare artist key list 
			List<String> artistList = new ArrayList<String>();		
			// Declare album id list
			List<Integer >albumIdList = new ArrayList<Integer>();		

			// Check artist map not null 
			if(artistMap != null){
				// Used for get artist key and apply for loop to add data to artistList
				for (String key : artistMap.keySet()) {
					AudioPlayerUtils.v("Key : "+key);
					// Null or empty song lists are skipped, so artistList and albumIdList always
					// stay the same length.
					List<SongDetailModel> songList = artistMap.get(key);
					
					// Check only song list size greater than 0
					if(songList != null && songList.size() > 0){
						// Get album id of the artist's first song
						int albumId = artistMap.get(key).get(0).getSongAlbumId();
						
						// Add data to artist and album id lists
						artistList.add(key);
						// Entry i of albumIdList is the album id of the first song of artist i, so
						// both lists must be added to together.
						albumIdList.add(albumId);
					}
				}
			}
			// Initialize artist gridview control
			GridView artistGV = (GridView) rootView.findViewById(R.id.grid);
	        
			// Create object for ArtistGridAdapter and set adapter. Parameter list : <artistList,albumIdList>
			sArtistGridAdapter = new ArtistGridAdapter(artistList,albumIdList, getActivity().getApplicationContext(),getActivity());
	        // The adapter is static and replaced each time the view is created;
	        // getArtistGridAdapter returns the latest one, or null before the first.
	        artistGV.setAdapter(sArtistGridAdapter);

		}else{
			// With no artist map the title shows a count of 0 and the grid gets no adapter.
			String artistSong = getResources().getString(R.string.artist,0); 	      
	        HomeActivity.setPageTitle(artistSong); 
		}		        
	}
	
	/**
	 * Used for get artist grid adapter
	 * @return
	 */
	public static ArtistGridAdapter  getArtistGridAdapter(){
		return sArtistGridAdapter;
	}
}
