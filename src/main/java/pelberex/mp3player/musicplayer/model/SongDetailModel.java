/*
 * Carries one song's details as passed to the ten-argument constructor; duration, size and play
 * date are kept as strings, and only the play date can change afterwards.
 */
package pelberex.mp3player.musicplayer.model;

public class SongDetailModel {

	private long mSongId = 0;
	private String mSongDuration = null, mSongArtist = null, mSongAlbum = null,
			mSongTitle = null, mSongURL = null, mSongName = null,
			mSongSize = null, mSongPlayDate = null;
	private int mSongAlbumId = 0;

	/**
	 * Leaves every field at its default: 0 for both ids and null for all strings.
	 */
	public SongDetailModel() {

	}

	public SongDetailModel(long songId, String songDuration,
			String songArtist, String songAlbum, String songTitle,
			String songUrl, String songName, String songSize, int albumId,
			String playDate) {

		this.mSongId = songId;
		this.mSongDuration = songDuration;
		this.mSongArtist = songArtist;
		this.mSongAlbum = songAlbum;
		this.mSongTitle = songTitle;
		this.mSongURL = songUrl;
		this.mSongName = songName;
		this.mSongSize = songSize;
		this.mSongAlbumId = albumId;
		this.mSongPlayDate = playDate;

	}

	/* getMethod to get song detail */

	public long getSongId() {
		return mSongId;
	}

	public String getSongDuration() {
		return mSongDuration;
	}

	public String getSongArtist() {
		return mSongArtist;
	}

	public String getSongAlbum() {
		return mSongAlbum;
	}

	public String getSongTitle() {
		return mSongTitle;
	}

	public String getSongUrl() {
		return mSongURL;
	}

	public String getSongName() {
		return mSongName;
	}

	public String getSongSize() {
		return mSongSize;
	}

	public int getSongAlbumId() {
		return mSongAlbumId;
	}

	/* set and get the song play date */
	public void setSongPlayDate(String date) {
		mSongPlayDate = date;
	}

	public String getSongPlayDate() {
		return mSongPlayDate;
	}
}
