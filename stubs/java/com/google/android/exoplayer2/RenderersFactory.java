// Stand-in for com.google.android.exoplayer2.RenderersFactory (ExoPlayer 2, a video renderer not
// served here): the type the player factory takes.
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
