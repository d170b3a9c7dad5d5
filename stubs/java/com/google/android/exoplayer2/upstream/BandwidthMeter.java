// Stand-in for com.google.android.exoplayer2.upstream.BandwidthMeter (ExoPlayer 2, a video renderer
// not served here): the type the track selection takes.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
