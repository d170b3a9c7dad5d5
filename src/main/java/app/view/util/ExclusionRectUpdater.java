/*
 * Keeps a view's system gesture exclusion area equal to its full bounds. The constructor applies
 * it at once when the view is laid out with no pending layout request. Otherwise it registers a
 * listener that applies it on the next layout change and then removes itself, so that path runs
 * once. computeExclusionRects writes the view size into the shared exclusionRect and returns the
 * lazily built singleton list wrapping that same Rect, so every call hands ViewCompat the same
 * list object.
 */
package app.view.util;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Collections;
import java.util.List;

public final class ExclusionRectUpdater {

    public final Rect exclusionRect = new Rect();
    /**
     * Created on first access and reused; the list holds exclusionRect itself, so changes to the
     * rect show through it.
     */
    public final Lazy lazyExclusionRects = LazyKt.lazy(new RectListInitializer());

    /**
     * Applies the exclusion rects to the view right away if it is laid out, otherwise after its next layout.
     */
    public ExclusionRectUpdater(View view) {
        super();
        if (view == null) {
            // A null view ends in an exception from checkNotNullParameter.
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        } else {
            if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested()) {
                ViewCompat.setSystemGestureExclusionRects(view, computeExclusionRects(this, view));
            } else {
                view.addOnLayoutChangeListener(new WatchLayoutChange());
            }
        }
    }

    // Sets the exclusion rect to the view's bounds and returns the lazily created list holding it.
    public static final List computeExclusionRects(ExclusionRectUpdater updater, View view) {
        // In the view's own coordinates: a 1080 by 200 view gives Rect(0, 0, 1080, 200).
        updater.exclusionRect.set(0, 0, view.getWidth(), view.getHeight());
        Lazy lazy = updater.lazyExclusionRects;
        KProperty property = properties[0];
        return (List) lazy.getValue();
    }

    public static final KProperty[] properties;

    static {
        KProperty[] props = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ExclusionRectUpdater.class), "exclusionRects", "getExclusionRects()Ljava/util/List;");
        Reflection.property1(property);
        props[0] = property;
        properties = props;
    }

    private final class RectListInitializer extends Lambda<List<? extends Rect>> implements Function0<List<? extends Rect>> {

        RectListInitializer() {
            super(0);
        }

        public List<? extends Rect> invoke() {
            return Collections.singletonList(exclusionRect);
        }
    }

    private class WatchLayoutChange implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (v == null) {
                Intrinsics.checkNotNullParameter(v, "view");
                throw null;
            } else {
                // Removed before applying, so later layout passes do not set the rects again.
                v.removeOnLayoutChangeListener(this);
                ViewCompat.setSystemGestureExclusionRects(v, computeExclusionRects(ExclusionRectUpdater.this, v));
            }
        }
    }
}
