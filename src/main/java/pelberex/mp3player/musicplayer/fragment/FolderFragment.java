package pelberex.mp3player.musicplayer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import pelberex.mp3player.musicplayer.HomeActivity;
import pelberex.mp3player.musicplayer.R;
import pelberex.mp3player.musicplayer.adapter.FolderListAdapter;
import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;

/**
 * Folder UI
 */
public class FolderFragment extends Fragment {
	/**
	 * The folder list reuses the all-song layout and its song_listview.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState)
	{
		// Inflate the music library song layout
        View rootView = inflater.inflate(R.layout.fragment_all_song, container, false);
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
		
		// Used for get folder song map
		TreeMap<String, List<SongDetailModel> > folderMap = AudioPlayerUtils.getSongByFolderMap(); 
		// Check whether folder map null or not
		if(folderMap != null){
			// Get folder count title
			String folder = getResources().getString(R.string.folder,folderMap.size());
			// Set page title
	        HomeActivity.setPageTitle(folder);

	        // Declare folder list, folder Path and album Id list
			final List<String> folderList = new ArrayList<String>();		
			// folderList, folderPathList and albumIdList are filled together, so entry i of each
			// refers to the same folder.
			List<String> folderPathList = new ArrayList<String>();		
			List<Integer >albumIdList = new ArrayList<Integer>();		

			// Check folder map not null 
			if(folderMap != null){
				// Used for get folder key and apply for loop to add data to folderList
				for (String key : folderMap.keySet()) {
					// Every key must map to a non-null list; only non-empty lists are shown.
					AudioPlayerUtils.v("Key : "+key);
					
					// Check only folder size greater than 0
					if(folderMap.get(key).size() > 0){
						// Get SongDetail model
						SongDetailModel model = folderMap.get(key).get(0);
						
						// Add data to folder list
						folderList.add(key);
						
						// Get Song Url value
						String songUrl = model.getSongUrl();	
						// Add folder path
						String path = new File(new File(songUrl).getParent()).getAbsolutePath();
						// The path is the parent of the first song's file, e.g.
						// "/storage/Music/a.mp3" gives "/storage/Music".
						folderPathList.add(path);
						
						// Add album id
						albumIdList.add(model.getSongAlbumId());
					}
				}
			}
			// Initialize folder listview control
			ListView songLV = (ListView) rootView.findViewById(R.id.song_listview);
			 
			// Create object for FolderListAdapter and set adapter. Parameter list : <folderList,folderPathList,albumIdList>
	        songLV.setAdapter( new FolderListAdapter(folderList,folderPathList,albumIdList ,getActivity().getApplicationContext(),getActivity()));
	        
	        // listener for item click event
	        songLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    // position indexes folderList, which has the same order as the adapter rows.
			    public void onItemClick(AdapterView<?> parent, View item, int position, long id)
			    {
			    	// Get folder name from position
			        String folderName = folderList.get(position);
			        
			        AudioPlayerUtils.v("Folder Name : "+folderName);

			        // Create bundle and pass value
			        Bundle args = new Bundle();
					// FolderSongFragment reads this key and looks the name up in the folder map.
					args.putString("SelectedFolder", folderName);
					
			    	// Create instance for FolderSongFragment
			    	Fragment fragment = new FolderSongFragment();
					// replace plus addToBackStack lets Back return to this folder list.
					FragmentTransaction transaction = getActivity()
							.getSupportFragmentManager().beginTransaction();
					// Add argument
					fragment.setArguments(args);
			    	// Add animation
					transaction.setCustomAnimations(R.anim.from_up, R.anim.from_down);
			    	// Replace existing fragment with new fragment
					transaction.replace(R.id.main_fragment_container,fragment,"FolderSongFragment");
			    	// Add to stack
					transaction.addToBackStack("FolderSongFragment");
					// The tag "FolderSongFragment" is used both as the fragment tag and as the
					// back stack name.
					transaction.commit();					
			        
			    }
			});
		}else{
			// With no folder map the title shows a count of 0 and the list gets no adapter.
			String folder = getResources().getString(R.string.folder,0); 	      
	        HomeActivity.setPageTitle(folder); 
		}		        
	}
}
