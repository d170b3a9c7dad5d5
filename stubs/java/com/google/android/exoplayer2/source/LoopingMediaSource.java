// Stand-in for com.google.android.exoplayer2.source.LoopingMediaSource (ExoPlayer 2, a video
// renderer not served here): holds the source it repeats.
package com.google.android.exoplayer2.source;

public final class LoopingMediaSource implements MediaSource {

    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }
}
