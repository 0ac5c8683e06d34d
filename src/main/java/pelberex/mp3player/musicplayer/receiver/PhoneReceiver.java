package pelberex.mp3player.musicplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import pelberex.mp3player.musicplayer.control.Controls;
import pelberex.mp3player.musicplayer.service.MusicService;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;
import pelberex.mp3player.musicplayer.utils.PlayerConstants;

/**
 * Acts only on incoming SMS broadcasts.
 */
public class PhoneReceiver extends BroadcastReceiver {

	public static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	private Context mContext = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		AudioPlayerUtils.v("CallReceiver.OnReceive Called");
		// Kept in a field so the delayed runnable can reach it.
		mContext = context;
		if (intent.getAction().equals(ACTION)) {
			// Only a playing player is touched, not one that the user or the system has paused. It
			// is paused, then resumed 5000 ms later if the state is still a system pause.
			if (MusicService.sPlayerState == MusicService.PLAYER_STATE.PAUSE_BY_SYSTEM
					&& !PlayerConstants.SONG_PAUSED) {
				boolean isServiceRunning = AudioPlayerUtils.isServiceRunning(MusicService.class.getName(), mContext);
				if (isServiceRunning) {
					Controls.pauseControl(mContext);
					Handler handler = new Handler();
	        		handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if (MusicService.sPlayerState == MusicService.PLAYER_STATE.PAUSE_BY_SYSTEM) {
								Controls.playControl(mContext);
							}
							
						}
					}, 5000);
				}
			}
		}
	}
}
