// Stand-in for com.google.android.exoplayer2.upstream.DataSource (ExoPlayer 2, a video renderer not
// served here): a source of media bytes, and its factory.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    long open(DataSpec dataSpec) throws IOException;

    Uri getUri();

    interface Factory {
        DataSource createDataSource();
    }
}
