package start;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Host fix: Robolectric lists an asset folder of the app's apk as the paths of all the files below
 * it ("aaaa/png_10/aaaa_001.png") instead of the folder's own entries ("aaaa") as Android does.
 * This gives Android's answer, so the app's asset copying runs as it does on a device.
 */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class AssetListShadow extends ShadowArscAssetManager14 {

    /**
     * Replaces AssetManager's native listing for every asset lookup.
     */
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] names = ShadowArscAssetManager10.nativeList(ptr, path);
        if (names == null) {
            // No listing stays no listing.
            return null;
        }
        Set<String> entries = new LinkedHashSet<>();
        for (String name : names) {
            int slash = name.indexOf('/');
            // Keeps what comes before the first slash; the LinkedHashSet drops repeats and keeps
            // first-seen order, so "x/a.png" and "x/b.png" give one "x".
            entries.add(slash < 0 ? name : name.substring(0, slash));
        }
        return entries.toArray(new String[0]);
    }
}
