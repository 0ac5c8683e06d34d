/*
 * Starts Alpha from All Songs before each test, then sends MusicService the events the system
 * would. These are audio-focus changes through its registered listener, headset and SMS
 * broadcasts, and a removed task. The tests tell apart a pause by the system, which focus gain, a
 * headset or the SMS delay can end, from a pause by the user, which none of them end. Time moves
 * only when runUntil advances the main looper's clock.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

import device.Device;
import pelberex.mp3player.musicplayer.service.MusicService;

/**
 * What the system does to playback (audio focus, a message, a headset plugged in), a pause by the
 * user, and the receivers going when the user removes the task.
 */
@RunWith(RobolectricTestRunner.class)
public class InterruptionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The home screen started for each test; the focus-loss test taps its play button.
     */
    private HomeActivity home;

    @Before
    public void playFirstSong() throws Exception {
        App.library(tmp.newFolder("Music"));
        home = App.start();
        // Row 0 is Alpha, so each test begins with a song playing.
        App.playFromAllSongs(home, 0);
    }

    @Test
    public void transientFocusLossPausesAndTheGainResumes() {
        audioFocus(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(MusicService.getMediaPlayer().isPlaying());
        audioFocus(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(MusicService.getMediaPlayer().isPlaying());
    }

    @Test
    public void aPermanentFocusLossPausesAndPlayAsksForTheFocusAgain() {
        // The request in force before the loss.
        Object lost = audioFocusRequest();
        audioFocus(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(MusicService.getMediaPlayer().isPlaying());
        App.tap(home, R.id.play_button);
        assertTrue(MusicService.getMediaPlayer().isPlaying());
        // A different request object shows that play asked for focus again rather than keeping the
        // lost one.
        assertNotSame(lost, audioFocusRequest());
    }

    @Test
    public void headsetPluggedInResumesASystemPause() {
        audioFocus(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        headsetPlugged();
        assertTrue(MusicService.getMediaPlayer().isPlaying());
    }

    @Test
    public void anSmsPausesAndPlaybackResumesFiveSecondsLater() {
        // Read before the broadcast, so the five seconds count from no later than the pause.
        long received = SystemClock.uptimeMillis();
        smsReceived();
        assertFalse(MusicService.getMediaPlayer().isPlaying());
        // Still paused at 4,999 ms and playing at 5,000 ms, so the resume comes at the five-second
        // mark and not before.
        runUntil(received + 4999);
        assertFalse(MusicService.getMediaPlayer().isPlaying());
        runUntil(received + 5000);
        assertTrue(MusicService.getMediaPlayer().isPlaying());
    }

    @Test
    public void anSmsDuringASystemPauseDoesNotResumePlayback() {
        audioFocus(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        smsReceived();
        // The delayed resume from the SMS must not end a pause that the system started first.
        runUntil(SystemClock.uptimeMillis() + 5000);
        assertFalse(MusicService.getMediaPlayer().isPlaying());
    }

    @Test
    public void aPauseByTheUserIsNotResumedByTheSystem() {
        App.tap(home, R.id.pause_button);
        assertFalse(MusicService.getMediaPlayer().isPlaying());

        // None of the system's resume paths restarts a pause made by the user.
        headsetPlugged();
        smsReceived();
        runUntil(SystemClock.uptimeMillis() + 5000);
        audioFocus(AudioManager.AUDIOFOCUS_GAIN);

        assertFalse(MusicService.getMediaPlayer().isPlaying());
    }

    @Test
    public void afterTheTaskIsRemovedAnSmsOrAHeadsetDoesNothing() {
        // After the task is removed, the SMS no longer pauses and the headset no longer resumes,
        // while the focus listener still pauses playback.
        Device.removeTask();

        smsReceived();
        assertTrue(MusicService.getMediaPlayer().isPlaying());
        audioFocus(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        headsetPlugged();
        assertFalse(MusicService.getMediaPlayer().isPlaying());
    }

    /** The system tells the player's focus listener of a change, as for a call or another player. */
    private static void audioFocus(int change) {
        // Calls the listener of the service's last focus request directly, then idles so that
        // posted work runs.
        audioFocusRequest().listener.onAudioFocusChange(change);
        Device.idle();
    }

    private static ShadowAudioManager.AudioFocusRequest audioFocusRequest() {
        // Uses the AudioManager of the running MusicService, whose shadow keeps the last focus
        // request.
        AudioManager audio = (AudioManager) Device.service(MusicService.class).getSystemService(Context.AUDIO_SERVICE);
        return shadowOf(audio).getLastAudioFocusRequest();
    }

    private static void headsetPlugged() {
        // A state extra of 1 is the plugged-in case of ACTION_HEADSET_PLUG.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        Device.idle();
    }

    private static void smsReceived() {
        // Sends the SMS action with no extras.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        Device.idle();
    }

    /** Lets the looper's clock run to this uptime (the app's own work moves it on a little too). */
    private static void runUntil(long uptimeMillis) {
        // Advances the main looper by the gap between now and the target, running any work that
        // falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptimeMillis - SystemClock.uptimeMillis()));
        Device.idle();
    }
}
