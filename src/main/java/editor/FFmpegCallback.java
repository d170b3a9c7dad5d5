/*
 * Forwards each editor event (success, failure and progress) unchanged to the listener it wraps.
 */
package editor;

import VideoHandle.OnEditorListener;

/**
 * Passes the FFmpeg run's events on to the wrapped listener.
 */
public class FFmpegCallback implements OnEditorListener {
    /**
     * Public and final; a null listener is accepted here and fails only when the first event
     * arrives.
     */
    public final OnEditorListener listener;

    public FFmpegCallback(OnEditorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        listener.onSuccess();
    }

    @Override
    public void onFailure() {
        listener.onFailure();
    }

    @Override
    public void onProgress(float progress) {
        listener.onProgress(progress);
    }
}
