/*
 * Sends crash reports through ACRA and CrashReporter to a local CrashServer that the JVM reaches
 * as its HTTP proxy. Setup points http.proxyHost and http.proxyPort at the server and restores the
 * earlier values after each test, so plain HTTP requests made during a test land on the server.
 * The server keeps each report as JSON text, which the tests parse and check.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Locale;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSenderException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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

    /**
     * These are the three JVM properties that route plain HTTP through a proxy. mSavedProxy keeps
     * their earlier values at the same index.
     */
    private static final String[] PROXY = { "http.proxyHost", "http.proxyPort", "http.nonProxyHosts" };

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final String[] mSavedProxy = new String[PROXY.length];
    private CrashServer mServer;

    @Before
    public void crashServerAsProxy() throws Exception {
        Device.boot(tmp.newFolder("Music"));
        for (int i = 0; i < PROXY.length; i++) mSavedProxy[i] = System.getProperty(PROXY[i]);
        mServer = new CrashServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.port()));
        // Cleared so that no host is left out of proxying.
        System.clearProperty("http.nonProxyHosts");
    }

    @After
    public void restoreProxy() {
        mServer.close();
        for (int i = 0; i < PROXY.length; i++) {
            // A property that was unset before is cleared again, because System.setProperty
            // rejects a null value.
            if (mSavedProxy[i] == null) System.clearProperty(PROXY[i]);
            else System.setProperty(PROXY[i], mSavedProxy[i]);
        }
    }

    @Test
    public void crashReportReachesTheCrashServer() throws Exception {
        ACRA.getErrorReporter().handleSilentException(new RuntimeException("Crash under test"));

        // ACRA sends on its own thread and Volley posts on its network threads.
        long end = System.currentTimeMillis() + 20_000;
        // Polls for up to 20 seconds, running posted main-thread work each round, and stops as
        // soon as a report arrives.
        while (mServer.reports().isEmpty() && System.currentTimeMillis() < end) {
            Device.idle();
            Thread.sleep(20);
        }
        assertEquals(1, mServer.reports().size());
        JSONObject report = new JSONObject(mServer.reports().get(0));
        String appName = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        // Both sides are lowercased in the root locale, so a difference in case does not fail the
        // check.
        assertTrue(report.getString("AppName").toLowerCase(Locale.ROOT).contains(appName.toLowerCase(Locale.ROOT)));
        assertEquals("1.0", report.getString("Version").trim());
        String log = report.getString("CrashLog");
        assertTrue(log, log.contains("Crash under test"));
        assertTrue(log, log.contains("Package: pelberex.mp3player.musicplayer"));
    }

    /** ACRA ends a crashed process once send returns, and keeps the report to send again only if send throws. */
    @Test
    public void sendReturnsOnceTheServerHasTheReportAndThrowsWhenItIsNotTaken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CrashReportData report = new CrashReportData();
        report.put(ReportField.STACK_TRACE, "Crash under test");

        new CrashReporter(context).send(context, report);
        assertEquals(1, mServer.reports().size());

        // With the server closed nothing takes the report, so send is expected to throw
        // ReportSenderException.
        mServer.close();
        assertThrows(ReportSenderException.class, () -> new CrashReporter(context).send(context, report));
    }
}
