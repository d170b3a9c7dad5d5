// Stand-in for com.google.android.exoplayer2.DefaultLoadControl (ExoPlayer 2, a video renderer not
// served here): nothing is buffered.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {

    public DefaultLoadControl() {
    }
}
