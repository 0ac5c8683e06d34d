/*
 * Checks the settings screen reached from the home tile: that the share and support rows send
 * ACTION_SEND intents, that the about row shows the app's name and version, that a support tap
 * with no mail app leaves home in front, and that a picked skin is applied and kept. The @Before
 * step boots a fresh library, opens home and taps the settings tile, so each test starts on the
 * settings screen. It then empties Robolectric's queue of started activities.
 */
package pelberex.mp3player.musicplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    @Before
    public void openSettings() throws Exception {
        App.library(tmp.newFolder("Music"));
        home = App.start();
        App.tap(home, R.id.setting_linearlayout);
        // Getting to the settings screen may have queued started activities; clearing the queue
        // makes each getNextStartedActivity below return only the intent fired by the tap just
        // before it.
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void shareAndSupportSendTheirIntentsAndAboutNamesTheApp() {
        App.tap(home, R.id.share_linearlayout);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the store page link built from the app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=pelberex.mp3player.musicplayer&hl=en",
                share.getStringExtra(Intent.EXTRA_TEXT));

        App.tap(home, R.id.support_linearlayout);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] { "support@musicplayer.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        App.tap(home, R.id.about_linearlayout);
        assertEquals("Music Player", App.text(home, R.id.app_name_textview));
        assertEquals("Version 1.0", App.text(home, R.id.app_version_textview));
        // The company name and website are compared with the app's own string resources rather
        // than literal text.
        assertEquals(home.getString(R.string.company_name), App.text(home, R.id.company_name_textview));
        assertEquals(home.getString(R.string.website), App.text(home, R.id.web_textview));
    }

    @Test
    public void supportWithoutMailAppDoesNothing() {
        // With activity checking on, Robolectric throws when no installed activity resolves a
        // started intent, so this stands for a device without a mail app.
        shadowOf(app).checkActivities(true);

        App.tap(home, R.id.support_linearlayout);

        // The test expects the tap to start nothing and to leave home in front rather than crash.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertSame(home, Device.top());
    }

    @Test
    public void pickedSkinBecomesHomeAndActionBarBackgroundAndStaysAfterRestartAndSetWithoutPick() {
        App.tap(home, R.id.theme_linearlayout);
        ViewGroup gallery = App.dialog().findViewById(R.id.mygallery);
        // Child 2 is the third skin in the gallery, which the assertions expect to be skin_3.
        App.tap(gallery.getChildAt(2));
        App.tapInDialog(R.id.set_theme_button);
        assertSkin3(home);

        // newProcess resets the app's static fields and drops its activities and services, so skin
        // 3 can only come back from what the app stored.
        Device.newProcess();
        home = App.start();
        assertSkin3(home);
        App.tap(home, R.id.setting_linearlayout);
        App.tap(home, R.id.theme_linearlayout);
        // Pressing set without a new pick must keep skin 3 rather than fall back to another skin.
        App.tapInDialog(R.id.set_theme_button);
        assertSkin3(home);
    }

    private static void assertSkin3(Activity home) {
        Drawable background = home.findViewById(R.id.main_relativelayout).getBackground();
        // getCreatedFromResId names the resource the drawable was loaded from, which is how the
        // skin is identified.
        assertEquals(R.drawable.skin_3, shadowOf(background).getCreatedFromResId());
        // The action bar keeps the drawable it was given in its container's mBackground.
        int barId = home.getResources().getIdentifier("action_bar_container", "id", "android");
        Drawable bar = ReflectionHelpers.getField(home.findViewById(barId), "mBackground");
        assertEquals(R.drawable.action_bar_skin3, shadowOf(bar).getCreatedFromResId());
    }
}
