// Stand-in for com.google.android.exoplayer2.source.MediaSource (ExoPlayer 2, a video renderer not
// served here): the type the player prepares.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
