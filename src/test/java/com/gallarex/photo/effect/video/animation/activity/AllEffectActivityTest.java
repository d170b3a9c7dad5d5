/*
 * Tests the effect store screen against the AppServer stub from TestServer. setUp sets the app
 * folders through VideoOptionsActivity.initPaths and creates the effect folder. openListedStore
 * waits until either the list or the no-effect message shows. Folders under effectDir count as
 * installed effects, so tests create them to hide entries. tearDown clears the static
 * RewardedAdManager callback so one test's ad listener cannot reach the next. The tests cover
 * listing, filtering, error texts, native ad placeholders, the premium dialog, download and unzip,
 * and passing the result back to the single-photo editor.
 */
package com.gallarex.photo.effect.video.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.TestServer;
import com.gallarex.photo.effect.video.animation.util.Boxing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.listener.AllEffectListCallback;
import app.video.util.AppUtils;
import app.video.util.RewardedAdManager;
import okhttp3.ResponseBody;
import retrofit2.Response;
import start.Screens;
import stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AllEffectActivityTest {

    private Application app;
    /**
     * Shared stub server, read here for its per-effect download counts.
     */
    private AppServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = TestServer.get();
        // The folders the app sets before any editor opens.
        VideoOptionsActivity.initPaths(Robolectric.buildActivity(VideoOptionsActivity.class).get());
        // mkdirs makes effectDir so tests can add effect subfolders under it; it simply returns
        // false when the folder already exists.
        new File(AppUtils.effectDir).mkdirs();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        RewardedAdManager.callback = null;
    }

    /** Opens the store with the Intent the single-photo editor's More effects sends. */
    private AllEffectActivity openStore() {
        return Robolectric.buildActivity(AllEffectActivity.class, new Intent(app, AllEffectActivity.class)).setup().get();
    }

    private AllEffectActivity openListedStore() throws Exception {
        AllEffectActivity store = openStore();
        // Either outcome counts as loaded: an adapter once effects are listed, or the
        // no_effect_avail text when every listed effect is already installed.
        assertTrue(TestServer.waitUntil(() -> store.effectAdapter != null || store.tvNoData.getText().toString().equals(app.getString(R.string.no_effect_avail))));
        return store;
    }

    private static Response<ResponseBody> encoded(String json) {
        // Wraps the JSON, passed through Boxing.encrypt and Boxing.encode, as a successful
        // Retrofit body with a null media type. AllEffectListCallback.onResponse parses this form
        // in the ad-slot test.
        return Response.success(ResponseBody.create(null, Boxing.encode(new Boxing().encrypt(json))));
    }

    @Test
    public void listsTheStoreEffectsAsTilesWithTheirThumbnails() throws Exception {
        AllEffectActivity store = openListedStore();
        // The stub lists two effects, hearts then stars, in that order.
        assertEquals(2, store.effects.size());
        assertEquals("hearts", store.effects.get(0).getDirName());
        assertEquals("stars", store.effects.get(1).getDirName());
        assertEquals(View.VISIBLE, store.rvAllEffectList.getVisibility());
        assertEquals(View.GONE, store.tvNoData.getVisibility());
        assertEquals(2, store.rvAllEffectList.getChildCount());
        View tile = store.rvAllEffectList.getChildAt(0);
        // The thumbnail arrives asynchronously, so the test waits for ivEffect to become visible;
        // by then the loader is hidden.
        assertTrue(TestServer.waitUntil(() -> tile.findViewById(R.id.ivEffect).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, tile.findViewById(R.id.loader).getVisibility());
        Screens.save(store, "store-list");

        // A tile rebound to the other effect before its slow thumbnail arrives keeps the new one.
        ServerSocket slow = new ServerSocket(0);
        // Port 0 picks a free port. The thread serves one request: it reads header lines up to the
        // blank one, then answers with an 8x8 red PNG after a one-second delay, so the reply lands
        // after the row has been rebound.
        Thread server = new Thread(() -> {
            try (Socket socket = slow.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // readLine returns an empty string at the blank line that ends the HTTP headers;
                // if the client closes early it returns null, and the resulting exception ends the
                // thread through the catch.
                while (!request.readLine().isEmpty()) {
                }
                ByteArrayOutputStream red = new ByteArrayOutputStream();
                Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.RED);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, red);
                Thread.sleep(1000);
                // Content-Length tells the client where the body ends, because the socket stays
                // open until the write is done.
                socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + red.size() + "\r\n\r\n").getBytes());
                socket.getOutputStream().write(red.toByteArray());
            } catch (Exception e) {
                // the cancelled load closes its connection
            }
        });
        server.setDaemon(true);
        server.start();
        store.effects.get(0).thumb = "http://127.0.0.1:" + slow.getLocalPort() + "/red.png";
        RecyclerView.ViewHolder holder = store.rvAllEffectList.findViewHolderForAdapterPosition(0);
        // The row is bound to effect 0, whose thumbnail now points at the slow socket, and
        // straight away to effect 1, so the red load is started and then superseded.
        store.effectAdapter.onBindViewHolder(holder, 0);
        store.effectAdapter.onBindViewHolder(holder, 1);
        ImageView image = holder.itemView.findViewById(R.id.ivEffect);
        // join waits at most 5 s for the reply. The extra 500 ms and the looper idle give a late
        // delivery time to reach the ImageView before the check.
        server.join(5000);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // A non-red corner shows the late red PNG for position 0 did not replace the image bound
        // for position 1.
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) != Color.RED);
        slow.close();
    }

    @Test
    public void installedEffectsAreLeftOutAndNoneLeftSaysNoEffectAvailable() throws Exception {
        // A hearts folder marks hearts as installed, leaving only stars; once stars has a folder
        // too, a second store lists nothing.
        new File(AppUtils.effectDir, "hearts").mkdirs();
        AllEffectActivity store = openListedStore();
        assertEquals(1, store.effects.size());
        assertEquals("stars", store.effects.get(0).getDirName());

        new File(AppUtils.effectDir, "stars").mkdirs();
        AllEffectActivity empty = openListedStore();
        assertEquals(View.GONE, empty.rvAllEffectList.getVisibility());
        assertEquals(View.VISIBLE, empty.tvNoData.getVisibility());
        assertEquals(app.getString(R.string.no_effect_avail), empty.tvNoData.getText().toString());
    }

    @Test
    public void failedCallSaysWentWrongAndNoNetworkSaysNoInternet() throws Exception {
        AllEffectActivity store = openListedStore();
        // The Retrofit failure path is called directly with a null call, as a refused connection
        // would report.
        new AllEffectListCallback(store).onFailure(null, new IOException("refused"));
        assertEquals(View.GONE, store.rvAllEffectList.getVisibility());
        assertEquals(app.getString(R.string.went_wrong), store.tvNoData.getText().toString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the store shows no_internet and never creates a loading dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        AllEffectActivity offline = openStore();
        assertNull(offline.loadingDialog);
        assertEquals(View.VISIBLE, offline.tvNoData.getVisibility());
        assertEquals(app.getString(R.string.no_internet), offline.tvNoData.getText().toString());
    }

    @Test
    public void anUnfilledNativeAdSlotLeavesNoBlankRow() throws Exception {
        AllEffectActivity store = openListedStore();
        StringBuilder json = new StringBuilder("{\"efect\":[");
        // Builds effects e1 to e5 under the keys efect and dir_nume, which the callback parses
        // into dirName values, as the loop below confirms.
        for (int i = 1; i <= 5; i++) {
            json.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"dir_nume\":\"e").append(i).append("\"}");
        }
        new AllEffectListCallback(store).onResponse(null, encoded(json.append("]}").toString()));
        // Five effects ask for one ad, in place 4; until the ad network answers its row is a placeholder.
        assertEquals(6, store.effectAdapter.getItemCount());
        // View type 1 marks the ad placeholder. Idling lets the unfilled ad remove it, leaving 5
        // rows of type 0 in their original order.
        assertEquals(1, store.effectAdapter.getItemViewType(4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, store.effectAdapter.getItemCount());
        for (int i = 0; i < 5; i++) {
            assertEquals("e" + (i + 1), store.effects.get(i).getDirName());
            assertEquals(0, store.effectAdapter.getItemViewType(i));
        }
    }

    @Test
    public void cancelDoesNothingAndWatchUnlocksDownloadsAndUnzipsTheEffect() throws Exception {
        AllEffectActivity store = openListedStore();
        // Download count for effect id 1 before any click, so the end of the test can require
        // exactly one more.
        int count = server.getDownloadCount(1);
        shadowOf(Looper.getMainLooper()).idle();
        View download = store.rvAllEffectList.getChildAt(0).findViewById(R.id.llDownload);

        // Download on the first tile opens the premium dialog instead of downloading.
        download.performClick();
        Dialog premium = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.premium_effect), ((android.widget.TextView) premium.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(app.getString(R.string.premium_msg), ((android.widget.TextView) premium.findViewById(R.id.tvMsg)).getText().toString());
        premium.findViewById(R.id.btnCancel).performClick();
        // After Cancel and 5 s of looper time, the dialog is gone and no download task exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(premium.isShowing());
        assertNull(store.downloadTask);

        download.performClick();
        Screens.save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "store-premium");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWatch).performClick();
        // No rewarded ad fills: the app waits 4 s for one, then its fallback unlocks the download.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        // The checks sit on either side of that wait: at 3.9 s there is still no task, and by 4.1
        // s the fallback has created one.
        assertNull(store.downloadTask);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(store.downloadTask != null);
        assertTrue(TestServer.waitUntil(store::isFinishing));

        // On success the progress reads 100%, and the result carries RESULT_OK and the effect name
        // hearts.
        assertEquals("100%", store.progressText.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        String effectName = shadowOf(store).getResultIntent().getStringExtra("effectName");
        assertEquals("hearts", effectName);
        // The folder and files the editor looks up under that name.
        File effect = new File(AppUtils.effectDir, effectName);
        // The editor expects name/name plus fileSuffix, thumb.jpg and four frames in png_10. The
        // downloaded zip is removed after unzipping.
        assertTrue(new File(effect, effectName + AppUtils.fileSuffix).length() > 0);
        assertTrue(new File(effect, "thumb.jpg").length() > 0);
        assertEquals(4, new File(effect, "png_10").list().length);
        assertFalse(new File(AppUtils.effectZipPath).exists());
        // Exactly one added download for id 1.
        assertTrue(TestServer.waitUntil(() -> server.getDownloadCount(1) == count + 1));

        // A later background ad load that fails does not start the answered download again.
        AllEffectActivity.DownloadEffectTask task = store.downloadTask;
        // This background ad load fails, and afterwards downloadTask must still be the same task
        // object.
        new RewardedAdManager().loadInterstitialAd(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(task, store.downloadTask);
    }

    @Test
    public void failedDownloadAndZipEntryLeavingTheFolderSayDownloadFailed() throws Exception {
        AllEffectActivity store = openListedStore();
        // Pointing the zip at missing.zip makes the download fail. The screen toasts
        // download_failed, leaves no zip file and stays open.
        store.effects.get(0).zip = store.effects.get(0).zip.replace("hearts.zip", "missing.zip");
        store.downloadTask = store.new DownloadEffectTask(0);
        store.downloadTask.execute();
        assertTrue(TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppUtils.effectZipPath).exists());
        assertFalse(store.isFinishing());

        ShadowToast.reset();
        // A hand-built zip has one entry inside hearts and one whose path climbs out with ../.
        // Unzipping must toast download_failed, write nothing beside effectDir, and leave neither
        // a hearts folder nor the zip.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(AppUtils.effectZipPath))) {
            zip.putNextEntry(new ZipEntry("hearts/thumb.jpg"));
            zip.write(1);
            zip.putNextEntry(new ZipEntry("../escaped.txt"));
            zip.write(1);
        }
        store.new UnzipEffectTask(0).execute();
        assertTrue(TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(new File(AppUtils.effectDir).getParentFile(), "escaped.txt").exists());
        assertFalse(new File(AppUtils.effectDir, "hearts").exists());
        assertFalse(new File(AppUtils.effectZipPath).exists());
        assertFalse(store.isFinishing());
    }

    @Test
    public void theEditorListsAndPlaysTheEffectTheStoreReturns() throws Exception {
        // Opens the single-photo editor through its own test helper, with Color.RED passed in.
        EditSinglePhotoActivity editor = EditSinglePhotoActivityTest.open(Color.RED);
        editor.findViewById(R.id.ivMoreEffect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toStore = shadowOf(editor).peekNextStartedActivityForResult().intent;
        // More effects starts the store for result with request code 306. The earlier peek kept
        // the Intent so the store can be built from it.
        assertEquals(306, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        AllEffectActivity store = Robolectric.buildActivity(AllEffectActivity.class, toStore).setup().get();
        assertTrue(TestServer.waitUntil(() -> store.effectAdapter != null));
        store.downloadTask = store.new DownloadEffectTask(0);
        store.downloadTask.execute();
        assertTrue(TestServer.waitUntil(store::isFinishing));

        // Delivers the store's result to the editor, which lists hearts' thumbnail, names it as
        // the effect, points videoPath at its video file and runs its GIF.
        shadowOf(editor).receiveResult(toStore, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        assertTrue(TestServer.waitUntil(() -> editor.effectFiles.contains(new File(AppUtils.effectDir, "hearts/thumb.jpg"))));
        assertEquals("hearts", editor.effectName);
        assertEquals(new File(AppUtils.effectDir, "hearts/hearts" + AppUtils.fileSuffix).getPath(), editor.videoPath);
        assertTrue(editor.gifDrawable.isRunning());
        Screens.save(editor, "store-effect-in-editor");
    }
}
