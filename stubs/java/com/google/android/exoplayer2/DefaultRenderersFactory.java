// Stand-in for com.google.android.exoplayer2.DefaultRenderersFactory (ExoPlayer 2, a video renderer
// not served here): no renderers are made.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {

    /**
     * The context is ignored here; ExoPlayer's factory keeps it to build its default renderers.
     */
    public DefaultRenderersFactory(Context context) {
    }
}
