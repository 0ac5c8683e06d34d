/*
 * Holds one playlist's numeric id and display name, set in the constructor and exposed through
 * plain getters and setters with no checks.
 */
package pelberex.mp3player.musicplayer.model;

public class PlayListNameModel {

	private int mPlayListId = 0;
	private String mPlayListName = null;

	public PlayListNameModel(int playListId, String playListName) {

		this.mPlayListId = playListId;
		this.mPlayListName = playListName;

	}

	public int getPlaylistId() {
		return mPlayListId;
	}

	public void setPlaylistId(int playListId) {
		this.mPlayListId = playListId;
	}

	public String getPlaylistName() {
		return mPlayListName;
	}

	public void setPlaylistName(String playListName) {
		this.mPlayListName = playListName;
	}

}
