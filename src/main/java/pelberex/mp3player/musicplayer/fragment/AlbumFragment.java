package pelberex.mp3player.musicplayer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import pelberex.mp3player.musicplayer.HomeActivity;
import pelberex.mp3player.musicplayer.R;
import pelberex.mp3player.musicplayer.adapter.AlbumGridAdapter;
import pelberex.mp3player.musicplayer.model.SongDetailModel;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;

/**
 * Class Name - AlbumFragment
 * Purpose - This Fragment Loads the Album Grid
 */
public class AlbumFragment extends Fragment {

    /**
     * Static so getAlbumGridAdapter can reach it from outside. It holds the adapter of the most
     * recently built view, and stays null until a non-null album map has been shown.
     */
    private static AlbumGridAdapter sAlbumGridAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_album, container, false);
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
        // To Get the Map of Albums with Key:Album, Value:List of Songs Corresponding To That Album
        TreeMap<String, List<SongDetailModel>> albumMap = AudioPlayerUtils.getSongByAlbumMap();
        if (albumMap != null) {
            // The title counts every key in the map, including albums skipped below for having no
            // songs.
            String albumSong = this.getResources().getString(R.string.album, albumMap.size());
            HomeActivity.setPageTitle(albumSong);
            // List of Albums and Corresponding album ids
            List<String> albums = new ArrayList<String>();
            // albums and albumIDs are parallel lists: entries at the same index describe the same
            // album.
            List<Integer> albumIDs = new ArrayList<Integer>();

            if (albumMap != null) {
                // To Get the Album Ids From Song Map
                Iterator<String> keys = albumMap.keySet().iterator();
                // Albums are added in the TreeMap's key order, which sets the order of the grid.
                while (keys.hasNext()) {
                    String key = keys.next();

                    AudioPlayerUtils.v("Key : " + key);
                    // To Get List of Albums
                    List<SongDetailModel> list = albumMap.get(key);
                    if (list != null && list.size() > 0) {
                        // The album id of the first song stands for the whole album. Empty lists
                        // are skipped so this get(0) always has an element.
                        int albumId = albumMap.get(key).get(0).getSongAlbumId();

                        albums.add(key);
                        albumIDs.add(albumId);

                    }
                }
            }

            GridView albumGV = (GridView) root.findViewById(R.id.grid);
            // The adapter gets the application context plus the activity.
            sAlbumGridAdapter = new AlbumGridAdapter(albums, albumIDs, getActivity().getApplicationContext(), getActivity());
            // Assign the Adapter To Album GridView
            albumGV.setAdapter(sAlbumGridAdapter);

        } else {

            // With no map, the title shows a count of 0 and no adapter is set, so the grid stays
            // empty.
            String albumSong = this.getResources().getString(R.string.album, 0);
            HomeActivity.setPageTitle(albumSong);
        }
    }

    public static AlbumGridAdapter getAlbumGridAdapter() {
        return sAlbumGridAdapter;
    }


}
