package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import stubs.media.MediaStoreProvider;
import stubs.server.AppServer;

/**
 * The start: runs the app as its host would, from the manifest's launcher activity with the real
 * Application, against the stand-in server and media store, and saves each screen it reaches.
 * Run it with: mvn test -Dtest=AppLauncher [-Dmedia=folder]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The server is stopped in finally, even when a launch or save throws.
        AppServer server = AppServer.start(8088);
        try {
            // The media folder is the -Dmedia property, or target/media when it is not given.
            File media = new File(System.getProperty("media", "target/media"));
            media.mkdirs();
            MediaStoreProvider.register(media);

            Application app = RuntimeEnvironment.getApplication();
            // The manifest's launcher activity, as a home screen would start it.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = launch(intent);
            Screens.save(splash, "1-splash");

            // Waits up to 20 s of real time; with no next activity the screen is saved and the run
            // ends without failing.
            Intent next = Screens.waitForNextActivity(splash, 20000);
            if (next == null) {
                Screens.save(splash, "2-splash-stays");
                return;
            }
            Activity start = launch(next);
            Screens.save(start, "2-" + start.getClass().getSimpleName());
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume until visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
