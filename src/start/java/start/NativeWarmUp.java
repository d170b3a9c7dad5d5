package start;

import android.graphics.BitmapFactory;

import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Host fix: Robolectric sets up its native file-descriptor support on first use; when two image
 * loader threads are the first at once, the JVM aborts ("JniConstants: Class not found"). This uses
 * it once on the main thread before the app starts.
 */
public class NativeWarmUp implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // The native runtime has to be loaded before any descriptor is used.
        DefaultNativeRuntimeLoader.injectAndLoad();
        try (FileInputStream none = new FileInputStream("/dev/null")) {
            // /dev/null is empty, so this decodes nothing and returns null; only the first use of
            // descriptors matters.
            BitmapFactory.decodeFileDescriptor(none.getFD());
        } catch (IOException e) {
            // Failing here stops setup instead of letting the app start without the warm-up.
            throw new UncheckedIOException(e);
        }
    }
}
