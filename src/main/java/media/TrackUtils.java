package media;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * Finds tracks of a MediaExtractor by MIME type.
 */
public class TrackUtils {

    public static int findAudioTrack(MediaExtractor extractor) {
        return findTrack(extractor, "audio/");
    }

    public static int findVideoTrack(MediaExtractor extractor) {
        return findTrack(extractor, "video/");
    }

    /**
     * Index of the first track whose MIME type starts with prefix, or -1.
     */
    private static int findTrack(MediaExtractor extractor, String prefix) {
        // The first matching track wins; -1 means none, and callers must check it before selecting
        // a track.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            // A track without a MIME type is skipped.
            if (mime != null && mime.startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }
}
