/*
 * Drives the music picker under Robolectric: choosing and trimming a device song, browsing
 * folders, playing or unlocking and downloading online tracks, the offline message, failed
 * downloads, and handing a trimmed file back to the single-photo editor. setUp launches
 * VideoOptionsActivity so the app folders exist, and writes a real 12 s tone with ffmpeg into
 * external storage. It then registers that storage with the stub media store and makes the player
 * and metadata shadows report 12000 ms. The tap and row helpers idle the main looper so posted UI
 * work has run before each assertion. Static state such as the AppUtils folders and the reward
 * callback is shared between tests.
 */
package com.gallarex.photo.effect.video.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;

import app.video.util.AppUtils;
import app.video.util.RewardedAdManager;
import stubs.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    /**
     * The generated tone; its parent folder is the one the file-manager test opens, and its path
     * is the key of the duration metadata.
     */
    private File song;

    /** The app's start prepares the folders; a 12 s song lies in the device's Music folder. */
    @Before
    public void setUp() throws Exception {
        // The app's one static reward callback must not outlive the test that set it.
        RewardedAdManager.callback = null;
        Robolectric.buildActivity(VideoOptionsActivity.class).setup();
        // Waiting for default_music.mp3 in AppUtils.musicDir proves that folder exists before a
        // test copies into it or the activity lists it.
        assertTrue(TestServer.waitUntil(() -> new File(AppUtils.musicDir, "default_music.mp3").exists()));
        File storage = Environment.getExternalStorageDirectory();
        song = new File(storage, "Music/song.mp3");
        // The Music folder has to exist before ffmpeg can write song.mp3 into it.
        song.getParentFile().mkdirs();
        // The lavfi sine source gives a 12 s tone, so the file really decodes to the 12000 ms the
        // shadows report; -y overwrites a file left from an earlier run, and run fails setup
        // unless ffmpeg exits with 0.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=12", song.getPath());
        // Registering the storage root lets the activity's media queries find song.mp3 as a device
        // song.
        MediaStoreProvider.register(storage);
        // Every data source the shadow player opens reports 12000 ms with a preparation delay of
        // 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        // The duration is stored as the string "12000" because the metadata retriever returns
        // values as strings; the device row shows it as 00:12.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(song.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        TestServer.get();
    }

    /**
     * Merges stderr into stdout, keeps only the first output line (null when there is none) and
     * fails the caller unless the process exits with 0; ffprobe's one-line csv duration is read
     * this way.
     */
    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        assertEquals(0, process.waitFor());
        return out;
    }

    /** Opened as the single-photo editor's Music button does (request 2, no extras). */
    static MusicActivity open() throws InterruptedException {
        // An Intent with no extras matches the editor's launch; setup runs create, start and
        // resume.
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class, new Intent()).setup().get();
        // The online adapter may still be null when setup returns, so tests wait for it before
        // reading or tapping online rows.
        assertTrue(TestServer.waitUntil(() -> music.onlineMusicAdapter != null));
        return music;
    }

    static void tap(View view) {
        view.performClick();
        // Idling runs whatever the click posted to the main looper, so its effects are visible to
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView list, int position) {
        // Idling first lets the RecyclerView lay out; findViewHolderForAdapterPosition returns
        // null for a position without a bound holder, and itemView would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void drag(View bar, float fromX, float toX) {
        // All three events share one timestamp and the bar's vertical centre; only x changes, so a
        // move from 0 to width / 2 slides a thumb to the bar's midpoint.
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void deviceSongPlaysLoopingWithinItsRange() throws Exception {
        MusicActivity music = open();
        // btnMusic switches to the device-song list, where row 0 is song.mp3.
        tap(music.btnMusic);
        assertEquals("00:12", text(row(music.rvMusic, 0), R.id.tvDuration));
        tap(row(music.rvMusic, 0));
        assertTrue(music.mediaPlayer.isPlaying());
        assertTrue(music.mediaPlayer.isLooping());
        assertEquals("00:12", music.tvEndTime.getText().toString());
        assertEquals(12000, music.endTime);

        // Dragging the start thumb from the left edge to the midpoint selects half of 12000 ms, so
        // startTime becomes 6000 and the label 00:06.
        drag(music.sbMusicRange, 0, music.sbMusicRange.getWidth() / 2f);
        assertEquals(6000, music.startTime);
        assertEquals("00:06", music.tvStartTime.getText().toString());
        // Returns the start thumb to 0, then pulls the end thumb from the right edge to the
        // middle, leaving the range 0 to 6000 ms.
        drag(music.sbMusicRange, 0, 0);
        drag(music.sbMusicRange, music.sbMusicRange.getWidth(), music.sbMusicRange.getWidth() / 2f);
        assertEquals(0, music.startTime);
        assertEquals(6000, music.endTime);
        // After 8500 ms of looper time a player left running past the end would sit at 8500; a
        // position under 6000 shows playback was sent back inside the range.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8500));
        assertTrue(music.mediaPlayer.getCurrentPosition() < 6000);

        // Choosing a track again selects its whole length, on a new player; the old one is released.
        MediaPlayer first = music.mediaPlayer;
        tap(row(music.rvMusic, 0));
        assertEquals(0, music.startTime);
        assertEquals(12000, music.endTime);
        // END is the shadow state after release, so the first player was released rather than
        // reused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void fileManagerOpensFoldersPlaysFilesAndGoesBackToTheRoot() throws Exception {
        MusicActivity music = open();
        // btnFileManager reveals llFileManager, whose fileList includes the Music folder.
        tap(music.btnFileManager);
        assertEquals(View.VISIBLE, music.llFileManager.getVisibility());
        // The Music folder's position is looked up rather than fixed, so the order of the root's
        // entries does not matter.
        int folder = music.fileList.indexOf(song.getParentFile());
        // Opening the folder replaces fileList with its contents, which hold only song.mp3.
        tap(row(music.rvFileManager, folder));
        assertEquals(1, music.fileList.size());
        assertEquals("song.mp3", text(row(music.rvFileManager, 0), R.id.tvMusicName));
        tap(row(music.rvFileManager, 0));
        assertEquals(song.getPath(), music.selectedPath);
        assertTrue(music.mediaPlayer.isPlaying());

        // llRoot takes the list back to the top, listing the Music folder again, and stops the
        // song that was playing.
        tap(music.llRoot);
        assertTrue(music.fileList.contains(song.getParentFile()));
        assertFalse(music.mediaPlayer.isPlaying());
    }

    @Test
    public void onlineTracksPlayWhenDownloadedElseUnlockAndDownload() throws Exception {
        // Placing tone_a.mp3 in musicDir beforehand makes the first online track count as already
        // downloaded.
        File downloaded = new File(AppUtils.musicDir, "tone_a.mp3");
        Files.copy(new File("stubs/server/files/music/tone_a.mp3").toPath(), downloaded.toPath());
        MusicActivity music = open();
        // The online list holds two tracks, tone_a at 0 and tone_b at 1.
        assertEquals(2, music.onlineMusicAdapter.getItemCount());
        assertEquals("tone_b", text(row(music.rvOnlineMusic, 1), R.id.tvMusicName));
        assertEquals("00:03", text(row(music.rvOnlineMusic, 1), R.id.tvDuration));
        // The size column fills in after the list appears, so the test polls until it ends in KB.
        assertTrue(TestServer.waitUntil(() -> text(row(music.rvOnlineMusic, 1), R.id.tvSize).endsWith("KB")));

        tap(row(music.rvOnlineMusic, 0));
        assertEquals(downloaded.getPath(), music.selectedPath);
        assertTrue(music.mediaPlayer.isPlaying());
        // A downloaded track plays straight away; no premium dialog is created.
        assertNull(music.premiumDialog);

        tap(row(music.rvOnlineMusic, 1));
        // Cancel closes the dialog; five seconds of looper time then show that no tone_b.mp3 was
        // written.
        tap(music.premiumDialog.findViewById(R.id.btnCancel));
        assertFalse(music.premiumDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        File tone = new File(AppUtils.musicDir, "tone_b.mp3");
        assertFalse(tone.exists());

        tap(row(music.rvOnlineMusic, 1));
        // Watch leads on to the download; once it finishes, the file has the server copy's byte
        // count and row 1 is selected and playing.
        tap(music.premiumDialog.findViewById(R.id.btnWatch));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(TestServer.waitUntil(() -> tone.getPath().equals(music.selectedPath)));
        assertEquals(new File("stubs/server/files/music/tone_b.mp3").length(), tone.length());
        assertEquals(1, music.onlineMusicAdapter.selectedIndex);
        assertTrue(music.mediaPlayer.isPlaying());

        // A later download that fails before it connects leaves the earlier one in place.
        music.onlineMusicList.get(0).url = "http://127.0.0.1:1/tone_a.mp3";
        // MusicDownloadTask is an inner class, so it is built through the activity instance and
        // stored in downloadTask.
        music.downloadTask = music.new MusicDownloadTask(0);
        music.downloadTask.execute();
        // The failure shows as the download_failed toast; tone_b.mp3, downloaded earlier, must
        // still exist.
        assertTrue(TestServer.waitUntil(() -> music.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(tone.exists());
    }

    @Test
    public void withoutNetworkTheOnlineTabSaysNoInternet() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network makes the connectivity check report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Built directly rather than through open(), so nothing waits on the online adapter.
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class, new Intent()).setup().get();
        tap(music.btnOnlineMusic);
        assertEquals(app.getString(R.string.no_internet), music.tvNoData.getText().toString());
    }

    @Test
    public void aFailedDownloadRemovesItsPartFile() throws Exception {
        // Sends one 5000-byte chunk, then closes without the last chunk (each download connects twice).
        ServerSocket broken = new ServerSocket(0);
        // The thread serves connections one after another until accept throws, which happens once
        // broken is closed at the end of the test.
        Thread server = new Thread(() -> {
            while (true) {
                try (Socket socket = broken.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads the request headers up to the blank line that ends them before
                    // answering.
                    while (!request.readLine().isEmpty()) {
                    }
                    // The chunk-size line announces exactly the 5000 zero bytes written next;
                    // try-with-resources then closes the socket, so the client's read fails
                    // partway through the download.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1388\r\n".getBytes());
                    socket.getOutputStream().write(new byte[5000]);
                } catch (IOException e) {
                    return;
                }
            }
        });
        // As a daemon the thread cannot keep the JVM alive if a test ends with it blocked in
        // accept.
        server.setDaemon(true);
        server.start();
        MusicActivity music = open();
        // Track 1 is pointed at the free port that ServerSocket(0) picked.
        music.onlineMusicList.get(1).url = "http://127.0.0.1:" + broken.getLocalPort() + "/tone_b.mp3";
        music.downloadTask = music.new MusicDownloadTask(1);
        music.downloadTask.execute();
        assertTrue(TestServer.waitUntil(() -> music.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast())));
        // No tone_b.mp3 is left in musicDir and the selection is reset to -1.
        assertFalse(new File(AppUtils.musicDir, "tone_b.mp3").exists());
        assertEquals(-1, music.onlineMusicAdapter.selectedIndex);
        broken.close();
    }

    @Test
    public void useTrimsTheRangeIntoTrimAudioAndTheEditorPlaysIt() throws Exception {
        MusicActivity music = open();
        tap(music.btnMusic);
        tap(row(music.rvMusic, 0));
        // Pulls the end thumb to the middle, so the chosen range is 0 to 6000 ms of the 12 s song.
        drag(music.sbMusicRange, music.sbMusicRange.getWidth(), music.sbMusicRange.getWidth() / 2f);
        tap(row(music.rvMusic, 0).findViewById(R.id.llUse));
        // isFinishing is polled since it turns true only some time after the Use tap.
        assertTrue(TestServer.waitUntil(music::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
        Intent result = shadowOf(music).getResultIntent();
        File trimmed = new File(AppUtils.editImageDir, "TrimAudio.mp3");
        assertEquals(trimmed.getPath(), result.getStringExtra("selMusic"));
        // ffprobe prints the real duration of TrimAudio.mp3; 6.0 s within 0.2 matches the 0 to
        // 6000 ms range.
        assertEquals(6.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", trimmed.getPath())), 0.2);

        EditSinglePhotoActivity editor = Robolectric.buildActivity(EditSinglePhotoActivity.class, new Intent()).setup().get();
        // Request code 2 is the one the editor's Music button uses, so the editor takes selMusic
        // as its music and starts playing it.
        editor.onActivityResult(2, Activity.RESULT_OK, result);
        assertEquals(trimmed.getPath(), editor.musicPath);
        assertTrue(editor.musicPlayer.isPlaying());
    }

    @Test
    public void useWithNoTrackChosenAsksForOne() throws Exception {
        MusicActivity music = open();
        tap(music.btnMusic);
        // Use is tapped before any row is chosen, so an alert with null_music_error appears and
        // the activity does not finish.
        tap(row(music.rvMusic, 0).findViewById(R.id.llUse));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(music.getString(R.string.null_music_error), shadowOf(dialog).getMessage().toString());
        assertFalse(music.isFinishing());
    }
}
