/*
 * Exercises StartActivity's buttons, back-press exit dialog and storage permission handling under
 * Robolectric. A fresh activity is built before each test. clickAndGetStarted taps a view, drains
 * the main looper and takes the next started intent, so store, share and screen launches are
 * checked as intents rather than followed. Permission results are passed straight to
 * onRequestPermissionsResult, and the request code decides which screen opens.
 */
package com.gallarex.photo.effect.video.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import com.gallarex.photo.effect.video.animation.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * These are the two storage permissions the activity requests. Granting both ahead of time
     * lets Start and My creations open with no request.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private Application app;
    private StartActivity start;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private Intent clickAndGetStarted(int id) {
        start.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void rateUsOpensTheStorePageOrTheWebPageWithoutAStore() {
        Intent market = clickAndGetStarted(R.id.btnRateUs);
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());

        // With checkActivities on, starting an intent that nothing resolves throws instead of
        // being recorded. The market URI then fails, and only the web URI, given a browser
        // resolver below, can start.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // The second tap shows the fallback: when the market link cannot open, the activity opens
        // the web store page with the same package id.
        assertEquals(web.getDataString(), clickAndGetStarted(R.id.btnRateUs).getDataString());
    }

    @Test
    public void shareAppSendsNameTextAndStoreLinkInAChooser() {
        // Share wraps a plain-text send in a chooser. The text is the share message followed
        // directly by the store URL, with no separator.
        Intent chooser = clickAndGetStarted(R.id.btnShareUs);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.share_app_text) + "https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backShowsTheExitDialog() {
        // Back shows the exit dialog instead of finishing, and cancel only dismisses it.
        start.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(start.isFinishing());

        // The same dialog offers rating, which opens the market page. Exit is the button that
        // finishes the activity.
        start.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btnRateUs).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(start).getNextStartedActivity().getDataString());

        start.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void startAndMyCreationsOpenTheirScreensOnceStorageIsAllowed() {
        // With both permissions already granted, each button starts its screen directly.
        shadowOf(app).grantPermissions(STORAGE);
        assertEquals(VideoOptionsActivity.class.getName(), clickAndGetStarted(R.id.btnStart).getComponent().getClassName());
        assertEquals(VideoCreationsActivity.class.getName(), clickAndGetStarted(R.id.btnCreation).getComponent().getClassName());
    }

    @Test
    public void askedPermissionOpensTheScreenWhenGranted() {
        // Without permissions, tapping Start issues a request for both. Robolectric records it as
        // a started intent with the request-permissions action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, clickAndGetStarted(R.id.btnStart).getAction());
        assertEquals(2, shadowOf(start).getLastRequestedPermission().requestedPermissions.length);
        int granted = PackageManager.PERMISSION_GRANTED;
        // Code 17 with all results granted opens VideoOptionsActivity, and code 33 opens
        // VideoCreationsActivity.
        start.onRequestPermissionsResult(17, STORAGE, new int[]{granted, granted});
        assertEquals(VideoOptionsActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.onRequestPermissionsResult(33, STORAGE, new int[]{granted, granted});
        assertEquals(VideoCreationsActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionShowsPermissionsRequiredAndOkOpensSettings() {
        int denied = PackageManager.PERMISSION_DENIED;
        // Denying both shows a Permissions Required alert. Its negative button opens this app's
        // details page in settings.
        start.onRequestPermissionsResult(17, STORAGE, new int[]{denied, denied});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Permissions Required", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(start).getNextStartedActivity().getAction());
    }
}
