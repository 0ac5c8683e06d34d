/*
 * Wraps a platform RemoteControlClient built from the media button PendingIntent, and passes
 * playback state, transport control flags and metadata edits straight through to it.
 */
package pelberex.mp3player.musicplayer.remotecontroller;

import android.app.PendingIntent;
import android.media.RemoteControlClient;

/**
 * Lock screen client of the player: each call goes to the platform's RemoteControlClient.
 */
@SuppressWarnings("deprecation")
public class RemoteControlClientCompat {

	private final RemoteControlClient mActualRemoteControlClient;

	public RemoteControlClientCompat(PendingIntent pendingIntent) {
		mActualRemoteControlClient = new RemoteControlClient(pendingIntent);
	}

	public void setPlaybackState(int state) {
		mActualRemoteControlClient.setPlaybackState(state);
	}

	public void setTransportControlFlags(int transportControlFlags) {
		mActualRemoteControlClient.setTransportControlFlags(transportControlFlags);
	}

	public RemoteControlClient.MetadataEditor editMetadata(boolean startEmpty) {
		return mActualRemoteControlClient.editMetadata(startEmpty);
	}

	/**
	 * The raw client is exposed so it can be registered with the AudioManager.
	 */
	public final RemoteControlClient getActualRemoteControlClientObject() {
		return mActualRemoteControlClient;
	}
}
