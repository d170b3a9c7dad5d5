/*
 * Checks SplashActivity's startup against a local stub server. The version config it fetches
 * decides whether the update panel shows, whether a token is requested and stored, and when
 * StartActivity opens. Each test sets the server config before building the activity, then polls
 * with TestServer.waitUntil for the background result to reach the views or the preferences. It
 * then advances the main looper clock to check the two-second hand-off.
 */
package com.gallarex.photo.effect.video.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.gallarex.photo.effect.video.animation.TestServer;
import com.gallarex.photo.effect.video.animation.util.Unboxing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private AppServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        server = TestServer.get();
        // This is the preferences file the activity writes, so tests read back the saved token and
        // referral here and can clear it between runs.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Self_heart_Video_Maker_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Builds a successful config whose flag is mode and whose version is version. The panel texts
     * are fixed so assertions can match them, and skip may be empty. For example, update("move",
     * "1", "Skip") gives flag move, version 1 and a skip button text of Skip.
     */
    private static String update(String mode, String version, String skip) {
        return "{\"success\":true,\"flag\":\"" + mode + "\",\"version\":\"" + version + "\",\"title\":\"New Hearts\","
                + "\"description\":\"Fresh effects\",\"link\":\"https://example.org/app\",\"buttonName\":\"Get it\",\"buttonSkip\":\"" + skip + "\"}";
    }

    /**
     * Pins the launch between 1.9 and 2.1 seconds of looper time. After 1900 ms nothing has
     * started (peek does not consume), and 200 ms later StartActivity is started and the splash is
     * finishing.
     */
    private static void assertOpensStartAfterTwoSeconds(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * The token is stored encoded. A missing key reads as empty and is returned without decoding,
     * so callers can poll until it is non-empty.
     */
    private String storedToken() {
        String stored = prefs.getString("app_token", "");
        return stored.isEmpty() ? "" : new String(new Unboxing().decode(stored));
    }

    @Test
    public void normalModeStoresTheTokenThenOpensStart() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The token request completes off the main thread, so the test waits for it to reach
        // preferences before checking the value.
        assertTrue(TestServer.waitUntil(() -> !storedToken().isEmpty()));
        assertEquals("local-token-1", storedToken());
        assertOpensStartAfterTwoSeconds(splash);
    }

    @Test
    public void newerVersionShowsUpdatePanelWithDownloadAndSkip() throws Exception {
        // Version 99 is newer than the app's, so a skip-mode config shows the update panel in
        // place of the splash.
        server.setVersionConfig(update("skip", "99", "Not now"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestServer.waitUntil(() -> splash.llUpdate.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, splash.llSplash.getVisibility());
        assertEquals("New Hearts", splash.tvUpdAppname.getText().toString());
        assertEquals("Fresh effects", splash.tvUpdDesc.getText().toString());
        assertEquals("Get it", splash.btnDownload.getText().toString());
        assertEquals(View.VISIBLE, splash.btnSkip.getVisibility());
        assertEquals("Not now", splash.btnSkip.getText().toString());

        // Download opens the config link in a view intent. The looper is idled afterwards so that
        // work posted by that tap runs before skip is pressed.
        splash.btnDownload.performClick();
        Intent download = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://example.org/app", download.getDataString());

        shadowOf(Looper.getMainLooper()).idle();
        // Skip carries on as normal startup does: the token is fetched and StartActivity opens
        // after two seconds.
        splash.btnSkip.performClick();
        assertTrue(TestServer.waitUntil(() -> !storedToken().isEmpty()));
        assertOpensStartAfterTwoSeconds(splash);
    }

    @Test
    public void moveModeShowsDownloadOnly() throws Exception {
        // In move mode the panel shows even for version 1, which the force case below treats as
        // current, and only download is offered.
        server.setVersionConfig(update("move", "1", "Skip"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestServer.waitUntil(() -> splash.llUpdate.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, splash.btnDownload.getVisibility());
        assertEquals(View.GONE, splash.btnSkip.getVisibility());
    }

    @Test
    public void sameVersionOrEmptySkipText() throws Exception {
        // Force mode with version 1 shows no panel, so version 1 counts as the app's own version,
        // and the token is still stored.
        server.setVersionConfig(update("force", "1", ""));
        SplashActivity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestServer.waitUntil(() -> !storedToken().isEmpty()));
        assertEquals(View.GONE, current.llUpdate.getVisibility());
        assertOpensStartAfterTwoSeconds(current);

        // Clears the first run's token so the second activity starts from empty preferences.
        prefs.edit().clear().commit();
        // Version 2 is newer, so the panel shows, and the empty skip text keeps the skip button
        // hidden.
        server.setVersionConfig(update("force", "2", ""));
        SplashActivity older = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestServer.waitUntil(() -> older.llUpdate.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, older.btnSkip.getVisibility());
    }

    @Test
    public void unknownModeOrDisabledConfigOpensStartWithoutToken() throws Exception {
        // The first config has an unrecognised flag with a newer version, and the second reports
        // success false. Both skip the panel and the token request.
        for (String config : new String[]{update("later", "99", "Skip"), "{\"success\":false,\"flag\":\"normal\"}"}) {
            server.setVersionConfig(config);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // No view changes in these cases, so a non-null updateConfig is the only sign that the
            // response was handled.
            assertTrue(TestServer.waitUntil(() -> splash.updateConfig != null));
            assertOpensStartAfterTwoSeconds(splash);
            assertEquals("", storedToken());
        }
    }

    @Test
    public void withoutNetworkOpensStartWithoutCheck() {
        // With no active network the activity makes no request, so even a move-mode newer config
        // has no effect and nothing needs to be awaited.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        server.setVersionConfig(update("move", "99", ""));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertOpensStartAfterTwoSeconds(splash);
        assertEquals(View.GONE, splash.llUpdate.getVisibility());
        assertEquals("", storedToken());
    }

    @Test
    public void installReferrerIsStoredAndSentEncodedWithTheTokenRequest() throws Exception {
        server.setVersionConfig(update("skip", "99", "Skip"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestServer.waitUntil(() -> splash.llUpdate.getVisibility() == View.VISIBLE));

        // The referral arrives as an install-referrer broadcast whose referrer extra is saved
        // under referral_code.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "friend42");
        RuntimeEnvironment.getApplication().sendBroadcast(referrer);
        assertTrue(TestServer.waitUntil(() -> "friend42".equals(prefs.getString("referral_code", null))));

        // After skip, the token request carries the saved referral, and the stub server hands it
        // back as plain text through getLastReferral.
        splash.btnSkip.performClick();
        assertTrue(TestServer.waitUntil(() -> !storedToken().isEmpty()));
        assertEquals("friend42", server.getLastReferral());
    }
}
