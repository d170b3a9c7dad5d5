// Stand-in for Jni.FFmpegCmd, the EpMedia native FFmpeg binding: runs Debian's ffmpeg binary with
// the given arguments on a background thread and reports to the listener on the main thread.
package Jni;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import VideoHandle.OnEditorListener;

public class FFmpegCmd {

    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");

    /**
     * Runs one ffmpeg command. cmds is a full command line whose first item is the program name
     * ("ffmpeg"), as with the native binding's argv; duration is the expected output length in
     * microseconds, against which ffmpeg's "time=" lines become progress (0 gives no progress).
     * On exit 0 the listener gets onProgress(1) then onSuccess(), otherwise onFailure().
     */
    public static void exec(final String[] cmds, final long duration, final OnEditorListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = runFfmpeg(cmds, duration, listener, mainHandler);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ret == 0) {
                            listener.onProgress(1);
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        }, "FFmpegCmd").start();
    }

    private static int runFfmpeg(String[] cmds, long duration, final OnEditorListener listener, Handler mainHandler) {
        List<String> command = new ArrayList<>();
        command.add(FFMPEG);
        command.add("-nostdin");
        command.addAll(Arrays.asList(cmds).subList(1, cmds.length));
        try {
            Process process = new ProcessBuilder(command)
                    .redirectInput(new File("/dev/null"))
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            // ffmpeg ends its status lines with '\r' while encoding, and with '\n' otherwise.
            InputStream err = process.getErrorStream();
            StringBuilder line = new StringBuilder();
            String lastLine = "";
            int c;
            while ((c = err.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                Matcher m = TIME.matcher(line);
                if (m.find() && duration != 0) {
                    double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                            + Double.parseDouble(m.group(3));
                    final float progress = (float) (seconds / (duration / 1000000.0) * 0.95);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(progress);
                        }
                    });
                }
                if (line.length() > 0) {
                    lastLine = line.toString();
                }
                line.setLength(0);
            }
            int ret = process.waitFor();
            if (ret != 0) {
                Log.e("FFmpegCmd", "ffmpeg exit " + ret + ": " + lastLine);
            }
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
