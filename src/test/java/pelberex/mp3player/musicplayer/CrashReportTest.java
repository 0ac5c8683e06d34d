package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.acra.ACRA;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.CrashServer;
import device.Device;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private static final String[] PROXY = { "http.proxyHost", "http.proxyPort", "http.nonProxyHosts" };

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void crashReportReachesTheCrashServer() throws Exception {
        Device.boot(tmp.newFolder("Music"));
        String[] saved = new String[PROXY.length];
        for (int i = 0; i < PROXY.length; i++) saved[i] = System.getProperty(PROXY[i]);
        try (CrashServer server = new CrashServer()) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.clearProperty("http.nonProxyHosts");

            ACRA.getErrorReporter().handleSilentException(new RuntimeException("Crash under test"));

            // ACRA sends on its own thread and Volley posts on its network threads.
            long end = System.currentTimeMillis() + 20_000;
            while (server.reports().isEmpty() && System.currentTimeMillis() < end) {
                Device.idle();
                Thread.sleep(20);
            }
            assertEquals(1, server.reports().size());
            JSONObject report = new JSONObject(server.reports().get(0));
            String appName = RuntimeEnvironment.getApplication().getString(R.string.app_name);
            assertTrue(report.getString("AppName").toLowerCase(Locale.ROOT).contains(appName.toLowerCase(Locale.ROOT)));
            assertEquals("1.0", report.getString("Version").trim());
            String log = report.getString("CrashLog");
            assertTrue(log, log.contains("Crash under test"));
            assertTrue(log, log.contains("Package: pelberex.mp3player.musicplayer"));
        } finally {
            for (int i = 0; i < PROXY.length; i++) {
                if (saved[i] == null) System.clearProperty(PROXY[i]);
                else System.setProperty(PROXY[i], saved[i]);
            }
        }
    }
}
