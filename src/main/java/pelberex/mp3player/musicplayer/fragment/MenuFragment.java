/*
 * Shows the home layout as a menu that leads to each song view with its current count, and opens
 * the store page for rating. onCreateView inflates the layout and passes it to initControl, which
 * registers this fragment as listener on nine rows and keeps six count labels. onResume later
 * fills those labels from the lists and maps in AudioPlayerUtils. Unlike a plain push, onClick
 * first pops the top back-stack entry and then adds the chosen screen, so hopping between screens
 * through this menu replaces one entry instead of piling up new ones.
 */
package pelberex.mp3player.musicplayer.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelberex.mp3player.musicplayer.HomeActivity;
import pelberex.mp3player.musicplayer.R;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;

public class MenuFragment extends Fragment implements View.OnClickListener
{
    /**
     * Count labels that onResume rewrites; initControl assigns them, so they are null before
     * onCreateView.
     */
    private TextView mAllSongTV;
    private TextView mFavoriteSongTV;
    private TextView mArtistSongTV;
    private TextView mAlbumSongTV;
    private TextView mRecentSongTV;
    private TextView mFolderTV;
    /**
     * Called to have the fragment instantiate its user interface view. 
     * This is optional, and non-graphical fragments can return null.
     */
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState)
    {
        // Inflates the same layout as the home screen; only the title, the icon call and the
        // navigation differ.
        View rootView = inflater.inflate(R.layout.fragment_home_layout, container, false);
        initControl(rootView);
        return rootView;
    }
    
    /**
    * This method is used to initialize global variables.
    * @param rootView depicts view of fragment.
    */
    private void initControl(View rootView)
    {
        // Only the menu icon is hidden here; the home-screen icon keeps whatever state the
        // previous screen left in the activity.
        HomeActivity.setMenuIconVisibility(false);
        AudioPlayerUtils.setPageCount(true);
        // The title is the app name, not the home title.
        String title=getActivity().getResources().getString(R.string.title_app_name);
        HomeActivity.setPageTitle(title);
        
        // Each row reports its click to onClick, which selects the action by view id, so a new row
        // needs a listener here and a case there.
        LinearLayout allSongLL = (LinearLayout) rootView.findViewById(R.id.all_song_linearlayout);
        allSongLL.setOnClickListener(this);
        
        LinearLayout playlistLL = (LinearLayout) rootView.findViewById(R.id.playlist_linearlayout);
        playlistLL.setOnClickListener(this);
        
        LinearLayout favoriteLL = (LinearLayout) rootView.findViewById(R.id.favorite_linearlayout);
        favoriteLL.setOnClickListener(this);
        
        LinearLayout artistLL = (LinearLayout) rootView.findViewById(R.id.artist_linearlayout);
        artistLL.setOnClickListener(this);
        
        LinearLayout albumLL = (LinearLayout) rootView.findViewById(R.id.album_linearlayout);
        albumLL.setOnClickListener(this);
        
        LinearLayout recentPlayLL = (LinearLayout) rootView.findViewById(R.id.recent_play_linearlayout);
        recentPlayLL.setOnClickListener(this);
        
        LinearLayout settingLL = (LinearLayout) rootView.findViewById(R.id.setting_linearlayout);
        settingLL.setOnClickListener(this);
        
        LinearLayout rateAppLL = (LinearLayout) rootView.findViewById(R.id.rate_app_linearlayout);
        rateAppLL.setOnClickListener(this);
        LinearLayout folderLL = (LinearLayout) rootView.findViewById(R.id.folder_linearlayout);
        folderLL.setOnClickListener(this);
        mAllSongTV = (TextView) rootView.findViewById(R.id.all_song_textview);
        mFavoriteSongTV = (TextView) rootView.findViewById(R.id.favorite_song_textview);
        mArtistSongTV = (TextView) rootView.findViewById(R.id.artist_song_textview);
        mAlbumSongTV = (TextView) rootView.findViewById(R.id.album_song_textview);
        mRecentSongTV = (TextView) rootView.findViewById(R.id.recent_play_song_textview);
        // Playlist, setting and rate labels have fixed text, so they are locals styled bold once;
        // the counted labels are styled in onResume.
        TextView playlistSongTV = (TextView) rootView.findViewById(R.id.playlist_song_textview);
        TextView settingSongTV = (TextView) rootView.findViewById(R.id.setting_textview);
        TextView rateAppTV = (TextView) rootView.findViewById(R.id.rate_textview);
        mFolderTV = (TextView) rootView.findViewById(R.id.folder_textview);
        Typeface typeface = AudioPlayerUtils.getTextTypeFaceFont();
        playlistSongTV.setTypeface(typeface, Typeface.BOLD);
        settingSongTV.setTypeface(typeface, Typeface.BOLD);
        rateAppTV.setTypeface(typeface, Typeface.BOLD);
    }
    
    @Override
    public void onResume() {
        AudioPlayerUtils.v("MenuFragment onResume Called");
        super.onResume();
        // One typeface lookup per resume, shared by every label that gets a count.
        Typeface typeface = AudioPlayerUtils.getTextTypeFaceFont();
        // A null collection skips its block, leaving that label with the layout text or an older
        // count.
        if (AudioPlayerUtils.getSongList() != null)
        {
            int allSongSize = AudioPlayerUtils.getSongList().size();
            // The count fills the resource's format argument; for 8 songs the label shows the
            // all_song text with 8 in place.
            String allSong=getResources().getString(R.string.all_song,allSongSize);
            mAllSongTV.setText(allSong);
            mAllSongTV.setTypeface(typeface, Typeface.BOLD);
        }
        
        if (AudioPlayerUtils.getFavoriteSongList() != null)
        {
            int favoriteSongSize = AudioPlayerUtils.getFavoriteSongList().size();
            String favoriteSong=getResources().getString(R.string.favorite,favoriteSongSize);
            mFavoriteSongTV.setText(favoriteSong);
            mFavoriteSongTV.setTypeface(typeface, Typeface.BOLD);
        }
        
        if (AudioPlayerUtils.getSongByArtistMap() != null)
        {
            // Map-backed rows count keys: 5 artist keys over 60 songs show 5.
            int artistSongSize = AudioPlayerUtils.getSongByArtistMap().size();
            String artistSong=getResources().getString(R.string.artist,artistSongSize);
            mArtistSongTV.setText(artistSong);
            mArtistSongTV.setTypeface(typeface, Typeface.BOLD);
        }
        if (AudioPlayerUtils.getSongByAlbumMap() != null)
        {
            int albumSongSize = AudioPlayerUtils.getSongByAlbumMap().size();
            String albumSong=getResources().getString(R.string.album,albumSongSize);
            mAlbumSongTV.setText(albumSong);
            mAlbumSongTV.setTypeface(typeface, Typeface.BOLD);
        }
        if (AudioPlayerUtils.getRecentSongList() != null)
        {
            int recentSongSize = AudioPlayerUtils.getRecentSongList().size();
            String recentSong=getResources().getString(R.string.recent_play,recentSongSize);
            mRecentSongTV.setText(recentSong);
            mRecentSongTV.setTypeface(typeface, Typeface.BOLD);
        }
        
        if (AudioPlayerUtils.getSongByFolderMap() != null)
        {
            // The folder count is the number of folder entries in the map, not the number of
            // songs.
            int folderSize = AudioPlayerUtils.getSongByFolderMap().size();
            String folder=getResources().getString(R.string.folder,folderSize);
            mFolderTV.setText(folder);
            mFolderTV.setTypeface(typeface, Typeface.BOLD);
        }
    }
    
    @Override
    public void onClick(View v) {
        // All cases below act on the activity's shared back stack and its main container.
        FragmentManager fm=getActivity().getSupportFragmentManager();
        Fragment fragment=null;
        switch(v.getId()){
        case R.id.all_song_linearlayout:
            // Queues a pop of the top back-stack entry ahead of the new transaction, and the two
            // run in that order: with entries A then B, a click here leaves A then
            // AllSongFragment, so back skips B. With an empty stack nothing is popped and this is
            // a plain push.
            fm.popBackStack();
            fragment=new AllSongFragment();
            FragmentTransaction fts=fm.beginTransaction();
            // Enter and exit animations only; no pop animations are passed, so going back plays
            // none.
            fts.setCustomAnimations(R.anim.from_up, R.anim.from_down);
            // A new instance each click, placed under a tag that matches the back-stack name
            // below.
            fts.replace(R.id.main_fragment_container,fragment,"AllSongFragment");
            // The new entry takes the place of the popped one, so back from this screen goes to
            // whatever lay beneath it.
            fts.addToBackStack("AllSongFragment");
            fts.commit();
            break;
            
        case R.id.playlist_linearlayout:
            fm.popBackStack();
            fragment=new PlayListFragment();
            FragmentTransaction ftsPlaylistMenu=fm.beginTransaction();
            ftsPlaylistMenu.setCustomAnimations(R.anim.from_up, R.anim.from_down);
            // The tag is spelled PlaylistFragment, not the class name; lookups by tag must use
            // this string.
            ftsPlaylistMenu.replace(R.id.main_fragment_container,fragment,"PlaylistFragment");
            ftsPlaylistMenu.addToBackStack("PlaylistFragment");
            ftsPlaylistMenu.commit();
            break;
            
        case R.id.favorite_linearlayout:
            fm.popBackStack();
            fragment=new FavoriteSongFragment();
            FragmentTransaction ftsFavorite=fm.beginTransaction();
            ftsFavorite.setCustomAnimations(R.anim.from_up, R.anim.from_down);
            ftsFavorite.replace(R.id.main_fragment_container,fragment,"FavoriteSongFragment");
            ftsFavorite.addToBackStack("FavoriteSongFragment");
            ftsFavorite.commit();
            break;
            
        case R.id.artist_linearlayout:
            fm.popBackStack();
            fragment=new ArtistFragment();
            FragmentTransaction ftsArtist=fm.beginTransaction();
            ftsArtist.setCustomAnimations(R.anim.from_up, R.anim.from_down);
            ftsArtist.replace(R.id.main_fragment_container,fragment,"ArtistFragment");
            ftsArtist.addToBackStack("ArtistFragment");
            ftsArtist.commit();
            break;
            
        case R.id.album_linearlayout:
            fm.popBackStack();
            fragment=new AlbumFragment();
            FragmentTransaction ftsAlbum=fm.beginTransaction();
            ftsAlbum.setCustomAnimations(R.anim.from_up, R.anim.from_down);
            ftsAlbum.replace(R.id.main_fragment_container,fragment,"AlbumFragment");
            ftsAlbum.addToBackStack("AlbumFragment");
            ftsAlbum.commit();
            break;
            
        case R.id.recent_play_linearlayout:
            fm.popBackStack();
            fragment=new  RecentPlaySongFragment();
            FragmentTransaction ftsRecentPlay=fm.beginTransaction();
            ftsRecentPlay.setCustomAnimations(R.anim.from_up, R.anim.from_down);
            ftsRecentPlay.replace(R.id.main_fragment_container,fragment,"RecentPlaySongFragment");
            ftsRecentPlay.addToBackStack("RecentPlaySongFragment");
            ftsRecentPlay.commit();
            break;
            
        case R.id.folder_linearlayout:
            // Same pop-then-push step as the other rows, so the folder screen also takes the place
            // of the top entry.
            fm.popBackStack();
            fragment=new  FolderFragment();
            FragmentTransaction ftsFolder=fm.beginTransaction();
            ftsFolder.setCustomAnimations(R.anim.from_up, R.anim.from_down);
            ftsFolder.replace(R.id.main_fragment_container,fragment,"FolderFragment");
            ftsFolder.addToBackStack("FolderFragment");
            ftsFolder.commit();
            break;
            
        case R.id.setting_linearlayout:
            fm.popBackStack();
            fragment=new SettingFragment();
            FragmentTransaction ftsSetting=fm.beginTransaction();
            ftsSetting.setCustomAnimations(R.anim.from_up, R.anim.from_down);
            ftsSetting.replace(R.id.main_fragment_container,fragment,"SettingFragment");
            ftsSetting.addToBackStack("SettingFragment");
            ftsSetting.commit();
            break;
            
        case R.id.rate_app_linearlayout:
            //Show internet connection alert message
            if(!AudioPlayerUtils.isConnectedToInternet(getActivity().getApplicationContext())){               
                // The rate case pops nothing; without a connection it only shows this dialog and
                // the menu stays on screen.
                AudioPlayerUtils.showAlertDialog(getActivity(), getResources().getString(R.string.internet_message));
            }else{
                /*intent to open play store for rating app*/
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW);                  
                // The app's own package name selects its store listing.
                String packageName = getActivity().getPackageName();
                try {
                    // Only an installed store app handles the market scheme; without one
                    // startActivity throws ActivityNotFoundException and the catch block runs.
                    rateAppIntent.setData(Uri.parse("market://details?id="+packageName+"&hl=en"));
                    startActivity(rateAppIntent);
                } catch (ActivityNotFoundException anfe) {
                    // Falls back to the web listing with the same id, which a browser can open.
                    rateAppIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+packageName+"&hl=en"));
                    startActivity(rateAppIntent);   
                }
            }
            break;
            
        // Clicks from views with no matching id are ignored.
        default:
            break;
        }
        
    }

}
