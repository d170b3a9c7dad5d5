// Stand-in for com.google.android.exoplayer2.trackselection.TrackSelector (ExoPlayer 2, a video
// renderer not served here): the type the player factory takes.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
