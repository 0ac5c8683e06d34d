/*
 * Checks the rate-app tile: with Wi-Fi connected it starts a view of the app's store page, and
 * with no network it asks the user to connect and starts nothing. Before each test the home screen
 * starts, activities recorded so far are cleared and both mobile and Wi-Fi network info are
 * removed, so a test has a network only if it adds one.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class RateAppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The application and its connectivity service, used through their Robolectric shadows to
     * control which network is reported.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
    private HomeActivity home;

    @Before
    public void startWithoutNetwork() throws Exception {
        App.library(tmp.newFolder("Music"));
        home = App.start();
        // Clearing removes the activity started by the launch, so getNextStartedActivity later
        // returns only what the rate tap started.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    @Test
    public void rateAppOnWifiOpensTheStorePageOfTheApp() {
        // Sets both the Wi-Fi network info and the Wi-Fi connection info to connected, with the
        // supplicant state COMPLETED.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);

        App.tap(home, R.id.rate_app_linearlayout);

        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store link carries the app's package id and the hl=en parameter.
        assertEquals("market://details?id=pelberex.mp3player.musicplayer&hl=en", rate.getDataString());
    }

    @Test
    public void rateAppWithoutNetworkAsksToConnect() {
        App.tap(home, R.id.rate_app_linearlayout);

        assertEquals(home.getString(R.string.internet_message), App.textInDialog(R.id.alert_message_textview));
        // Null means the tap started no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
