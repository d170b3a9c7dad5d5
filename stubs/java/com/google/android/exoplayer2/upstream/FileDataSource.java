// Stand-in for com.google.android.exoplayer2.upstream.FileDataSource (ExoPlayer 2, a video renderer
// not served here): opening checks the local file and takes its Uri; no bytes are read, so no file
// handle is kept.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileDataSource implements DataSource {

    private Uri uri;

    public FileDataSource() {
    }

    /** Returns the number of bytes that can be read from the given position. */
    @Override
    public long open(DataSpec dataSpec) throws FileDataSourceException {
        File file = new File(dataSpec.uri.getPath());
        if (!file.isFile()) {
            throw new FileDataSourceException(new FileNotFoundException(file.getPath()));
        }
        uri = dataSpec.uri;
        // A position past the end gives a negative count; ExoPlayer throws EOFException instead.
        return dataSpec.length == -1 ? file.length() - dataSpec.position : dataSpec.length;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    public static class FileDataSourceException extends IOException {

        public FileDataSourceException(IOException cause) {
            super(cause);
        }
    }
}
