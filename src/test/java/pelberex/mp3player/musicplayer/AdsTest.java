/*
 * Robolectric tests of the ads on the home screen, with the standard three-song library. Tests
 * never load an ad, so the banner ad view exists but stays hidden. After a second screen is
 * opened, a user interaction posts an interstitial request to the main looper, yet once the looper
 * runs no activity starts and the home screen stays on top. On the first screen an interaction
 * posts nothing, and the splash flag stays set.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Device;
import pelberex.mp3player.musicplayer.utils.AudioPlayerUtils;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        App.library(tmp.newFolder("Music"));
        home = App.start();
    }

    @Test
    public void failedBannerIsHiddenAndInterstitialAfterASecondScreenShowsNothing() {
        View banner = home.findViewById(R.id.ad_view);
        assertTrue(banner instanceof AdView);
        assertEquals(View.GONE, banner.getVisibility());

        App.tap(home, R.id.all_song_linearlayout);
        // Clears the activities started so far, so the later null check sees only what the
        // interstitial would start.
        shadowOf(app).clearNextStartedActivities();
        home.onUserInteraction();

        assertFalse(AudioPlayerUtils.sFromSplashActivty);
        // A main looper that is not idle means work was posted, and that is taken as the
        // interstitial request.
        assertFalse("interstitial requested", shadowOf(Looper.getMainLooper()).isIdle());
        Device.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertSame(home, Device.top());
    }

    @Test
    public void noInterstitialIsRequestedOnTheFirstScreen() {
        home.onUserInteraction();

        assertTrue(AudioPlayerUtils.sFromSplashActivty);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
