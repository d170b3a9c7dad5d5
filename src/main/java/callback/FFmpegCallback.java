package callback;

import VideoHandle.OnEditorListener;

import app.listener.MergeCallbacks;

/**
 * Turns the FFmpeg run's events into merge events: success finishes the merge, failure fails it.
 */
public class FFmpegCallback implements OnEditorListener {
    public final MergeCallbacks.OnMergeListener listener;

    public FFmpegCallback(MergeCallbacks.OnMergeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        // Each event maps to one listener call with no state kept, on whatever thread the FFmpeg
        // run calls from.
        listener.onMergeFinished();
    }

    @Override
    public void onFailure() {
        listener.onMergeFailed();
    }

    @Override
    public void onProgress(float progress) {
        listener.onMergeProgress(progress);
    }
}
