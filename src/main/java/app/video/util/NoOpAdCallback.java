package app.video.util;

import f.d.b.b.a.l_2;

/**
 * Callback whose method does nothing.
 */
public final class NoOpAdCallback extends l_2.a_2 {
    @Override
    public void a() {

    }
}
