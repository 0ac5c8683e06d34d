/*
 * Builds the home screen that links to each song view, shows live counts beside those links, and
 * opens the store page for rating. onCreateView inflates the layout and hands it to initControl,
 * which registers this fragment as click listener on nine rows and keeps the six count labels in
 * fields. onResume runs after the view exists and rewrites those labels from the shared lists and
 * maps in AudioPlayerUtils. onClick swaps the chosen screen into the activity's main container and
 * records it on the back stack, so pressing back returns here and onResume recounts.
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

public class HomeFragment extends Fragment implements View.OnClickListener
{
    /**
     * Labels whose text onResume rewrites with a count; initControl assigns them, so they stay
     * null until onCreateView has run.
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give the view two parents.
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
        // These are static calls, so they change icon state held by the activity for every screen;
        // both icons stay hidden while this screen is built.
        HomeActivity.setMenuIconVisibility(false);
        HomeActivity.setHomeScreenIconVisibility(false);
        AudioPlayerUtils.setPageCount(true);
        // The title is read from string resources, so it follows the device locale.
        String title=getActivity().getResources().getString(R.string.home);
        HomeActivity.setPageTitle(title);
        // Every row shares this fragment as its listener and onClick tells the rows apart by view
        // id, so a new row needs both a listener here and a case in onClick.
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
        // The playlist, setting and rate labels keep their layout text, so they stay locals and
        // only get the bold font once; the counted labels get their font in onResume together with
        // their text.
        TextView playlistSongTV = (TextView) rootView.findViewById(R.id.playlist_song_textview);
        mFolderTV = (TextView) rootView.findViewById(R.id.folder_textview);
        TextView settingSongTV = (TextView) rootView.findViewById(R.id.setting_textview);
        TextView rateAppTV = (TextView) rootView.findViewById(R.id.rate_textview);
        Typeface typeface = AudioPlayerUtils.getTextTypeFaceFont();
        playlistSongTV.setTypeface(typeface, Typeface.BOLD);
        settingSongTV.setTypeface(typeface, Typeface.BOLD);
        rateAppTV.setTypeface(typeface, Typeface.BOLD);
    }
    
    @Override
    public void onResume() {
        AudioPlayerUtils.v("HomeFragment onResume Called");
        super.onResume();
        // The typeface is fetched once per resume and reused for every counted label below.
        Typeface typeface = AudioPlayerUtils.getTextTypeFaceFont();
        // Each block runs only when its collection exists; on null the label keeps the layout
        // text, or the count written by an earlier resume.
        if (AudioPlayerUtils.getSongList() != null)
        {
            int allSongSize = AudioPlayerUtils.getSongList().size();
            // The size fills the format argument of the string resource: with 120 songs,
            // getString(R.string.all_song, 120) returns that resource's text with 120 in place.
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
            // For the map-backed rows the count is the number of keys, not of songs: a map holding
            // 40 songs under 3 artist keys shows 3.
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
        
        // Same key count for folders, so the label gives how many folder entries the map holds.
        if (AudioPlayerUtils.getSongByFolderMap() != null)
        {
            int folderSize = AudioPlayerUtils.getSongByFolderMap().size();
            String folder=getResources().getString(R.string.folder,folderSize);
            mFolderTV.setText(folder);
            mFolderTV.setTypeface(typeface, Typeface.BOLD);
        }
    }
    
    /**
     * Called when a view has been clicked.
     */
    @Override
    public void onClick(View v) {
        // Each navigation case below puts a new instance into main_fragment_container on every
        // click, replacing whatever is there, including this fragment.
        FragmentManager fm=getActivity().getSupportFragmentManager();
        Fragment fragment=null;
        switch(v.getId()){
        case R.id.all_song_linearlayout:
            fragment=new AllSongFragment();
            FragmentTransaction fts=fm.beginTransaction();
            // The two animations play as the new screen enters and this one exits; no pop
            // animations are passed, so going back runs none.
            fts.setCustomAnimations(R.anim.from_up, R.anim.from_down);
            // The tag and the back-stack name are the same string, so a lookup with
            // findFragmentByTag and a pop by name can both use it.
            fts.replace(R.id.main_fragment_container,fragment,"AllSongFragment");
            // Recording the transaction lets back undo it and restore this fragment; its view is
            // then inflated again and onResume refreshes the counts.
            fts.addToBackStack("AllSongFragment");
            fts.commit();
            break;
            
        case R.id.playlist_linearlayout:
            fragment=new PlayListFragment();
            FragmentTransaction ftsPlaylist=fm.beginTransaction();
            ftsPlaylist.setCustomAnimations(R.anim.from_up, R.anim.from_down);
            // The tag is spelled PlaylistFragment, not the class name, and any lookup by tag must
            // use this exact string.
            ftsPlaylist.replace(R.id.main_fragment_container,fragment,"PlaylistFragment");
            ftsPlaylist.addToBackStack("PlaylistFragment");
            ftsPlaylist.commit();
            break;
            
        case R.id.favorite_linearlayout:
            fragment=new FavoriteSongFragment();
            FragmentTransaction ftsFavorite=fm.beginTransaction();
            ftsFavorite.setCustomAnimations(R.anim.from_up, R.anim.from_down);
            ftsFavorite.replace(R.id.main_fragment_container,fragment,"FavoriteSongFragment");
            ftsFavorite.addToBackStack("FavoriteSongFragment");
            ftsFavorite.commit();
            break;
            
        case R.id.artist_linearlayout:
            fragment=new ArtistFragment();
            FragmentTransaction ftsArtist=fm.beginTransaction();
            ftsArtist.setCustomAnimations(R.anim.from_up, R.anim.from_down);
            ftsArtist.replace(R.id.main_fragment_container,fragment,"ArtistFragment");
            ftsArtist.addToBackStack("ArtistFragment");
            ftsArtist.commit();
            break;
            
        case R.id.album_linearlayout:
            fragment=new AlbumFragment();
            FragmentTransaction ftsAlbum=fm.beginTransaction();
            ftsAlbum.setCustomAnimations(R.anim.from_up, R.anim.from_down);
            ftsAlbum.replace(R.id.main_fragment_container,fragment,"AlbumFragment");
            ftsAlbum.addToBackStack("AlbumFragment");
            ftsAlbum.commit();
            break;
            
        case R.id.recent_play_linearlayout:
            fragment=new  RecentPlaySongFragment();
            FragmentTransaction ftsRecentPlay=fm.beginTransaction();
            ftsRecentPlay.setCustomAnimations(R.anim.from_up, R.anim.from_down);
            ftsRecentPlay.replace(R.id.main_fragment_container,fragment,"RecentPlaySongFragment");
            ftsRecentPlay.addToBackStack("RecentPlaySongFragment");
            ftsRecentPlay.commit();
            break;
            
        case R.id.folder_linearlayout:
            fragment=new  FolderFragment();
            FragmentTransaction ftsFolder=fm.beginTransaction();
            ftsFolder.setCustomAnimations(R.anim.from_up, R.anim.from_down);
            ftsFolder.replace(R.id.main_fragment_container,fragment,"FolderFragment");
            ftsFolder.addToBackStack("FolderFragment");
            ftsFolder.commit();
            break;
            
        case R.id.setting_linearlayout:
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
                // With no connection only the dialog is shown and no intent is fired.
                AudioPlayerUtils.showAlertDialog(getActivity(), getResources().getString(R.string.internet_message));
            }else{
                /*intent to open play store for rating app*/
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW);                  
                // The running app's own package name picks its store listing, so this code needs
                // no change under another application id.
                String packageName = getActivity().getPackageName();
                try {
                    // The market scheme is handled only by an installed store app; when none is
                    // present startActivity throws ActivityNotFoundException and control goes to
                    // the catch block.
                    rateAppIntent.setData(Uri.parse("market://details?id="+packageName+"&hl=en"));
                    startActivity(rateAppIntent);
                } catch (ActivityNotFoundException anfe) {
                    // The same listing with the same id as a web address, which a browser can
                    // open.
                    rateAppIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+packageName+"&hl=en"));
                    startActivity(rateAppIntent);   
                }
            }
            break;
            
        // A click from a view with no matching id does nothing.
        default:
            break;
        }
        
    }

}
