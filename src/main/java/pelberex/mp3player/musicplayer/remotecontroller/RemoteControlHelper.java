package pelberex.mp3player.musicplayer.remotecontroller;

import android.media.AudioManager;

/**
 * Registers the player's lock screen client with the audio manager.
 */
@SuppressWarnings("deprecation")
public class RemoteControlHelper {

	public static void registerRemoteControlClient(AudioManager audioManager,
			RemoteControlClientCompat remoteControlClient) {
		audioManager.registerRemoteControlClient(remoteControlClient.getActualRemoteControlClientObject());
	}
}
