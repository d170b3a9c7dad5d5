// Stand-in for com.google.android.exoplayer2.trackselection.TrackSelection (ExoPlayer 2, a video
// renderer not served here): only its Factory type.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
