package app.listener;

/**
 * Merge events that callback.FFmpegCallback passes on from the FFmpeg run.
 */
public class MergeCallbacks {

    public interface OnMergeListener {
        void onMergeFailed();

        /**
         * The value the FFmpeg run reports, passed on unchanged by FFmpegCallback.
         */
        void onMergeProgress(float progress);

        void onMergeFinished();
    }
}
