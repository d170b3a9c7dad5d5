/*
 * Runnable that opens a connection to a track's URL and reads the content length it reports. It
 * then posts the formatted size into the row's size text on the UI thread. TrackAdapter starts one
 * of these on a new thread for each bind.
 */
package app.adapters;

import android.app.Activity;

import common.util.StringUtils;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class FileSizeLoader implements Runnable {
    public final TrackAdapter adapter;
    public final int position;
    public final TrackAdapter.TrackHolder holder;

    public FileSizeLoader(TrackAdapter adapter, int position, TrackAdapter.TrackHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            // read the track's remote size and show it on the UI thread
            URL url = new URL(adapter.tracks.get(position).url);
            URLConnection conn = url.openConnection();
            conn.connect();

            // getContentLength returns -1 when no length is given. formatSize then computes
            // -1/1024 in integer arithmetic, which is 0, so the row shows "0.00 KB".
            int contentLength = conn.getContentLength();
            ((Activity) adapter.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A row recycled for another track meanwhile keeps its own size.
                    if (holder.getAdapterPosition() == position)
                        holder.sizeText.setText(StringUtils.builder(" | ")
                                .append(adapter.formatSize(contentLength)).toString());
                }
            });
        } catch (IOException e) {
            // A bad URL or a failed connection is only logged, and the size text is left
            // unchanged.
            e.printStackTrace();
        }
    }
}
