// Stand-in for VideoHandle.OnEditorListener, the listener of the EpMedia FFmpeg binding (see
// Jni.FFmpegCmd): told of progress, then of success or failure.
package VideoHandle;

public interface OnEditorListener {

    void onSuccess();

    void onFailure();

    /** The fraction done, from 0 to 1. */
    void onProgress(float progress);
}
