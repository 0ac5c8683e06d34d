/*
 * Registers three broadcast receivers when the service is created, for phone-state, headset-plug
 * and launch-player actions, and unregisters them when the user removes the app's task. The
 * service is meant to be started, not bound, and asks not to be restarted after being killed.
 */
package pelberex.mp3player.musicplayer.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import pelberex.mp3player.musicplayer.receiver.HeadsetReceiver;
import pelberex.mp3player.musicplayer.receiver.LaunchAudioPlayerReceiver;
import pelberex.mp3player.musicplayer.receiver.PhoneReceiver;
import pelberex.mp3player.musicplayer.utils.KeyUtils;

public class ClearDataService extends Service {

	private PhoneReceiver mCallReceiver;
	private HeadsetReceiver mHeadsetReceiver;
	private LaunchAudioPlayerReceiver mLaunchPlayerReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		mCallReceiver = new PhoneReceiver();
		mHeadsetReceiver = new HeadsetReceiver();
		mLaunchPlayerReceiver = new LaunchAudioPlayerReceiver();

		IntentFilter intentFilter = new IntentFilter(PhoneReceiver.ACTION);
		registerReceiver(mCallReceiver, intentFilter);

		IntentFilter receiverFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(mHeadsetReceiver, receiverFilter);

		IntentFilter playerFilter = new IntentFilter(KeyUtils.LAUNCH_AUDIOPLAYER_ACTION);
		registerReceiver(mLaunchPlayerReceiver, playerFilter);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null gives binding clients no interface, so the service only works when
		// started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// If the process is killed, the system does not recreate the service until a new start
		// request arrives, so the receivers stay unregistered until then.
		return START_NOT_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch skips any unregister calls still to come and drops all three
		// references.
		try {
			if (mCallReceiver != null) {
				unregisterReceiver(mCallReceiver);
			}

			if (mHeadsetReceiver != null) {
				unregisterReceiver(mHeadsetReceiver);
			}

			if (mLaunchPlayerReceiver != null) {
				unregisterReceiver(mLaunchPlayerReceiver);
			}
		} catch (IllegalArgumentException ex) {
			mCallReceiver = null;
			mHeadsetReceiver = null;
			mLaunchPlayerReceiver = null;
		}
		super.onTaskRemoved(rootIntent);
	}
}
