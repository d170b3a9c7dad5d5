/*
 * Checks the start screen VideoOptionsActivity and two file helpers. On creation, the screen
 * points AppUtils's effect and music folders under the app's files directory and fills them, in
 * the background, with covers, the default music and three bundled effects. Each of its three
 * buttons opens a photo or video gallery once storage permission is held. A permission result
 * either opens the gallery or shows a "Permissions Required" dialog, whose negative button asks
 * again or opens app settings depending on the rationale flag. The last two tests cover
 * AppUtils.sortByNumberSuffix and FileEssentials.prepareAsset.
 */
package com.gallarex.photo.effect.video.animation.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.TestServer;
import com.gallarex.photo.effect.video.animation.util.FileEssentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

import app.video.util.AppUtils;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class VideoOptionsActivityTest {

    /**
     * These are the two permissions the tests grant, or answer in onRequestPermissionsResult, in
     * this order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Builds the screen with an empty Intent; setup() runs create, start and resume, which starts
     * the asset copying.
     */
    private VideoOptionsActivity open() {
        return Robolectric.buildActivity(VideoOptionsActivity.class, new Intent()).setup().get();
    }

    @Test
    public void openingPreparesFoldersMusicCoversAndBundledEffects() throws Exception {
        VideoOptionsActivity options = open();
        Screens.save(options, "video-options");
        File root = options.getFilesDir();
        assertEquals(new File(root, "effects").getPath(), AppUtils.effectDir);
        assertEquals(new File(root, "music").getPath(), AppUtils.musicDir);
        assertEquals("", AppUtils.fileSuffix);
        String[] effects = {"artificii", "aaaa", "baloane"};
        // The raw resource's available() count is taken as the expected byte size of the copied
        // mp3, so a partial copy fails the wait.
        long music = options.getResources().openRawResource(R.raw.default_music).available();
        // Copying happens in the background. The wait ends only when the none cover, the complete
        // music file and each effect's fourth frame all exist with content.
        assertTrue(TestServer.waitUntil(() -> new File(AppUtils.coversDir, "ic_none_title.png").length() > 0
                && new File(AppUtils.musicDir, "default_music.mp3").length() == music
                && Arrays.stream(effects).allMatch(e -> new File(AppUtils.effectDir, e + "/png_10/" + e + "_004.png").length() > 0)));
        for (String effect : effects) {
            assertTrue(new File(AppUtils.effectDir, effect + "/" + effect).length() > 0);
            assertTrue(new File(AppUtils.effectDir, effect + "/thumb.jpg").length() > 0);
            // Each effect folder must hold exactly four frames in png_10.
            assertEquals(4, new File(AppUtils.effectDir, effect + "/png_10").list().length);
        }
        assertTrue(new File(AppUtils.coversDir, "start_0.jpg").length() > 0);
        assertTrue(new File(AppUtils.coversDir, "end_0.jpg").length() > 0);
    }

    @Test
    public void eachButtonOpensItsGalleryOnceStorageIsAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the screen opens, so each click goes straight to a
        // gallery instead of a permission request.
        shadowOf(app).grantPermissions(STORAGE);
        VideoOptionsActivity options = open();
        int[] buttons = {R.id.btnSingle, R.id.btnMultiple, R.id.btnVideo};
        Class<?>[] screens = {PhotoGalleryActivity.class, PhotoGalleryActivity.class, VideoGalleryActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            options.findViewById(buttons[i]).performClick();
            // Idling the main looper lets any work the click posted run before the started Intent
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(options).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the two photo buttons set isPickSingle: true for btnSingle and false for
            // btnMultiple. The video gallery is not checked for it.
            if (i < 2) {
                assertEquals(i == 0, next.getBooleanExtra("isPickSingle", false));
            }
        }
    }

    @Test
    public void askedPermissionOpensTheGalleryWhenGrantedAndExplainsWhenDenied() {
        VideoOptionsActivity options = open();
        // With nothing granted, the click starts the system permission request instead of a
        // gallery.
        options.findViewById(R.id.btnMultiple).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(options).getNextStartedActivity().getAction());
        int granted = PackageManager.PERMISSION_GRANTED;
        options.onRequestPermissionsResult(18, STORAGE, new int[]{granted, granted});
        // The default passed here is true, so reading false proves that the multiple-photo gallery
        // opened with the extra set.
        assertFalse(shadowOf(options).getNextStartedActivity().getBooleanExtra("isPickSingle", true));

        options = open();
        int denied = PackageManager.PERMISSION_DENIED;
        // With the rationale flag on, a denial shows the dialog, and its negative button requests
        // the permissions again.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        options.onRequestPermissionsResult(289, STORAGE, new int[]{denied, denied});
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permissions Required", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(options).getNextStartedActivity().getAction());

        // With the rationale flag off, the same dialog's negative button opens the app's details
        // page in Settings instead.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        options.onRequestPermissionsResult(289, STORAGE, new int[]{denied, denied});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(options).getNextStartedActivity().getAction());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void assetNamesSortByTheirNumber() {
        // Plain string order would put emo_10 before emo_2; sorting by the number after "_" gives
        // 1, 2, 10.
        String[] names = {"emo_10.png", "emo_2.png", "emo_1.png"};
        AppUtils.sortByNumberSuffix(names, "_");
        assertArrayEquals(new String[]{"emo_1.png", "emo_2.png", "emo_10.png"}, names);
    }

    @Test
    public void missingEffectAssetLeavesNoTargetSoThePlainCopyRuns() {
        VideoOptionsActivity options = open();
        File target = new File(options.getCacheDir(), "none/none");
        // An asset path that does not exist must leave no target file behind.
        FileEssentials.prepareAsset(options, "effect/none/none", target.getPath());
        assertFalse(target.exists());
        // The same call with a bundled effect copies it to the target with content.
        FileEssentials.prepareAsset(options, "effect/baloane/baloane", target.getPath());
        assertTrue(target.length() > 0);
    }
}
