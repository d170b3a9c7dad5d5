// Stand-in for com.google.android.exoplayer2.Player (ExoPlayer 2, a video renderer not served
// here): the player interface the view takes.
package com.google.android.exoplayer2;

public interface Player {

    int REPEAT_MODE_ALL = 2;

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void setRepeatMode(int repeatMode);

    int getRepeatMode();

    void release();
}
