/*
 * On any broadcast it receives, brings HomeActivity forward, but only while the music service is
 * running.
 */
package pelberex.mp3player.musicplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelberex.mp3player.musicplayer.HomeActivity;
import pelberex.mp3player.musicplayer.service.MusicService;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;

public class LaunchAudioPlayerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		boolean isServiceRunning = AudioPlayerUtils.isServiceRunning(MusicService.class.getName(), context);
		if (isServiceRunning)
		{
		   Intent in = new Intent(context, HomeActivity.class);
		   // NEW_TASK is required to start an activity from a receiver context; REORDER_TO_FRONT
		   // reuses an existing HomeActivity instead of stacking a new one.
		   in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		   context.startActivity(in);
		}

	}
}
