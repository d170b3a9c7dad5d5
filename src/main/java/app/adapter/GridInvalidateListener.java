/*
 * Asks the DynamicGridView given at construction to redraw each time the value animator reports a
 * new frame, so the grid is repainted throughout the animation.
 */
package app.adapter;

import android.animation.ValueAnimator;

import com.gallarex.photo.effect.video.animation.regroup.DynamicGridView;

public class GridInvalidateListener implements ValueAnimator.AnimatorUpdateListener {

    public final DynamicGridView gridView;

    public GridInvalidateListener(DynamicGridView dynamicGridView) {
        this.gridView = dynamicGridView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.gridView.invalidate();
    }
}
