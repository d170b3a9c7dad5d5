package app.gesture.twofinger.listener;

/**
 * One-finger gestures passed on by DraggableTouchListener.
 */
public interface GestureConfig {

    void onTouchDown();

    void onTap();

    void onLongTap();
}
