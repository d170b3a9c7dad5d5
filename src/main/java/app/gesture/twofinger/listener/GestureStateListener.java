/*
 * Callback pair, onStart and onStop, both without arguments or results.
 */
package app.gesture.twofinger.listener;

public interface GestureStateListener {

    void onStart();
    void onStop();
}
