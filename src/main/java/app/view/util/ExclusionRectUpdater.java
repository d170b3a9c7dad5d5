package app.view.util;

import android.graphics.Rect;
import android.view.View;

import d.i.k.q;

import i.d_2;
import i.e_2;
import i.i.a.a_2;
import i.i.b.g_2;
import i.i.b.h_2;
import i.i.b.j_2;
import i.k.f_2;

import java.util.Collections;
import java.util.List;

public final class ExclusionRectUpdater {

    public final Rect exclusionRect = new Rect();
    /**
     * The list wraps exclusionRect itself, so later changes to that rect show through the same
     * list.
     */
    public final d_2 lazyExclusionRects = new e_2<>(new RectListInitializer(), null, 2);

    /**
     * Applies the exclusion rects to the view right away if it is laid out, otherwise after its next layout.
     */
    public ExclusionRectUpdater(View view) {
        super();
        // A null view never returns normally and ends in an exception.
        if (view == null) {
            i.i.b.f_2.a("view");
            throw null;
        } else {
            if (q.w(view) && !view.isLayoutRequested()) {
                q.a(view, computeExclusionRects(this, view));
            } else {
                view.addOnLayoutChangeListener(new WatchLayoutChange());
            }
        }
    }

    // Sets the exclusion rect to the view's bounds and returns the lazily created list holding it.
    public static final List computeExclusionRects(ExclusionRectUpdater updater, View view) {
        // The rect covers the whole view in its own coordinates. For example, a 1080×200 view
        // gives Rect(0, 0, 1080, 200).
        updater.exclusionRect.set(0, 0, view.getWidth(), view.getHeight());
        d_2 lazy = updater.lazyExclusionRects;
        f_2 property = properties[0];
        return (List) ((e_2) lazy).a();
    }

    public static final f_2[] properties;

    static {
        f_2[] props = new f_2[1];
        h_2 property = new h_2(j_2.a.a(ExclusionRectUpdater.class), "exclusionRects", "getExclusionRects()Ljava/util/List;");
        j_2.a.a(property);
        props[0] = property;
        properties = props;
    }

    private final class RectListInitializer extends g_2<List<? extends Rect>> implements a_2<List<? extends Rect>> {

        RectListInitializer() {
            super(0);
        }

        public List<? extends Rect> a() {
            // singletonList holds the field's Rect object, not a copy of its bounds.
            return Collections.singletonList(exclusionRect);
        }
    }

    private class WatchLayoutChange implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (v == null) {
                i.i.b.f_2.a("view");
                throw null;
            } else {
                // The listener removes itself, so the rects are applied once, after the first
                // layout.
                v.removeOnLayoutChangeListener(this);
                q.a(v, computeExclusionRects(ExclusionRectUpdater.this, v));
            }
        }
    }
}
