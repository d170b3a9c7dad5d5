/*
 * Drives ShareCreationActivity under Robolectric with an empty mp4 in external storage and one
 * fake installed package, then checks the player, the rate dialog and the share buttons. setUp
 * creates the file, installs the package and builds the activity with isFromSave true and the
 * file's path. click taps a view, drains the main looper and takes the next started intent, so
 * each click reads only its own launch.
 */
package com.gallarex.photo.effect.video.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import com.gallarex.photo.effect.video.animation.R;
import com.google.android.exoplayer2.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareCreationActivityTest {

    private ShareCreationActivity share;
    private File video;

    @Before
    public void setUp() throws Exception {
        // The file sits under DCIM in external storage, which is why the expected content URI
        // below is the provider authority plus "external" and the same relative path. An empty
        // file is enough because only its path is checked.
        video = new File(Environment.getExternalStorageDirectory(), "DCIM/HeartPhotoEffectVideos/Video1.mp4");
        video.getParentFile().mkdirs();
        video.createNewFile();
        // Registering this one package lets its share button reach an installed app, while the
        // second button's package stays absent and takes the store fallback.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        share = Robolectric.buildActivity(ShareCreationActivity.class, new Intent()
                .putExtra("isFromSave", true).putExtra("savedVidPath", video.getPath())).setup().get();
    }

    /**
     * Idling lets work posted by the click run before the launch is read. getNextStartedActivity
     * removes what it returns, so successive clicks do not see each other's intents.
     */
    private Intent click(int id) {
        share.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void theSavedVideoLoopsAndTheRateDialogOffersLaterAndRateUs() {
        assertEquals(video.getPath(), share.dataSpec.uri.getPath());
        assertTrue(share.player.getPlayWhenReady());
        assertEquals(Player.REPEAT_MODE_ALL, share.player.getRepeatMode());
        // With isFromSave true the activity shows the rate dialog on its own, so the latest dialog
        // is that one without any tap. Rate us closes it and opens this app's market page.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals(share.getString(R.string.later), ((Button) rate.findViewById(R.id.btnCancel)).getText().toString());
        rate.findViewById(R.id.btnRateUs).performClick();
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=" + share.getPackageName(), shadowOf(share).getNextStartedActivity().getDataString());
    }

    @Test
    public void anInstalledAppGetsTheVideoAndAMissingOneOpensItsStorePage() {
        Uri uri = Uri.parse("content://" + share.getPackageName() + ".provider/external/DCIM/HeartPhotoEffectVideos/Video1.mp4");
        // Share buttons wrap their send intent in a chooser, so the real intent is read from
        // EXTRA_INTENT. The stream is the provider content URI, not a file path.
        Intent whatsapp = click(R.id.shareOnWp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("video/mp4", whatsapp.getType());
        assertEquals(uri, whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
        // This package was never installed, so the button opens its market page instead of
        // sharing.
        assertEquals("market://details?id=com.facebook.katana", click(R.id.shareOnFB).getDataString());
        // The generic share leaves the package unset so any app can take it, but it carries the
        // same content URI.
        Intent any = click(R.id.shareWithMore).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(null, any.getPackage());
        assertEquals(uri, any.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
