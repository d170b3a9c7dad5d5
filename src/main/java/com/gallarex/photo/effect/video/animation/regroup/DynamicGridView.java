package com.gallarex.photo.effect.video.animation.regroup;

import android.animation.ObjectAnimator;
import android.animation.RectEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import app.adapter.GridAnimatorListener;
import app.adapter.GridInvalidateListener;
import app.adapter.ItemSource;

/**
 * A GridView whose items can be dragged to new places. startDrag lifts the item under the finger
 * as a floating copy; moving over another cell moves the item there in the adapter (an
 * {@link ItemSource}); lifting the finger drops it and the copy glides into the item's cell.
 */
public class DynamicGridView extends GridView {

    /**
     * True while the drop animation runs; the grid is disabled meanwhile.
     */
    public boolean reorderAnimating;

    public GridReorderCallback dragListener;
    public GridDropCallback dropListener;

    public boolean dragging;
    public int mobilePosition = INVALID_POSITION;
    public BitmapDrawable hoverCell;
    public Rect hoverBounds;
    public Rect startBounds;
    public float downX, downY;

    public interface GridReorderCallback {
        void onDragStarted(int position);

        void onItemMoved(int oldPosition, int newPosition);
    }

    /**
     * Called once when a drag ends.
     */
    public interface GridDropCallback {
        void onActionDrop();
    }

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDragListener(GridReorderCallback listener) {
        this.dragListener = listener;
    }

    public void setOnDropListener(GridDropCallback listener) {
        this.dropListener = listener;
    }

    /**
     * Lifts the item at position; the finger then drags it until it is lifted.
     */
    public void startDrag(int position) {
        // Child indexes start at the first visible item. An item that is off screen has no view,
        // so no drag starts.
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view == null || !((ItemSource) getAdapter()).isItemMovable(position)) {
            return;
        }
        // Keeps a scrolling parent from taking over the gesture while the item is held.
        requestDisallowInterceptTouchEvent(true);
        mobilePosition = position;
        startBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        hoverBounds = new Rect(startBounds);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Takes a snapshot of the cell. The cell itself is hidden, so only this floating copy is
        // seen while dragging.
        view.draw(new Canvas(bitmap));
        hoverCell = new BitmapDrawable(getResources(), bitmap);
        hoverCell.setBounds(hoverBounds);
        view.setVisibility(View.INVISIBLE);
        dragging = true;
        if (dragListener != null) {
            dragListener.onDragStarted(position);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The copy moves by the finger's travel since ACTION_DOWN, counted from the
                    // cell's first place. Example: cell left 100 with the finger moved 30 px right
                    // gives left 130.
                    hoverBounds.offsetTo(startBounds.left + (int) (event.getX() - downX), startBounds.top + (int) (event.getY() - downY));
                    hoverCell.setBounds(hoverBounds);
                    // The target is the cell under the finger, not under the centre of the copy.
                    moveItemTo(pointToPosition((int) event.getX(), (int) event.getY()));
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is treated like lifting the finger, so a drag never stays active after the
            // gesture ends.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    drop();
                    return true;
                }
                break;
        }
        // Touches outside a drag go to GridView for scrolling and clicks.
        return super.onTouchEvent(event);
    }

    private void moveItemTo(int target) {
        // Unmovable cells are skipped, and the item stays where it is.
        if (target == INVALID_POSITION || target == mobilePosition) {
            return;
        }
        ItemSource source = (ItemSource) getAdapter();
        if (!source.isItemMovable(target)) {
            return;
        }
        int from = mobilePosition;
        // mobilePosition follows the item's current index, so the next move, the drop and
        // layoutChildren all use the new place.
        mobilePosition = target;
        source.reorderItems(from, target);
        if (dragListener != null) {
            dragListener.onItemMoved(from, target);
        }
    }

    private void drop() {
        dragging = false;
        // The drop target is the view now showing the item at its final position.
        View view = getChildAt(mobilePosition - getFirstVisiblePosition());
        if (view != null) {
            Rect target = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            // The start value is a copy of hoverBounds, so the animation does not change
            // hoverBounds itself.
            ObjectAnimator animator = ObjectAnimator.ofObject(hoverCell, "bounds", new RectEvaluator(), new Rect(hoverBounds), target);
            animator.addUpdateListener(new GridInvalidateListener(this));
            animator.addListener(new GridAnimatorListener(this, view));
            animator.start();
        } else {
            hoverCell = null;
            mobilePosition = INVALID_POSITION;
            invalidateViews();
        }
        // Runs in both cases, and before any drop animation ends.
        if (dropListener != null) {
            dropListener.onActionDrop();
        }
    }

    /**
     * Shows the dropped item again and removes the floating copy. A relayout during the animation
     * may have moved the item to another view, so every cell is shown.
     */
    public void restoreView(View view) {
        view.setVisibility(View.VISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        hoverCell = null;
        mobilePosition = INVALID_POSITION;
        invalidate();
    }

    public static void updateEnableState(DynamicGridView gridView) {
        // The grid takes no touches while the drop animation runs.
        gridView.setEnabled(!gridView.reorderAnimating);
    }

    /**
     * Rebinding after a move reuses views, so the hidden cell follows the lifted item here.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Only while a floating copy exists; otherwise the views are left as the adapter set them.
        if (hoverCell != null) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(getFirstVisiblePosition() + i == mobilePosition ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the copy lies on top of every cell.
        super.dispatchDraw(canvas);
        if (hoverCell != null) {
            hoverCell.draw(canvas);
        }
    }
}
