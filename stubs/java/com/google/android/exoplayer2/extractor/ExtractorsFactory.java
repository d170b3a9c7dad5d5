// Stand-in for com.google.android.exoplayer2.extractor.ExtractorsFactory (ExoPlayer 2, a video
// renderer not served here): the type ExtractorMediaSource takes.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
