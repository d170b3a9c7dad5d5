// Stand-in for com.google.android.exoplayer2.upstream.DataSpec (ExoPlayer 2, a video renderer not
// served here): the Uri and byte range to read.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {

    public final Uri uri;
    public final long position;
    public final long length;

    /**
     * absoluteStreamPosition, key and flags are dropped.
     */
    public DataSpec(Uri uri, long absoluteStreamPosition, long position, long length, String key, int flags) {
        this.uri = uri;
        this.position = position;
        this.length = length;
    }
}
