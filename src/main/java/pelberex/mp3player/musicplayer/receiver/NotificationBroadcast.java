/*
 * Turns media-button key events and the notification's own action broadcasts into calls on
 * Controls, starting or stopping MusicService where needed. Media keys act only on ACTION_DOWN,
 * and play/pause choices read the shared PlayerConstants.SONG_PAUSED flag. Pauses the user asks
 * for are marked PAUSE_BY_USER in MusicService.sPlayerState, so receivers that resume after a
 * system pause leave them alone.
 */
package pelberex.mp3player.musicplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import pelberex.mp3player.musicplayer.HomeActivity;
import pelberex.mp3player.musicplayer.control.Controls;
import pelberex.mp3player.musicplayer.service.MusicService;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;
import pelberex.mp3player.musicplayer.utils.KeyUtils;
import pelberex.mp3player.musicplayer.utils.PlayerConstants;

public class NotificationBroadcast extends BroadcastReceiver {

	public String ComponentName() {
		return getClass().getName();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AudioPlayerUtils.v("NotificationBroadcast.onReceive : " + intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
			boolean isServiceRunning = AudioPlayerUtils.isServiceRunning(MusicService.class.getName(), context);

			if (intent.getExtras().get(Intent.EXTRA_KEY_EVENT) != null) {
				KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
				if (event != null) {
					int action = event.getAction();
					// Acting only on the down event makes each press count once, not once for down
					// and once for up.
					if (action == KeyEvent.ACTION_DOWN) {
						switch (event.getKeyCode()) {
						case KeyEvent.KEYCODE_HEADSETHOOK:
							// With the service running, the hook button toggles on SONG_PAUSED.
							// Otherwise it starts the service only if an activity is registered
							// and a list was chosen before, then marks playback unpaused and
							// refreshes HomeActivity's button.
							if (isServiceRunning) {
								if (!PlayerConstants.SONG_PAUSED) {
									Controls.pauseControl(context);
								} else {
									Controls.playControl(context);
								}
							} else {
								if (AudioPlayerUtils.getActivity() != null) {
									if (PlayerConstants.LAST_SELECTED_LIST != null) {
										Intent i = new Intent(context, MusicService.class);
										context.startService(i);
										PlayerConstants.SONG_PAUSED = false;
										HomeActivity.changeButton();
									}
								}
							}
							break;
						case KeyEvent.KEYCODE_MEDIA_NEXT:
							Controls.nextControl(context);
							break;
						case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
							Controls.previousControl(context);
							break;
						case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
							if (isServiceRunning) {
								if (!PlayerConstants.SONG_PAUSED) {
									// Marked as a user pause so HeadsetReceiver does not resume it
									// on the next plug-in.
									MusicService.sPlayerState = MusicService.PLAYER_STATE.PAUSE_BY_USER;
									Controls.pauseControl(context);
								} else {
									Controls.playControl(context);
								}

							} else {
								// Unlike the hook button, play/pause starts the service without
								// checking for an activity or a chosen list.
								Intent i = new Intent(context, MusicService.class);
								context.startService(i);
							}
							break;
						}
					}
				}
			}
		} else if (intent.getAction().equals(KeyUtils.NOTIFY_PLAY)) {
			Controls.playControl(context);
		} else if (intent.getAction().equals(KeyUtils.NOTIFY_PAUSE)) {
			Controls.pauseControl(context);
			MusicService.sPlayerState = MusicService.PLAYER_STATE.PAUSE_BY_USER;
		} else if (intent.getAction().equals(KeyUtils.NOTIFY_NEXT)) {
			Controls.nextControl(context);
		} else if (intent.getAction().equals(KeyUtils.NOTIFY_PREVIOUS)) {
			Controls.previousControl(context);
		} else if (intent.getAction().equals(KeyUtils.NOTIFY_DELETE)) {
			// CLOSE_SYSTEM_DIALOGS collapses the notification shade.
			Intent closeIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			context.sendBroadcast(closeIntent);
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor e = pref.edit();
			// Wipes every key in the default preferences, then stores from_user as false.
			e.clear();
			e.putBoolean("from_user", false);
			e.commit();
			// Playback is paused before the service is stopped.
			Controls.pauseControl(context);
			Intent i = new Intent(context, MusicService.class);
			context.stopService(i);

		} else if (intent.getAction().equals(KeyUtils.NOTIFY_PREVIOUS)) {
			Controls.previousControl(context);
		} else if (intent.getAction().equals(KeyUtils.NOTIFY_IMAGE)) {
			Intent closeIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			context.sendBroadcast(closeIntent);
			Intent in = new Intent(context, HomeActivity.class);
			// NEW_TASK is needed because a receiver's context is not an activity.
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(in);
		}
	}
}
