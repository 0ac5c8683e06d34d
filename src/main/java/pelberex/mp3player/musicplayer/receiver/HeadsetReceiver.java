/*
 * Reacts to headset plug broadcasts by resuming playback when a headset is connected, the music
 * service is running and the last pause came from the system, not the user; unplugging does
 * nothing here.
 */
package pelberex.mp3player.musicplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelberex.mp3player.musicplayer.control.Controls;
import pelberex.mp3player.musicplayer.service.MusicService;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;

public class HeadsetReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		AudioPlayerUtils.v("HeadsetBroadcastReceiver.onReceive : " + intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG))
		{
			// A missing state extra reads as -1 and falls to default, as does any value other than
			// 0 or 1.
			int state = intent.getIntExtra("state", -1);
	        switch (state)
	        {
	            case 0:
	               break;
	            case 1:
	            	boolean isServiceRunning = AudioPlayerUtils.isServiceRunning(MusicService.class.getName(), context);
	            	if (isServiceRunning)
	            	{
	            		if(MusicService.sPlayerState == MusicService.PLAYER_STATE.PAUSE_BY_SYSTEM)
	            		{
	            			Controls.playControl(context);
	            		}
					}
	                break;
	            default:
	            	break;
	        }
		}
	}
}
