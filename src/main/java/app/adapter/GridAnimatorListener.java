/*
 * Marks a grid reorder animation while it runs: on start it sets reorderAnimating on the
 * DynamicGridView and passes the grid to updateEnableState; on end it clears the flag, calls
 * updateEnableState again, then restoreView on the item view given at construction.
 */
package app.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.gallarex.photo.effect.video.animation.regroup.DynamicGridView;

public class GridAnimatorListener extends AnimatorListenerAdapter {

    public final DynamicGridView gridView;

    public final View itemView;

    @Override
    public void onAnimationEnd(Animator animator) {
        this.gridView.reorderAnimating = false;
        DynamicGridView.updateEnableState(this.gridView);
        this.gridView.restoreView(this.itemView);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.gridView.reorderAnimating = true;
        DynamicGridView.updateEnableState(this.gridView);
    }

    public GridAnimatorListener(DynamicGridView dynamicGridView, View view) {
        this.gridView = dynamicGridView;
        this.itemView = view;
    }
}
